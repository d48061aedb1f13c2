/*
 * Reads a version-check reply's update type, download URL and memo, each exposed by its own
 * getter.
 */
package com.renrarix.yj.data.entity;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The CheckVersion reply. updateType: 0 none, 1 forced, other optional; value: the download URL.
 */
public class VersionEntity extends BaseEntity {
	private int mUpdateType;
	private String mValue = "";
	private String mMemo = "";

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		// optInt returns 0 when UpdateType is absent, which the class comment treats as no update;
		// missing strings become "".
		mUpdateType = json.optInt("UpdateType");
		mValue = json.optString("Value");
		mMemo = json.optString("Memo");
	}

	public int getUpdateType() {
		return mUpdateType;
	}

	public String getValue() {
		return mValue;
	}

	public String getMemo() {
		return mMemo;
	}
}
