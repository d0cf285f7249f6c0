/*
 * Reads and writes per-uid traffic rows in the UsageDbHelper "stat" table. saveRecords takes the
 * current per-app counters from TrafficStatsReader and subtracts a cached snapshot for the same
 * uid. It then inserts one row for each uid with positive growth, tagged with type 0 or 1 and a
 * creation time. queryRecords reads rows back for one calendar day or for the range that begins on
 * the stored "start_day", and turns them into AppTraffic objects. Each method opens its own
 * UsageDbHelper connection and logs failures to a file instead of throwing.
 */
package com.cx.cm.trafficbox.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cx.cm.log.LogUtil;
import com.cx.cm.trafficbox.sys.traffic.TrafficStatsReader;
import com.cx.cm.trafficbox.sys.traffic.model.AppTraffic;
import com.cx.cm.util.DateUtil;
import com.cx.cm.util.NumberUtil;
import com.cx.cm.util.Preferences;

import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.List;

public final class TrafficStore {
    private static final String tag = TrafficStore.class.getSimpleName();

    private TrafficStore() {
    }

    /**
     * Returns null for a type other than 0, 1 or -1, and also when any exception is caught,
     * including an unknown dateType; otherwise it returns a list, which may be empty. A type of -1
     * asks for both type 0 and type 1.
     */
    public static List queryRecords(Context context, int type, int dateType, long timeInMillis) {
        List arrayList;
        List list = null;
        if (type == 0 || type == 1 || type == -1) {
            SQLiteDatabase readableDatabase = null;
            Cursor query = null;
            try {
                arrayList = new ArrayList();
                String table = UsageDbHelper.tableName;
                readableDatabase = new UsageDbHelper(context).getReadableDatabase();
                long[] range;
                long startOfDay;
                long endOfDay;
                // A dateType of 0 limits rows to the day holding timeInMillis; 1 uses
                // DateUtil.getRangeFromDay with the "start_day" preference, which defaults to 1.
                if (dateType == 0) {
                    startOfDay = DateUtil.startOfDay(timeInMillis);
                    endOfDay = DateUtil.endOfDay(timeInMillis);
                } else if (1 == dateType) {
                    range = DateUtil.getRangeFromDay(Preferences.getInt(context, "start_day", 1));
                    startOfDay = range[0];
                    endOfDay = range[1];
                } else {
                    // Thrown only to reach the catch below, which logs it and returns null.
                    throw new InvalidAlgorithmParameterException("date type wrong");
                }
                if (type == -1) {
                    // Keeps rows whose created_at is at or after the start and whose last_modified
                    // is at or before the end, with type 0 or 1; the bounds are bound as strings,
                    // and rows come back ordered by uid, highest first.
                    query = readableDatabase.query(table, new String[]{UsageDbHelper.columnId, UsageDbHelper.columnUid, UsageDbHelper.columnType, UsageDbHelper.columnRcv, UsageDbHelper.columnSnd, UsageDbHelper.columnCreatedAt, UsageDbHelper.columnLastModified}, new StringBuilder(String.valueOf(UsageDbHelper.columnCreatedAt)).append(">=? and ").append(UsageDbHelper.columnLastModified).append("<=? and ").append(UsageDbHelper.columnType).append(">-1 and ").append(UsageDbHelper.columnType).append("<2").toString(), new String[]{startOfDay + "", endOfDay + ""}, null, null, UsageDbHelper.columnUid + " DESC ");
                } else {
                    // Same time filter, but type must equal the requested one, passed as a third
                    // bound argument.
                    query = readableDatabase.query(table, new String[]{UsageDbHelper.columnId, UsageDbHelper.columnUid, UsageDbHelper.columnType, UsageDbHelper.columnRcv, UsageDbHelper.columnSnd, UsageDbHelper.columnCreatedAt, UsageDbHelper.columnLastModified}, new StringBuilder(String.valueOf(UsageDbHelper.columnCreatedAt)).append(">=? and ").append(UsageDbHelper.columnLastModified).append("<=? and ").append(UsageDbHelper.columnType).append("=?").toString(), new String[]{startOfDay + "", endOfDay + "", type + ""}, null, null, UsageDbHelper.columnUid + " DESC ");
                }
                if (query != null && query.getCount() > 0) {
                    while (query.moveToNext()) {
                        long createdAt = query.getLong(query.getColumnIndex(UsageDbHelper.columnCreatedAt));
                        int uid = query.getInt(query.getColumnIndex(UsageDbHelper.columnUid));
                        int recordType = query.getInt(query.getColumnIndex(UsageDbHelper.columnType));
                        // Rows are kept only with type 0 or 1 and a uid above 0. The range check
                        // here uses created_at for both bounds, while the SQL bounds the end by
                        // last_modified. A row that fails this check is only logged.
                        if (recordType == 0 || 1 == recordType) {
                            if (uid > 0) {
                                if (createdAt >= startOfDay && createdAt <= endOfDay) {
                                    long rcv = query.getLong(query.getColumnIndex(UsageDbHelper.columnRcv));
                                    long snd = query.getLong(query.getColumnIndex(UsageDbHelper.columnSnd));
                                    // Rows whose received and sent bytes add up to zero are left
                                    // out of the result.
                                    if (rcv + snd > 0) {
                                        AppTraffic appTraffic = new AppTraffic();
                                        appTraffic.uid = uid;
                                        appTraffic.rxBytes = rcv;
                                        appTraffic.txBytes = snd;
                                        appTraffic.timestamp = createdAt;
                                        arrayList.add(appTraffic);
                                    }
                                } else {
                                    LogUtil.logInfo("traffic test", "no record saved.");
                                }
                            }
                        }
                    }
                }
                return arrayList;
            } catch (Exception e) {
                list = null;
                LogUtil.writeErrorToFile(tag, e);
                return list;
            } finally {
                // The cursor and the database are closed on every path, with rows or without.
                if (query != null) {
                    query.close();
                }
                if (readableDatabase != null) {
                    readableDatabase.close();
                }
            }
        }
        // Reached only for an unsupported type, so the result is null.
        return list;
    }

    /**
     * Types other than 0 and 1 are ignored, and a createdAt of zero or below is replaced by the
     * current time. Any exception is logged and swallowed.
     */
    public static void saveRecords(Context context, int type, long createdAt) {
        if (type == 0 || type == 1) {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                if (createdAt <= 0) {
                    createdAt = currentTimeMillis;
                }
                // Live counters are the current values and the cached snapshot is the baseline.
                // Either list may be null, and the counts below treat null as empty.
                List internetAppTraffic = TrafficStatsReader.getInternetAppTraffic(context);
                List app = com.cx.cm.trafficbox.cache.TrafficStore.parseSnapshot(context);
                int internetCount = internetAppTraffic == null ? 0 : internetAppTraffic.size();
                int cachedCount = app == null ? 0 : app.size();
                SQLiteDatabase writableDatabase = new UsageDbHelper(context).getWritableDatabase();
                for (int index = 0; index < internetCount; index++) {
                    AppTraffic appTraffic = (AppTraffic) internetAppTraffic.get(index);
                    // removeIndex advances together with cachedIndex, so it equals the index of
                    // the matched cached entry.
                    int removeIndex = 0;
                    int cachedIndex = 0;
                    long rcv = 0;
                    long snd = 0;
                    boolean matched = false;
                    // Only the traffic grown since the cached snapshot of the same uid is stored
                    while (cachedIndex < cachedCount) {
                        AppTraffic cachedTraffic = (AppTraffic) app.get(cachedIndex);
                        if (appTraffic.uid == cachedTraffic.uid) {
                            rcv = appTraffic.rxBytes - cachedTraffic.rxBytes;
                            snd = appTraffic.txBytes - cachedTraffic.txBytes;
                            // No growth for this uid: it counts as matched, nothing is stored and
                            // its cached entry is kept.
                            if (rcv + snd <= 0) {
                                matched = true;
                            } else {
                                // A matched entry with growth is removed so later uids search a
                                // shorter list, and cachedCount is refreshed to keep the loop
                                // bound right. Example: live rx 500 and tx 200 against cached rx
                                // 300 and tx 100 give rcv 200 and snd 100.
                                app.remove(removeIndex);
                                cachedCount = app.size();
                                matched = true;
                            }
                            break;
                        }
                        cachedIndex++;
                        removeIndex++;
                    }
                    // With no cached entry for the uid, the full live counters are stored as new
                    // traffic.
                    if (!matched) {
                        rcv = appTraffic.rxBytes;
                        snd = appTraffic.txBytes;
                    }
                    if (rcv + snd > 0) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.clear();
                        // The id is built from the save time and the uid through
                        // NumberUtil.combineWithRandomSuffix. Every row written in one call shares
                        // currentTimeMillis as its last_modified.
                        contentValues.put(UsageDbHelper.columnId, Long.valueOf(NumberUtil.combineWithRandomSuffix("" + currentTimeMillis, "" + appTraffic.uid)));
                        contentValues.put(UsageDbHelper.columnUid, Integer.valueOf(appTraffic.uid));
                        contentValues.put(UsageDbHelper.columnCreatedAt, Long.valueOf(createdAt));
                        contentValues.put(UsageDbHelper.columnType, Integer.valueOf(type));
                        contentValues.put(UsageDbHelper.columnLastModified, Long.valueOf(currentTimeMillis));
                        contentValues.put(UsageDbHelper.columnLabel, "");
                        contentValues.put(UsageDbHelper.columnRcv, Long.valueOf(rcv));
                        contentValues.put(UsageDbHelper.columnSnd, Long.valueOf(snd));
                        // insertOrThrow turns a failed insert into an exception, which ends the
                        // loop and goes to the logging catch.
                        writableDatabase.insertOrThrow(UsageDbHelper.tableName, null, contentValues);
                    }
                }
                writableDatabase.close();
                return;
            } catch (Exception e) {
                LogUtil.writeErrorToFile(tag, e);
            }
        }
    }
}
