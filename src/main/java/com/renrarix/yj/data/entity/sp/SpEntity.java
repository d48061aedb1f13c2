/*
 * Parses a service provider's SN, name and follow flag from one JSON object.
 */
package com.renrarix.yj.data.entity.sp;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service provider (the GetMySchool reply), and whether the account follows it.
 */
public class SpEntity extends BaseEntity {
	private String mSN = "";
	private String mName = "";
	private boolean mFollow;

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		mSN = json.optString("SN");
		mName = json.optString("Name");
		// optBoolean returns false when IsFollow is absent, so a missing flag reads as not
		// followed.
		mFollow = json.optBoolean("IsFollow");
	}

	public String getSN() {
		return mSN;
	}

	public String getName() {
		return mName;
	}

	public boolean isFollow() {
		return mFollow;
	}
}
