/*
 * Collects the reply's "Contacts" array into PersonEntity objects, each filled by
 * PersonEntity.parseEntity, and exposes the list.
 */
package com.renrarix.yj.data.entity;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The GetContacts reply: the account's contacts ("Contacts").
 */
public class ContactListEntity extends BaseEntity {
	private List<PersonEntity> mContacts = new ArrayList<PersonEntity>();

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		JSONArray array = json.optJSONArray("Contacts");
		// A missing or non-array "Contacts" leaves the list empty. Each call appends, so parsing
		// twice duplicates the contacts.
		for (int i = 0; array != null && i < array.length(); i++) {
			PersonEntity person = new PersonEntity();
			person.parseEntity(array.getJSONObject(i));
			mContacts.add(person);
		}
	}

	public List<PersonEntity> getContacts() {
		return mContacts;
	}
}
