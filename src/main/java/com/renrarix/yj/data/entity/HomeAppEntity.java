package com.renrarix.yj.data.entity;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An app on the home page (an item of MainPageFunction). Type "1": value is an app number, "3": a
 * URL given the token, "4": a plain URL.
 */
public class HomeAppEntity extends BaseEntity {
	private String mName = "";
	private String mType = "";
	private String mValue = "";
	private String mPictureID = "";
	private String mColor = "";

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		mName = json.optString("Name");
		mType = json.optString("Type");
		mValue = json.optString("Value");
		mPictureID = json.optString("PictureID");
		mColor = json.optString("Color");
	}

	public String getName() {
		return mName;
	}

	public String getType() {
		return mType;
	}

	public String getValue() {
		return mValue;
	}

	public String getPictureID() {
		return mPictureID;
	}

	public String getColor() {
		return mColor;
	}
}
