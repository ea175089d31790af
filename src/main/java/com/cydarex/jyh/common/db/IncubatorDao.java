/*
 * Caches incubator plan chart data in the helper's database. saveEquityRecords writes a plan's
 * chart bounds into projects and every point into equity_records within one transaction.
 * getEquityRecords reads the points back in landing-time order and attaches the bounds to the
 * first one. Both methods share one static database handle behind a reference count. Each call
 * opens the handle, works, then closes it in finally, and the helper is closed only when the last
 * concurrent user leaves.
 */
package com.cydarex.jyh.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.valnolor.comm.log.Logger;
import com.valnolor.cpb.domain.incubator.IncuPlanChartRes;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.IoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class IncubatorDao {

    /**
     * Resolved when the class loads, so AppInitializer's context must be available before this
     * class is first used.
     */
    private static final IncubatorDbHelper dbHelper = IncubatorDbHelper.getInstance();

    /**
     * Shared by all callers. It and openCount are only changed inside the synchronized
     * openDatabase and closeDatabase.
     */
    private static SQLiteDatabase database;
    private static final AtomicInteger openCount = new AtomicInteger(0);

    private static final String[] equityColumns = {
            IncubatorDbHelper.KEY_EQUITY_LANDING_TIME,
            IncubatorDbHelper.KEY_EQUITY_VALUE
    };

    private static final String[] projectColumns = {
            IncubatorDbHelper.KEY_PROJECT_MAX_Y_AXIS,
            IncubatorDbHelper.KEY_PROJECT_MIN_Y_AXIS,
            IncubatorDbHelper.KEY_PROJECT_TERM_END_DATE
    };

    /**
     * Returns null if no database handle is obtained, and an empty list when the plan has no
     * records.
     */
    public static List<IncuPlanChartRes.Record> getEquityRecords(String planId) {
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            Cursor cursor = null;
            // Both branches of each query pass the same table, columns, plan-id filter and
            // ordering. The second branch routes the call through NBSSQLiteInstrumentation, with
            // the database as its first argument.
            try {
                // 查询权益数据
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query(IncubatorDbHelper.TABLE_EQUITY_RECORDS, equityColumns,
                            IncubatorDbHelper.KEY_PLAN_ID + " = ?", new String[]{planId}, null, null,
                            IncubatorDbHelper.KEY_EQUITY_LANDING_TIME + " ASC");
                } else {
                    cursor = NBSSQLiteInstrumentation.query(db, IncubatorDbHelper.TABLE_EQUITY_RECORDS, equityColumns,
                            IncubatorDbHelper.KEY_PLAN_ID + " = ?", new String[]{planId}, null, null,
                            IncubatorDbHelper.KEY_EQUITY_LANDING_TIME + " ASC");
                }
                List<IncuPlanChartRes.Record> list = new ArrayList<>();
                if (cursor != null) {
                    // Column indexes are looked up once, before the row loop.
                    final int landingTimeColumn = cursor.getColumnIndex(IncubatorDbHelper.KEY_EQUITY_LANDING_TIME);
                    final int equityValueColumn = cursor.getColumnIndex(IncubatorDbHelper.KEY_EQUITY_VALUE);
                    while (cursor.moveToNext()) {
                        IncuPlanChartRes.Record record = new IncuPlanChartRes.Record();
                        record.landing_time = cursor.getLong(landingTimeColumn);
                        record.equity = cursor.getString(equityValueColumn);
                        list.add(record);
                    }
                    // Closed here because the variable is reused for the projects query. finally
                    // closes the second cursor.
                    IoUtils.closeQuietly(cursor);
                }

                // 查询独立的数值
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query(IncubatorDbHelper.TABLE_PROJECTS, projectColumns,
                            IncubatorDbHelper.KEY_PLAN_ID + " = ?", new String[]{planId}, null, null, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.query(db, IncubatorDbHelper.TABLE_PROJECTS, projectColumns,
                            IncubatorDbHelper.KEY_PLAN_ID + " = ?", new String[]{planId}, null, null, null);
                }
                // The bounds are stored on element 0, so they are only read when at least one
                // record exists.
                if (cursor != null && !CollectionUtils.isEmpty(list)) {
                    final int maxYColumn = cursor.getColumnIndex(IncubatorDbHelper.KEY_PROJECT_MAX_Y_AXIS);
                    final int minYColumn = cursor.getColumnIndex(IncubatorDbHelper.KEY_PROJECT_MIN_Y_AXIS);
                    final int endDateColumn = cursor.getColumnIndex(IncubatorDbHelper.KEY_PROJECT_TERM_END_DATE);
                    // plan_id is the primary key of projects, so at most one row matches.
                    if (cursor.moveToNext()) {
                        list.get(0).term_end_date = cursor.getLong(endDateColumn);
                        // The bounds are stored as TEXT and parsed back. Example: "12.5" becomes
                        // 12.5f.
                        list.get(0).max_y_axis = Float.parseFloat(cursor.getString(maxYColumn));
                        list.get(0).min_y_axis = Float.parseFloat(cursor.getString(minYColumn));
                    }
                }
                return list;
            } finally {
                IoUtils.closeQuietly(cursor);
                closeDatabase();
            }
        }
        return null;
    }

    /**
     * Only the caller that takes the count from 0 to 1 opens the database, and later callers reuse
     * it. Example: thread A raises the count to 1 and opens. B raises it to 2 and reuses. A drops
     * it to 1 and nothing closes. B drops it to 0 and the helper closes.
     */
    private static synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    private static synchronized void closeDatabase() {
        // The handle is nulled so that the next openDatabase opens a fresh one.
        if (openCount.decrementAndGet() == 0) {
            // Closing database
            dbHelper.close();
            database = null;
        }
    }

    /**
     * Null or empty data returns before the database is opened. The project row takes its end date
     * and bounds from the first record. With CONFLICT_REPLACE, saving a plan again overwrites its
     * project row and any record with the same plan id and landing time. Stored records missing
     * from the new data stay in the table.
     */
    public static void saveEquityRecords(String planId,
                                         List<IncuPlanChartRes.Record> data) {
        Logger.debug("dao-update", planId + "," + data);
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            // One ContentValues is reused. It is cleared before each record, so project columns do
            // not leak into equity inserts.
            ContentValues cv = new ContentValues();
            // 插入数据库
            db.beginTransaction();
            // 1. 保存项目记录
            try {
                cv.put(IncubatorDbHelper.KEY_PLAN_ID, planId);
                cv.put(IncubatorDbHelper.KEY_PROJECT_TERM_END_DATE, CollectionUtils.isEmpty(data) ? 0 : data.get(0).term_end_date);   // 当data为空时，终结时间给0
                cv.put(IncubatorDbHelper.KEY_PROJECT_MAX_Y_AXIS, data.get(0).max_y_axis);
                cv.put(IncubatorDbHelper.KEY_PROJECT_MIN_Y_AXIS, data.get(0).min_y_axis);
                if (!(db instanceof SQLiteDatabase)) {
                    db.insertWithOnConflict(IncubatorDbHelper.TABLE_PROJECTS, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                } else {
                    NBSSQLiteInstrumentation.insertWithOnConflict(db, IncubatorDbHelper.TABLE_PROJECTS, null, cv,
                            SQLiteDatabase.CONFLICT_REPLACE);
                }
                // 2. 保存Record
                for (IncuPlanChartRes.Record r : data) {
                    cv.clear();
                    cv.put(IncubatorDbHelper.KEY_PLAN_ID, planId);
                    cv.put(IncubatorDbHelper.KEY_EQUITY_LANDING_TIME, r.landing_time);
                    cv.put(IncubatorDbHelper.KEY_EQUITY_VALUE, r.equity);
                    if (!(db instanceof SQLiteDatabase)) {
                        db.insertWithOnConflict(IncubatorDbHelper.TABLE_EQUITY_RECORDS, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    } else {
                        NBSSQLiteInstrumentation.insertWithOnConflict(db, IncubatorDbHelper.TABLE_EQUITY_RECORDS, null, cv,
                                SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
                // Reached only if every insert completes. On a SQLiteException the transaction is
                // not marked, so endTransaction rolls back the project row and the records
                // together. The exception is logged, not rethrown, so the caller cannot tell that
                // the save failed.
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
                Logger.error(IncubatorDbHelper.TABLE_EQUITY_RECORDS, e.getLocalizedMessage(), e);
            } finally {
                // Ends the transaction before closeDatabase, because closeDatabase may close the
                // connection it runs on.
                db.endTransaction();
                closeDatabase();
            }
        }
    }
}
