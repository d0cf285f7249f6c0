/*
 * Opens the local "state.db" SQLite database and declares its single "state" table through public
 * column-name fields that callers can reuse in queries. The table is created from a column-name
 * array and a matching type array handed to SqlTableBuilder. When the stored version differs, the
 * upgrade drops the table and rebuilds it empty, so no rows survive the change.
 */
package com.cx.cm.trafficbox.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StateDbHelper extends SQLiteOpenHelper {
    private static String dbName = "state.db";
    private static int dbVersion = 2;
    public static String tableName = "state";

    public static String columnId = "_id";
    public static String columnLabel = "label";
    public static String columnCreatedAt = "created_at";
    public static String columnLastModified = "last_modified";
    public static String columnType = "type";
    public static String columnOffset = "offset";
    public static String columnValid = "valid";

    public StateDbHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The two arrays are written in matching order, so offset sits beside "long" and type
        // beside "int default 0"; reordering one without the other shifts every type.
        database.execSQL(SqlTableBuilder.buildCreateTableSql(tableName, new String[]{columnId, columnLabel, columnCreatedAt, columnLastModified, columnOffset, columnType, columnValid}, new String[]{"long primary key", "long", "long", "long", "long", "int default 0", "int default 0"}));
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            // Dropping instead of migrating is why every upgrade loses the stored state rows.
            database.execSQL("drop table if exists " + tableName);
            onCreate(database);
        }
    }
}
