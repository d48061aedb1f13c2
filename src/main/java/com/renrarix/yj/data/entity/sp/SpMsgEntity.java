/*
 * Parses a service provider message and its nested "SpMsgs" into a tree of SpMsgEntity, each level
 * parsed by the same method.
 */
package com.renrarix.yj.data.entity.sp;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A service provider's message (the JSON text of MessageEntity's spMsgContent), with its
 * sub-messages in "SpMsgs".
 */
public class SpMsgEntity extends BaseEntity {
	private String mTitle = "";
	private String mIntroduction = "";
	private String mTagId = "";
	private String mToLink = "";
	/**
	 * Children of this message, each possibly holding its own children.
	 */
	private List<SpMsgEntity> mSpMsgs = new ArrayList<SpMsgEntity>();

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		mTitle = json.optString("Title");
		mIntroduction = json.optString("Introduction");
		mTagId = json.optString("TagID");
		mToLink = json.optString("ToLink");
		// Recursion follows the JSON's nesting: an object with two SpMsgs gives two children,
		// whose own SpMsgs may be empty; no array leaves this level a leaf.
		JSONArray array = json.optJSONArray("SpMsgs");
		for (int i = 0; array != null && i < array.length(); i++) {
			SpMsgEntity msg = new SpMsgEntity();
			msg.parseEntity(array.getJSONObject(i));
			mSpMsgs.add(msg);
		}
	}

	public String getTitle() {
		return mTitle;
	}

	public String getIntroduction() {
		return mIntroduction;
	}

	public String getTagId() {
		return mTagId;
	}

	public String getToLink() {
		return mToLink;
	}

	public List<SpMsgEntity> getSpMsgs() {
		return mSpMsgs;
	}
}
