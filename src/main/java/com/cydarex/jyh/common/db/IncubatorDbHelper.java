package com.cydarex.jyh.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.cydarex.jyh.context.AppInitializer;

/**
 * Opens the database with null as its cursor factory.
 */
public class IncubatorDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_PROJECTS = "projects";
    public static final String TABLE_EQUITY_RECORDS = "equity_records";

    public static final String KEY_PLAN_ID = "plan_id";
    public static final String KEY_PROJECT_TERM_END_DATE = "term_end_date";
    public static final String KEY_PROJECT_MAX_Y_AXIS = "max_y_axis";
    public static final String KEY_PROJECT_MIN_Y_AXIS = "min_y_axis";
    public static final String KEY_EQUITY_LANDING_TIME = "landing_time";
    public static final String KEY_EQUITY_VALUE = "equity";

    public IncubatorDbHelper(Context context) {
        super(context, "incubator_db", null, 1);
    }

    // Singleton
    private static volatile IncubatorDbHelper instance = null;

    public static IncubatorDbHelper getInstance() {
        if (instance == null) {
            synchronized (IncubatorDbHelper.class) {
                if (instance == null) {
                    // never pass activity context.
                    instance = new IncubatorDbHelper(AppInitializer.getAppContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creating Tables
        final String[] sqlArray = {"CREATE TABLE IF NOT EXISTS projects(" +
                "plan_id TEXT PRIMARY KEY NOT NULL, " +
                "term_end_date INTEGER, " +
                "max_y_axis TEXT NOT NULL, " +
                "min_y_axis TEXT NOT NULL);",
                "CREATE TABLE IF NOT EXISTS equity_records(" +
                        "plan_id TEXT NOT NULL REFERENCES projects(plan_id) ON UPDATE CASCADE ON DELETE RESTRICT," +
                        "landing_time INTEGER NOT NULL," +
                        "equity TEXT NOT NULL," +
                        "PRIMARY KEY (plan_id,landing_time));"};
        for (String sql : sqlArray) {
            for (String singleSql : sql.split(";\n")) {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(singleSql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, singleSql);
                }
            }
        }
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
