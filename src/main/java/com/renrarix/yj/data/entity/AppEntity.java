package com.renrarix.yj.data.entity;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An app of the full app list (FunList). Type 1: value is an app number, 3: a URL given the token,
 * 4: a plain URL.
 */
public class AppEntity extends BaseEntity {
	private String mName = "";
	private int mType;
	private String mValue = "";
	private String mPictureID = "";

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		mName = json.optString("Name");
		mType = json.optInt("Type");
		mValue = json.optString("Value");
		mPictureID = json.optString("PictureID");
	}

	public String getName() {
		return mName;
	}

	public int getType() {
		return mType;
	}

	public String getValue() {
		return mValue;
	}

	public String getPictureID() {
		return mPictureID;
	}
}
