/*
 * Keeps one summary row per conversation, keyed by account SN plus rec_object, in hhlastmessage.
 * Each row holds the latest message and an unread counter. updateLastMessage upserts a row: it
 * reads the stored count, then either updates or inserts, and takes the message columns from
 * MessageSet.toValues so they match hhmessage. getLastMessages rebuilds entities with
 * MessageSet.toMessage, getTotalNewMessageCount sums the counters, and clearUnreadCount and
 * deleteLastMessage act on a single conversation.
 */
package com.renrarix.yj.data.database.message;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renrarix.yj.data.database.DatabaseHelper;
import com.renrarix.yj.data.entity.MessageEntity;
import com.renrarix.yj.manager.GlobalManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The current account's conversations: one row per rec_object holding its last message.
 */
public class LastMessageSet
{
	/**
	 * Picks one conversation; its arguments are always the account SN first, then rec_object.
	 */
	private static final String WHERE = "account_sn = ? and rec_object = ?";

	public static int getTotalNewMessageCount(Context context)
	{
		String sql = "select sum(unread_count) from " + DatabaseHelper.TABLE_LAST_MESSAGE + " where account_sn = ?";
		Cursor c = context.getContentResolver().query(LastMessage.CONTENT_URI, null, sql, new String[]
		{ sn(context) }, null);
		// If the cursor holds no row, the total falls back to 0.
		int count = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return count;
	}

	/**
	 * Stores item as its conversation's last message and adds unread to the conversation's unread count.
	 */
	public static void updateLastMessage(Context context, MessageEntity item, int unread)
	{
		ContentResolver resolver = context.getContentResolver();
		// The same two arguments serve the lookup, the update's selection and, through args[0],
		// the inserted account_sn.
		String[] args = new String[]
		{ sn(context), item.getRecObject() };
		ContentValues values = MessageSet.toValues(item);
		values.put(LastMessage.ID, item.getId());
		values.put(LastMessage.REC_OBJECT_PNAME, item.getRecObjectPName());
		String sql = "select unread_count from " + DatabaseHelper.TABLE_LAST_MESSAGE + " where " + WHERE;
		Cursor c = resolver.query(LastMessage.CONTENT_URI, null, sql, args, null);
		// Read then write. With a stored count of 3 and unread 2, the row gets 5. When no row
		// exists yet, a new row starts at unread.
		if (c.moveToFirst())
		{
			values.put(LastMessage.UNREAD_COUNT, c.getInt(0) + unread);
			// Overwrites every message column with item's values, so the row shows whatever
			// message was passed last, whatever its batch_number.
			resolver.update(LastMessage.CONTENT_URI, values, WHERE, args);
		}
		else
		{
			values.put(LastMessage.UNREAD_COUNT, unread);
			// account_sn is put only on insert, because on update the WHERE already pins it;
			// rec_object arrives through toValues.
			values.put(LastMessage.ACCOUNT_SN, args[0]);
			resolver.insert(LastMessage.CONTENT_URI, values);
		}
		c.close();
	}

	/**
	 * The conversations, newest first.
	 */
	public static List<MessageEntity> getLastMessages(Context context)
	{
		String sql = "select * from " + DatabaseHelper.TABLE_LAST_MESSAGE + " where account_sn = ? order by batch_number desc";
		Cursor c = context.getContentResolver().query(LastMessage.CONTENT_URI, null, sql, new String[]
		{ sn(context) }, null);
		List<MessageEntity> list = new ArrayList<MessageEntity>();
		while (c.moveToNext())
		{
			// Here the entity id comes from the "id" column, the copied message id, not from _id
			// as in MessageSet.getMessages.
			MessageEntity item = MessageSet.toMessage(c);
			item.setId(c.getLong(c.getColumnIndex(LastMessage.ID)));
			item.setRecObjectPName(c.getString(c.getColumnIndex(LastMessage.REC_OBJECT_PNAME)));
			item.setUnreadCount(c.getInt(c.getColumnIndex(LastMessage.UNREAD_COUNT)));
			list.add(item);
		}
		c.close();
		return list;
	}

	public static void clearUnreadCount(Context context, String recObject)
	{
		ContentValues values = new ContentValues();
		// Resets one conversation's counter, which lowers the sum that getTotalNewMessageCount
		// returns.
		values.put(LastMessage.UNREAD_COUNT, 0);
		context.getContentResolver().update(LastMessage.CONTENT_URI, values, WHERE, new String[]
		{ sn(context), recObject });
	}

	public static void deleteLastMessage(Context context, String recObject)
	{
		// Removes only the summary row; the conversation's messages in hhmessage are removed
		// separately by MessageSet.deleteMessages.
		context.getContentResolver().delete(LastMessage.CONTENT_URI, WHERE, new String[]
		{ sn(context), recObject });
	}

	private static String sn(Context context)
	{
		// Selection arguments must be strings, so the account SN is passed through String.valueOf.
		return String.valueOf(GlobalManager.getSN(context));
	}
}
