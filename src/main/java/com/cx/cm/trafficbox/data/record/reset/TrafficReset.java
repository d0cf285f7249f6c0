/*
 * Moves traffic bookkeeping between the stored last record and TrafficRecords. recordUsage reads
 * the previous value and time from RecordPrefs and passes them to recordUsageSnapshot. That method
 * saves the new value as the last record and inserts the difference through insertRecord with 0
 * and then with 2. resetTraffic and setTrafficFlag call TrafficRecords with 0 and 1.
 */
package com.cx.cm.trafficbox.data.record.reset;

import android.content.Context;

import com.cx.cm.trafficbox.data.TrafficRecords;
import com.cx.cm.trafficbox.data.record.RecordPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrafficReset {

    public static void resetTraffic(Context context) {
        TrafficRecords.clearTable(context, 0);
        TrafficRecords.clearTable(context, 1);
    }

    public static void recordUsage(Context context, long subsequentValue, long createAtTime) throws JSONException {
        JSONObject jsonObject = RecordPrefs.readLastRecord(context);
        // When nothing is stored, readLastRecord gives value 0 and time -1, so the whole current
        // value becomes the delta.
        recordUsageSnapshot(context, subsequentValue, jsonObject.getLong(RecordPrefs.shelterKeyValue), createAtTime, jsonObject.getLong(RecordPrefs.shelterKeyCreatedAt));
    }

    public static void recordUsageSnapshot(Context context, long subsequentValue, long previousValue, long createAtTime, long previousCreateAtTime) throws JSONException {
        // The new baseline is saved first. With a previous value of 1000 and a new value of 1500,
        // both inserts get a delta of 500, dated at the previous record's time.
        RecordPrefs.saveRecordRange(context, subsequentValue, createAtTime);
        TrafficRecords.insertRecord(context, 0, subsequentValue - previousValue, 0, previousCreateAtTime);
        TrafficRecords.insertRecord(context, 2, subsequentValue - previousValue, 0, previousCreateAtTime);
    }

    public static void setTrafficFlag(Context context, boolean isValid) {
        TrafficRecords.deleteRecords(context, 0, isValid);
        TrafficRecords.deleteRecords(context, 1, isValid);
    }
}
