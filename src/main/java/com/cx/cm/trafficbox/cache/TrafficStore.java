/*
 * Captures each networked app's byte counters as a JSON array, keeps it under one preference key,
 * and rebuilds AppTraffic objects from it. saveSnapshot reads the counters from
 * TrafficStatsReader, writes them, then reads the key back, so callers always get the stored
 * string. When no app reports traffic, nothing is written and the previous snapshot is returned.
 * parseSnapshot turns that same string back into a list.
 */
package com.cx.cm.trafficbox.cache;

import android.content.Context;

import com.cx.cm.trafficbox.sys.traffic.TrafficStatsReader;
import com.cx.cm.trafficbox.sys.traffic.model.AppTraffic;
import com.cx.cm.util.Preferences;
import com.cx.cm.util.TrafficFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快照类：负责快照信息存取
 *
 */

public final class TrafficStore {

	public static String uidKey = "uid";
	public static String labelKey = "label";
	public static String typeKey = "type";
	public static String rcvKey = "rcv";
	public static String sndKey = "snd";
	public static String createdAtKey = "created_at";
	public static String ptyUidsKey = "pty_uids";

	/**
	 * Stores the raw counters with an offset of zero.
	 */
	public static String takeSnapshot(Context context) throws JSONException {
		return saveSnapshot(context, 0);
	}

	public static String saveSnapshot(Context context, long pretreatment) throws JSONException {
		JSONArray jsonArray = new JSONArray();

		List<AppTraffic> ls = TrafficStatsReader.getInternetAppTraffic(context);
		int count = (ls == null ? 0 : ls.size());

		if (count > 0) {
			for (int i = 0; i < count; i++) {
				AppTraffic appTraffic = ls.get(i);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put(uidKey, appTraffic.uid);
				// Each counter is reduced by pretreatment and stored as a string. For example,
				// rxBytes 5000 with pretreatment 1000 is stored as "4000". parseSnapshot reads
				// these values with getString and parseLong.
				jsonObject.put(rcvKey, appTraffic.rxBytes-pretreatment+"");
				jsonObject.put(sndKey, appTraffic.txBytes-pretreatment+"");
				jsonArray.put(jsonObject);
			}
			// Runs only when count is above zero, so an empty reading leaves the older snapshot in
			// place.
			Preferences.putString(context, ptyUidsKey, jsonArray.toString());
		}
		return loadSnapshot(context);
	}

	public static String loadSnapshot(Context context) {
		return Preferences.getString(context, ptyUidsKey, "");
	}

	/**
	 * Returns null when the stored string is blank. A malformed string throws JSONException or
	 * NumberFormatException. Only uid and the two counters are restored; label and packageName
	 * keep their defaults.
	 */
	public static List parseSnapshot(Context context) throws JSONException {
		List result = null;
		JSONArray jsonArray = null;
		String snapshotJson = loadSnapshot(context);
		if (!TrafficFormatter.isBlank(snapshotJson)) {
			jsonArray = new JSONArray(snapshotJson);
			result = new ArrayList<AppTraffic>();
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				int uid = Integer.parseInt(jsonObject.getString(uidKey));
				long rcv = Long.parseLong(jsonObject.getString(rcvKey));
				long snd = Long.parseLong(jsonObject.getString(sndKey));
				AppTraffic appTraffic = new AppTraffic();
				appTraffic.uid = uid;
				appTraffic.rxBytes = rcv;
				appTraffic.txBytes = snd;
				result.add(appTraffic);
			}
		}
		return result;
	}
}
