/*
 * Wraps one private SharedPreferences file with typed getters and setters, each setter committing
 * its key at once. Server addresses are resolved here: setServerInfo stores each host the school's
 * server info names under host_<index>, and getHttpHostAddress falls back from that index to
 * host_0 and then to the center address. The login flow writes the account, school code, user id,
 * timestamp and function list through these methods, and GlobalManager reads the account back.
 */
package com.renrarix.yj.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.ServerInfoEntity;

import java.util.Map;

/**
 * The app's stored settings. The center server's address is the string resource server_url
 * unless the setting "server_url" points elsewhere.
 */
public class ShareManager {
	private static final String NAME = "share";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	private static void putString(Context context, String key, String value) {
		// commit writes synchronously and returns a success flag, which these helpers drop.
		getPreferences(context).edit().putString(key, value).commit();
	}

	private static void putLong(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).commit();
	}

	private static void putBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * -1 is the center server; 1 media, 4 images, 13 and 14 app icons; any index the school's
	 * server info doesn't name is its API host (0).
	 */
	public static String getHttpHostAddress(Context context, int index) {
		SharedPreferences preferences = getPreferences(context);
		// A stored server_url setting takes the place of the resource value as the center address.
		String center = preferences.getString("server_url", context.getString(R.string.server_url));
		if (index < 0) {
			return center;
		}
		// Example: after setServerInfo stored hosts 0 and 4, index 4 returns host_4 and index 13
		// returns host_0; before any server info is stored, every non-negative index returns the
		// center address.
		return preferences.getString("host_" + index, preferences.getString("host_0", center));
	}

	public static void setServerInfo(Context context, ServerInfoEntity entity) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// Only the indexes present in the map are written, all in one commit; keys written by an
		// earlier call under other indexes are left as they were.
		for (Map.Entry<Integer, String> host : entity.getHosts().entrySet()) {
			editor.putString("host_" + host.getKey(), host.getValue());
		}
		editor.commit();
	}

	public static String getAccount(Context context) {
		// An empty string means no account is stored; GlobalManager then leaves its entity
		// unparsed.
		return getPreferences(context).getString("account", "");
	}

	public static void setAccount(Context context, String account) {
		putString(context, "account", account);
	}

	public static void setTcpConnectionInfo(Context context, String info) {
		putString(context, "tcp_connection_info", info);
	}

	public static String getUserSchoolCode(Context context) {
		return getPreferences(context).getString("user_school_code", "");
	}

	public static void setUserSchoolCode(Context context, String schoolCode) {
		putString(context, "user_school_code", schoolCode);
	}

	public static String getUserId(Context context) {
		return getPreferences(context).getString("user_id", "");
	}

	public static void setUserId(Context context, String userId) {
		putString(context, "user_id", userId);
	}

	public static long getLoginTimestamp(Context context, long defValue) {
		return getPreferences(context).getLong("login_timestamp", defValue);
	}

	public static void setLoginTimestamp(Context context, long timestamp) {
		putLong(context, "login_timestamp", timestamp);
	}

	public static String getLoginFunList(Context context) {
		return getPreferences(context).getString("login_fun_list", "");
	}

	public static void setLoginFunList(Context context, String funList) {
		putString(context, "login_fun_list", funList);
	}

	public static void setClientShowSetSMS(Context context, boolean show) {
		putBoolean(context, "client_show_set_sms", show);
	}

	public static void setShowPersonalAdd(Context context, boolean show) {
		putBoolean(context, "show_personal_add", show);
	}

	public static void setAllowSendVideoSms(Context context, boolean allow) {
		putBoolean(context, "allow_send_video_sms", allow);
	}

	public static void setAllowSendAudioChat(Context context, boolean allow) {
		putBoolean(context, "allow_send_audio_chat", allow);
	}

	public static void setAllowSendVideoChat(Context context, boolean allow) {
		putBoolean(context, "allow_send_video_chat", allow);
	}

	public static String getDownloadAppUrl(Context context) {
		return getPreferences(context).getString("download_app_url", "");
	}

	public static void setDownloadAppUrl(Context context, String url) {
		putString(context, "download_app_url", url);
	}

	public static long getNewVersionTimestamp(Context context, long defValue) {
		return getPreferences(context).getLong("new_version_timestamp", defValue);
	}

	public static void setNewVersionTimestamp(Context context, long timestamp) {
		putLong(context, "new_version_timestamp", timestamp);
	}

	/**
	 * The count is kept per account, under the key undone_paper_count_ followed by the SN.
	 */
	public static void setUnDonePaperCount(Context context, int count, String sn) {
		getPreferences(context).edit().putInt("undone_paper_count_" + sn, count).commit();
	}
}
