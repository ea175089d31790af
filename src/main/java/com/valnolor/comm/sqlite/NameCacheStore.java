package com.valnolor.comm.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Stores name pairs in table abc_w, columns name_1 and name_2.
 */
public class NameCacheStore extends SqliteTableAccess {

	private static NameCacheStore sqliteTableAccess;

	private NameCacheStore(Context ct) {
		super(ct);
	}

	/**
	 * Lazy singleton. The Context of the first call is the one used.
	 */
	public static NameCacheStore getInstance(Context ct) {
		if (sqliteTableAccess == null) {
			sqliteTableAccess = new NameCacheStore(ct);
		}
		return sqliteTableAccess;
	}
/*主要存储键名、键值对
*
*/
	public void upsertNames(String name1, String name2) {
		ArrayList<String> list;
		list = getAllNames();

		for (int i = 0; i < list.size(); i++) {
			// Names are matched on their first 160 characters, so name1 and every stored name_1
			// need at least 160 characters. Only the first match is removed.
			if (name1.subSequence(0, 160).equals(list.get(i).substring(0, 160))) {
				deleteName(list.get(i));
				break;
			}
		}

		LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
		data.put("name_1", name1);
		data.put("name_2", name2);
		insertRow(data, "abc_w");
		pruneIfFull();
	}

	/**
	 * Returns "" when no stored name starts with id.
	 */
	public String findByPrefix(String id) {
		ArrayList<String> list;
		list = getAllNames();

		for (int i = 0; i < list.size(); i++) {
			if (id.equals(list.get(i).substring(0, 160))) { return list.get(i); }
		}
		return "";
	}

	public void deleteName(String key) {
		deleteWhere("abc_w", "name_1", key);
	}

	public void pruneIfFull() {
		int max = 7;
		if (countRows("abc_w") > max && !getFirstValue("name_2", "abc_w").equals("0")) {
		}
	}

	public Cursor queryAll() {
		return queryWhere("abc_w", null, null);
	}

	public ArrayList<String> getAllNames() {
		ArrayList<String> result = new ArrayList<String>();
		Cursor cursor = queryAll();
		while (cursor.moveToNext()) {
			String key = cursor.getString(cursor.getColumnIndex("name_1"));
			result.add(key);
		}
		cursor.close();
		return result;
	}
///保存键名、键值对
	public void saveNamePair(String key, String pl) {
		upsertNames(key, pl);
	}
////更新键
	public void updateName(String newName) {
		ArrayList<String> list;
		list = getAllNames();
		String id = "";
		for (int i = 0; i < list.size(); i++) {
			if (newName.subSequence(0, 160).equals(list.get(i).substring(0, 160))) {
				id = list.get(i);
				break;
			} else {
				id = "";
			}
		}

		ContentValues cv = new ContentValues();
		cv.put("name_1", newName);
		LinkedHashMap<String, String> andValues = new LinkedHashMap<String, String>();
		andValues.put("name_1", id);
		updateRows("abc_w", cv, andValues);

	}
}
