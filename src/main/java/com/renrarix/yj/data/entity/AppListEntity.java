/*
 * Turns the FunList JSON text into a map from group name to that group's apps, each one filled by
 * AppEntity.parseEntity. Parse errors are caught and printed rather than thrown, so a failed parse
 * leaves a partial or empty map.
 */
package com.renrarix.yj.data.entity;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The full app list, parsed from the stored FunList: a JSON array of groups
 * [{"Name":group,"Apps":[app...]}], kept as group name to apps.
 */
public class AppListEntity extends BaseEntity {
	/**
	 * A HashMap does not keep the JSON's group order, and a repeated group name replaces the apps
	 * stored earlier.
	 */
	private Map<String, List<AppEntity>> mApps = new HashMap<String, List<AppEntity>>();

	@Override
	public void parseEntity(String json) {
		try {
			// Text that is not a JSON array, the empty string included, fails here and leaves the
			// map empty.
			JSONArray groups = new JSONArray(json);
			for (int i = 0; i < groups.length(); i++) {
				JSONObject group = groups.getJSONObject(i);
				// getJSONArray throws when "Apps" is missing, which ends the parse at that group;
				// groups already stored remain.
				JSONArray array = group.getJSONArray("Apps");
				List<AppEntity> apps = new ArrayList<AppEntity>();
				for (int j = 0; j < array.length(); j++) {
					AppEntity app = new AppEntity();
					app.parseEntity(array.getJSONObject(j));
					apps.add(app);
				}
				mApps.put(group.optString("Name"), apps);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Map<String, List<AppEntity>> getApps() {
		return mApps;
	}
}
