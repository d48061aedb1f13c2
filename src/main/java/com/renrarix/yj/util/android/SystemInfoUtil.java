/*
 * Tells whether the active network is a connected Wi-Fi link.
 */
package com.renrarix.yj.util.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SystemInfoUtil {
	@SuppressWarnings("deprecation")
	public static boolean isWifiNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as not Wi-Fi; a Wi-Fi link still connecting
		// also gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
