/*
 * Stores the current account's chat messages in hhmessage. Writes go through toMessageValues,
 * which is toValues (the columns shared with hhlastmessage) plus three message-only columns; reads
 * go through toMessage plus those same three. insertMessage replaces the entity's id with the new
 * row id, and updateMessage and deleteMessage then use that id to address the row through an
 * id-appended URI. getMessages and deleteMessages select by account SN and rec_object.
 */
package com.renrarix.yj.data.database.message;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.renrarix.yj.data.database.DatabaseHelper;
import com.renrarix.yj.data.entity.MessageEntity;
import com.renrarix.yj.manager.GlobalManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The current account's messages. A stored message's id is its row id (the server's id is kept in
 * column "id").
 */
public class MessageSet
{
	/**
	 * Order matters: the entity's id goes into the "id" column before setId replaces it with the
	 * row id parsed from the returned URI, so afterwards item.getId() is the row id. account_sn is
	 * written only here.
	 */
	public static long insertMessage(Context context, MessageEntity item)
	{
		ContentValues values = toMessageValues(item);
		values.put(Message.ID, item.getId());
		values.put(Message.ACCOUNT_SN, GlobalManager.getSN(context));
		Uri uri = context.getContentResolver().insert(Message.CONTENT_URI, values);
		item.setId(ContentUris.parseId(uri));
		return item.getId();
	}

	/**
	 * The conversation with recObject, oldest first.
	 */
	public static List<MessageEntity> getMessages(Context context, String recObject)
	{
		// Ascending batch_number puts the oldest message first.
		String sql = "select * from " + DatabaseHelper.TABLE_MESSAGE + " where account_sn = ? and rec_object = ? order by batch_number";
		Cursor c = context.getContentResolver().query(Message.CONTENT_URI, null, sql, new String[]
		{ String.valueOf(GlobalManager.getSN(context)), recObject }, null);
		List<MessageEntity> list = new ArrayList<MessageEntity>();
		while (c.moveToNext())
		{
			MessageEntity item = toMessage(c);
			// Uses _id so each item can go straight to updateMessage or deleteMessage; the "id"
			// column is not read back here.
			item.setId(c.getLong(c.getColumnIndex(Message._ID)));
			item.setSpMsgId(c.getLong(c.getColumnIndex(Message.SP_MSG_ID)));
			item.setSpMsgContent(c.getString(c.getColumnIndex(Message.SP_MSG)));
			// Any stored value other than 1 reads as false.
			item.setAudioUnread(c.getInt(c.getColumnIndex(Message.AUDIO_UNREAD)) == 1);
			list.add(item);
		}
		c.close();
		return list;
	}

	/**
	 * Writes item back to its row; a status above 0 becomes its msgStatus first, 0 keeps it.
	 */
	public static void updateMessage(Context context, MessageEntity item, int status)
	{
		// A status of 0 or below leaves msgStatus as it is. A status of 3 is written into item
		// itself before the row update.
		if (status > 0)
		{
			item.setMsgStatus(status);
		}
		// Needs item.getId() to be the row id, as set by insertMessage or getMessages. Rewrites
		// every toMessageValues column but not "id" or account_sn.
		context.getContentResolver().update(ContentUris.withAppendedId(Message.CONTENT_URI, item.getId()), toMessageValues(item), null, null);
	}

	public static void deleteMessage(Context context, long id)
	{
		context.getContentResolver().delete(ContentUris.withAppendedId(Message.CONTENT_URI, id), null, null);
	}

	public static void deleteMessages(Context context, String recObject)
	{
		// Deletes all of one conversation's messages for this account; the hhlastmessage summary
		// row is left in place.
		context.getContentResolver().delete(Message.CONTENT_URI, "account_sn = ? and rec_object = ?", new String[]
		{ String.valueOf(GlobalManager.getSN(context)), recObject });
	}

	private static ContentValues toMessageValues(MessageEntity item)
	{
		// Starts from the shared columns and adds the three that only hhmessage has.
		ContentValues values = toValues(item);
		values.put(Message.SP_MSG_ID, item.getSpMsgId());
		values.put(Message.SP_MSG, item.getSpMsgContent());
		values.put(Message.AUDIO_UNREAD, item.isAudioUnread() ? 1 : 0);
		return values;
	}

	/**
	 * The columns that hhmessage and hhlastmessage share.
	 */
	static ContentValues toValues(MessageEntity item)
	{
		ContentValues values = new ContentValues();
		values.put(Message.SENDER_SN, item.getSenderSN());
		values.put(Message.SENDER_NAME, item.getSenderName());
		values.put(Message.BATCH_NUMBER, item.getBatchNumber());
		// Booleans become 1 or 0 because the columns hold numbers; toMessage turns only 1 back
		// into true.
		values.put(Message.MSG_IS_SEND, item.isSend() ? 1 : 0);
		values.put(Message.MSG_STATUS, item.getMsgStatus());
		values.put(Message.MSG_TYPE, item.getMsgType());
		values.put(Message.REC_OBJECT, item.getRecObject());
		values.put(Message.REC_OBJECT_NAME, item.getRecObjectName());
		values.put(Message.FILE_LENGTH, item.getFileLength());
		values.put(Message.FILE_PATH, item.getFilePath());
		values.put(Message.AUDIO_DURING, item.getDuring());
		// The entity's smsContent is stored under the column named "content".
		values.put(Message.CONTENT, item.getSmsContent());
		return values;
	}

	/**
	 * Reads the shared columns at the cursor's current position. Callers set the id and any
	 * table-only columns themselves, because the id comes from a different column in each table.
	 */
	static MessageEntity toMessage(Cursor c)
	{
		MessageEntity item = new MessageEntity();
		item.setSenderSN(c.getString(c.getColumnIndex(Message.SENDER_SN)));
		item.setSenderName(c.getString(c.getColumnIndex(Message.SENDER_NAME)));
		// account_sn is read even though toValues never writes it, since both tables get it on
		// insert.
		item.setAccountSn(c.getString(c.getColumnIndex(Message.ACCOUNT_SN)));
		item.setBatchNumber(c.getLong(c.getColumnIndex(Message.BATCH_NUMBER)));
		item.setSend(c.getInt(c.getColumnIndex(Message.MSG_IS_SEND)) == 1);
		item.setMsgStatus(c.getInt(c.getColumnIndex(Message.MSG_STATUS)));
		item.setMsgType(c.getInt(c.getColumnIndex(Message.MSG_TYPE)));
		item.setRecObject(c.getString(c.getColumnIndex(Message.REC_OBJECT)));
		item.setRecObjectName(c.getString(c.getColumnIndex(Message.REC_OBJECT_NAME)));
		item.setFileLength(c.getLong(c.getColumnIndex(Message.FILE_LENGTH)));
		item.setFilePath(c.getString(c.getColumnIndex(Message.FILE_PATH)));
		item.setDuring(c.getInt(c.getColumnIndex(Message.AUDIO_DURING)));
		item.setSmsContent(c.getString(c.getColumnIndex(Message.CONTENT)));
		return item;
	}
}
