/*
 * Reads and writes saved login accounts through the content resolver at HHAccount.CONTENT_URI.
 * insertAccount first clears the current flag with updateNoCurAccount (cur_account 2), then either
 * reflags a matching school code and name pair with updateCurAccount or inserts a new row flagged
 * 1. getAccounts turns the rows into HHAccountEntity objects. The other methods rename, change the
 * password of, or delete accounts that are matched by school code and account name.
 */
package com.renrarix.yj.data.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renrarix.yj.data.entity.HHAccountEntity;
import com.renrarix.yj.util.normal.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HHAccountSet
{
	/**
	 * Being synchronized on the class stops two callers from interleaving the clear, existence
	 * check and insert steps. A repeat login keeps its stored sn, because updateCurAccount writes
	 * only the flag and the password.
	 */
	public synchronized static void insertAccount(Context context, String schoolCode, String accountName, String accountPassword, String sn)
	{
		if (context == null)
		{
			return;
		}
		ContentResolver contentResolver = context.getContentResolver();
		if (contentResolver == null)
		{
			return;
		}
		// Clearing the flag on all rows first leaves the account saved by this call as the one
		// holding 1.
		updateNoCurAccount(context);
		if (isExist(context, schoolCode, accountName))
		{
			updateCurAccount(context, schoolCode, accountName, accountPassword);
			return;
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put(HHAccount.SCHOOL_CODE, schoolCode);
		contentValues.put(HHAccount.ACCOUNT_NAME, accountName);
		contentValues.put(HHAccount.ACCOUNT_PASSWORD, accountPassword);
		contentValues.put(HHAccount.SN, sn);
		contentValues.put(HHAccount.CUR_ACCOUNT, 1);
		contentResolver.insert(HHAccount.CONTENT_URI, contentValues);
	}
	
	/**
	 * Returns null when there is no context or resolver, and an empty list when the query returns
	 * no cursor.
	 */
	public static List<HHAccountEntity> getAccounts(Context context)
	{
		if (context == null)
		{
			return null;
		}
		ContentResolver contentResolver = context.getContentResolver();
		if (contentResolver == null)
		{
			return null;
		}
		Cursor cursor = null;
		String sql = "";
		HHAccountEntity entity = null;
		List<HHAccountEntity> listEntities = null;
		sql = "select * from " + DatabaseHelper.TABLE_HH_ACCOUNT + " desc";
		cursor = contentResolver.query(HHAccount.CONTENT_URI, null, sql, null, null);
		listEntities = new ArrayList<HHAccountEntity>();
		if (cursor == null)
		{
			return listEntities;
		}
		if (cursor.getCount() > 0)
		{
			// moveToNext past the last row makes the position equal the count, which ends the
			// loop; for 2 rows it reads positions 0 and 1 and stops at 2.
			for (cursor.moveToFirst(); cursor.getPosition() < cursor.getCount(); cursor.moveToNext())
			{
				entity = new HHAccountEntity();
				entity.setSchoolCode(cursor.getString(cursor.getColumnIndex(HHAccount.SCHOOL_CODE)));
				entity.setAccountName(cursor.getString(cursor.getColumnIndex(HHAccount.ACCOUNT_NAME)));
				entity.setAccountPassword(cursor.getString(cursor.getColumnIndex(HHAccount.ACCOUNT_PASSWORD)));
				entity.setSn(cursor.getString(cursor.getColumnIndex(HHAccount.SN)));
				// Only a stored value of 1 counts as current, so 2 or any other value gives false.
				entity.setCurAccount(cursor.getInt(cursor.getColumnIndex(HHAccount.CUR_ACCOUNT)) == 1);
				listEntities.add(entity);
			}
		}
		cursor.close();
		return listEntities;
	}
	
	public static boolean isExist(Context context, String schoolCode, String accountName)
	{
		if (context == null)
		{
			return false;
		}
		ContentResolver contentResolver = context.getContentResolver();
		if (contentResolver == null)
		{
			return false;
		}
		Cursor cursor = null;
		String sql = "";
		// double any quote so the values stay inside their quoted literals
		String safeSchoolCode = String.valueOf(schoolCode).replace("\"", "\"\"");
		String safeAccountName = String.valueOf(accountName).replace("\"", "\"\"");
		sql = "select * from " + DatabaseHelper.TABLE_HH_ACCOUNT + " where school_code = \"" + safeSchoolCode + "\" and account_name = \"" + safeAccountName + "\"";
		cursor = contentResolver.query(HHAccount.CONTENT_URI, null, sql, null, null);
		if (cursor == null)
		{
			return false;
		}
		if (cursor.getCount() > 0)
		{
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}
	
	/**
	 * Matches rows by school code and name through bound arguments, sets them current, and
	 * replaces the password.
	 */
	public static void updateCurAccount(Context context, String schoolCode, String accountName, String accountPassword)
	{
		ContentResolver contentResolver = context.getContentResolver();
		if (contentResolver == null)
		{
			return;
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put(HHAccount.CUR_ACCOUNT, 1);
		contentValues.put(HHAccount.ACCOUNT_PASSWORD, accountPassword);
		contentResolver.update(HHAccount.CONTENT_URI, contentValues, "school_code = ? and account_name = ? ", new String[]
		{ schoolCode, accountName });
	}
	
	public static void updateNoCurAccount(Context context)
	{
		ContentResolver contentResolver = context.getContentResolver();
		if (contentResolver == null)
		{
			return;
		}
		ContentValues contentValues = new ContentValues();
		// No selection is given, so the flag value 2 is sent for all account rows rather than one.
		contentValues.put(HHAccount.CUR_ACCOUNT, 2);
		contentResolver.update(HHAccount.CONTENT_URI, contentValues, null, null);
	}
	
	/**
	 * The row is found by its old name, and only non-empty fields are put into the values. For
	 * example, renaming "a" to "b" with an empty password changes only the name and keeps the
	 * stored password.
	 */
	public static void updateCurAccountInfo(Context context, String schoolCode, String oldAccountName, String accountName, String password)
	{
		ContentResolver contentResolver = context.getContentResolver();
		if (contentResolver == null)
		{
			return;
		}
		ContentValues contentValues = new ContentValues();
		if (!StringUtil.isEmpty(accountName))
		{
			contentValues.put(HHAccount.ACCOUNT_NAME, accountName);
		}
		if (!StringUtil.isEmpty(password))
		{
			contentValues.put(HHAccount.ACCOUNT_PASSWORD, password);
		}
		contentResolver.update(HHAccount.CONTENT_URI, contentValues, "school_code = ? and account_name = ? ", new String[]
		{ schoolCode, oldAccountName });
	}
	
	/**
	 * Removes every row that shares the given school code and name pair in a single delete call.
	 */
	public static void deleteAccount(Context context, String schoolCode, String accountName)
	{
		ContentResolver contentResolver = context.getContentResolver();
		if (contentResolver == null)
		{
			return;
		}
		contentResolver.delete(HHAccount.CONTENT_URI, "school_code = ? and account_name = ? ", new String[]
		{ schoolCode, accountName });
	}
	
	public static void deleteAllAccount(Context context)
	{
		ContentResolver contentResolver = context.getContentResolver();
		if (contentResolver == null)
		{
			return;
		}
		
		Cursor cursor = null;
		String sql = "";
		sql = "select * from " + DatabaseHelper.TABLE_HH_ACCOUNT + " desc";
		cursor = contentResolver.query(HHAccount.CONTENT_URI, null, sql, null, null);
		if (cursor == null)
		{
			return;
		}
		if (cursor.getCount() > 0)
		{
			for (cursor.moveToFirst(); cursor.getPosition() < cursor.getCount(); cursor.moveToNext())
			{
				// Each row is deleted through deleteAccount by its school code and name while the
				// cursor is still open, so rows that share a pair are all removed on the first
				// such call.
				deleteAccount(context, cursor.getString(cursor.getColumnIndex(HHAccount.SCHOOL_CODE)), cursor.getString(cursor.getColumnIndex(HHAccount.ACCOUNT_NAME)));
			}
		}
		cursor.close();
	}
}
