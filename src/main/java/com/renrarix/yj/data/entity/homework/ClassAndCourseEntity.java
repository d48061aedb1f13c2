/*
 * Parses a class or course id and name, and keeps a picked flag that the JSON never sets.
 */
package com.renrarix.yj.data.entity.homework;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class or a course to publish homework to; checked when picked.
 */
public class ClassAndCourseEntity extends BaseEntity {
	private String mId = "";
	private String mName = "";
	/**
	 * Starts false and changes only through setChecked; parseEntity leaves it as it is.
	 */
	private boolean mChecked;

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		mId = json.optString("ID");
		mName = json.optString("Name");
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
	}
}
