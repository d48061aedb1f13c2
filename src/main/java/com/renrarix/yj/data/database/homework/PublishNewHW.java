/*
 * Names the publishhw content URI, its MIME types and its columns. PublishNewHWSet uses them to
 * store each pending homework's account SN, batch number, class, course and content, and addresses
 * single rows through _ID.
 */
package com.renrarix.yj.data.database.homework;

import android.net.Uri;
import android.provider.BaseColumns;

public interface PublishNewHW extends BaseColumns
{
	public static final Uri CONTENT_URI = Uri.parse("content://com.renrarix.yj/publishhw");
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.yj.publishhw";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.yj.publishhw";
	public static final String ACCOUNT_SN = "account_sn";
	/**
	 * Holds the entity's publish time, and PublishNewHWSet sorts on it newest first.
	 */
	public static final String BATCH_NUMBER = "batch_number";
	public static final String CLASS_ID = "class_id";
	public static final String COURSE_ID = "course_id";
	public static final String CONTENT = "content";
}
