package com.renrarix.yj.data.entity.chat;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The StartVoiceCall/StartVideoCall reply: the call's channel and the token to join it.
 */
public class ChatEntity extends BaseEntity {
	private String mChannel = "";
	private String mChannelToken = "";

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		mChannel = json.optString("Channel");
		mChannelToken = json.optString("ChannelToken");
	}

	public String getChannel() {
		return mChannel;
	}

	public String getChannelToken() {
		return mChannelToken;
	}
}
