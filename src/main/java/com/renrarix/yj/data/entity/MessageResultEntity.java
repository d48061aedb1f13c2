package com.renrarix.yj.data.entity;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SendMessage reply: the id the server gave the message.
 */
public class MessageResultEntity extends BaseEntity {
	private long mId;

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		mId = json.optLong("ID");
	}

	public long getId() {
		return mId;
	}
}
