/*
 * Collects the "Courses" array of a reply into CourseEntity items, in array order.
 */
package com.renrarix.yj.data.entity.homework;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The GetCourse reply ("Courses").
 */
public class CourseListEntity extends BaseEntity {
	private List<CourseEntity> mCourses = new ArrayList<CourseEntity>();

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		JSONArray array = json.optJSONArray("Courses");
		// With "Courses" missing the loop never runs and the list stays empty; calling parseEntity
		// again appends to the earlier items.
		for (int i = 0; array != null && i < array.length(); i++) {
			CourseEntity course = new CourseEntity();
			course.parseEntity(array.getJSONObject(i));
			mCourses.add(course);
		}
	}

	public List<CourseEntity> getCourses() {
		return mCourses;
	}
}
