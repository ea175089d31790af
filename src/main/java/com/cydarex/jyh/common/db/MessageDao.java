/*
 * Stores notification messages per member in the message_mine table, in the database of
 * MessageDatabaseHelper. saveMessages upserts messages by id. getMessages reads every row for one
 * member. countNewMessages counts server message ids that have no stored row yet.
 * updateOperateStatus rewrites one row's status. Every public method that reaches the database
 * brackets its work with openDatabase and closeDatabase, which share one static handle behind a
 * reference count.
 */
package com.cydarex.jyh.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.valnolor.comm.log.Logger;
import com.valnolor.cpb.account.message.MessageDatabaseHelper;
import com.valnolor.cpb.domain.account.MyMessageRes;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.IoUtils;
import com.cydarex.jyh.domain.Notification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 本地存储的消息的增查改
 *
 */
public class MessageDao {

    /**
     * Lookups and updates identify a row by id together with member_id.
     */
    private static final String TABLE_MINE = "message_mine";
    private static final String KEY_ID = "id";
    private static final String KEY_GMT_CREATE = "gmt_create";//时间
    private static final String KEY_TITLE = "title";//标题
    private static final String KEY_CONTENT = "content";//消息内容
    private static final String KEY_SEND_TYPE = "send_type";
    private static final String KEY_EXTENSION = "extension";//扩展字段
    private static final String KEY_MEMBER_ID = "member_id";
    private static final String KEY_OPERATE_STATUS = "operate_status";

    private static SQLiteDatabase database;
    /**
     * Obtained when the class loads, before any method runs.
     */
    private static SQLiteOpenHelper dbHelper = MessageDatabaseHelper.getInstance();
    private static final AtomicInteger openCount = new AtomicInteger(0);

    /**
     * 保存新消息
     */
    public static void saveMessages(List<Notification> data,String memberId) {
        if (TextUtils.isEmpty(memberId)) {
            return;
        }
        SQLiteDatabase db = openDatabase();
        try {
            db.beginTransaction();
            if (!CollectionUtils.isEmpty(data)) {
                // 插入数据库
                SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO " +
                        TABLE_MINE + " (" +
                        KEY_ID + ", " +
                        KEY_MEMBER_ID + ", " +
                        KEY_TITLE + ", " +
                        KEY_CONTENT + ", " +
                        KEY_EXTENSION + ", " +
                        KEY_GMT_CREATE + ", " +
                        KEY_SEND_TYPE + ", " +
                        KEY_OPERATE_STATUS +
                        ") VALUES (?,?,?,?,?,?,?,?);");
                try {
                for (final Notification mm : data) {
                    // A message without an id is skipped, not inserted.
                    if (!TextUtils.isEmpty(mm.noticeId)) {
                        // Needed because bindNullableString leaves a null value's slot unbound.
                        // Without clearing, that slot would keep the previous message's value
                        // instead of becoming NULL.
                        stmt.clearBindings();
                        stmt.bindString(1, mm.noticeId);
                        stmt.bindString(2, memberId);
                        bindNullableString(stmt,mm.title, 3);
                        bindNullableString(stmt,mm.content,4);
                        bindNullableString(stmt,mm.extension,5);
                        stmt.bindLong(6, mm.gmtCreate);
                        bindNullableString(stmt,mm.sendType,7);
                        bindNullableString(stmt,mm.operateStatus,8);
                        stmt.executeInsert();
                    }
                }
                } finally {
                    // The statement is closed whether the loop finishes or throws, before the
                    // transaction ends.
                    stmt.close();
                }
            }
            // Only reached without a SQLiteException. A failure mid-loop leaves the transaction
            // unmarked, so endTransaction discards the whole batch. The error is only logged.
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Logger.error(e);
        } finally {
            db.endTransaction();
            closeDatabase();
        }
    }

    /**
     * Leaving the slot unbound stores NULL. Callers rely on the clearBindings call made before
     * each row.
     */
    private static void bindNullableString(SQLiteStatement stmt, String value, int pos) {
        if (value != null) {
            stmt.bindString(pos,value);
        }
    }

    /**
     * 获取本地数据库中的消息
     */
    public static List<Notification> getMessages(String memberId) {
        // Returns every row for the member in the query's unspecified order, since there is no
        // ORDER BY. No rows gives an empty list.
        Cursor cursor = null;
        SQLiteDatabase db = openDatabase();
        try {
            String[] columns = {
                    KEY_ID, KEY_GMT_CREATE, KEY_TITLE, KEY_CONTENT, KEY_SEND_TYPE, KEY_EXTENSION, KEY_OPERATE_STATUS};
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query(TABLE_MINE, columns, KEY_MEMBER_ID + "=?", new String[]{memberId}, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, TABLE_MINE, columns, KEY_MEMBER_ID + "=?",
                        new String[]{memberId}, null, null, null);
            }
            List<Notification> messages = new ArrayList<>();
            // Column indexes are resolved once, before the row loop.
            int colId = cursor.getColumnIndex(KEY_ID);
            int colGmtCreate = cursor.getColumnIndex(KEY_GMT_CREATE);
            int colTitle = cursor.getColumnIndex(KEY_TITLE);
            int colContent = cursor.getColumnIndex(KEY_CONTENT);
            int colSendType = cursor.getColumnIndex(KEY_SEND_TYPE);
            int colExtension = cursor.getColumnIndex(KEY_EXTENSION);
            int colOperate = cursor.getColumnIndex(KEY_OPERATE_STATUS);
            while (cursor.moveToNext()) {
                final Notification mm = new Notification();
                mm.noticeId = cursor.getString(colId);
                // Read as a long to match the bindLong used when saving.
                mm.gmtCreate = cursor.getLong(colGmtCreate);
                mm.title = cursor.getString(colTitle);
                mm.content = cursor.getString(colContent);
                mm.sendType = cursor.getString(colSendType);
                mm.extension = cursor.getString(colExtension);
                mm.operateStatus = cursor.getString(colOperate);
                messages.add(mm);
            }
            return messages;
        } finally {
            IoUtils.closeQuietly(cursor);
            closeDatabase();
        }
    }

    /**
     * 获取新消息数量
     */
    public static int countNewMessages(List<MyMessageRes.MessageDetails> data, String memberId) {
        // The database is opened before the empty check, and finally still closes it on that early
        // return. It makes one query per item. Example: ids 1, 2 and 3 with only 2 stored return
        // 2.
        SQLiteDatabase db = openDatabase();
        Cursor c = null;
        try {
            if (CollectionUtils.isEmpty(data)) {
                return 0;
            }
            int count = 0;
            Iterator<MyMessageRes.MessageDetails> iterator = data.iterator();
            while (iterator.hasNext()) {
                // Ids are compared in text form, as written by saveMessages.
                String noticeId = String.valueOf(iterator.next().id);
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.query(TABLE_MINE, new String[]{KEY_ID}, KEY_ID + "=? and " + KEY_MEMBER_ID + "=?",
                            new String[]{noticeId, memberId}, null, null, null);
                } else {
                    c = NBSSQLiteInstrumentation.query(db, TABLE_MINE, new String[]{KEY_ID},
                            KEY_ID + "=? and " + KEY_MEMBER_ID + "=?", new String[]{noticeId, memberId}, null, null,
                            null);
                }
                // No matching row for this member means the message is new.
                if (!c.moveToNext()) {
                    count++;
                }
                // Each cursor is closed before the next query replaces c, so at most one cursor is
                // open at a time.
                IoUtils.closeQuietly(c);
            }

            return count;
        } finally {
            IoUtils.closeQuietly(c);
            closeDatabase();
        }
    }

    /**
     * 打开数据库
     *
     * @return 打开的数据库实例
     */
    private static synchronized SQLiteDatabase openDatabase() {
        // Only the caller that raises the count from 0 to 1 opens the database, and later callers
        // share it.
        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * 关闭数据库
     */
    private static synchronized void closeDatabase() {
        // Closes the database directly when the last user leaves. The handle is nulled so that the
        // next openDatabase reopens it.
        if (openCount.decrementAndGet() == 0) {
            database.close();
            database = null;
        }
    }

    public static void updateOperateStatus(String dataId, String memberId, String status) {
        // A blank id or member returns without opening the database.
        if (TextUtils.isEmpty(dataId) || TextUtils.isEmpty(memberId)) {
            return;
        }
        SQLiteDatabase db = openDatabase();
        try {
            // A null status is stored as NULL. The update runs without a transaction, and matching
            // zero rows is not treated as an error.
            ContentValues values = new ContentValues();
            values.put(KEY_OPERATE_STATUS, status);
            if (!(db instanceof SQLiteDatabase)) {
                db.update(TABLE_MINE, values, KEY_ID + "=? AND " + KEY_MEMBER_ID + "=?", new String[]{dataId, memberId});
            } else {
                NBSSQLiteInstrumentation.update(db, TABLE_MINE, values, KEY_ID + "=? AND " + KEY_MEMBER_ID + "=?",
                        new String[]{dataId, memberId});
            }
        } catch (SQLiteException e) {
            Logger.error(e);
        } finally {
            closeDatabase();
        }
    }
}
