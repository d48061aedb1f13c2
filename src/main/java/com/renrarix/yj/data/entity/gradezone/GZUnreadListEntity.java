/*
 * Turns the "Classes" array of a reply into a list of GZClassEntity, each parsed by its own
 * parseEntity.
 */
package com.renrarix.yj.data.entity.gradezone;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The GetNoReadBlogCount reply: the account's classes ("Classes").
 */
public class GZUnreadListEntity extends BaseEntity {
	private List<GZClassEntity> mClasses = new ArrayList<GZClassEntity>();

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		JSONArray array = json.optJSONArray("Classes");
		// A missing or non-array "Classes" leaves the list empty; a non-object element makes
		// getJSONObject throw, and the items already added stay.
		for (int i = 0; array != null && i < array.length(); i++) {
			GZClassEntity item = new GZClassEntity();
			item.parseEntity(array.getJSONObject(i));
			mClasses.add(item);
		}
	}

	public List<GZClassEntity> getClasses() {
		return mClasses;
	}
}
