/*
 * Exposes a SQLite database, opened through DatabaseHelper, as a content provider under one
 * authority. A static UriMatcher turns each incoming URI into a match code, and each write method
 * switches on that code to pick one of ten tables, in either a single-row form ending in a numeric
 * id or a whole-table form. Inserts build the new row's URI from the matching type's CONTENT_URI
 * and notify observers of it, while deletes and updates return affected row counts. Queries skip
 * the URI-to-table mapping and run the caller's SQL text directly.
 */
package com.renrarix.yj.data.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.renrarix.yj.data.database.gradezone.GZNew;
import com.renrarix.yj.data.database.gradezone.PublishNew;
import com.renrarix.yj.data.database.homework.PublishNewHW;
import com.renrarix.yj.data.database.message.LastMessage;
import com.renrarix.yj.data.database.message.Message;
import com.renrarix.yj.data.database.message.MessageNoRemind;
import com.renrarix.yj.data.database.ssl.Book;
import com.renrarix.yj.data.database.ssl.Course;
import com.renrarix.yj.data.database.wrongbook.PublishNewWrong;

/**
 * 数据库
 */
public class DataProvider extends ContentProvider {
	
	/**
	 * Authority shared by every pattern registered below; a URI carrying any other authority
	 * matches nothing and falls into the default branches.
	 */
	public static final String AUTHORITY = "com.renrarix.yj";
	
	/**
	 * Match codes come in pairs: each odd code is the single-row pattern with a trailing numeric
	 * id, and the next even code is the same table without an id.
	 */
	private static final int MESSAGE_ITEM = 1;
	
	private static final int MESSAGE_LIST = 2;
	
	private static final int LAST_MESSAGE_ITEM = 3;
	
	private static final int LAST_MESSAGE_LIST = 4;
	
	private static final int COURSE_ITEM = 5;
	
	private static final int COURSE_LIST = 6;
	
	private static final int BOOK_ITEM = 7;
	
	private static final int BOOK_LIST = 8;
	
	private static final int PUBLISH_NEW_ITEM = 9;
	
	private static final int PUBLISH_NEW_LIST = 10;
	
	private static final int GZ_NEW_ITEM = 11;
	
	private static final int GZ_NEW_LIST = 12;
	
	private static final int MESSAGE_NO_REMIND_ITEM = 13;
	
	private static final int MESSAGE_NO_REMIND_LIST = 14;
	
	private static final int HH_ACCOUNT_ITEM = 15;
	
	private static final int HH_ACCOUNT_LIST = 16;
	
	private static final int PUBLISH_HW_ITEM = 17;
	
	private static final int PUBLISH_HW_LIST = 18;
	
	private static final int PUBLISH_WRONG_BOOK_ITEM = 19;
	
	private static final int PUBLISH_WRONG_BOOK_LIST = 20;
	
	/**
	 * Built once in the static block and shared by all instances; getType, insert, delete and
	 * update all dispatch on its result.
	 */
	private static final UriMatcher mUriMatcher;
	
	/**
	 * Set in onCreate; every data method asks it for a readable or writable database on each call
	 * rather than keeping a database handle in a field.
	 */
	private DatabaseHelper mOpenHelper;
	
	static {
		// The root gets NO_MATCH (-1), so any path not added below yields -1 and reaches the
		// default case of each switch.
		mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// In UriMatcher patterns "#" matches only a digit segment, so "hhmessage/12" gives
		// MESSAGE_ITEM while "hhmessage/abc" matches nothing.
		mUriMatcher.addURI(AUTHORITY, "hhmessage/#", MESSAGE_ITEM);
		mUriMatcher.addURI(AUTHORITY, "hhmessage", MESSAGE_LIST);
		mUriMatcher.addURI(AUTHORITY, "hhlastmessage/#", LAST_MESSAGE_ITEM);
		mUriMatcher.addURI(AUTHORITY, "hhlastmessage", LAST_MESSAGE_LIST);
		mUriMatcher.addURI(AUTHORITY, "hhcourse/#", COURSE_ITEM);
		mUriMatcher.addURI(AUTHORITY, "hhcourse", COURSE_LIST);
		mUriMatcher.addURI(AUTHORITY, "hhbook/#", BOOK_ITEM);
		mUriMatcher.addURI(AUTHORITY, "hhbook", BOOK_LIST);
		mUriMatcher.addURI(AUTHORITY, "publishnew/#", PUBLISH_NEW_ITEM);
		mUriMatcher.addURI(AUTHORITY, "publishnew", PUBLISH_NEW_LIST);
		mUriMatcher.addURI(AUTHORITY, "gznew/#", GZ_NEW_ITEM);
		mUriMatcher.addURI(AUTHORITY, "gznew", GZ_NEW_LIST);
		mUriMatcher.addURI(AUTHORITY, "messagenoremind/#", MESSAGE_NO_REMIND_ITEM);
		mUriMatcher.addURI(AUTHORITY, "messagenoremind", MESSAGE_NO_REMIND_LIST);
		mUriMatcher.addURI(AUTHORITY, "hhaccount/#", HH_ACCOUNT_ITEM);
		mUriMatcher.addURI(AUTHORITY, "hhaccount", HH_ACCOUNT_LIST);
		mUriMatcher.addURI(AUTHORITY, "publishhw/#", PUBLISH_HW_ITEM);
		mUriMatcher.addURI(AUTHORITY, "publishhw", PUBLISH_HW_LIST);
		mUriMatcher.addURI(AUTHORITY, "publishwrongbook/#", PUBLISH_WRONG_BOOK_ITEM);
		mUriMatcher.addURI(AUTHORITY, "publishwrongbook", PUBLISH_WRONG_BOOK_LIST);
	}
	
	@Override
	public boolean onCreate() {
		// Only the helper is constructed here; returning true tells the platform the provider
		// started.
		mOpenHelper = new DatabaseHelper(this.getContext());
		
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Stays null for an unmatched URI, which is the value returned in that case.
		String type = null;
		
		switch (mUriMatcher.match(uri)) {
		// Single-row codes get the "vnd.android.cursor.item/" prefix and table codes the
		// "vnd.android.cursor.dir/" prefix, each followed by the same subtype for the table.
		case MESSAGE_ITEM:
			type = "vnd.android.cursor.item/vnd.yj.hhmessage";
			break;
		case MESSAGE_LIST:
			type = "vnd.android.cursor.dir/vnd.yj.hhmessage";
			break;
		case LAST_MESSAGE_ITEM:
			type = "vnd.android.cursor.item/vnd.yj.hhlastmessage";
			break;
		case LAST_MESSAGE_LIST:
			type = "vnd.android.cursor.dir/vnd.yj.hhlastmessage";
			break;
		case COURSE_ITEM:
			type = "vnd.android.cursor.item/vnd.yj.hhcourse";
			break;
		case COURSE_LIST:
			type = "vnd.android.cursor.dir/vnd.yj.hhcourse";
			break;
		case BOOK_ITEM:
			type = "vnd.android.cursor.item/vnd.yj.hhbook";
			break;
		case BOOK_LIST:
			type = "vnd.android.cursor.dir/vnd.yj.hhbook";
			break;
		case PUBLISH_NEW_ITEM:
			type = "vnd.android.cursor.item/vnd.yj.publishnew";
			break;
		case PUBLISH_NEW_LIST:
			type = "vnd.android.cursor.dir/vnd.yj.publishnew";
			break;
		case GZ_NEW_ITEM:
			type = "vnd.android.cursor.item/vnd.yj.gznew";
			break;
		case GZ_NEW_LIST:
			type = "vnd.android.cursor.dir/vnd.yj.gznew";
			break;
		case MESSAGE_NO_REMIND_ITEM:
			type = "vnd.android.cursor.item/vnd.yj.messagenoremind";
			break;
		case MESSAGE_NO_REMIND_LIST:
			type = "vnd.android.cursor.dir/vnd.yj.messagenoremind";
			break;
		case HH_ACCOUNT_ITEM:
			type = "vnd.android.cursor.item/vnd.yj.hhaccount";
			break;
		case HH_ACCOUNT_LIST:
			type = "vnd.android.cursor.dir/vnd.yj.hhaccount";
			break;
		case PUBLISH_HW_ITEM:
			type = "vnd.android.cursor.item/vnd.yj.publishhw";
			break;
		case PUBLISH_HW_LIST:
			type = "vnd.android.cursor.dir/vnd.yj.publishhw";
			break;
		case PUBLISH_WRONG_BOOK_ITEM:
			type = "vnd.android.cursor.item/vnd.yj.publishwrongbook";
			break;
		case PUBLISH_WRONG_BOOK_LIST:
			type = "vnd.android.cursor.dir/vnd.yj.publishwrongbook";
			break;
			
		default:
			break;
		}
		
		return type;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The uri, projection and sortOrder arguments play no part in the result; the table,
		// columns and ordering all come from the SQL in selection.
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();	
		
		// the selection is run as a complete SQL statement, its "?" bound to selectionArgs
		Cursor c = db.rawQuery(selection, selectionArgs);
		
		// The cursor is handed to the caller, who must close it.
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Item and list URIs of a table are handled alike here: the row always goes into the
		// table, and any id in the URI is not read.
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();	
		
		switch (mUriMatcher.match(uri)) {
		case MESSAGE_ITEM:
		case MESSAGE_LIST: {
			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for
			// example on a constraint violation.
			long rowId = db.insert("hhmessage", null, values);
			
			// Only a positive id counts as success; -1 skips to the break and ends in the
			// SQLException below.
			if (rowId > 0) {
				// For a row id of 5 the returned URI is Message.CONTENT_URI with "/5" appended,
				// not the URI that was passed in.
				Uri newUri = ContentUris.withAppendedId(Message.CONTENT_URI, rowId);
				
				// Observers of the new row's URI are told of the insert; a null observer means no
				// observer is excluded from the notification.
				this.getContext().getContentResolver().notifyChange(newUri, null);
				
				return newUri;
			}
			break;
		}
		case LAST_MESSAGE_ITEM:
		case LAST_MESSAGE_LIST: {
			long rowId = db.insert("hhlastmessage", null, values);
			
			if (rowId > 0) {
				Uri newUri = ContentUris.withAppendedId(LastMessage.CONTENT_URI, rowId);
				
				this.getContext().getContentResolver().notifyChange(newUri, null);
				
				return newUri;
			}
			break;
		}
		case COURSE_ITEM:
		case COURSE_LIST: {
			long rowId = db.insert("hhcourse", null, values);
			
			if (rowId > 0) {
				Uri newUri = ContentUris.withAppendedId(Course.CONTENT_URI, rowId);
				
				this.getContext().getContentResolver().notifyChange(newUri, null);
				
				return newUri;
			}
			break;
		}
		case BOOK_ITEM:
		case BOOK_LIST: {
			long rowId = db.insert("hhbook", null, values);
			
			if (rowId > 0) {
				Uri newUri = ContentUris.withAppendedId(Book.CONTENT_URI, rowId);
				
				this.getContext().getContentResolver().notifyChange(newUri, null);
				
				return newUri;
			}
			break;
		}
		case PUBLISH_NEW_ITEM:
		case PUBLISH_NEW_LIST: {
			// From here on, several table names differ from their URI path, e.g. path "publishnew"
			// writes to table "publish_new" and "gznew" to "gz_new".
			long rowId = db.insert("publish_new", null, values);
			
			if (rowId > 0) {
				Uri newUri = ContentUris.withAppendedId(PublishNew.CONTENT_URI, rowId);
				
				this.getContext().getContentResolver().notifyChange(newUri, null);
				
				return newUri;
			}
			break;
		}
		case GZ_NEW_ITEM:
		case GZ_NEW_LIST: {
			long rowId = db.insert("gz_new", null, values);
			
			if (rowId > 0) {
				Uri newUri = ContentUris.withAppendedId(GZNew.CONTENT_URI, rowId);
				
				this.getContext().getContentResolver().notifyChange(newUri, null);
				
				return newUri;
			}
			break;
		}
		case MESSAGE_NO_REMIND_ITEM:
		case MESSAGE_NO_REMIND_LIST: {
			long rowId = db.insert("message_no_remind", null, values);
			
			if (rowId > 0) {
				Uri newUri = ContentUris.withAppendedId(MessageNoRemind.CONTENT_URI, rowId);
				
				this.getContext().getContentResolver().notifyChange(newUri, null);
				
				return newUri;
			}
			break;
		}
		case HH_ACCOUNT_ITEM:
		case HH_ACCOUNT_LIST: {
			long rowId = db.insert("hh_account", null, values);
			
			if (rowId > 0) {
				Uri newUri = ContentUris.withAppendedId(HHAccount.CONTENT_URI, rowId);
				
				this.getContext().getContentResolver().notifyChange(newUri, null);
				
				return newUri;
			}
			break;
		}
		case PUBLISH_HW_ITEM:
		case PUBLISH_HW_LIST: {
			long rowId = db.insert("publish_hw", null, values);
			
			if (rowId > 0) {
				Uri newUri = ContentUris.withAppendedId(PublishNewHW.CONTENT_URI, rowId);
				
				this.getContext().getContentResolver().notifyChange(newUri, null);
				
				return newUri;
			}
			break;
		}
		case PUBLISH_WRONG_BOOK_ITEM:
		case PUBLISH_WRONG_BOOK_LIST: {
			long rowId = db.insert("publish_wrong_book", null, values);
			
			if (rowId > 0) {
				Uri newUri = ContentUris.withAppendedId(PublishNewWrong.CONTENT_URI, rowId);
				
				this.getContext().getContentResolver().notifyChange(newUri, null);
				
				return newUri;
			}
			break;
		}
			
		default:
			break;
		}
		
		// Reached both by a failed insert and by a URI with no match code, so callers get an
		// exception rather than a null URI in either case.
		throw new SQLException("Failed to insert to row into " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Each single-row case deletes at most the row whose _id equals the URI's id, further
		// narrowed by selection; each table case applies selection alone.
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();	

		int delCount = 0;
		
		switch (mUriMatcher.match(uri)) {
		case MESSAGE_ITEM: {
			// Path segments of "hhmessage/12" are ["hhmessage", "12"], so index 1 is the id text
			// "12"; the matcher has already required it to be digits.
			String id = uri.getPathSegments().get(1);
			
			// For id 12 and selection "read = ?" the clause becomes "_id = '12' AND (read = ?)";
			// an empty or null selection leaves just "_id = '12'". The id is written into the
			// text, so selectionArgs fill only the placeholders inside selection.
			delCount = db.delete("hhmessage", "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case MESSAGE_LIST: {
			// With a null selection SQLiteDatabase.delete removes every row of the table and still
			// returns the count.
			delCount = db.delete("hhmessage", selection, selectionArgs);
			break;
		}
		case LAST_MESSAGE_ITEM: {
			String id = uri.getPathSegments().get(1);
			
			delCount = db.delete("hhlastmessage", "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case LAST_MESSAGE_LIST: {
			delCount = db.delete("hhlastmessage", selection, selectionArgs);
			break;
		}
		case COURSE_ITEM: {
			String id = uri.getPathSegments().get(1);
			
			delCount = db.delete("hhcourse", "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case COURSE_LIST: {
			delCount = db.delete("hhcourse", selection, selectionArgs);
			break;
		}
		case BOOK_ITEM: {
			String id = uri.getPathSegments().get(1);
			
			delCount = db.delete("hhbook", "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case BOOK_LIST: {
			delCount = db.delete("hhbook", selection, selectionArgs);
			break;
		}
		case PUBLISH_NEW_ITEM: {
			String id = uri.getPathSegments().get(1);
			
			delCount = db.delete("publish_new", "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case PUBLISH_NEW_LIST: {
			delCount = db.delete("publish_new", selection, selectionArgs);
			break;
		}
		case GZ_NEW_ITEM: {
			String id = uri.getPathSegments().get(1);
			
			delCount = db.delete("gz_new", "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case GZ_NEW_LIST: {
			delCount = db.delete("gz_new", selection, selectionArgs);
			break;
		}
		case MESSAGE_NO_REMIND_ITEM: {
			String id = uri.getPathSegments().get(1);
			
			delCount = db.delete("message_no_remind", "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case MESSAGE_NO_REMIND_LIST: {
			delCount = db.delete("message_no_remind", selection, selectionArgs);
			break;
		}
		case HH_ACCOUNT_ITEM: {
			String id = uri.getPathSegments().get(1);
			
			delCount = db.delete("hh_account", "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case HH_ACCOUNT_LIST: {
			delCount = db.delete("hh_account", selection, selectionArgs);
			break;
		}
		case PUBLISH_HW_ITEM: {
			String id = uri.getPathSegments().get(1);
			
			delCount = db.delete("publish_hw", "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case PUBLISH_HW_LIST: {
			delCount = db.delete("publish_hw", selection, selectionArgs);
			break;
		}
		case PUBLISH_WRONG_BOOK_ITEM: {
			String id = uri.getPathSegments().get(1);
			
			delCount = db.delete("publish_wrong_book", "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case PUBLISH_WRONG_BOOK_LIST: {
			delCount = db.delete("publish_wrong_book", selection, selectionArgs);
			break;
		}
			
		default:
			// Unlike insert, an unknown URI here raises IllegalArgumentException.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		// Number of rows removed; zero when the id or selection matched no row.
		return delCount;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Same dispatch as delete: single-row cases limit the change to the URI's _id plus any
		// selection, and table cases use selection as given.
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();	
		
		int updCount = 0;
		
		switch (mUriMatcher.match(uri)) {
		case MESSAGE_ITEM: {
			String id = uri.getPathSegments().get(1);
			
			// The where clause is built exactly as in delete, e.g. "_id = '7'" for "hhmessage/7"
			// with no selection; values supplies the new column values.
			updCount = db.update("hhmessage", values, "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case MESSAGE_LIST: {
			// A null selection applies values to every row of the table.
			updCount = db.update("hhmessage", values, selection, selectionArgs);
			break;
		}
		case LAST_MESSAGE_ITEM: {
			String id = uri.getPathSegments().get(1);
			
			updCount = db.update("hhlastmessage", values, "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case LAST_MESSAGE_LIST: {
			updCount = db.update("hhlastmessage", values, selection, selectionArgs);
			break;
		}
		case COURSE_ITEM: {
			String id = uri.getPathSegments().get(1);
			
			updCount = db.update("hhcourse", values, "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case COURSE_LIST: {
			updCount = db.update("hhcourse", values, selection, selectionArgs);
			break;
		}
		case BOOK_ITEM: {
			String id = uri.getPathSegments().get(1);
			
			updCount = db.update("hhbook", values, "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case BOOK_LIST: {
			updCount = db.update("hhbook", values, selection, selectionArgs);
			break;
		}
		case PUBLISH_NEW_ITEM: {
			String id = uri.getPathSegments().get(1);
			
			updCount = db.update("publish_new", values, "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case PUBLISH_NEW_LIST: {
			updCount = db.update("publish_new", values, selection, selectionArgs);
			break;
		}
		case GZ_NEW_ITEM: {
			String id = uri.getPathSegments().get(1);
			
			updCount = db.update("gz_new", values, "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case GZ_NEW_LIST: {
			updCount = db.update("gz_new", values, selection, selectionArgs);
			break;
		}
		case MESSAGE_NO_REMIND_ITEM: {
			String id = uri.getPathSegments().get(1);
			
			updCount = db.update("message_no_remind", values, "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case MESSAGE_NO_REMIND_LIST: {
			updCount = db.update("message_no_remind", values, selection, selectionArgs);
			break;
		}
		case HH_ACCOUNT_ITEM: {
			String id = uri.getPathSegments().get(1);
			
			updCount = db.update("hh_account", values, "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case HH_ACCOUNT_LIST: {
			updCount = db.update("hh_account", values, selection, selectionArgs);
			break;
		}
		case PUBLISH_HW_ITEM: {
			String id = uri.getPathSegments().get(1);
			
			updCount = db.update("publish_hw", values, "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case PUBLISH_HW_LIST: {
			updCount = db.update("publish_hw", values, selection, selectionArgs);
			break;
		}
		case PUBLISH_WRONG_BOOK_ITEM: {
			String id = uri.getPathSegments().get(1);
			
			updCount = db.update("publish_wrong_book", values, "_id = '" + id + "'" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		}
		case PUBLISH_WRONG_BOOK_LIST: {
			updCount = db.update("publish_wrong_book", values, selection, selectionArgs);
			break;
		}
			
		default:
			// An unmatched URI throws before any row is touched.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		// Number of rows whose values were changed, per SQLiteDatabase.update; zero when nothing
		// matched.
		return updCount;
	}
}
