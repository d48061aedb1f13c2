/*
 * Names the hhlastmessage content URI, its MIME types and the columns only that table has. The
 * message columns themselves come from Message, written and read through MessageSet's shared
 * helpers.
 */
package com.renrarix.yj.data.database.message;

import android.net.Uri;
import android.provider.BaseColumns;

public interface LastMessage extends BaseColumns
{
	public static final Uri CONTENT_URI = Uri.parse("content://com.renrarix.yj/hhlastmessage");
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.yj.hhlastmessage";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.yj.hhlastmessage";
	/**
	 * Holds the message id copied from the entity, separate from the table's own _ID row id.
	 */
	public static final String ID = "id";
	public static final String ACCOUNT_SN = "account_sn";
	public static final String REC_OBJECT_PNAME = "rec_object_pname";
	public static final String UNREAD_COUNT = "unread_count";
}
