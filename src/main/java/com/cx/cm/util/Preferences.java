/*
 * Keeps app settings as strings in the default SharedPreferences and parses them back to float,
 * int, long or boolean on read. initialize fills every key in keys with its defaultValues entry on
 * first run. On later runs it resets the used amounts of the saved usage records once a new
 * billing month has begun since the last reset, judged from start_day and
 * last_initialized_on_month_start. Unless it returns early, it then makes sure a byte snapshot
 * baseline exists in TrafficStore. Coordinate and top-speed pairs are stored as "a:b" strings.
 */
package com.cx.cm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.cx.cm.R;
import com.cx.cm.model.usage.UsageRecord;
import com.cx.cm.core.TaskManager;
import com.drasator.trafficbox.SmsReceiver;
import com.cx.cm.trafficbox.cache.TrafficStore;
import com.cx.cm.trafficbox.data.TrafficSmsParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class Preferences {
	/**
	 * Parallel to defaultValues: initialize writes keys[i] with defaultValues[i], so both arrays
	 * must keep the same length and order (24 entries each).
	 */
	public static String keys[] = new String[] { "default_traffic",
			"used_traffic", "start_day", "leisure_time_start",
			"leisure_time_end", "leisure_time_traffic", "energy_limit",
			"traffic_limit", "time_limit", "speed_limit", "first_started",
			"used_leisure_time_traffic", "last_initialized_on_month_start",
			"status_tips", "sn_left_traffic", "sn_used_traffic",
			"gn_left_traffic", "gn_used_traffic", "xs_left_traffic",
			"used_leisure_time_traffic", "check_out_command","service_center", "flv_coordinate","top_speed" };

	/**
	 * Index 10 ("1") sets first_started, so the next initialize takes the later-run path; index 13
	 * is replaced by a resource string at seeding.
	 */
	public static String defaultValues[] = new String[] { "100", "0", "1",
			"23:00", "09:00", "1024", "10", "10", "45", "15", "1", "0",
			"19700101", "", "0", "0", "0", "0", "1024", "0", "CXLL","10086","0:0","0:0B/S" };
	
	public static String productKey = "traffic_product";
	public static String productsKey = "products";

	/**
	 * Returns a new editor, and nothing it holds is stored until the caller commits it.
	 */
	public static SharedPreferences.Editor getEditor(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).edit();
	}

	/**
	 * A blank or lone "." is read as 0 so parseFloat does not throw on it; other non-numeric text
	 * still throws NumberFormatException.
	 */
	public static float getFloat(Context context, String key, float defaultValue) {
		String d = getString(context, key, defaultValue + "");
		if (TrafficFormatter.isBlank(d) || d.trim().equals(".")) {
			d = "0";
		}
		return Float.parseFloat(d);
	}

	/**
	 * Cuts at the first ".", so "12.7" gives 12 (truncation, not rounding).
	 */
	public static int getInt(Context context, String key, int defaultValue) {
		String d = getString(context, key, defaultValue + "");
		if (d.contains(".")) {
			d = d.substring(0, d.indexOf("."));
		}
		return Integer.parseInt(d);
	}

	/**
	 * No cleanup is done, so "12.5" or blank text throws NumberFormatException.
	 */
	public static long getLong(Context context, String key, long defaultValue) {
		return Long.parseLong(getString(context, key, defaultValue + ""));
	}

	/**
	 * Every exception in here is logged to file and swallowed, so a failure partway leaves
	 * whatever was already committed.
	 */
	public static void initialize(Context context) {
		try {
			// A missing key reads as "-1", which differs from "1" and so triggers first-run
			// seeding.
			String firstStarted = getString(context, keys[10], "-1");
			if (!firstStarted.equals("1")) {
				Editor editor = Preferences.getEditor(context);
				for (int i = 0; i < keys.length; i++) {
					// status_tips gets a localized resource string instead of its empty default.
					if (i == 13) {
						editor.putString(keys[i], context.getResources()
								.getString(R.string.status_title));
					} else {
						editor.putString(keys[i], defaultValues[i]);
					}
				}
				TrafficStore.takeSnapshot(context);
				editor.commit();
				// First run saves one default plan record of 300 M, with 300 remaining and none
				// used.
				List<UsageRecord> records = new ArrayList<UsageRecord>(5);
				UsageRecord ur = new UsageRecord();
				ur.setName("国内流量?");
				ur.setUnitType(TrafficSmsParser.TYPE_UNKNOWN);
				ur.setUnitLabel("M");
				ur.setRemaining(300f);
				ur.setTotal(300f);
				ur.setUsed(0f);
				records.add(ur);
				SmsReceiver.saveTrafficStats(context, records);
				SmsReceiver.syncTraffic(context);
				// The TaskManager singleton is left paused after first-run seeding.
				TaskManager.getInstance().paused = true;
			} else {
				List<UsageRecord> records = SmsReceiver
						.loadTrafficStats(context);
				if (null != records && records.size() > 0) {
					// check if changed
					long prevMonthStart = getLong(context,
							"last_initialized_on_month_start", 0);
					long now = System.currentTimeMillis();
					// A non-numeric start_day throws here and is handled by the outer catch.
					int monthStartDay = Integer.parseInt(getString(context,
							"start_day", "1"));
					// The current billing month began in this month once today has reached the
					// start day, else in the last one; a start day past a month's end is its last day.
					Calendar start = Calendar.getInstance();
					if (start.get(Calendar.DAY_OF_MONTH) < Math.min(monthStartDay,
							start.getActualMaximum(Calendar.DAY_OF_MONTH))) {
						start.add(Calendar.MONTH, -1);
					}
					// Clamps against the month that start now sits in. Example: today is the 15th
					// of a 30-day month and start_day is 31, so 15 < 30 moves start back one
					// month; if that month has 31 days, the start day stays 31.
					monthStartDay = Math.min(monthStartDay, start.getActualMaximum(Calendar.DAY_OF_MONTH));
					int currentYearMonth = Integer
							.parseInt((String) DateUtil
									.formatYearMonth(start.getTimeInMillis()));
					// Both times become yyyyMMdd numbers, so plain numeric comparison orders them
					// by calendar day.
					now = Long.parseLong((String) DateFormat.format(
							"yyyyMMdd", now));
					// prevMonthStart holds epoch millis written by saveMonthStartTime.
					prevMonthStart = Long.parseLong((String) DateFormat.format(
							"yyyyMMdd", prevMonthStart));
					// yyyyMM * 100 + start day gives the billing month's start as a yyyyMMdd number.
					long currentMonthStart = monthStartDay + currentYearMonth
							* 100L;
					// Leaves without resetting unless the last reset came before the billing month's
					// start, or the stored date is later than today. This
					// return also skips the byte baseline check below.
					if (prevMonthStart <= now
							&& !(now >= currentMonthStart && prevMonthStart < currentMonthStart)) {
						// no need updating traffics
						return;
					}
				}
				// Reached when no records exist or a reset is due; the current time becomes the
				// new reset point.
				saveMonthStartTime(context);
				if (null != records && records.size() > 0) {
					// Only records with a positive total are refilled: used goes to 0 and
					// remaining back to total.
					for (UsageRecord r : records) {
						// clear used traffics
						if (r.getTotal() > 0) {
							r.setUsed(0f);
							r.setRemaining(r.getTotal());
						}
					}
				} else {
					// A null or empty load is replaced by the same 300 M default record used on
					// first run.
					if (null == records) {
						records = new ArrayList<UsageRecord>(5);
					}
					UsageRecord ur = new UsageRecord();
					ur.setName("国内流量?");
					ur.setUnitType(TrafficSmsParser.TYPE_UNKNOWN);
					ur.setUnitLabel("M");
					ur.setRemaining(300f);
					ur.setTotal(300f);
					ur.setUsed(0f);
					records.add(ur);
				}
				SmsReceiver.saveTrafficStats(context, records);
				SmsReceiver.syncTraffic(context);
				TrafficStore.takeSnapshot(context);
				long time = System.currentTimeMillis();
				com.cx.cm.log.LogUtil.logInfoInt((String) DateFormat.format(
						"yyyy/MM/dd", time), "updated", 0);
			}
			// Runs after either path unless the early return was taken; a blank snapshot is given
			// a baseline of 1.
			String bytes = TrafficStore.loadSnapshot(context);
			if(TrafficFormatter.isBlank(bytes)){
				TrafficStore.saveSnapshot(context, 1L);
			}
		} catch (Exception e) {
			com.cx.cm.log.LogUtil.writeErrorToFile("property", e);
		}
	}
	
	/**
	 * Returns null, after logging, if reading the key throws, for example when a non-string value
	 * is stored under it.
	 */
	public static String getString(Context context, final String key,
			String defaultValue) {
		String s = null;
		try {
			s = PreferenceManager.getDefaultSharedPreferences(context)
					.getString(key, defaultValue);
		} catch (Exception e) {
			com.cx.cm.log.LogUtil.logError("Property", e);
		}
		return s;
	}

	public static boolean getBoolean(Context context, String key,
			boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(key, defaultValue);
	}

	/**
	 * Commits on every call, so each put is written on its own.
	 */
	public static void putString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(key, value).commit();
	}

	/**
	 * The parameter named defaultValue is the value stored.
	 */
	public static void putBoolean(Context context, String key,
			boolean defaultValue) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(key, defaultValue).commit();
	}
	
	/**
	 * Stores epoch millis as a decimal string, which initialize reads back with getLong.
	 */
	public static void saveMonthStartTime(Context context){
		Editor editor = getEditor(context);
		editor.putString("last_initialized_on_month_start",
				System.currentTimeMillis() + "");
		editor.commit();
	}

	/**
	 * Null or arrays shorter than 2 are ignored; only the first two entries are stored.
	 */
	public static void saveCoordinate(Context context,int[] coordinate){
		if(null != coordinate && coordinate.length >= 2){
			Editor editor = getEditor(context);
			editor.putString("flv_coordinate",
					coordinate[0] + ":" + coordinate[1]);
			editor.commit();
		}
	}
	
	/**
	 * Parts that are not integers throw NumberFormatException; text without ":" gives {0, 0}.
	 */
	public static int[] getCoordinate(Context context){
		String cod = getString(context, "flv_coordinate", "0:0");
		if(cod.contains(":")){
			String[] t = cod.split(":");
			int[] r = new int[]{ Integer.parseInt(t[0]), Integer.parseInt(t[1]) };
			return r;
		}else{
			return new int[2];
		}
	}
	
	/**
	 * Stored in the same "a:b" form as the coordinate.
	 */
	public static void saveTopSpeed(Context context,String[] speed){
		if(null != speed && speed.length >= 2){
			Editor editor = getEditor(context);
			editor.putString("top_speed",
					speed[0] + ":" + speed[1]);
			editor.commit();
		}
	}
	
	/**
	 * The seeded default "0:0B/S" splits into {"0", "0B/S"}; the else fallback gives that same
	 * pair when the stored text has no ":".
	 */
	public static String[] getTopSpeed(Context context){
		String speed = getString(context, "top_speed", "0:0");
		if(speed.contains(":")){
			String[] t = speed.split(":");
			String[] r = new String[]{ t[0], t[1] };
			return r;
		}else{
			return new String[]{ "0","0B/S" };
		}
	}
}
