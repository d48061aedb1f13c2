package com.renrarix.yj.ui.activity.chat;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.SendEntity;
import com.renrarix.yj.util.manager.BroadcastManager;
import com.renrarix.yj.util.ui.activity.BaseActivity;

/**
 * The call screen: who calls or is called, and a hang-up button. The audio link itself is a
 * device's work; no media link is made here. Ends on hang-up or when the peer ends the call
 * (broadcast 17 for this channel).
 */
public class VoiceChatActivity extends BaseActivity {
	private String mChannel;
	private BroadcastManager mChatBroadcastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		mChannel = getIntent().getStringExtra("extra_channel");
		SendEntity send = (SendEntity) getIntent().getSerializableExtra("extra_send");

		((TextView) findViewById(R.id.tv_name)).setText(send == null ? "" : send.getNames());
		int state = getIntent().getIntExtra("person_type", 1) == 1 ? R.string.chat_calling : R.string.chat_incoming;
		((TextView) findViewById(R.id.tv_state)).setText(getString(state, getString(getKindResId())));
		findViewById(R.id.btn_hangup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mChatBroadcastManager = new BroadcastManager(this, new int[] { 17 });
		mChatBroadcastManager.setBroadcastListener(this);
	}

	protected int getKindResId() {
		return R.string.chat_voice;
	}

	@Override
	public void notifyBroadcast(Message msg) {
		if (msg.what == 17) {
			if (mChannel != null && mChannel.equals(msg.obj)) {
				finish();
			}
		} else {
			super.notifyBroadcast(msg);
		}
	}

	@Override
	protected void onDestroy() {
		mChatBroadcastManager.onDestory();
		super.onDestroy();
	}
}
