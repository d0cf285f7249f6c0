/*
 * Keeps a single JSON record in shared preferences under "last_record", holding a traffic value,
 * its creation time, a compact date string and a flag set to true. buildRecord uses an explicit
 * time and buildShelterRecord uses the current time. saveRecord and saveRecordRange build a record
 * and pass it to storeRecord, which overwrites the previous entry. readLastRecord parses whatever
 * is stored, or a default record when nothing is.
 */
package com.cx.cm.trafficbox.data.record;

import android.content.Context;
import android.content.SharedPreferences;

import com.cx.cm.util.DateUtil;
import com.cx.cm.util.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecordPrefs {

    private static String lastRecordKey = "last_record";
    public static String allRecordKey = "all_record";

    public static String usedTrafficKey = "used_traffic";
    public static String leisureTrafficKey = "used_leisure_time_traffic";

    public static String shelterKeyName = "shelt_key_name";
    public static String shelterKeyValue = "shelt_key_value";
    public static String shelterKeyCreatedAt = "shelt_key_created_at";
    public static String shelterKeyDate = "shelt_key_date";
    public static String shelterKeyTar = "shelt_key_tar";

    /**
     * The default record has value 0 and creation time -1, and it is returned when nothing has
     * been saved yet.
     */
    public static JSONObject buildLastRecord() throws JSONException {
        return buildRecord(lastRecordKey, 0, -1);
    }

    public static JSONObject readLastRecord(Context context) throws JSONException {
        // TrafficReset.recordUsage reads the value and creation-time fields from this object as
        // the previous baseline.
        return new JSONObject(Preferences.getString(context, lastRecordKey, buildLastRecord().toString()));
    }

    public static JSONObject buildShelterRecord(String name, long value) throws JSONException {
        long timeInMillis = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        // The name field is always "last_record"; the name argument is not used.
        jsonObject.put(shelterKeyName, lastRecordKey);
        jsonObject.put(shelterKeyValue, value);
        jsonObject.put(shelterKeyCreatedAt, timeInMillis);
        jsonObject.put(shelterKeyDate, DateUtil.compactDateString(timeInMillis));
        jsonObject.put(shelterKeyTar, true);
        return jsonObject;
    }

    public static JSONObject buildRecord(String name, long value, long createAt) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(shelterKeyName, lastRecordKey);
        jsonObject.put(shelterKeyValue, value);
        jsonObject.put(shelterKeyCreatedAt, createAt);
        jsonObject.put(shelterKeyDate, DateUtil.compactDateString(createAt));
        jsonObject.put(shelterKeyTar, true);
        return jsonObject;
    }

    public static void saveRecord(Context context, long value) throws JSONException {
        storeRecord(context, buildShelterRecord(lastRecordKey, value));
    }

    public static void saveRecordRange(Context context, long value, long createAt) throws JSONException {
        storeRecord(context, buildRecord(lastRecordKey, value, createAt));
    }

    public static void storeRecord(Context context, JSONObject jsonObject) {
        SharedPreferences.Editor editor = Preferences.getEditor(context);
        // Each save replaces the earlier record, so only the latest one is kept.
        editor.putString(lastRecordKey, jsonObject.toString());
        // commit writes synchronously, and its boolean result is not checked.
        editor.commit();
    }
}
