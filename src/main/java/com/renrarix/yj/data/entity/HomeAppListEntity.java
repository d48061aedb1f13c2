/*
 * Parses the MainPageFunction JSON array text into HomeAppEntity items, in array order.
 */
package com.renrarix.yj.data.entity;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page apps, parsed from PersonEntity's MainPageFunction (a JSON array).
 */
public class HomeAppListEntity extends BaseEntity {
	private List<HomeAppEntity> mHomeApps = new ArrayList<HomeAppEntity>();

	@Override
	public void parseEntity(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			HomeAppEntity app = new HomeAppEntity();
			app.parseEntity(array.getJSONObject(i));
			mHomeApps.add(app);
		}
	}

	public List<HomeAppEntity> getHomeAppEntity() {
		return mHomeApps;
	}
}
