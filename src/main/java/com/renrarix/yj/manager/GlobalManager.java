/*
 * Keeps the logged-in account in a static field that getAccount fills lazily from the JSON stored
 * through ShareManager. The token, SN and real-name getters all go through getAccount, and destory
 * clears the cache so that the next call reads storage again.
 */
package com.renrarix.yj.manager;

import android.content.Context;

import com.renrarix.yj.data.entity.PersonEntity;
import com.renrarix.yj.util.normal.StringUtil;

import org.json.JSONException;

/**
 * The logged-in account, read once from the stored login reply.
 */
public class GlobalManager {
	private static PersonEntity mAccount;
	private static boolean mNewVersion;

	public static PersonEntity getAccount(Context context) {
		// With no stored JSON, or JSON that fails to parse, the cache holds a blank PersonEntity,
		// so it is never null after this call.
		if (mAccount == null) {
			mAccount = new PersonEntity();
			String json = ShareManager.getAccount(context);
			if (!StringUtil.isEmpty(json)) {
				try {
					mAccount.parseEntity(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return mAccount;
	}

	public static void setAccount(Context context, PersonEntity account) {
		ShareManager.setAccount(context, account.getJson());
		mAccount = account;
	}

	public static String getToken(Context context) {
		return getAccount(context).getToken();
	}

	public static String getSN(Context context) {
		return getAccount(context).getSN();
	}

	public static String getRealName(Context context) {
		return getAccount(context).getRealName();
	}

	public static boolean isNewVersion() {
		return mNewVersion;
	}

	public static void setNewVersion(boolean newVersion) {
		mNewVersion = newVersion;
	}

	public static void destory() {
		mAccount = null;
		mNewVersion = false;
	}
}
