/*
 * Static queries to the system: whether a service class is running, whether an activity class
 * heads a task, and this package's version code. Each method takes a Context only to reach the
 * system services it asks.
 */
package com.renrarix.yj.util.android;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

public class AppInfoUtil {
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service; a match needs the full class name, not
		// the simple name.
		for (RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/** True when className is the top activity of one of this app's tasks. */
	@SuppressWarnings("deprecation")
	public static boolean isActivityRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 10 tasks are looked at, so an activity heading an older task is not
		// found.
		for (RunningTaskInfo info : am.getRunningTasks(10)) {
			if (info.topActivity != null && className.equals(info.topActivity.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/** The app's own version code, from its package info. */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			// 0 stands for an unknown version when the package manager can't find this package
			// name.
			return 0;
		}
	}
}
