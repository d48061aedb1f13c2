/*
 * Robolectric tests for the app's content provider and database helper. The first test walks each
 * content path and its table through insert, MIME types, a count query, update and delete, both by
 * item URI and by list URI with a selection. The second checks that an unknown path is refused.
 * The third builds a version-1 database by hand and checks that DatabaseHelper upgrades it to
 * version 6, with every table and the new message columns present and existing rows kept.
 */
package com.renrarix.yj.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest
{
	/**
	 * PATHS and TABLES are parallel arrays: index i of each refers to the same table.
	 */
	private static final String[] PATHS =
	{ "hhmessage", "hhlastmessage", "hhcourse", "hhbook", "publishnew", "gznew", "messagenoremind", "hhaccount", "publishhw", "publishwrongbook" };
	private static final String[] TABLES =
	{ DatabaseHelper.TABLE_MESSAGE, DatabaseHelper.TABLE_LAST_MESSAGE, DatabaseHelper.TABLE_COURSE, DatabaseHelper.TABLE_BOOK, DatabaseHelper.TABLE_PUBLISH_NEW, DatabaseHelper.TABLE_GZ_NEW,
			DatabaseHelper.TABLE_MESSAGE_NO_REMIND, DatabaseHelper.TABLE_HH_ACCOUNT, DatabaseHelper.TABLE_PUBLISH_HW, DatabaseHelper.TABLE_PUBLISH_WRONG_BOOK };

	@Test
	public void everyTableTakesInsertQueryUpdateDelete()
	{
		DataProvider provider = Robolectric.setupContentProvider(DataProvider.class, DataProvider.AUTHORITY);
		for (int i = 0; i < PATHS.length; i++)
		{
			Uri list = Uri.parse("content://com.renrarix.yj/" + PATHS[i]);
			ContentValues values = new ContentValues();
			// A null _id lets SQLite assign the row id, which is read back from the last segment
			// of the returned URI.
			values.putNull(BaseColumns._ID);
			Uri item = provider.insert(list, values);
			String id = item.getLastPathSegment();
			// A second row with a larger id is inserted so the count below expects 2 and the final
			// list delete has exactly one row to remove.
			provider.insert(list, values);
			assertEquals("vnd.android.cursor.dir/vnd.yj." + PATHS[i], provider.getType(list));
			assertEquals("vnd.android.cursor.item/vnd.yj." + PATHS[i], provider.getType(item));
			// The selection carries a full count statement bound to the first id. The assertions
			// expect 2 after the inserts and 0 after both deletes.
			String count = "select count(*) from " + TABLES[i] + " where _id >= ?";
			assertEquals(2, scalar(provider.query(list, null, count, new String[] { id }, null)));
			// Putting the existing id back means each update rewrites one row with its own id, so
			// each update returns 1.
			values.put(BaseColumns._ID, Long.parseLong(id));
			assertEquals(1, provider.update(item, values, null, null));
			assertEquals(1, provider.update(list, values, "_id = ?", new String[] { id }));
			assertEquals(1, provider.delete(item, null, null));
			// _id > id matches only the second row, since the first was just deleted by its item
			// URI.
			assertEquals(1, provider.delete(list, "_id > ?", new String[] { id }));
			assertEquals(0, scalar(provider.query(list, null, count, new String[] { id }, null)));
		}
	}

	@Test
	public void unknownUriIsRefused()
	{
		final DataProvider provider = Robolectric.setupContentProvider(DataProvider.class, DataProvider.AUTHORITY);
		final Uri unknown = Uri.parse("content://com.renrarix.yj/nothing");
		// For an unmatched URI, getType answers null while delete and update throw.
		assertNull(provider.getType(unknown));
		assertThrows(IllegalArgumentException.class, () -> provider.delete(unknown, null, null));
		assertThrows(IllegalArgumentException.class, () -> provider.update(unknown, new ContentValues(), null, null));
	}

	@Test
	public void upgradeFromVersion1AddsTablesAndColumns()
	{
		Context context = RuntimeEnvironment.getApplication();
		File file = context.getDatabasePath("renrarix.db");
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		// Only the two version-1 tables are created; hhmessage still lacks audio_unread, sp_msg_id
		// and sp_msg.
		old.execSQL("CREATE TABLE hhmessage(_id INTEGER PRIMARY KEY AUTOINCREMENT, id LONG, sender_sn TEXT, sender_name TEXT, batch_number LONG, isdelete INTEGER, account_sn TEXT,"
				+ " msg_is_send INTEGER, msg_status INTEGER, msg_type INTEGER, rec_object TEXT, rec_object_name TEXT, file_length LONG, file_path TEXT, audio_during INTEGER, content TEXT)");
		old.execSQL("CREATE TABLE hhlastmessage(_id INTEGER PRIMARY KEY AUTOINCREMENT, account_sn TEXT, rec_object TEXT, unread_count INTEGER, content TEXT)");
		old.execSQL("INSERT INTO hhmessage(content) VALUES ('kept')");
		// Marking the file as version 1 makes getWritableDatabase run the helper's upgrade path.
		old.setVersion(1);
		old.close();

		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		// After the upgrade the version must read 6.
		assertEquals(6, db.getVersion());
		for (String table : TABLES)
		{
			// Selecting from each table throws if the upgrade did not create it.
			db.rawQuery("select * from " + table, null).close();
		}
		// Naming the new columns proves they were added, and reading kept back proves the old row
		// survived.
		Cursor c = db.rawQuery("select content, audio_unread, sp_msg_id, sp_msg from hhmessage", null);
		c.moveToFirst();
		assertEquals("kept", c.getString(0));
		c.close();
		db.close();
	}

	private static int scalar(Cursor c)
	{
		// Reads the first column of the first row, then closes the cursor.
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}
}
