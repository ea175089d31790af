package com.valnolor.comm.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.valnolor.cpb.user.mode.GetUserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Keeps user details in table detail, capped at 7 rows.
 */
public class UserInfoStore extends SqliteTableAccess {

	private static UserInfoStore sqliteTableAccess;

	public UserInfoStore(Context ct) {
		super(ct);
	}

	/**
	 * Deleting before inserting moves a returning user to the newest id, so pruning drops other
	 * users first.
	 */
	public void upsertUser(GetUserInfo.Body data) {
		ArrayList<GetUserInfo.Body> list;
		list = getAllUsers();
		for (int i = 0; i < list.size(); i++) {
			if (data.id.equals(list.get(i).id)) {
				deleteUser(list.get(i).id);
				break;
			}
		}

		LinkedHashMap<String, String> data_s = new LinkedHashMap<String, String>();
		data_s.put("id_u", data.id);
		data_s.put("num", data.mobile);
		data_s.put("url", data.headImgURL);
		data_s.put("name", data.realName);
		insertRow(data_s, "detail");
		pruneIfFull();
	}

	/**
	 * Drops one oldest row per call once the count exceeds 7.
	 */
	private void pruneIfFull() {
		int max = 7;
		if (countRows("detail") > max) {
			trimOldest("detail", 1);
		}
	}

	private void deleteUser(String id) {
		deleteWhere("detail", "id_u", id);
	}

	/**
	 * Only the 7 newest rows are read.
	 */
	public ArrayList<GetUserInfo.Body> getAllUsers() {
		ArrayList<GetUserInfo.Body> list = new ArrayList<GetUserInfo.Body>();
		GetUserInfo.Body temp;
		Cursor cursor = queryAll();
		while (cursor.moveToNext()) {
			temp = new GetUserInfo.Body();
			int index0 = cursor.getColumnIndex("id_u");
			temp.id = cursor.getString(index0);

			int index2 = cursor.getColumnIndex("url");
			temp.headImgURL = cursor.getString(index2);

			int index1 = cursor.getColumnIndex("num");
			temp.mobile = cursor.getString(index1);

			int index3 = cursor.getColumnIndex("name");
			temp.realName = cursor.getString(index3);

			list.add(temp);
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns null when uid is not among the 7 newest rows.
	 */
	public GetUserInfo.Body findUser(String uid) {
		ArrayList<GetUserInfo.Body> list = getAllUsers();
		for (int i = 0; i < list.size(); i++) {
			if (uid.equals(list.get(i).id)) { return list.get(i); }
		}
		return null;
	}

	public Cursor queryAll() {
		return queryPage("detail", "id", null, null, 0, 7);
	}

	public static UserInfoStore getInstance(Context ct) {
		if (sqliteTableAccess == null) {
			sqliteTableAccess = new UserInfoStore(ct);
		}
		return sqliteTableAccess;
	}
}
