package com.cx.cm.trafficbox.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cx.cm.util.DateUtil;

import java.security.InvalidAlgorithmParameterException;

public class TrafficRecordQuery {
	private static final String TAG = TrafficRecordQuery.class.getSimpleName();
	/**
	 * Both helpers are made once and reused for every query. Each query closes the database it
	 * opened.
	 */
	private TrafficDbHelper mobileHelper;
	private StateDbHelper wifiHelper;
	
	public TrafficRecordQuery(Context context){
		mobileHelper = new TrafficDbHelper(context);
		wifiHelper = new StateDbHelper(context);
	}
	
	/**
	 * Returns the traffic amounts (offset column) of the matching rows, newest first, which the
	 * month chart plots. Here the month range is the month of dateMillis from DateUtil, and rows
	 * are not filtered by valid. Any networkType other than 0 or 1 leaves database null; the resulting exception is
	 * caught and null is returned.
	 */
	public long[] queryRecordOffsets(int networkType,int labelFilterType,int dateFilterType,long dateMillis) {
		long[] offsets = null;
		if (labelFilterType != 0 && labelFilterType != 1 ){
			return null;
		}
		SQLiteDatabase database = null;
		try{
			String tableName = null;
			if (networkType == 0){
				tableName = TrafficDbHelper.TABLE_NAME;
				database = mobileHelper.getReadableDatabase();
			}else if(networkType == 1){
				tableName = StateDbHelper.tableName;
				database = wifiHelper.getReadableDatabase();
			}
			long startTime = 0;
			long endTime = 0;
			if (dateFilterType == 0){
				startTime = DateUtil.startOfDay(dateMillis);
				endTime = DateUtil.endOfDay(dateMillis);
			} else if (1 == dateFilterType){
				startTime = DateUtil.startOfMonth(dateMillis);
				endTime = DateUtil.endOfMonth(startTime);
			}
			else {
				throw new InvalidAlgorithmParameterException("date type wrong");
			}
			Cursor cur = database
					.query(tableName,
							new String[] { TrafficDbHelper.COLUMN_ID,
									TrafficDbHelper.COLUMN_TYPE,TrafficDbHelper.COLUMN_OFFSET,TrafficDbHelper.COLUMN_CREATED_AT, TrafficDbHelper.COLUMN_LAST_MODIFIED },
							TrafficDbHelper.COLUMN_CREATED_AT + ">=? and "+
							TrafficDbHelper.COLUMN_LAST_MODIFIED + "<=?",
							new String[] { startTime + "", endTime + "" }, null, null, TrafficDbHelper.COLUMN_ID + " DESC");
			if (cur != null && cur.getCount() > 0) {
				// The array holds each row's traffic amount (offset), newest first, sized to the
				// row count. Rows that fail the created_at check leave the trailing slots at 0.
				offsets = new long[cur.getCount()];
				int k = 0;
				while (cur.moveToNext()) {
					long updateTime = cur.getLong(cur
							.getColumnIndex(TrafficDbHelper.COLUMN_CREATED_AT));
					if (updateTime >= startTime && updateTime <= endTime) {
						offsets[k++] = cur.getLong(cur
								.getColumnIndex(TrafficDbHelper.COLUMN_OFFSET));
					} else {
						Log.i("traffic test", "no record saved.");
					}
				}
				cur.close();
			}
			database.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage());
			offsets = null;
		}
		return offsets;
	}
}
