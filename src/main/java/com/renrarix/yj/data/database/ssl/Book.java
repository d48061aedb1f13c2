/*
 * Names the content URI and the directory and item MIME types for the hhbook table, with
 * BaseColumns' _ID and _COUNT.
 */
package com.renrarix.yj.data.database.ssl;

import android.net.Uri;
import android.provider.BaseColumns;

public interface Book extends BaseColumns
{
	public static final Uri CONTENT_URI = Uri.parse("content://com.renrarix.yj/hhbook");
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.yj.hhbook";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.yj.hhbook";
}
