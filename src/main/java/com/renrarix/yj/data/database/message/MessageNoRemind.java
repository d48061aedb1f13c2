/*
 * Names the messagenoremind content URI, its MIME types and its two columns, which pair an account
 * SN with a user SN.
 */
package com.renrarix.yj.data.database.message;

import android.net.Uri;
import android.provider.BaseColumns;

public interface MessageNoRemind extends BaseColumns
{
	public static final Uri CONTENT_URI = Uri.parse("content://com.renrarix.yj/messagenoremind");
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.yj.messagenoremind";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.yj.messagenoremind";
	public static final String ACCOUNT_SN = "account_sn";
	public static final String USER_SN = "user_sn";
}
