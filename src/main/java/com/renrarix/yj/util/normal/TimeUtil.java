/*
 * Formats epoch milliseconds with a date pattern, using the device's default locale and time zone.
 * isToday uses that formatting to check whether a time falls on the current calendar day.
 */
package com.renrarix.yj.util.normal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
	public static boolean isToday(long timeMillis) {
		String day = "yyyyMMdd";
		// Both times are formatted with the same yyyyMMdd pattern, so only the local calendar day
		// decides. A time one minute before midnight yesterday gives a different string and so
		// returns false.
		return getFormatTimeByTimeMillis(timeMillis, day).equals(getFormatTimeByTimeMillis(System.currentTimeMillis(), day));
	}

	public static String getFormatTimeByTimeMillis(long timeMillis, String pattern) {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
	}
}
