/*
 * Defines the SQLite file traffic.db with one table, label, which has the same seven columns and
 * types as HistoryDbHelper's label_history. Column names are public constants for queries. The
 * framework calls onCreate on first open and onUpgrade when the stored version differs from 3, and
 * the create statement is built by SqlTableBuilder.
 */
package com.cx.cm.trafficbox.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TrafficDbHelper extends SQLiteOpenHelper {
	
	private static String DATABASE_NAME = "traffic.db";

	public static String TABLE_NAME = "label";

	public static String COLUMN_ID = "_id";
	
	public static String COLUMN_LABEL = "label";
	
	public static String COLUMN_TYPE = "type";
	
	public static String COLUMN_OFFSET = "offset";
	
	public static String COLUMN_CREATED_AT = "created_at";
	
	public static String COLUMN_LAST_MODIFIED = "last_modified";
	
	public static String COLUMN_VALID = "valid";
	
	private static int DATABASE_VERSION = 3;

	public TrafficDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Index i here pairs with types[i], so reordering one array without the other gives
		// columns the wrong types.
		String[] columns = new String[] { COLUMN_ID, COLUMN_LABEL, 
				COLUMN_CREATED_AT, COLUMN_LAST_MODIFIED, COLUMN_OFFSET,
				COLUMN_TYPE, COLUMN_VALID };
		String[] types = new String[] { "long primary key", "long", "long",
				"long", "long", "int default 0", "int default 0" };
		
		db.execSQL(SqlTableBuilder.buildCreateTableSql(TABLE_NAME, columns,
				types));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion != newVersion) {
			// Upgrading discards all rows instead of carrying them over.
			db.execSQL("drop table if exists " + TABLE_NAME);
			onCreate(db);
		}
	}
}
