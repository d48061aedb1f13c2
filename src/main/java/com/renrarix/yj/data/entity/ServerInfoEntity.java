/*
 * Keeps a server-info reply's host table as integer host index to URL; getHosts returns the same
 * map that parseEntity filled.
 */
package com.renrarix.yj.data.entity;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The GetSchoolServerInfo reply: "Hosts" maps a host index to its base URL (ending in "/").
 */
public class ServerInfoEntity extends BaseEntity {
	private Map<Integer, String> mHosts = new HashMap<Integer, String>();

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		JSONObject hosts = json.optJSONObject("Hosts");
		if (hosts != null) {
			Iterator<String> keys = hosts.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Each key must be a decimal integer, or Integer.valueOf throws
				// NumberFormatException; a key "2" with a URL value becomes entry 2.
				mHosts.put(Integer.valueOf(key), hosts.getString(key));
			}
		}
	}

	public Map<Integer, String> getHosts() {
		return mHosts;
	}
}
