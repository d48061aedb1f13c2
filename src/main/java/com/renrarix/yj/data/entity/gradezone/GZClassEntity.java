package com.renrarix.yj.data.entity.gradezone;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class in the grade zone, with its count of unread posts.
 */
public class GZClassEntity extends BaseEntity {
	private String mClassName = "";
	private int mUnreadCount;

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		mClassName = json.optString("ClassName");
		mUnreadCount = json.optInt("UnreadCount");
	}

	public String getClassName() {
		return mClassName;
	}

	public int getUnreadCount() {
		return mUnreadCount;
	}
}
