package com.valnolor.comm.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 登录记录：table login_record，columns mobile、head_url、login_time。
 * 登录页的手机号历史（newest first）、删除一条历史、更新头像都在这里。
 */
public class LoginRecordStore extends SqliteTableAccess {

	private static final String TABLE = "login_record";

	private static LoginRecordStore sqliteTableAccess;

	private LoginRecordStore(Context ct) {
		super(ct);
	}

	public static LoginRecordStore getInstance(Context ct) {
		if (sqliteTableAccess == null) {
			sqliteTableAccess = new LoginRecordStore(ct);
		}
		return sqliteTableAccess;
	}

	/**
	 * 记录一次登录；同一手机号只留最新一条。
	 */
	public void saveLogin(String mobile, String headUrl, String loginTime) {
		if (TextUtils.isEmpty(mobile)) {
			return;
		}
		deleteMobile(mobile);
		LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
		data.put("mobile", mobile);
		data.put("head_url", headUrl);
		data.put("login_time", loginTime);
		insertRow(data, TABLE);
	}

	/**
	 * 登录过的手机号，最近的在前。
	 */
	public ArrayList<String> queryAll() {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = queryByColumns(TABLE, new String[]{"mobile"}, null, null, null, "id");
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}

	public void deleteMobile(String mobile) {
		deleteWhere(TABLE, "mobile", mobile);
	}

	public void updateAvatar(String mobile, String headUrl) {
		ContentValues cv = new ContentValues();
		cv.put("head_url", headUrl);
		LinkedHashMap<String, String> where = new LinkedHashMap<String, String>();
		where.put("mobile", mobile);
		updateRows(TABLE, cv, where);
	}
}
