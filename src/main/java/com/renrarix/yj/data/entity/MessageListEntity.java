/*
 * Collects the reply's "Messages" array into MessageEntity objects, each filled by
 * MessageEntity.parseEntity.
 */
package com.renrarix.yj.data.entity;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Message reply: the new messages for the account ("Messages").
 */
public class MessageListEntity extends BaseEntity {
	private List<MessageEntity> mMessages = new ArrayList<MessageEntity>();

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		JSONArray array = json.optJSONArray("Messages");
		// A missing or non-array "Messages" leaves the list empty. Each element goes through
		// MessageEntity.parseEntity, so every one is filed under its sender with status 2.
		for (int i = 0; array != null && i < array.length(); i++) {
			MessageEntity message = new MessageEntity();
			message.parseEntity(array.getJSONObject(i));
			mMessages.add(message);
		}
	}

	public List<MessageEntity> getMessages() {
		return mMessages;
	}
}
