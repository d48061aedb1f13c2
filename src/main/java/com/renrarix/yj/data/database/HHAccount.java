/*
 * Names the content URI, MIME types and column names through which account rows in the hh_account
 * table are reached; the _id column comes from BaseColumns.
 */
package com.renrarix.yj.data.database;

import android.net.Uri;
import android.provider.BaseColumns;

public interface HHAccount extends BaseColumns
{
	public static final Uri CONTENT_URI = Uri.parse("content://com.renrarix.yj/hhaccount");
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.yj.hhaccount";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.yj.hhaccount";
	public static final String SCHOOL_CODE = "school_code";
	public static final String ACCOUNT_NAME = "account_name";
	public static final String ACCOUNT_PASSWORD = "account_password";
	public static final String SN = "sn";
	public static final String CUR_ACCOUNT = "cur_account";
}
