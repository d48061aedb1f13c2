/*
 * Short-toast helpers for a string or a resource id, and the screen size in pixels read from the
 * context's display metrics.
 */
package com.renrarix.yj.util.android;

import android.content.Context;
import android.widget.Toast;

public class NormalUtil {
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Pixels in the current orientation, so width and height swap on rotation.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
