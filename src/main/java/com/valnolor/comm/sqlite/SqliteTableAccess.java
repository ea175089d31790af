package com.valnolor.comm.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.cydarex.jyh.common.context.UserPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 数据库访问类
 */
class SqliteTableAccess {
	/**
	 * Both handles come from the shared DatabaseManager, so every store subclass works on the same
	 * open database.
	 */
	private SQLiteDatabase readDb, writeDb;
	protected String keyPrefix = "";

	protected SqliteTableAccess(Context ct) {
		DatabaseManager manager = DatabaseManager.getInstance(ct);
		readDb = manager.getReadDatabase();
		writeDb = manager.getWriteDatabase();
		// keyPrefix keeps the first 160 characters of the user key and stays "" when the key is
		// null or shorter than 160.
		String id = UserPreferences.getInstance().currentTab.get();
		if (id != null && id.length() >= 160) {
			keyPrefix = id.substring(0, 160);
		}
	}

	/**
	 * Joins the keys of andValues in insertion order into "k1=? and k2=?", with whereArgs in the
	 * same order. For example {a=1, b=2} gives "a=? and b=?" with ["1", "2"].
	 */
	protected synchronized int updateRows(String tableName, ContentValues cv, LinkedHashMap<String, String> andValues) {
		String[] whereArgs = new String[andValues.size()];
		int index = 0;
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> temp : andValues.entrySet()) {
			builder.append(temp.getKey()).append("=? and ");
			whereArgs[index] = temp.getValue();
			index++;
		}
		// Removes the trailing " and " (5 characters). An empty map leaves an empty clause, so no
		// row filter is applied.
		if (builder.length() >= 5) {
			builder.delete(builder.length() - 5, builder.length());
		}
		return NBSSQLiteInstrumentation.update(readDb, tableName, cv, builder.toString(), whereArgs);
	}

	/**
	 * Rows come newest first by the key column. The limit string is "offset,limit", so offset 0
	 * and limit 7 give "0,7". The where clause is ignored when whereArgs is null or empty.
	 */
	protected synchronized Cursor queryPage(String tableName, String key, String where, String[] whereArgs, int offset, int limit) {
		if (whereArgs == null || whereArgs.length == 0) {
			return NBSSQLiteInstrumentation.query(readDb, tableName, null, null, null, "", "", key + " desc", offset + "," + limit);
		}

		return NBSSQLiteInstrumentation.query(readDb, tableName, null, where, whereArgs, "", "", key + " desc", offset + "," + limit);
	}

	/**
	 * key is used as the whole selection clause. Null or empty keywords return every row.
	 */
	protected synchronized Cursor queryWhere(String tableName, String key, String[] keywords) {
		if (keywords == null || keywords.length == 0) {
			return NBSSQLiteInstrumentation.query(readDb, tableName, null, null, null, "", "", null, "");
		}

		return NBSSQLiteInstrumentation.query(readDb, tableName, null, key, keywords, "", "", null, "");
	}

	/**
	 * Reads the given column from the row with the lowest id. It returns "0" when the table is
	 * empty.
	 */
	protected synchronized String getFirstValue(String key, String tableName) {
		String result = "0";
		Cursor cursor = NBSSQLiteInstrumentation.query(readDb, tableName, new String[ ]{ key }, null, null, "", "", "id asc", "1");
		if (cursor.moveToNext()) {
			result = cursor.getString(cursor.getColumnIndex(key));
		}
		cursor.close();
		return result;
	}

	/**
	 * offset is passed as the LIMIT, so this deletes that many lowest-id rows. trimOldest(t, 1)
	 * drops the single oldest row.
	 */
	protected synchronized void trimOldest(String tableName, int offset) {
		ArrayList<Integer> ids = new ArrayList<>();
		Cursor cursor;
		cursor = NBSSQLiteInstrumentation.query(readDb, tableName, null, null, null, "", "", "id asc", offset + "");
		while (cursor.moveToNext()) {
			ids.add(cursor.getInt(cursor.getColumnIndex("id")));
		}
		cursor.close();

		// The ids are collected first and then deleted in one write transaction.
		writeDb.beginTransaction();
		for (int temp : ids) {
			NBSSQLiteInstrumentation.execSQL(writeDb, "delete from " + tableName + " where id =" + temp);
		}
		writeDb.setTransactionSuccessful();
		writeDb.endTransaction();
	}

	protected synchronized long insertRow(LinkedHashMap<String, String> pairs, String tableName) {
		ContentValues values = new ContentValues();
		for (Map.Entry<String, String> temp : pairs.entrySet()) {
			values.put(temp.getKey(), temp.getValue());
		}
		return NBSSQLiteInstrumentation.insert(writeDb, tableName, null, values);
	}

	protected synchronized void deleteWhere(String tableName, String key, String value) {
		// Only the value is bound. The table and key are concatenated into the SQL and must be
		// plain identifiers.
		NBSSQLiteInstrumentation.execSQL(writeDb, "delete from " + tableName + " where " + key + "=?", new Object[]{ value });
	}

	protected synchronized long countRows(String tableName) {
		long count = 0;
		Cursor cursor;
		cursor = NBSSQLiteInstrumentation.rawQuery(readDb, "select count(*) from " + tableName, null);

		while (cursor.moveToNext()) {
			count = cursor.getLong(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 按条件查询
	 */
	protected synchronized Cursor queryByColumns(String table, String[] columns, String[] whereKeys, String[] whereValues, String limit, String order) {
		// Returns null when table is null.
		Cursor cursor = null;
		if (null != table) {
			String whereStr = null;
			String[] whereArray = null;
			// Conditions apply only when both arrays are non-empty. Keys and values pair up by
			// position.
			if (null != whereKeys && null != whereValues && 0 != whereValues.length && 0 != whereKeys.length) {
				String key = "";
				for (String temp : whereKeys) {
					key += temp + "=? and ";
				}
				// 最后那个条件，后面没有 “and”，属于异常，此处解决
				key = key.substring(0, key.lastIndexOf("and"));
				whereStr = key;
				whereArray = whereValues;
			}
			// order names a column that is always sorted descending.
			return NBSSQLiteInstrumentation.query(readDb, table, columns, whereStr, whereArray, "", "", order + " desc", limit);
		}
		return cursor;
	}
}
