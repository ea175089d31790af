package com.valnolor.comm.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作类
 */
public class DatabaseManager {

	private SQLiteDatabase readDb;
	private SQLiteDatabase writeDb;
	private SchemaOpenHelper helper;
	private static DatabaseManager manager;

	private DatabaseManager(Context ct) {
		openDatabases(ct);
	}

	/**
	 * Lazy singleton. The first Context opens the database.
	 */
	public static DatabaseManager getInstance(Context ct) {
		if (manager == null) {
			manager = new DatabaseManager(ct);
		}
		return manager;
	}

	private void openDatabases(Context ct) {
		// Raising the version runs onUpgrade, which only creates missing tables.
		helper = new SchemaOpenHelper(ct, "cpb.db", 2);
		readDb = helper.getReadableDatabase();
		writeDb = helper.getWritableDatabase();
	}

	public SQLiteDatabase getReadDatabase() {
		return readDb;
	}

	public SQLiteDatabase getWriteDatabase() {
		return writeDb;
	}
}
