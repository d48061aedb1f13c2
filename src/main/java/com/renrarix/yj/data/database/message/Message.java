/*
 * Names the hhmessage content URI, its MIME types and its columns. MessageSet writes and reads all
 * of them, while LastMessageSet reuses the shared subset written by MessageSet.toValues and read
 * by MessageSet.toMessage for hhlastmessage rows.
 */
package com.renrarix.yj.data.database.message;

import android.net.Uri;
import android.provider.BaseColumns;

public interface Message extends BaseColumns
{
	public static final Uri CONTENT_URI = Uri.parse("content://com.renrarix.yj/hhmessage");
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.yj.hhmessage";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.yj.hhmessage";
	/**
	 * Holds the entity's id as it was before insert, distinct from the _ID row id that MessageSet
	 * hands out as the entity id afterwards.
	 */
	public static final String ID = "id";
	public static final String SENDER_SN = "sender_sn";
	public static final String SENDER_NAME = "sender_name";
	public static final String BATCH_NUMBER = "batch_number";
	public static final String ACCOUNT_SN = "account_sn";
	/**
	 * Stored as 1 or 0; only 1 reads back as true.
	 */
	public static final String MSG_IS_SEND = "msg_is_send";
	public static final String MSG_STATUS = "msg_status";
	public static final String MSG_TYPE = "msg_type";
	public static final String REC_OBJECT = "rec_object";
	public static final String REC_OBJECT_NAME = "rec_object_name";
	public static final String FILE_LENGTH = "file_length";
	public static final String FILE_PATH = "file_path";
	/**
	 * Holds the entity's during value as an int.
	 */
	public static final String AUDIO_DURING = "audio_during";
	public static final String CONTENT = "content";
	public static final String SP_MSG_ID = "sp_msg_id";
	public static final String SP_MSG = "sp_msg";
	/**
	 * Stored as 1 or 0 by MessageSet and read back as true only for 1.
	 */
	public static final String AUDIO_UNREAD = "audio_unread";
}
