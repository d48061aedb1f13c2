/*
 * Names the content URI and the directory and item MIME types for the publishnew table; _ID and
 * _COUNT come from BaseColumns.
 */
package com.renrarix.yj.data.database.gradezone;

import android.net.Uri;
import android.provider.BaseColumns;

public interface PublishNew extends BaseColumns
{
	public static final Uri CONTENT_URI = Uri.parse("content://com.renrarix.yj/publishnew");
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.yj.publishnew";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.yj.publishnew";
}
