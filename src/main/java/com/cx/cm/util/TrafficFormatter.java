/*
 * Formats byte counts as short strings in binary units: B below 1024, then K, M and G, plus T in
 * the exact form. formatTrafficWithUnits rounds through divideRounded using long arithmetic.
 * formatTrafficExact divides with BigDecimal at a given scale and rounding mode. The HalfUp and
 * HalfDown helpers call it with fixed unit labels.
 */
package com.cx.cm.util;

import android.content.Context;

import java.math.BigDecimal;

public final class TrafficFormatter {

	/**
	 * multiplier is a power of ten. 10 gives one decimal and 100 gives two. The
	 * integer division truncates before rounding, so 1535 with radix 1024 and multiplier 10 gives
	 * 14, then 1.4.
	 */
	public static double divideRounded(long value, int radix, int multiplier) {
		// d matches multiplier's count of decimal places. A multiplier that is not a power of ten,
		// such as 50, gets the divisor of the next lower power (10), and anything at or above
		// 10000 uses 10000.
		double d = 10000;
		if (multiplier < 10) {
			d = 1;
		} else if (multiplier < 100) {
			d = 10;
		} else if (multiplier < 1000) {
			d = 100;
		} else if (multiplier < 10000) {
			d = 1000;
		}
		return (double) Math.round(value * multiplier / radix) / d;
	}

	public static String formatTraffic(long traffic, int multiplier) {
		return formatTrafficWithUnits(traffic, "B", "K", "M", "G",
				multiplier);
	}

	public static String formatTrafficWithUnits(long traffic,
			String bytesUnit, String kbUnit, String mbUnit, String gbUnit,
			int multiplier) {
		// Exact boundaries print "1" with no decimal, while nearby values go through
		// divideRounded. Example: 1024 gives "1K", but 1025 with multiplier 10 gives 10250/1024 =
		// 10, so "1.0K".
		if (traffic < 1024) {
			return traffic + bytesUnit;
		} else if (traffic == 1024) {
			return "1" + kbUnit;
		} else if (traffic > 1024 && traffic < 1024 * 1024) {
			return divideRounded(traffic, 1024, multiplier) + kbUnit;
		} else if (traffic == 1024 * 1024) {
			return "1" + mbUnit;
		} else if (traffic > 1024 * 1024 && traffic < 1024 * 1024 * 1024) {
			return divideRounded(traffic, 1024 * 1024, multiplier) + mbUnit;
		} else if (traffic == 1024 * 1024 * 1024) {
			return "1" + gbUnit;
		} else {
			return divideRounded(traffic, 1024 * 1024 * 1024, multiplier)
					+ gbUnit;
		}
	}
	
	/**
	 * Negative sizes compare below KB, so they print in bytes. floatValue drops BigDecimal's
	 * scale, so a quotient of 2.00 prints as "2.0".
	 */
	public static String formatTrafficExact(long traffic_size,
			String bytesUnit, String kbUnit, String mbUnit, String gbUnit,
			int scale,int round) {
		BigDecimal traffic = new BigDecimal(traffic_size+"");
		if (traffic.compareTo(NumberUtil.KB) < 0) {
			return traffic_size + bytesUnit;
		} else if (traffic.compareTo(NumberUtil.KB) == 0) {
			return "1" + kbUnit;
		} else if (traffic.compareTo(NumberUtil.MB) < 0) {
			BigDecimal d = traffic.divide(NumberUtil.KB, scale,round);
			return d.floatValue() + kbUnit;
		} else if (traffic.compareTo(NumberUtil.MB) == 0) {
			return "1" + mbUnit;
		} else if (traffic.compareTo(NumberUtil.GB) < 0) {
			BigDecimal d = traffic.divide(NumberUtil.MB, scale, round);
			return d.floatValue() + mbUnit;
		} else if (traffic.compareTo(NumberUtil.GB) == 0) {
			return "1" + gbUnit;
		} else if (traffic.compareTo(NumberUtil.TB) < 0) {
			BigDecimal d = traffic.divide(NumberUtil.GB, scale, round);
			return d.floatValue() + gbUnit;
		} else if (traffic.compareTo(NumberUtil.TB) == 0) {
			// The T branches use a fixed "T" rather than a unit parameter.
			return "1T";
		} else {
			BigDecimal d = traffic.divide(NumberUtil.TB, scale, round);
			return d.floatValue() + "T";
		}
	}

	public static String getResourceString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * True for null, empty or whitespace-only text.
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() <= 0;
	}
	
	/**
	 * HALF_UP and HALF_DOWN give different results only on exact halves at the given scale.
	 */
	public static String formatTrafficHalfUp(long traffic_size,int scale){
		return formatTrafficExact(traffic_size,"B", "K", "M", "G",scale,BigDecimal.ROUND_HALF_UP);
	}
	
	public static String formatTrafficHalfDown(long traffic_size,int scale){
		return formatTrafficExact(traffic_size,"B", "K", "M", "G",scale,BigDecimal.ROUND_HALF_DOWN);
	}
	
}
