package com.renrarix.yj.data.entity;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A contact of a person (e.g. a parent): a header (the relation) and a mobile number.
 */
public class RelationEntity extends BaseEntity {
	private String mHeader = "";
	private String mMobile = "";

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		mHeader = json.optString("Header");
		mMobile = json.optString("Mobile");
	}

	public String getHeader() {
		return mHeader;
	}

	public String getMobile() {
		return mMobile;
	}
}
