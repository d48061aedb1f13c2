/*
 * Creates and upgrades the app's local SQLite database, which holds message, course, book,
 * publishing, no-remind and account tables. A fresh install runs every table statement in
 * onCreate. An existing file runs onUpgrade, where each version block adds only what that version
 * introduced. The public table-name constants let other classes build queries against these
 * tables, as HHAccountSet does for the account table.
 */
package com.renrarix.yj.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The open helper calls onCreate when the database file has no schema yet, and onUpgrade when the
 * stored version is below DATABASE_VERSION.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * These names must match the table names written inside the CREATE statements below, because
	 * callers use the constants while the schema uses the literals.
	 */
	public static final String TABLE_MESSAGE = "hhmessage";
	public static final String TABLE_LAST_MESSAGE = "hhlastmessage";
	public static final String TABLE_COURSE = "hhcourse";
	public static final String TABLE_BOOK = "hhbook";
	public static final String TABLE_PUBLISH_NEW = "publish_new";
	public static final String TABLE_GZ_NEW = "gz_new";
	public static final String TABLE_MESSAGE_NO_REMIND = "message_no_remind";
	public static final String TABLE_HH_ACCOUNT = "hh_account";
	public static final String TABLE_PUBLISH_HW = "publish_hw";
	public static final String TABLE_PUBLISH_WRONG_BOOK = "publish_wrong_book";
	private static final String DATABASE_NAME = "renrarix.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs, so each bump needs a matching
	 * "oldVersion < n" block and the same change in onCreate.
	 */
	private static final int DATABASE_VERSION = 6;
	/**
	 * This statement already includes sp_msg_id and sp_msg, so a new database has them without the
	 * version 5 ALTERs; audio_unread is not included here and comes from SQL_MESSAGE_AUDIO_UNREAD
	 * instead.
	 */
	private static final String SQL_CREATE_MESSAGE = "CREATE TABLE hhmessage("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ "id LONG," 
			+ "sender_sn TEXT," 
			+ "sender_name TEXT," 
			+ "batch_number LONG," 
			+ "isdelete INTEGER," 
			+ "account_sn TEXT,"
			+ "msg_is_send INTEGER,"
			+ "msg_status INTEGER,"
			+ "msg_type INTEGER," 
			+ "rec_object TEXT," 
			+ "rec_object_name TEXT," 
			+ "file_length LONG,"
			+ "file_path TEXT," 
			+ "audio_during INTEGER,"
			+ "sp_msg_id LONG,"
			+ "sp_msg TEXT,"
			+ "content TEXT)";
	/**
	 * Unlike hhmessage, this table has unread_count and rec_object_pname but no sp_msg columns,
	 * and no ALTER statement here changes it.
	 */
	private static final String SQL_CREATE_LAST_MESSAGE = "CREATE TABLE hhlastmessage("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ "id LONG," 
			+ "sender_sn TEXT," 
			+ "sender_name TEXT," 
			+ "batch_number LONG," 
			+ "isdelete INTEGER," 
			+ "account_sn TEXT,"
			+ "msg_is_send INTEGER,"
			+ "msg_status INTEGER,"
			+ "msg_type INTEGER," 
			+ "rec_object TEXT," 
			+ "rec_object_name TEXT," 
			+ "rec_object_pname TEXT,"
			+ "file_length LONG,"
			+ "file_path TEXT," 
			+ "unread_count INTEGER," 
			+ "audio_during INTEGER," 
			+ "content TEXT)";
	private static final String SQL_CREATE_COURSE = "CREATE TABLE hhcourse("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ "course_id LONG," 
			+ "course_name TEXT," 
			+ "account_sn TEXT," 
			+ "data_source INTEGER)";
	private static final String SQL_CREATE_BOOK = "CREATE TABLE hhbook("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ "account_sn TEXT," 
			+ "book_id LONG," 
			+ "total_page INTEGER)";
	/**
	 * Adds the column to an existing hhmessage, so it is used both on fresh creation and in the
	 * version 2 upgrade.
	 */
	private static final String SQL_MESSAGE_AUDIO_UNREAD = "ALTER TABLE hhmessage ADD audio_unread INTEGER";
	private static final String SQL_CREATE_PUBLISHING_NEW = "CREATE TABLE publish_new("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ "account_sn TEXT," 
			+ "allow_comment INTEGER," 
			+ "content TEXT," 
			+ "class_id LONG," 
			+ "photo_paths TEXT," 
			+ "photo_tags TEXT,"
			+ "batch_number LONG,"
			+ "request_count INTEGER,"
			+ "allow_open INTEGER)";
	private static final String SQL_CREATE_GZ_NEW = "CREATE TABLE gz_new("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ "account_sn TEXT," 
			+ "class_id LONG," 
			+ "msgsn TEXT," 
			+ "blog_count INTEGER," 
			+ "comment_count INTEGER," 
			+ "blog_id LONG," 
			+ "comment_id LONG)";
	private static final String SQL_CREATE_MESSAGE_NO_REMIND = "CREATE TABLE message_no_remind("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ "account_sn TEXT," 
			+ "user_sn TEXT)";
	/**
	 * cur_account is written as 1 for the active account and 2 for the others by HHAccountSet.
	 */
	private static final String SQL_CREATE_HH_ACCOUNT = "CREATE TABLE hh_account("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ "cur_account INTEGER," 
			+ "school_code TEXT," 
			+ "account_name TEXT," 
			+ "sn TEXT," 
			+ "account_password TEXT)";
	private static final String SQL_MESSAGE_SP_MSG_ID = "ALTER TABLE hhmessage ADD sp_msg_id LONG";
	private static final String SQL_MESSAGE_SP_MSG = "ALTER TABLE hhmessage ADD sp_msg TEXT";
	private static final String SQL_CREATE_PUBLISHING_HW = "CREATE TABLE publish_hw("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ "account_sn TEXT," 
			+ "batch_number LONG," 
			+ "class_id TEXT," 
			+ "course_id LONG," 
			+ "content TEXT," 
			+ "photo_paths TEXT," 
			+ "photo_tags TEXT,"
			+ "request_count INTEGER)";
	private static final String SQL_CREATE_PUBLISHING_WRONG_BOOK = "CREATE TABLE publish_wrong_book("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ "account_sn TEXT," 
			+ "batch_number LONG," 
			+ "course_id LONG," 
			+ "content TEXT," 
			+ "photo_paths TEXT," 
			+ "photo_tags TEXT,"
			+ "request_count INTEGER)";
	
	public DatabaseHelper(Context context)
	{
		// Passing null for the factory uses the default cursor factory; the name and version
		// decide which file is opened and whether a create or upgrade happens.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(SQL_CREATE_MESSAGE);
		db.execSQL(SQL_CREATE_LAST_MESSAGE);
		db.execSQL(SQL_CREATE_COURSE);
		db.execSQL(SQL_CREATE_BOOK);
		// Must run after the hhmessage CREATE above, because ALTER TABLE fails on a table that
		// does not exist yet.
		db.execSQL(SQL_MESSAGE_AUDIO_UNREAD);
		db.execSQL(SQL_CREATE_PUBLISHING_NEW);
		db.execSQL(SQL_CREATE_GZ_NEW);
		db.execSQL(SQL_CREATE_MESSAGE_NO_REMIND);
		db.execSQL(SQL_CREATE_HH_ACCOUNT);
		db.execSQL(SQL_CREATE_PUBLISHING_HW);
		db.execSQL(SQL_CREATE_PUBLISHING_WRONG_BOOK);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// The blocks are separate ifs rather than else-ifs, so an old database passes through
		// every later step in order; for example, oldVersion 3 runs the blocks for 4, 5 and 6.
		if (oldVersion < 2)
		{
			db.execSQL(SQL_CREATE_COURSE);
			db.execSQL(SQL_CREATE_BOOK);
			db.execSQL(SQL_MESSAGE_AUDIO_UNREAD);
		}
		if (oldVersion < 3)
		{
			db.execSQL(SQL_CREATE_PUBLISHING_NEW);
			db.execSQL(SQL_CREATE_GZ_NEW);
		}
		if (oldVersion < 4)
		{
			db.execSQL(SQL_CREATE_MESSAGE_NO_REMIND);
			db.execSQL(SQL_CREATE_HH_ACCOUNT);
		}
		// Only upgraded databases need these ALTERs, because the current hhmessage CREATE already
		// declares both columns.
		if (oldVersion < 5)
		{
			db.execSQL(SQL_MESSAGE_SP_MSG_ID);
			db.execSQL(SQL_MESSAGE_SP_MSG);
		}
		if (oldVersion < 6)
		{
			db.execSQL(SQL_CREATE_PUBLISHING_HW);
			db.execSQL(SQL_CREATE_PUBLISHING_WRONG_BOOK);
		}
	}
}
