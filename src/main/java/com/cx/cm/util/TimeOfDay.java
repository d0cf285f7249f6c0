/*
 * Captures one timestamp with its hour, minute, second, month and day, all split from a single
 * DateFormat string, and formats or compares it. The static helpers compare clock times as hhmm
 * integers, while instance ordering compares the stored milliseconds. compareTo delegates to
 * isAfter, which returns only 1 or -1, with equal instants giving 1.
 */
package com.cx.cm.util;

import android.text.format.DateFormat;

/**
 * 一个时间(以时、分、秒表示)
 */
public final class TimeOfDay implements Comparable {
	private long millis;
	private int hour;
	private int minute;
	private int second;
	private int month;
	private int day;

	private TimeOfDay() {
	}

	/**
	 * Splits the "kk:mm:ss:MM:dd" text on colons into the five fields, e.g. "14:05:30:03:07" gives
	 * hour 14, minute 5, month 3 and day 7.
	 */
	public TimeOfDay(long itemTime) {
		millis = itemTime;
		CharSequence seq = DateFormat.format("kk:mm:ss:MM:dd", itemTime);
		String[] times = ((String) seq).split(":");
		hour = Integer.parseInt(times[0]);
		minute = Integer.parseInt(times[1]);
		second = Integer.parseInt(times[2]);
		month = Integer.parseInt(times[3]);
		day = Integer.parseInt(times[4]);
	}

	/**
	 * itemTime is read as an hhmm number, so 09:30 is 930; returns 1 when it is later than
	 * currentTime's clock time, 0 when equal and -1 otherwise.
	 */
	public static int compareHourMinute(int itemTime, long currentTime) {
		Object currentDate = DateFormat.format("kkmm", currentTime);
		int currentDateInt = Integer
				.parseInt(((String) currentDate).toString());
		if (itemTime == currentDateInt)
			return 0;
		if (itemTime > currentDateInt)
			return 1;

		return -1;
	}

	/**
	 * Colons are stripped before parsing, so "09:30" and "0930" both become 930.
	 */
	public static int compareTimeString(String itemTime, long currentTime) {
		if (itemTime.contains(":")) {
			itemTime = itemTime.replace(":", "");
		}
		int itemTimeInt = Integer.parseInt(itemTime);
		Object currentDate = DateFormat.format("kkmm", currentTime);
		int currentDateInt = Integer
				.parseInt(((String) currentDate).toString());
		if (itemTimeInt == currentDateInt)
			return 0;
		if (itemTimeInt > currentDateInt)
			return 1;

		return -1;
	}

	public static int compareTimeStrings(String itemTime1, String itemTime2) {
		if (itemTime1.contains(":")) {
			itemTime1 = itemTime1.replace(":", "");
		}
		int itemTimeInt1 = Integer.parseInt(itemTime1);
		if (itemTime2.contains(":")) {
			itemTime2 = itemTime2.replace(":", "");
		}
		int itemTimeInt2 = Integer.parseInt(itemTime2);
		if (itemTimeInt1 == itemTimeInt2)
			return 0;
		if (itemTimeInt1 > itemTimeInt2)
			return 1;

		return -1;
	}

	public int isAfter(TimeOfDay other) {
		long diff = millis - other.millis;
		return diff >= 0L ? 1 : -1;
	}

	public long millisSince(long now) {
		return now - millis;
	}

	/**
	 * Unpadded, so March 7 gives "3-7"; formatRelativeTo compares these keys.
	 */
	public String monthDayKey() {
		return new StringBuilder(String.valueOf(month)).append("-").append(day)
				.toString();
	}

	/**
	 * Reads "h:m" with surrounding spaces trimmed, so " 9:05 " matches hour 9 and minute 5; input
	 * without a colon throws.
	 */
	public boolean matchesHourMinute(String humanReadableTime) {
		String[] items = humanReadableTime.trim().split(":");
		int hourPart = Integer.parseInt(items[0]);
		int minutePart = Integer.parseInt(items[1]);

		return (hourPart == hour) && (minutePart == minute);
	}

	/**
	 * The hour is not padded: 14:05 gives "PM2:05", and 12:05 "PM12:05".
	 */
	public String format12Hour() {
		boolean pm = hour >= 12;
		StringBuilder builder = new StringBuilder(pm ? "PM" : "AM").append(hour == 12 ? 12 : hour % 12).append(":");
		builder.append(minute > 9 ? "" + minute : new StringBuilder("0").append(minute).toString());
		return builder.toString();
	}

	/**
	 * A month or day earlier than today's, or an earlier year's day, adds the month-day prefix,
	 * e.g. "3-7 PM2:05".
	 */
	public String formatRelativeTo(long today) {
		TimeOfDay date = new TimeOfDay(today);

		if (month < date.month || millis < today && !monthDayKey().equals(date.monthDayKey()))
			return new StringBuilder(String.valueOf(monthDayKey())).append(" ").append(format12Hour()).toString();
		if (day < date.day) {
			return new StringBuilder(String.valueOf(monthDayKey())).append(" ").append(format12Hour()).toString();
		}

		return format12Hour();
	}

	public boolean isMidnight() {
		return (hour == 0) && (minute == 0);
	}

	@Override
	public int compareTo(Object arg0) {
		return isAfter((TimeOfDay) arg0);
	}

	@Override
	public String toString() {
		// Zero-pads to HH:mm, so 9:05 gives "09:05".
		StringBuilder str = new StringBuilder(hour > 9 ? "" + hour : new StringBuilder("0").append(hour).toString()).append(":");
		str.append(minute > 9 ? "" + minute : new StringBuilder("0").append(minute).toString());
		return str.toString();
	}
}
