/*
 * Reads, sums, inserts and deletes traffic records kept in three tables, picked by networkType: 0
 * for the TrafficDbHelper table, 1 for the StateDbHelper table and 2 for the HistoryDbHelper
 * table. Each method opens its database through a fresh helper and closes it when done, so calls
 * share nothing but the stored rows and the Preferences they read. The query methods follow one
 * path: pick a table, derive a time window from a calendar day or from the billing range starting
 * at the "start_day" preference, select valid=0 rows inside it, then sort each row into leisure or
 * non-leisure using the window stored in Preferences. deleteRecords calls getRecordIds to find the
 * rows it removes when the leisure switch is on.
 */
package com.cx.cm.trafficbox.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cx.cm.log.LogUtil;
import com.cx.cm.util.DateUtil;
import com.cx.cm.util.Preferences;
import com.cx.cm.util.TimeOfDay;
import com.cx.cm.util.TrafficFormatter;

import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * 流量记录的查询、写入与删除
 */
public final class TrafficRecords {
    /**
     * Log tag shared by the info and error logs of every method below.
     */
    private static final String TAG = TrafficRecords.class.getSimpleName();

    /**
     * Every member is static, so the class is never instantiated.
     */
    private TrafficRecords() {
    }


    /**
     * 查询一段时间内，数据库存储的最近的一条流量记录值
     *
     * @param networkType  查询的数据来源 : 0/1/2
     * @param labelFilterType 只接受 0 或 1，否则返回 0
     * @param dateFilterType 0:day ; 1:month
     * @return 计算结果
     */
    public static long getLatestTraffic(Context context, int networkType, int labelFilterType, int dateFilterType, long dateMillis) {
        // Stays 0 when no row matches, so a 0 result can mean either no record or a failure.
        long traffic = 0;
        // labelFilterType is only range-checked: any value other than 0 or 1 returns 0 before a
        // database is opened, and past this check it plays no part in the query.
        if (labelFilterType != 0 && labelFilterType != 1) {
            return 0;
        }
        try {
            String tableName = null;
            SQLiteDatabase database = null;
            // Table and helper are chosen together so the query below reads the database that owns
            // the table; an unknown networkType returns 0 with nothing opened.
            if (networkType == 0) {
                tableName = TrafficDbHelper.TABLE_NAME;
                database = new TrafficDbHelper(context).getReadableDatabase();
            } else if (networkType == 1) {
                tableName = StateDbHelper.tableName;
                database = new StateDbHelper(context).getReadableDatabase();
            } else if (networkType == 2) {
                tableName = HistoryDbHelper.TABLE_NAME;
                database = new HistoryDbHelper(context).getReadableDatabase();
            } else {
                return 0;
            }
            long startTime = 0;
            long endTime = 0;
            // Day mode bounds the window to the calendar day of dateMillis. Month mode ignores
            // dateMillis and takes the billing range that DateUtil.getRangeFromDay builds from the
            // "start_day" preference, defaulting to 1. Any other type throws, and the catch turns
            // that into 0.
            if (dateFilterType == 0) {
                startTime = DateUtil.startOfDay(dateMillis);
                endTime = DateUtil.endOfDay(dateMillis);
            } else if (1 == dateFilterType) {
                int startDay = Preferences.getInt(context, "start_day", 1);
                long[] time = DateUtil.getRangeFromDay(startDay);
                startTime = time[0];
                endTime = time[1];
            }else {
                throw new InvalidAlgorithmParameterException("date type wrong");
            }
            // Selects valid=0 rows that start at or after startTime and end at or before endTime,
            // highest id first. Because insertRecord stores the insertion time as the id, the
            // first row is the one inserted last.
            Cursor cur = database.query(tableName, new String[]{TrafficDbHelper.COLUMN_ID,
                            TrafficDbHelper.COLUMN_TYPE, TrafficDbHelper.COLUMN_OFFSET, TrafficDbHelper.COLUMN_CREATED_AT,
                            TrafficDbHelper.COLUMN_LAST_MODIFIED}, TrafficDbHelper.COLUMN_CREATED_AT + ">=? and " + TrafficDbHelper.COLUMN_LAST_MODIFIED + "<=? and " + TrafficDbHelper.COLUMN_VALID + "=0 ", new String[]{startTime + "", endTime + ""},
                    null, null, " " + TrafficDbHelper.COLUMN_ID + " DESC ");
            if (cur != null && cur.getCount() > 0) {
                // Only the first row is read. Its created_at is checked against endTime as well,
                // because the WHERE clause bounds only last_modified from above, so a row created
                // after endTime but with an earlier last_modified would otherwise pass.
                cur.moveToNext();
                long updateTime = cur.getLong(cur.getColumnIndex(TrafficDbHelper.COLUMN_CREATED_AT));
                if (updateTime >= startTime && updateTime <= endTime) {
                    traffic = cur.getLong(cur.getColumnIndex(TrafficDbHelper.COLUMN_OFFSET));
                } else {
                    LogUtil.logInfo("traffic test", "no record saved.");
                }
                cur.close();
            }
            database.close();
        } catch (Exception e) {
            // Any failure, including the date type exception, yields 0, the same value as an empty
            // result.
            traffic = 0;
        }
        return traffic;
    }

    /**
     * 查询一段时间内的流量计算：
     * 1. 有添加标签（休闲），选中过滤则返回非休闲流量
     * 2. 有添加标签（休闲），不过滤，则返回所有流量
     *
     * @param networkType  查询的数据来源 : 0/1/2
     * @param labelFilterType 只接受 0 或 1，否则返回 0
     * @param dateFilterType 0:day ; 1:month
     * @return 计算结果
     */
    public static long getNonLeisureTraffic(Context context, int networkType, int labelFilterType, int dateFilterType, long dateMillis, boolean filterLeisure) {
        // Running sum of offsets for rows that are not classed as leisure; with filterLeisure
        // false no row is classed as leisure, so this becomes the plain total for the window.
        long traffic = 0;
        if (labelFilterType != 0 && labelFilterType != 1) {
            return 0;
        }
        try {
            String tableName = null;
            SQLiteDatabase database = null;
            if (networkType == 0) {
                tableName = TrafficDbHelper.TABLE_NAME;
                database = new TrafficDbHelper(context).getReadableDatabase();
            } else if (networkType == 1) {
                tableName = StateDbHelper.tableName;
                database = new StateDbHelper(context).getReadableDatabase();
            } else if (networkType == 2) {
                tableName = HistoryDbHelper.TABLE_NAME;
                database = new HistoryDbHelper(context).getReadableDatabase();
            } else {
                return 0;
            }
            long startTime = 0;
            long endTime = 0;
            if (dateFilterType == 0) {
                startTime = DateUtil.startOfDay(dateMillis);
                endTime = DateUtil.endOfDay(dateMillis);
            } else if (1 == dateFilterType) {
                int startDay = Preferences.getInt(context, "start_day", 1);
                long[] time = DateUtil.getRangeFromDay(startDay);
                startTime = time[0];
                endTime = time[1];
            } else {
                throw new InvalidAlgorithmParameterException("date type wrong");
            }
            // Same filter and ordering as getLatestTraffic, but every matching row is visited, not
            // just the first.
            Cursor cur = database.query(tableName, new String[]{TrafficDbHelper.COLUMN_ID,
                            TrafficDbHelper.COLUMN_TYPE, TrafficDbHelper.COLUMN_OFFSET, TrafficDbHelper.COLUMN_CREATED_AT,
                            TrafficDbHelper.COLUMN_LAST_MODIFIED}, TrafficDbHelper.COLUMN_CREATED_AT + ">=? and " + TrafficDbHelper.COLUMN_LAST_MODIFIED + "<=? and " + TrafficDbHelper.COLUMN_VALID + "=0 ", new String[]{startTime + "", endTime + ""},
                    null, null, TrafficDbHelper.COLUMN_ID + " DESC");
            String leisureStart = null;
            String leisureEnd = null;
            boolean leisureLeftEndOpened = false;
            // The leisure settings are read only when rows exist and filtering is asked for;
            // otherwise leisureStart and leisureEnd stay null and are never compared.
            if (cur != null && cur.getCount() > 0) {
                if (filterLeisure) {
                    // The defaults give a 23:00 to 09:00 window, which by the rule in the comment
                    // below wraps past midnight and sets leisureLeftEndOpened. A comparison result
                    // of 0, meaning equal start and end, also selects the wrapping branch.
                    leisureStart = Preferences.getString(context, "leisure_time_start", "23:00");
                    leisureEnd = Preferences.getString(context, "leisure_time_end", "09:00");
                    // 如果左区间大于右区间，休闲时间取“左区间-23:59︱00:00-右区间”的并集
                    leisureLeftEndOpened = TimeOfDay.compareTimeStrings(leisureStart, leisureEnd) >= 0;
                }
                while (cur.moveToNext()) {
                    int recordType = cur.getInt(cur.getColumnIndex(TrafficDbHelper.COLUMN_TYPE));
                    long updateTime = cur.getLong(cur.getColumnIndex(TrafficDbHelper.COLUMN_CREATED_AT));
                    long lastModified = cur.getLong(cur.getColumnIndex(TrafficDbHelper.COLUMN_LAST_MODIFIED));
                    // Same guard as in getLatestTraffic: drops rows created after endTime, which
                    // the query alone does not exclude.
                    if (updateTime >= startTime && updateTime <= endTime) {
                        boolean isLeisure = false;
                        if (filterLeisure) {
                            // Same-day window: a row is leisure when its created time of day lies
                            // between start and end.
                            if (!leisureLeftEndOpened) {
                                // 如果休闲时间是一天中的，包括于关系
                                if (TimeOfDay.compareTimeString(leisureStart, updateTime) <= 0 && TimeOfDay.compareTimeString(leisureEnd, updateTime) >= 0) {
                                    // The two inner tests accept a result of at least 0 or at most
                                    // 0, so together they pass for every lastModified and the
                                    // outcome depends on the created time alone. Example: with a
                                    // 12:00 to 14:00 window, a row created at 13:10 and last
                                    // modified at 15:00 takes case 0-1 and counts as leisure.
                                    if (TimeOfDay.compareTimeString(leisureEnd, lastModified) >= 0) {
                                        isLeisure = true; // x,y都在休闲时间内
                                        LogUtil.logInfo(TAG, "0-0");
                                    } else if (TimeOfDay.compareTimeString(leisureEnd, lastModified) <= 0) {
                                        isLeisure = true; // x在休闲时间内,y落在右区间外，但以x为准，算作休闲流量
                                        LogUtil.logInfo(TAG, "0-1");
                                    }
                                }
                            } else {
                                // 如果休闲时间是跨天的
                                if (TimeOfDay.compareTimeString(leisureStart, updateTime) <= 0 && TimeOfDay.compareTimeString(leisureEnd, lastModified) >= 0) {
                                    // leisureStart<=x & leisureEnd>=y
                                    isLeisure = true;
                                    // Wrapping window, read as the comments above state the
                                    // comparisons. With the defaults, a row created at 23:10 and
                                    // last modified at 08:30 matches here: 23:10 is not before
                                    // 23:00, and 08:30 is not after 09:00.
                                    LogUtil.logInfo(TAG, "1-0");
                                } else if (TimeOfDay.compareTimeString(leisureStart, updateTime) <= 0 && TimeOfDay.compareHourMinute(2359, lastModified) >= 0) {
                                    // leisureStart<=x & 23:59>=y
                                    isLeisure = true;
                                    // A row from 23:30 to 23:50 fails the first test because 23:50
                                    // is after 09:00, but it matches here because it ends by
                                    // 23:59.
                                    LogUtil.logInfo(TAG, "1-1");
                                } else if (TimeOfDay.compareTimeString(leisureStart, updateTime) <= 0 && TimeOfDay.compareHourMinute(0, lastModified) == 0) {
                                    // leisureStart<=x & 00:00==y
                                    isLeisure = true;
                                    LogUtil.logInfo(TAG, "1-2");
                                } else if (TimeOfDay.compareHourMinute(0, updateTime) <= 0 && TimeOfDay.compareTimeString(leisureEnd, lastModified) >= 0) {
                                    // 00:00<=x & leisureEnd>=y
                                    isLeisure = true;
                                    // A row from 01:00 to 02:00 fails every leisureStart test
                                    // because 01:00 is before 23:00, and it matches here because
                                    // it starts after 00:00 and ends by 09:00. A row from 10:00 to
                                    // 10:30 fails here too and stays non-leisure.
                                    LogUtil.logInfo(TAG, "1-3");
                                }
                            }
                        }
                        // 不为休闲流量才加上
                        if (!isLeisure) {
                            // Example with the default window: rows of 300 bytes at 01:00 to 02:00
                            // and 500 bytes at 10:00 to 10:30 give a total of 500.
                            traffic += cur.getLong(cur.getColumnIndex(TrafficDbHelper.COLUMN_OFFSET));
                        }
                    } else {
                        LogUtil.logInfo("traffic test", "no record saved.");
                    }
                }
                cur.close();
            }
            database.close();
            // The formatted text is only logged; the method returns the raw sum.
            String trafficStr = TrafficFormatter.formatTrafficWithUnits(traffic, "B", "K", "M", "G", 100);
            LogUtil.logInfo(TAG, trafficStr);
        } catch (Exception e) {
            // Any exception discards a partial sum and returns 0.
            traffic = 0;
        }
        return traffic;
    }

    /**
     * 清空表数据
     */
    public static void clearTable(Context context, int networkType) {
        // Declared outside the try so the finally block can close whatever was opened, even after
        // execSQL throws.
        SQLiteDatabase database = null;
        try {
            String sql = "delete from ";
            if (networkType == 0) {
                sql = sql + TrafficDbHelper.TABLE_NAME;
                database = new TrafficDbHelper(context).getWritableDatabase();
            } else if (networkType == 1) {
                sql = sql + StateDbHelper.tableName;
                database = new StateDbHelper(context).getWritableDatabase();
            } else if (networkType == 2) {
                sql = sql + HistoryDbHelper.TABLE_NAME;
                database = new HistoryDbHelper(context).getWritableDatabase();
            }
            // A networkType other than 0, 1 or 2 leaves the statement as the bare prefix, so
            // nothing runs and database stays null, which the finally check allows for.
            if (!sql.equals("delete from ")) {
                database.execSQL(sql);
            }
        }catch (Exception e){
            LogUtil.logError(TAG, e);
        }finally {
            if (database !=null){
                database.close();
            }
        }
    }

    /**
     * Writes one row into the table for networkType: 0 goes to the TrafficDbHelper table, 1 to the
     * StateDbHelper table, and any other value to the HistoryDbHelper table. It returns the row id
     * from insertOrThrow, or -1 when any step throws.
     */
    public static long insertRecord(Context context, int networkType, long bytes, int recordType, long createAt) {
        long rowId = -1;
        try {
            long currentTime = System.currentTimeMillis();
            // A createAt of zero or less means now. For example, createAt 0 stores created_at
            // equal to the insertion time, while a past createAt records a span that runs from
            // createAt to now.
            long created = createAt <= 0 ? currentTime : createAt;
            ContentValues cv = new ContentValues();
            cv.clear();
            // The id is the insertion time in milliseconds, which is what the id DESC ordering of
            // the query methods sorts by.
            cv.put(TrafficDbHelper.COLUMN_ID, currentTime);
            cv.put(TrafficDbHelper.COLUMN_CREATED_AT, created);
            cv.put(TrafficDbHelper.COLUMN_OFFSET, bytes);
            // Every row is stored with type 0 and an empty label.
            cv.put(TrafficDbHelper.COLUMN_TYPE, 0);
            cv.put(TrafficDbHelper.COLUMN_LAST_MODIFIED, currentTime);
            cv.put(TrafficDbHelper.COLUMN_LABEL, "");
            SQLiteDatabase db ;
            if (networkType == 0) {
                db = new TrafficDbHelper(context).getWritableDatabase();
                rowId = db.insertOrThrow(TrafficDbHelper.TABLE_NAME, null, cv);
            } else if (networkType == 1) {
                db = new StateDbHelper(context).getWritableDatabase();
                rowId = db.insertOrThrow(StateDbHelper.tableName, null, cv);
            }else{
                db = new HistoryDbHelper(context).getWritableDatabase();
                rowId = db.insertOrThrow(HistoryDbHelper.TABLE_NAME, null, cv);
            }
            // The database is closed only after the insert succeeds; on an exception the catch
            // logs the error and -1 is returned.
            db.close();
            LogUtil.logInfo(TAG, "bytes saved::" + TrafficFormatter.formatTrafficWithUnits(bytes, "B", "K", "M", "G", 10));
        }catch (Exception e){
            LogUtil.logError(TAG, e);
        }
        return rowId;
    }

    /**
     * Removes rows from the StateDbHelper table for networkType 1 and from the TrafficDbHelper
     * table otherwise. With the "leisure_traffic_on" preference true, it deletes only the rows
     * that getRecordIds reports as today's leisure rows; with it false, it empties the whole
     * table.
     */
    public static void deleteRecords(Context context, int networkType,boolean filterLeisure) {
        SQLiteDatabase database = null;
        try {
            // Any networkType other than 1 names the TrafficDbHelper table.
            String table = networkType == 1 ? StateDbHelper.tableName : TrafficDbHelper.TABLE_NAME;
            String sql = " delete from "+table;
            boolean on = Preferences.getBoolean(context, "leisure_traffic_on", false);
            if (networkType == 0) {
                database = new TrafficDbHelper(context).getWritableDatabase();
            } else if (networkType == 1) {
                database = new StateDbHelper(context).getWritableDatabase();
            }
            if (on) {
                long currentTime = System.currentTimeMillis();
                // Asks for day mode over the current time with filterLeisure set to the switch
                // value, which is true on this branch, so the list holds the ids of today's
                // valid=0 rows classed as leisure.
                List<Long> ids = getRecordIds(context, networkType, 0, 0, currentTime, on);
                int size = ids.size();
                for (int i = 0; i < size; i++) {
                    // Deletes one row per id, matching the id column against its string form.
                    database.delete(table," " + TrafficDbHelper.COLUMN_ID+"=?" , new String[]{ids.get(i) + ""});
                }
            }else{
                // With the switch off, every row in the table goes, leisure or not.
                database.execSQL(sql);
            }
        }catch (Exception e){
            // Failures are only logged; rows deleted before the failure stay deleted.
            LogUtil.logError(TAG, e);
        }finally {
            if (database !=null){
                database.close();
            }
        }
    }

    /**
     * 查询一段时间内的流量，加上休闲时间段过滤
     *
     * @param networkType  查询的数据来源 : 0/1/2
     * @param labelFilterType 只接受 0 或 1，否则返回 0
     * @param dateFilterType 0:day ; 1:month
     * @return 计算结果
     */
    public static long getLeisureTraffic(Context context, int networkType, int labelFilterType, int dateFilterType, long dateMillis, boolean filterLeisure) {
        // Uses the same window, query and leisure classification as getNonLeisureTraffic, but adds
        // only the rows classed as leisure. With filterLeisure false no row is classed as leisure,
        // so the result is 0.
        long traffic = 0;
        if (labelFilterType != 0 && labelFilterType != 1) {
            return 0;
        }
        try {
            String tableName = null;
            SQLiteDatabase database = null;
            if (networkType == 0) {
                tableName = TrafficDbHelper.TABLE_NAME;
                database = new TrafficDbHelper(context).getReadableDatabase();
            } else if (networkType == 1) {
                tableName = StateDbHelper.tableName;
                database = new StateDbHelper(context).getReadableDatabase();
            } else if (networkType == 2) {
                tableName = HistoryDbHelper.TABLE_NAME;
                database = new HistoryDbHelper(context).getReadableDatabase();
            } else {
                return 0;
            }
            long startTime = 0;
            long endTime = 0;
            if (dateFilterType == 0) {
                startTime = DateUtil.startOfDay(dateMillis);
                endTime = DateUtil.endOfDay(dateMillis);
            } else if (1 == dateFilterType) {
                int startDay = Preferences.getInt(context, "start_day", 1);
                long[] time = DateUtil.getRangeFromDay(startDay);
                startTime = time[0];
                endTime = time[1];
            }else {
                throw new InvalidAlgorithmParameterException("date type wrong");
            }
            Cursor cur = database.query(tableName, new String[]{TrafficDbHelper.COLUMN_ID,
                            TrafficDbHelper.COLUMN_TYPE, TrafficDbHelper.COLUMN_OFFSET, TrafficDbHelper.COLUMN_CREATED_AT,
                            TrafficDbHelper.COLUMN_LAST_MODIFIED}, TrafficDbHelper.COLUMN_CREATED_AT + ">=? and " + TrafficDbHelper.COLUMN_LAST_MODIFIED + "<=? and " + TrafficDbHelper.COLUMN_VALID + "=0 ", new String[]{startTime + "", endTime + ""},
                    null, null, TrafficDbHelper.COLUMN_ID + " DESC");
            // Stay null unless rows exist and filterLeisure is true, just as in
            // getNonLeisureTraffic.
            String leisureStart = null;
            String leisureEnd = null;
            boolean leisureLeftEndOpened = false;
            if (cur != null && cur.getCount() > 0) {
                if (filterLeisure) {
                    leisureStart = Preferences.getString(context, "leisure_time_start", "23:00");
                    leisureEnd = Preferences.getString(context, "leisure_time_end", "09:00");
                    // 如果左区间大于右区间，休闲时间取“左区间-23:59︱00:00-右区间”的并集
                    leisureLeftEndOpened = TimeOfDay.compareTimeStrings(leisureStart, leisureEnd) >= 0;
                }
                while (cur.moveToNext()) {
                    int recordType = cur.getInt(cur.getColumnIndex(TrafficDbHelper.COLUMN_TYPE));
                    long updateTime = cur.getLong(cur.getColumnIndex(TrafficDbHelper.COLUMN_CREATED_AT));
                    long lastModified = cur.getLong(cur.getColumnIndex(TrafficDbHelper.COLUMN_LAST_MODIFIED));
                    // Rows created after endTime are skipped and only logged.
                    if (updateTime >= startTime && updateTime <= endTime) {
                        boolean isLeisure = false;
                        if (filterLeisure) {
                            if (!leisureLeftEndOpened) {
                                // 如果休闲时间是一天中的，包括于关系
                                if (TimeOfDay.compareTimeString(leisureStart, updateTime) <= 0 && TimeOfDay.compareTimeString(leisureEnd, updateTime) >= 0) {
                                    if (TimeOfDay.compareTimeString(leisureEnd, lastModified) >= 0) {
                                        isLeisure = true; // x,y都在休闲时间内
                                        LogUtil.logInfo(TAG, "0-0");
                                    } else if (TimeOfDay.compareTimeString(leisureEnd, lastModified) <= 0) {
                                        isLeisure = true; // x在休闲时间内,y落在右区间外，但以x为准，算作休闲流量
                                        LogUtil.logInfo(TAG, "0-1");
                                    }
                                }
                            } else {
                                // 如果休闲时间是跨天的
                                if (TimeOfDay.compareTimeString(leisureStart, updateTime) <= 0 && TimeOfDay.compareTimeString(leisureEnd, lastModified) >= 0) {
                                    // leisureStart<=x & leisureEnd>=y
                                    isLeisure = true;
                                    LogUtil.logInfo(TAG, "1-0");
                                } else if (TimeOfDay.compareTimeString(leisureStart, updateTime) <= 0 && TimeOfDay.compareHourMinute(2359, lastModified) >= 0) {
                                    // leisureStart<=x & 23:59>=y
                                    isLeisure = true;
                                    LogUtil.logInfo(TAG, "1-1");
                                } else if (TimeOfDay.compareTimeString(leisureStart, updateTime) <= 0 && TimeOfDay.compareHourMinute(0, lastModified) == 0) {
                                    // leisureStart<=x & 00:00==y
                                    isLeisure = true;
                                    LogUtil.logInfo(TAG, "1-2");
                                } else if (TimeOfDay.compareHourMinute(0, updateTime) <= 0 && TimeOfDay.compareTimeString(leisureEnd, lastModified) >= 0) {
                                    // 00:00<=x & leisureEnd>=y
                                    isLeisure = true;
                                    LogUtil.logInfo(TAG, "1-3");
                                }
                            }
                        }
                        // Example with the default window: rows of 300 bytes at 01:00 to 02:00 and
                        // 500 bytes at 10:00 to 10:30 give 300.
                        if (filterLeisure && isLeisure){
                            traffic += cur.getLong(cur.getColumnIndex(TrafficDbHelper.COLUMN_OFFSET));
                        }
                    } else {
                        LogUtil.logInfo("traffic test", "no record saved.");
                    }
                }
                cur.close();
            }
            database.close();
            // Logged only; the returned value is the raw sum.
            String trafficStr = TrafficFormatter.formatTrafficWithUnits(traffic, "B", "K", "M", "G", 100);
            LogUtil.logInfo(TAG, trafficStr);
        } catch (Exception e) {
            // Any exception returns 0, the same value as an empty window.
            traffic = 0;
        }
        return traffic;
    }

    /**
     * Returns the ids, as Long values, of rows in the window: leisure rows when filterLeisure is
     * true, and every in-range row when it is false, since isLeisure then stays false. It returns
     * null for a bad labelFilterType, a bad networkType or any exception, and an empty list when
     * no row matches.
     */
    public static List getRecordIds(Context context, int networkType, int labelFilterType, int dateFilterType, long dateMillis, boolean filterLeisure) {
        List ids = null;
        if (labelFilterType != 0 && labelFilterType != 1) {
            return null;
        }
        try {
            String tableName = null;
            SQLiteDatabase database = null;
            if (networkType == 0) {
                tableName = TrafficDbHelper.TABLE_NAME;
                database = new TrafficDbHelper(context).getReadableDatabase();
            } else if (networkType == 1) {
                tableName = StateDbHelper.tableName;
                database = new StateDbHelper(context).getReadableDatabase();
            } else if (networkType == 2) {
                tableName = HistoryDbHelper.TABLE_NAME;
                database = new HistoryDbHelper(context).getReadableDatabase();
            } else {
                return null;
            }
            // Created only after the table is chosen, so an unknown networkType returns null
            // rather than an empty list.
            ids = new ArrayList();
            long startTime = 0;
            long endTime = 0;
            if (dateFilterType == 0) {
                startTime = DateUtil.startOfDay(dateMillis);
                endTime = DateUtil.endOfDay(dateMillis);
            } else if (1 == dateFilterType) {
                int startDay = Preferences.getInt(context, "start_day", 1);
                long[] time = DateUtil.getRangeFromDay(startDay);
                startTime = time[0];
                endTime = time[1];
                // Month mode logs the billing range it computed as formatted start and end times.
                LogUtil.logInfoString("traffic test", "created at:last updated", DateUtil.formatMonthDayTime(startTime) + ":" + DateUtil.formatMonthDayTime(endTime));
            }else {
                throw new InvalidAlgorithmParameterException("date type wrong");
            }
            Cursor cur = database.query(tableName, new String[]{TrafficDbHelper.COLUMN_ID,
                            TrafficDbHelper.COLUMN_TYPE, TrafficDbHelper.COLUMN_OFFSET, TrafficDbHelper.COLUMN_CREATED_AT,
                            TrafficDbHelper.COLUMN_LAST_MODIFIED}, TrafficDbHelper.COLUMN_CREATED_AT + ">=? and " + TrafficDbHelper.COLUMN_LAST_MODIFIED + "<=? and " + TrafficDbHelper.COLUMN_VALID + "=0 ", new String[]{startTime + "", endTime + ""},
                    null, null, TrafficDbHelper.COLUMN_ID + " DESC");
            String leisureStart = null;
            String leisureEnd = null;
            boolean leisureLeftEndOpened = false;
            if (cur != null && cur.getCount() > 0) {
                // Leisure settings are loaded once per call and reused for every row.
                if (filterLeisure) {
                    leisureStart = Preferences.getString(context, "leisure_time_start", "23:00");
                    leisureEnd = Preferences.getString(context, "leisure_time_end", "09:00");
                    // 如果左区间大于右区间，休闲时间取“左区间-23:59︱00:00-右区间”的并集
                    leisureLeftEndOpened = TimeOfDay.compareTimeStrings(leisureStart, leisureEnd) >= 0;
                }
                while (cur.moveToNext()) {
                    int recordType = cur.getInt(cur.getColumnIndex(TrafficDbHelper.COLUMN_TYPE));
                    long updateTime = cur.getLong(cur.getColumnIndex(TrafficDbHelper.COLUMN_CREATED_AT));
                    long lastModified = cur.getLong(cur.getColumnIndex(TrafficDbHelper.COLUMN_LAST_MODIFIED));
                    // Rows created after endTime contribute no id.
                    if (updateTime >= startTime && updateTime <= endTime) {
                        boolean isLeisure = false;
                        if (filterLeisure) {
                            if (!leisureLeftEndOpened) {
                                // 如果休闲时间是一天中的，包括于关系
                                if (TimeOfDay.compareTimeString(leisureStart, updateTime) <= 0 && TimeOfDay.compareTimeString(leisureEnd, updateTime) >= 0) {
                                    if (TimeOfDay.compareTimeString(leisureEnd, lastModified) >= 0) {
                                        isLeisure = true; // x,y都在休闲时间内
                                        LogUtil.logInfo(TAG, "0-0");
                                    } else if (TimeOfDay.compareTimeString(leisureEnd, lastModified) <= 0) {
                                        isLeisure = true; // x在休闲时间内,y落在右区间外，但以x为准，算作休闲流量
                                        LogUtil.logInfo(TAG, "0-1");
                                    }
                                }
                            } else {
                                // 如果休闲时间是跨天的
                                if (TimeOfDay.compareTimeString(leisureStart, updateTime) <= 0 && TimeOfDay.compareTimeString(leisureEnd, lastModified) >= 0) {
                                    // leisureStart<=x & leisureEnd>=y
                                    isLeisure = true;
                                    LogUtil.logInfo(TAG, "1-0");
                                } else if (TimeOfDay.compareTimeString(leisureStart, updateTime) <= 0 && TimeOfDay.compareHourMinute(2359, lastModified) >= 0) {
                                    // leisureStart<=x & 23:59>=y
                                    isLeisure = true;
                                    LogUtil.logInfo(TAG, "1-1");
                                } else if (TimeOfDay.compareTimeString(leisureStart, updateTime) <= 0 && TimeOfDay.compareHourMinute(0, lastModified) == 0) {
                                    // leisureStart<=x & 00:00==y
                                    isLeisure = true;
                                    LogUtil.logInfo(TAG, "1-2");
                                } else if (TimeOfDay.compareHourMinute(0, updateTime) <= 0 && TimeOfDay.compareTimeString(leisureEnd, lastModified) >= 0) {
                                    // 00:00<=x & leisureEnd>=y
                                    isLeisure = true;
                                    LogUtil.logInfo(TAG, "1-3");
                                }
                            }
                        }
                        // The two branches pick complementary sets: with filterLeisure true only
                        // leisure rows are added, and with it false every row qualifies, because
                        // no row is classed as leisure.
                        if (filterLeisure && isLeisure){
                            ids.add(cur.getLong(cur.getColumnIndex(TrafficDbHelper.COLUMN_ID)));
                        }else if (!filterLeisure && !isLeisure){
                            ids.add(cur.getLong(cur.getColumnIndex(TrafficDbHelper.COLUMN_ID)));
                        }
                    } else {
                        LogUtil.logInfo("traffic test", "no record saved.");
                    }
                }
                cur.close();
            }
            database.close();
            // The logged amount is fixed at 0; this method sums nothing.
            String trafficStr = TrafficFormatter.formatTrafficWithUnits(0, "B", "K", "M", "G", 100);
            LogUtil.logInfo(TAG, trafficStr);
        } catch (Exception e) {
            // A failure part way through discards the ids collected so far and returns null.
            ids = null;
        }
        return ids;
    }
}
