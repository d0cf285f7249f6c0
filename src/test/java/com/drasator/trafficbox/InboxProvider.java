/*
 * Test ContentProvider that stands in for the inbox. Tests add rows through add(), and every query
 * returns the same static MatrixCursor, whatever the uri, projection, selection or sort. Writes
 * are accepted and ignored.
 */
package com.drasator.trafficbox;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** The phone's SMS inbox (content://sms/inbox), which the host does not have: rows that a test adds. */
public class InboxProvider extends ContentProvider {
	/**
	 * Static, so every instance of the provider shares these rows, with columns in the order _id,
	 * body, address, date.
	 */
	static final MatrixCursor rows = new MatrixCursor(new String[] { "_id", "body", "address", "date" });

	static void add(long id, String address, String body) {
		// The values are placed in cursor column order, so body comes before address. The date is
		// the time the row was added.
		rows.addRow(new Object[] { id, body, address, System.currentTimeMillis() });
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// Filters are ignored: every query sees all added rows in insertion order, through the one
		// shared cursor.
		return rows;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Insert, delete and update change nothing and report null or zero affected rows.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
