/*
 * Opens the "utraffic.db" SQLite database and its "stat" table, where TrafficStore writes and
 * reads per-uid received and sent byte counts with a type and creation and modification times.
 * Column names are public static fields, so callers build queries from the same strings that the
 * CREATE statement uses. When the version changes, the upgrade drops the table and recreates it
 * empty.
 */
package com.cx.cm.trafficbox.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UsageDbHelper extends SQLiteOpenHelper {
    private static String dbName = "utraffic.db";
    private static int dbVersion = 3;

    public static String tableName = "stat";

    public static String columnId = "_id";
    public static String columnUid = "uid";
    public static String columnLabel = "label";
    public static String columnRcv = "rcv";
    public static String columnSnd = "snd";
    public static String columnCreatedAt = "created_at";
    public static String columnLastModified = "last_modified";
    public static String columnType = "type";
    public static String columnValid = "valid";

    public UsageDbHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // _id is an autoincrement integer key, yet TrafficStore supplies its own id. label is
        // declared long but is written as an empty string, which SQLite's type affinity accepts.
        database.execSQL(SqlTableBuilder.buildCreateTableSql(tableName, new String[]{columnId, columnUid, columnLabel, columnCreatedAt, columnLastModified, columnRcv, columnSnd, columnType, columnValid}, new String[]{"integer primary key autoincrement", "int", "long", "long", "long", "long", "long", "int default 0", "int default 0"}));
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            // Every stored usage row is lost on an upgrade, because nothing is copied over.
            database.execSQL("drop table if exists " + tableName);
            onCreate(database);
        }
    }
}
