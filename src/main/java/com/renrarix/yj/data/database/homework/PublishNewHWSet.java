/*
 * Keeps the current account's pending homework in the publishhw table through the content
 * resolver. insertHomework writes one entity and returns the new row id; getHomeworkEntitys reads
 * rows back as entities whose id is that row id; deleteHomework removes a row by that same id.
 * Reads and inserts are scoped by the account SN from GlobalManager, while deletes go by row id
 * alone.
 */
package com.renrarix.yj.data.database.homework;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renrarix.yj.data.database.DatabaseHelper;
import com.renrarix.yj.data.entity.homework.HomeworkEntity;
import com.renrarix.yj.manager.GlobalManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The current account's homework still being published; an entity's id is its row id.
 */
public class PublishNewHWSet
{
	/**
	 * Sends a whole select statement as the selection, with the account SN bound to its ?. Builds
	 * one entity per row and returns an empty list when no row matches.
	 */
	public static List<HomeworkEntity> getHomeworkEntitys(Context context)
	{
		String sql = "select * from " + DatabaseHelper.TABLE_PUBLISH_HW + " where account_sn = ? order by batch_number desc";
		Cursor c = context.getContentResolver().query(PublishNewHW.CONTENT_URI, null, sql, new String[]
		{ String.valueOf(GlobalManager.getSN(context)) }, null);
		List<HomeworkEntity> list = new ArrayList<HomeworkEntity>();
		while (c.moveToNext())
		{
			HomeworkEntity item = new HomeworkEntity();
			// The row id becomes the entity id, as text, so it can later be passed back to
			// deleteHomework as a number.
			item.setId(c.getString(c.getColumnIndex(PublishNewHW._ID)));
			item.setPublishing(true);
			item.setContent(c.getString(c.getColumnIndex(PublishNewHW.CONTENT)));
			item.setCourseId(c.getString(c.getColumnIndex(PublishNewHW.COURSE_ID)));
			item.setClassId(c.getString(c.getColumnIndex(PublishNewHW.CLASS_ID)));
			// batch_number was filled from getPublishTime on insert, so the descending sort puts
			// the latest publish time first.
			item.setPublishTime(c.getLong(c.getColumnIndex(PublishNewHW.BATCH_NUMBER)));
			list.add(item);
		}
		c.close();
		return list;
	}

	/**
	 * The entity's own id is not written. The returned value is the row id parsed from the URI the
	 * insert gives back, which is the id getHomeworkEntitys later hands out.
	 */
	public static long insertHomework(Context context, HomeworkEntity item)
	{
		ContentValues values = new ContentValues();
		values.put(PublishNewHW.ACCOUNT_SN, GlobalManager.getSN(context));
		values.put(PublishNewHW.BATCH_NUMBER, item.getPublishTime());
		values.put(PublishNewHW.CLASS_ID, item.getClassId());
		values.put(PublishNewHW.COURSE_ID, item.getCourseId());
		values.put(PublishNewHW.CONTENT, item.getContent());
		return ContentUris.parseId(context.getContentResolver().insert(PublishNewHW.CONTENT_URI, values));
	}

	public static void deleteHomework(Context context, long id)
	{
		// Addresses the row by appending its id to the content URI, with no selection or
		// arguments.
		context.getContentResolver().delete(ContentUris.withAppendedId(PublishNewHW.CONTENT_URI, id), null, null);
	}
}
