package com.renrarix.yj.data.entity;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A line of the home page's user info: a name and its class.
 */
public class MainPageInfoEntity extends BaseEntity {
	private String mRealName = "";
	private String mClassName = "";

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		mRealName = json.optString("RealName");
		mClassName = json.optString("ClassName");
	}

	public String getRealName() {
		return mRealName;
	}

	public String getClassName() {
		return mClassName;
	}
}
