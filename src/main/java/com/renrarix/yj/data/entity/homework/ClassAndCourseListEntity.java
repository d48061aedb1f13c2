/*
 * Builds the pickable class-or-course list from the "ClassAndCourse" array, one
 * ClassAndCourseEntity per element, in array order.
 */
package com.renrarix.yj.data.entity.homework;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Classes or courses to pick from ("ClassAndCourse").
 */
public class ClassAndCourseListEntity extends BaseEntity {
	private List<ClassAndCourseEntity> mClassAndCourse = new ArrayList<ClassAndCourseEntity>();

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		JSONArray array = json.optJSONArray("ClassAndCourse");
		// A null array (key missing or not an array) yields an empty list rather than an error.
		for (int i = 0; array != null && i < array.length(); i++) {
			ClassAndCourseEntity item = new ClassAndCourseEntity();
			item.parseEntity(array.getJSONObject(i));
			mClassAndCourse.add(item);
		}
	}

	/**
	 * Returns the live list, so setChecked on its items shows through every holder of it.
	 */
	public List<ClassAndCourseEntity> getClassAndCourse() {
		return mClassAndCourse;
	}
}
