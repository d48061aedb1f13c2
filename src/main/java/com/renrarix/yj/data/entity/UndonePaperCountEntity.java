/*
 * Reads one integer, the undone paper count, from a reply object.
 */
package com.renrarix.yj.data.entity;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The count of papers not done yet.
 */
public class UndonePaperCountEntity extends BaseEntity {
	private int mCount;

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		// optInt gives 0 when the key is missing or not numeric.
		mCount = json.optInt("UndonePaperCount");
	}

	public int getUndonePaperCount() {
		return mCount;
	}
}
