package com.renrarix.yj.ui.activity.chat;

import com.renrarix.yj.R;

/**
 * The video call screen: the voice call screen under another title; no video link is made here.
 */
public class VideoChatActivity extends VoiceChatActivity {
	@Override
	protected int getKindResId() {
		return R.string.chat_video;
	}
}
