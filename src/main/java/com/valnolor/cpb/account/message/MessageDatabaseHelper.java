/*
 * Opens the local "message.db" SQLite store at version 3 through one process-wide helper. The
 * store holds the message_mine cache table, keyed by message id plus member id, so each user keeps
 * their own copy of a message. Upgrading from 1 to 2 adds a column. Any upgrade ending at 3 drops
 * and recreates the table, which discards all cached messages.
 */
package com.valnolor.cpb.account.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.valnolor.cpb.account.UserSession;
import com.cydarex.jyh.context.AppInitializer;

public class MessageDatabaseHelper extends SQLiteOpenHelper {
  /**
   * volatile is needed with the double-checked lock in getInstance, so other threads see a fully
   * built helper.
   */
  private volatile static MessageDatabaseHelper instance;

  public MessageDatabaseHelper(Context context) {
    super(context, "message.db", null, 3);
  }

  public static MessageDatabaseHelper getInstance() {
    if (instance == null) {
      synchronized (MessageDatabaseHelper.class) {
        if (instance == null) {
          // Uses the application context, so the singleton does not hold on to an activity.
          instance = new MessageDatabaseHelper(AppInitializer.getAppContext());
        }
      }
    }
    return instance;
  }

  @Override public void onCreate(SQLiteDatabase db) {
    safeExecSQL(db,
        "CREATE TABLE IF NOT EXISTS message_mine(id TEXT NOT NULL, member_id TEXT NOT NULL, "
            + "gmt_create INTEGER, title TEXT, content TEXT, send_type TEXT, extension TEXT, "
            + "operate_status TEXT, PRIMARY KEY (id, member_id));\n");
  }

  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    if (oldVersion == 1 && newVersion == 2) {
      addMemberIdColumn(db);
    } else if (3 == newVersion) {
      recreateTables(db);
    }
  }

  private void safeExecSQL(SQLiteDatabase db, String createTableSql) {
    // All SQL is routed through the NBS instrumentation wrapper for execSQL rather than through
    // db.execSQL directly.
    NBSSQLiteInstrumentation.execSQL(db, createTableSql);
  }

  private void recreateTables(SQLiteDatabase db) {
    safeExecSQL(db, "DROP TABLE IF EXISTS message_mine");
    safeExecSQL(db,
        "CREATE TABLE IF NOT EXISTS message_mine(id TEXT NOT NULL, member_id TEXT NOT NULL, "
            + "gmt_create INTEGER, title TEXT, content TEXT, send_type TEXT, extension TEXT, "
            + "operate_status TEXT, PRIMARY KEY (id, member_id));\n");

  }

  private void addMemberIdColumn(SQLiteDatabase db) {
    safeExecSQL(db, "ALTER TABLE message_mine ADD memberId TEXT DEFAULT " + UserSession.getMemberId());

  }
}
