/*
 * Parses one page of homework from "Homeworks" and "Total", the count across all pages rather than
 * the size of this page.
 */
package com.renrarix.yj.data.entity.homework;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of homework ("Homeworks") and the count of all ("Total").
 */
public class HomeworkListEntity extends BaseEntity {
	private List<HomeworkEntity> mHomeworks = new ArrayList<HomeworkEntity>();
	private int mTotal;

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		// Total is read first and stands even if the array parse below throws; a missing Total
		// gives 0.
		mTotal = json.optInt("Total");
		JSONArray array = json.optJSONArray("Homeworks");
		// No "Homeworks" array leaves the page empty.
		for (int i = 0; array != null && i < array.length(); i++) {
			HomeworkEntity homework = new HomeworkEntity();
			homework.parseEntity(array.getJSONObject(i));
			mHomeworks.add(homework);
		}
	}

	public List<HomeworkEntity> getHomeworks() {
		return mHomeworks;
	}

	public int getTotal() {
		return mTotal;
	}
}
