/*
 * Parses a course's id and alias from one JSON object.
 */
package com.renrarix.yj.data.entity.homework;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A course a student's homework can be filtered by.
 */
public class CourseEntity extends BaseEntity {
	private String mId = "";
	private String mAlias = "";

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		// optString turns a missing ID or Alias into "" rather than null.
		mId = json.optString("ID");
		mAlias = json.optString("Alias");
	}

	public String getId() {
		return mId;
	}

	public String getAlias() {
		return mAlias;
	}
}
