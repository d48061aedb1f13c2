/*
 * Names the content URI and the directory and item MIME types for the hhcourse table, with
 * BaseColumns' _ID and _COUNT.
 */
package com.renrarix.yj.data.database.ssl;

import android.net.Uri;
import android.provider.BaseColumns;

public interface Course extends BaseColumns
{
	public static final Uri CONTENT_URI = Uri.parse("content://com.renrarix.yj/hhcourse");
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.yj.hhcourse";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.yj.hhcourse";
}
