/*
 * Names the content URI and the directory and item MIME types for the publishwrongbook table, with
 * BaseColumns' _ID and _COUNT.
 */
package com.renrarix.yj.data.database.wrongbook;

import android.net.Uri;
import android.provider.BaseColumns;

public interface PublishNewWrong extends BaseColumns
{
	public static final Uri CONTENT_URI = Uri.parse("content://com.renrarix.yj/publishwrongbook");
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.yj.publishwrongbook";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.yj.publishwrongbook";
}
