package com.valnolor.comm.sqlite;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.valnolor.comm.log.Logger;
import com.cydarex.commonlib.IoUtils;
import com.cydarex.jyh.context.AppInitializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Builds every table from the table list in the table.json asset.
 */
public class SchemaOpenHelper extends SQLiteOpenHelper {
	public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public SchemaOpenHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Errors are printed and rethrown, so the database is not marked as created without the
		// tables.
		try {
			createTables(db);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			createTables(db);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	 * Element 0 is the table name and the rest are columns. ["t","a","long/b"] gives "create table
	 * if not exists t(id integer primary key autoincrement,a text,b number)".
	 */
	private void createTables(SQLiteDatabase db) {
		ArrayList<String[ ]> schemas = readTableSchemas();

		if (schemas == null) return;
		for (String[ ] table : schemas) {
			String sql = "create table if not exists";
			for (int i = 0; i < table.length; i++) {
				if (i == 0) {
					sql += " " + table[i] + "(" + "id" + " integer primary key autoincrement";
				} else {
					// This is a substring test, and the prefix is stripped in place in the schema
					// array.
					if (table[i].contains("long/")) {
						// 字段加long/前缀的都为long型
						table[i] = table[i].replace("long/", "");
						sql += "," + table[i] + " number";
					} else {
						sql += "," + table[i] + " text";
					}
				}
			}
			sql += ")";
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
	}

	/**
	 * Returns null when the asset cannot be read, and then no tables are created.
	 */
	private ArrayList<String[ ]> readTableSchemas() {
		AssetManager manager = AppInitializer.getAppContext().getAssets();
		BufferedReader reader = null;
		Table table = null;
		try {
			reader = new BufferedReader(new InputStreamReader(manager.open("table.json"), Charset.forName("UTF-8")));
			Gson gson = new Gson();
			table = gson.fromJson(reader, Table.class);
		} catch (IOException e) {
			Logger.logError(e);
		} finally {
			IoUtils.closeQuietly(reader);
		}
		return table != null ? table.getTables() : null;
	}
}
