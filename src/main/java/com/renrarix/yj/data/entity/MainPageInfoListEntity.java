/*
 * Parses the MainPageUserInfo JSON array text into MainPageInfoEntity items, in array order.
 */
package com.renrarix.yj.data.entity;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's user info, parsed from PersonEntity's MainPageUserInfo (a JSON array).
 */
public class MainPageInfoListEntity extends BaseEntity {
	private List<MainPageInfoEntity> mInfos = new ArrayList<MainPageInfoEntity>();

	@Override
	public void parseEntity(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			MainPageInfoEntity info = new MainPageInfoEntity();
			info.parseEntity(array.getJSONObject(i));
			mInfos.add(info);
		}
	}

	public List<MainPageInfoEntity> getMainPageInfoEntity() {
		return mInfos;
	}
}
