/*
 * Lists this month's traffic history records from a local SQLite database and keeps a running
 * traffic total. onCreate wires the views and listeners, and both onCreate and onResume start an
 * AdminRefreshThread, so the screen refreshes whenever it returns. queryDatabase is synchronized,
 * so overlapping callers run it one at a time. It starts an AdminLoadThread, rebuilds records as
 * AdminEntry rows with totalTraffic as their offset sum, then starts an AdminNotifyThread.
 * records, listView, loadingGif and handler are package-visible, and the helper classes all
 * receive this activity.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ant.liao.GifImageType;
import com.ant.liao.GifView;
import com.cx.cm.log.LogUtil;
import com.cx.cm.trafficbox.data.HistoryDbHelper;
import com.cx.cm.trafficbox.data.StateDbHelper;
import com.cx.cm.trafficbox.data.TrafficDbHelper;
import com.cx.cm.util.DateUtil;
import com.cx.cm.util.TrafficFormatter;

import java.util.ArrayList;
import java.util.List;

public class AdminActivity extends Activity implements View.OnClickListener {
	@SuppressLint("HandlerLeak")
	final Handler handler = new AdminHandler(this);
	View backButton;
	/**
	 * For history rows this holds AdminEntry items. It is created lazily and each query refills
	 * it.
	 */
	List records;
	static String[] tableNames = { TrafficDbHelper.TABLE_NAME,
			StateDbHelper.tableName, HistoryDbHelper.TABLE_NAME };
	ClipboardManager clipboard;
	/**
	 * Reset to 0 at the start of each query and increased by each history row's offset; for
	 * example, offsets 1024 and 2048 give 3072.
	 */
	private long totalTraffic = 0;
	ListView listView;
	GifView loadingGif;
	private Button queryButton;
	private EditText searchInput;
	private TextView statusText;
	private Spinner tableSpinner;
	private SQLiteOpenHelper dbHelper;

	/**
	 * Runs on every create and every resume. A fresh launch calls both, so two threads start back
	 * to back.
	 */
	private void startQueryThread() {
		AdminRefreshThread refreshThread = new AdminRefreshThread(this);
		refreshThread.start();
	}

	/**
	 * Wrapped by AdminLoadThread at the start and AdminNotifyThread at the end. The end
	 * thread starts even when no helper matches the table name.
	 */
	final synchronized void queryDatabase() {
		new AdminLoadThread(this).start();
		// Cleared in place rather than replaced, so anything holding this list reference sees the
		// refill.
		if (records == null) {
			records = new ArrayList();
		}
		records.clear();
		if (totalTraffic != 0) {
			totalTraffic = 0;
		}
		// Only the third table (history) is queried
		if (tableNames.length > 2
				&& !TrafficFormatter.isBlank(tableNames[2])) {
			String tableName = tableNames[2];
			String text = "";
			// The table name picks the helper. An unknown or null name leaves dbHelper null, so
			// the query is only logged and skipped.
			if (tableName != null) {
				if (tableName.equals(StateDbHelper.tableName)) {
					dbHelper = new StateDbHelper(this);
				} else if (tableName.equals(TrafficDbHelper.TABLE_NAME)) {
					dbHelper = new TrafficDbHelper(this);
				} else if (tableName.equals(HistoryDbHelper.TABLE_NAME)) {
					dbHelper = new HistoryDbHelper(this);
				} else {
					dbHelper = null;
				}
			} else {
				dbHelper = null;
			}
			if (dbHelper == null) {
				LogUtil.logInfo("admin", "no such a database or table");
			} else {
				SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
				// The window starts at the month start computed from now and ends at the month end
				// computed from that start. A row must be created at or after the first bound and
				// last modified at or before the second.
				long currentMillis = System.currentTimeMillis();
				long fromMillis = DateUtil.startOfMonth(currentMillis);
				long beforeMillis = DateUtil.endOfMonth(fromMillis);
				String where = TrafficDbHelper.COLUMN_CREATED_AT + ">=? and "
						+ TrafficDbHelper.COLUMN_LAST_MODIFIED + "<=?";
				// SQLite selection arguments are strings, so the millisecond bounds are appended
				// to empty strings.
				String[] fromParams = { fromMillis + "", beforeMillis + "" };
				// Each helper fills all six slots with its own constants in the same order, so
				// cursor positions 0 to 5 line up for the text branch.
				String[] columns = new String[6];
				if (dbHelper instanceof TrafficDbHelper) {
					columns[0] = TrafficDbHelper.COLUMN_ID;
					columns[1] = TrafficDbHelper.COLUMN_CREATED_AT;
					columns[2] = TrafficDbHelper.COLUMN_OFFSET;
					columns[3] = TrafficDbHelper.COLUMN_LAST_MODIFIED;
					columns[4] = TrafficDbHelper.COLUMN_LABEL;
					columns[5] = TrafficDbHelper.COLUMN_TYPE;
				} else if (dbHelper instanceof StateDbHelper) {
					columns[0] = StateDbHelper.columnId;
					columns[1] = StateDbHelper.columnCreatedAt;
					columns[2] = StateDbHelper.columnOffset;
					columns[3] = StateDbHelper.columnLastModified;
					columns[4] = StateDbHelper.columnLabel;
					columns[5] = StateDbHelper.columnType;
				} else if (dbHelper instanceof HistoryDbHelper) {
					columns[0] = HistoryDbHelper.COLUMN_ID;
					columns[1] = HistoryDbHelper.COLUMN_CREATED_AT;
					columns[2] = HistoryDbHelper.COLUMN_OFFSET;
					columns[3] = HistoryDbHelper.COLUMN_LAST_MODIFIED;
					columns[4] = HistoryDbHelper.COLUMN_LABEL;
					columns[5] = HistoryDbHelper.COLUMN_TYPE;
				}
				// Sorting by _id descending puts the newest inserted rows first in records.
				Cursor cursor = dbReader.query(tableName, columns,
						where,
						fromParams, 
						null, null, "_id DESC");
				// For helpers other than TrafficDbHelper, a header line of the column names,
				// separated by two spaces, starts the text.
				if (!(dbHelper instanceof TrafficDbHelper)) {
					for (int i = 0; i < columns.length; i = i + 1) {
						text = text + columns[i];
						if (i < columns.length - 1) {
							text = text + "  ";
						}
					}
					text += '\n';
				}
				while (cursor.moveToNext()) {
					// Each history row becomes an AdminEntry with both times formatted as full
					// date-times, a tilde before the end time, and the offset formatted by
					// TrafficFormatter with argument 10.
					if (dbHelper instanceof HistoryDbHelper) {
						String fromMillisStr = DateUtil.formatFullDateTime(cursor
								.getLong(cursor
										.getColumnIndex(HistoryDbHelper.COLUMN_CREATED_AT))).toString();
						String beforeMillisStr = "~"
								+ DateUtil
										.formatFullDateTime(cursor.getLong(cursor
												.getColumnIndex(HistoryDbHelper.COLUMN_LAST_MODIFIED)));
						long offset = cursor.getLong(cursor
								.getColumnIndex(HistoryDbHelper.COLUMN_OFFSET));
						totalTraffic += offset;
						String offsetStr = TrafficFormatter.formatTraffic(
								offset, 10);
						AdminEntry record = new AdminEntry(this, fromMillisStr,
								beforeMillisStr, offsetStr);
						records.add(record);
					} else {
						// Other tables render each row as its six values in column order, two
						// spaces apart, one row per line.
						for (int i = 0; i < columns.length; i = i + 1) {
							Object cursorField = cursor.getString(i);
							text = text + cursorField;
							if (i < columns.length - 1) {
								text = text + "  ";
							}
						}
						text += '\n';
					}
				}
				// The cursor is closed before the database it reads from.
				cursor.close();
				dbReader.close();
			}
		}
		new AdminNotifyThread(this).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin);
		if (clipboard == null) {
			// "clipboard" is the system clipboard service name; the null guard keeps an existing
			// manager.
			clipboard = ((ClipboardManager) getSystemService("clipboard"));
		}
		loadingGif = (GifView) findViewById(R.id.loading_curve);
		loadingGif.setGifImage(R.drawable.gif_api_loading);
		loadingGif.setGifImageType(GifImageType.COVER);
		searchInput = (EditText) findViewById(R.id.search_input);
		listView = ((ListView) findViewById(R.id.records));
		backButton = findViewById(R.id.back_button);
		backButton.setClickable(true);
		backButton.setOnClickListener(this);
		// Created here too, so the listeners bound below see a list before the first query
		// finishes.
		if (records == null) {
			records = new ArrayList();
		}
		queryButton = ((Button) findViewById(R.id.query_button));
		statusText = ((TextView) findViewById(R.id.status_text));
		tableSpinner = ((Spinner) findViewById(R.id.table_spinner));
		TableAdapter adapter = new TableAdapter(this);
		listView.setOnItemLongClickListener(new AdminItemLongClickListener(
				this));
		tableSpinner.setAdapter(adapter);
		tableSpinner
				.setOnItemSelectedListener(new AdminItemSelectedListener(this));
		queryButton.setOnClickListener(new AdminServiceClickListener(this));
		startQueryThread();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startQueryThread();
	}
}
