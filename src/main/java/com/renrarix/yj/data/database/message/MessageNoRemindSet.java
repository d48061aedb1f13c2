/*
 * Treats the messagenoremind table as a set of account SN and user SN pairs for the current
 * account. isExist tests for a pair, insertMessageNoRemind adds one, and deleteMessageNoRemind
 * removes it. isExist and the delete build their arguments through the args helper, so both bind
 * the same two values in the same order.
 */
package com.renrarix.yj.data.database.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renrarix.yj.data.database.DatabaseHelper;
import com.renrarix.yj.manager.GlobalManager;

/**
 * The users whose messages the current account is not reminded of.
 */
public class MessageNoRemindSet
{
	public static boolean isExist(Context context, String userSn)
	{
		String sql = "select _id from " + DatabaseHelper.TABLE_MESSAGE_NO_REMIND + " where account_sn = ? and user_sn = ?";
		Cursor c = context.getContentResolver().query(MessageNoRemind.CONTENT_URI, null, sql, args(context, userSn), null);
		// True when at least one row matches. insertMessageNoRemind does not consult this before
		// inserting.
		boolean exist = c.getCount() > 0;
		c.close();
		return exist;
	}

	public static void insertMessageNoRemind(Context context, String userSn)
	{
		ContentValues values = new ContentValues();
		values.put(MessageNoRemind.ACCOUNT_SN, GlobalManager.getSN(context));
		values.put(MessageNoRemind.USER_SN, userSn);
		context.getContentResolver().insert(MessageNoRemind.CONTENT_URI, values);
	}

	public static void deleteMessageNoRemind(Context context, String userSn)
	{
		// Removes every row matching the pair, so any duplicates go as well.
		context.getContentResolver().delete(MessageNoRemind.CONTENT_URI, "account_sn = ? and user_sn = ?", args(context, userSn));
	}

	private static String[] args(Context context, String userSn)
	{
		// String.valueOf turns a null userSn into the text "null" rather than passing null as an
		// argument.
		return new String[]
		{ String.valueOf(GlobalManager.getSN(context)), String.valueOf(userSn) };
	}
}
