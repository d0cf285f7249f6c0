/*
 * Performs decimal arithmetic on doubles, floats, longs and numeric strings through BigDecimal,
 * turning most floating inputs into their string form first so a value such as 0.1 keeps its
 * printed digits. Most results are rounded to two places by dividing by one at a fixed scale, then
 * narrowed to float, double, int or long. KB through TB are powers of 1024 shared by the
 * byte-to-megabyte helpers and formatTransferSpeed, and malformed strings or a zero divisor end in
 * the exceptions BigDecimal throws.
 */
package com.cx.cm.util;

import java.math.BigDecimal;

public final class NumberUtil
{
  public static BigDecimal ONE = new BigDecimal("1");
  public static BigDecimal KB = new BigDecimal("1024");
  public static BigDecimal MB = new BigDecimal("1048576");
  /**
   * GB is 1073741824 and TB 1099511627776 bytes.
   */
  public static BigDecimal GB = MB.multiply(KB);
  public static BigDecimal TB = GB.multiply(KB);

  /**
   * Going through the decimal string keeps 0.1 as 0.1. Rounding half-down at 2 places,
   * subtracting 1.0 from 1.125 gives 0.12.
   */
  public static double subtractDoubles(double bigger, double smaller) {
    BigDecimal a = new BigDecimal(bigger + "");
    BigDecimal b = new BigDecimal(smaller + "");
    BigDecimal r = a.subtract(b).divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_DOWN);
    return r.doubleValue();
  }

  public static double subtractDoubleFloat(double bigger, float smaller) {
    BigDecimal a = new BigDecimal(bigger + "");
    BigDecimal b = new BigDecimal(smaller + "");
    BigDecimal r = a.subtract(b).divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_DOWN);
    return r.doubleValue();
  }

  /**
   * Unlike the string-based helpers, new BigDecimal(double) takes the exact binary value, so
   * 2.675, stored just below that, rounds half-up at scale 2 to 2.67.
   */
  public static double scaleDownDouble(double value, int scale) {
    BigDecimal a = new BigDecimal(value);
    return a.divide(one(), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
  }

  public static double scaleDownString(String value, int scale) {
    BigDecimal a = new BigDecimal(value);
    return a.divide(one(), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
  }

  public static float addFloats(float bigger, float smaller) {
    BigDecimal a = new BigDecimal(bigger + "");
    BigDecimal b = new BigDecimal(smaller + "");
    BigDecimal r = a.add(b).divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_DOWN);
    return r.floatValue();
  }

  public static float bytesToMb(long src) {
    BigDecimal a = new BigDecimal(src + "");
    // 1572864 bytes gives 1.5; the quotient is rounded half-up to two places before becoming a
    // float.
    BigDecimal b = a.divide(MB, 2, BigDecimal.ROUND_HALF_UP);
    return b.floatValue();
  }

  public static float bytesToMbScaled(long src, int scale) {
    BigDecimal a = new BigDecimal(src);
    BigDecimal b = a.divide(new BigDecimal("1048576"), scale, BigDecimal.ROUND_HALF_UP);
    return b.floatValue();
  }

  public static float addStrings(String bigger, String smaller) {
    BigDecimal a = new BigDecimal(bigger);
    BigDecimal b = new BigDecimal(smaller);
    BigDecimal r = a.add(b).divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_DOWN);
    return r.floatValue();
  }

  public static float subtractStringsMinFloat(String bigger, String smaller, float minLimit) {
    BigDecimal a = new BigDecimal(bigger);
    BigDecimal b = new BigDecimal(smaller);
    BigDecimal c = a.subtract(b).divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_DOWN);
    // The result is floored at minLimit, so ("1", "3", 0) gives 0 instead of -2.
    return c.floatValue() < minLimit ? minLimit : c.floatValue();
  }

  public static int divideFloatByDouble(float dividend, double divisor) {
    BigDecimal a = new BigDecimal(dividend + "");
    BigDecimal b = new BigDecimal(divisor + "");
    // Rounding mode 0 is BigDecimal.ROUND_UP, away from zero, at two places; intValue then drops
    // the fraction, so 10 / 3 gives 3.34 and then 3.
    BigDecimal c = a.divide(b, 2, 0);
    return c.intValue();
  }

  public static int divideLongs(long dividend, long divisor) {
    BigDecimal a = new BigDecimal(dividend + "");
    BigDecimal b = new BigDecimal(divisor + "");
    BigDecimal c = a.divide(b, 2, 0);
    return c.intValue();
  }

  public static int subtractStringsMinInt(String bigger, String smaller, int min) {
    BigDecimal a = new BigDecimal(bigger);
    BigDecimal b = new BigDecimal(smaller);
    // Half-up at two places, then intValue truncates: "5.7" minus "1.2" is 4.50, giving 4.
    int c = a.subtract(b).divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_UP).intValue();
    return c >= min ? c : min;
  }

  public static long multiplyDoubleLong(double a, long b) {
    BigDecimal c = new BigDecimal(a + "");
    BigDecimal d = new BigDecimal(b + "");
    BigDecimal r = c.multiply(d);
    // longValue drops any fraction, so 1.5 times 3 gives 4.
    return r.longValue();
  }

  public static long multiplyFloatLong(float a, long b) {
    BigDecimal c = new BigDecimal(a + "");
    BigDecimal d = new BigDecimal(b + "");
    BigDecimal r = c.multiply(d);
    return r.longValue();
  }

  /**
   * smaller picks half-up, otherwise half-down; a whole result prints without a fraction, so 3.0
   * gives "3", and 2.25 at one digit gives "2.3" half-up or "2.2" half-down.
   */
  public static String formatScaled(double src, int digits, boolean smaller) {
    BigDecimal a = new BigDecimal(src + "");
    a = a.divide(one(), digits, smaller ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_HALF_DOWN);

    double result = a.doubleValue();
    int resultInt = a.intValue();
    return resultInt == result ? resultInt + "" : result + "";
  }

  /**
   * Speed is (totalLength - loadedLength) bytes times 1000 over totalTimeInMillis, in bytes per
   * second, and each unit is used below the next threshold: B/s and K/s are truncated to whole
   * numbers, M/s keeps one decimal, G/s and T/s two. Total 3145728, loaded 1048576 and 1000 ms
   * give 2097152 B/s, shown as "2.0M/s".
   */
  public static String formatTransferSpeed(String totalLength, String loadedLength, String totalTimeInMillis) {
    BigDecimal kb = KB;
    BigDecimal mb = MB;
    BigDecimal gb = GB;
    BigDecimal tb = TB;
    BigDecimal totalLengthDouble = new BigDecimal(totalLength + "");
    BigDecimal loadedLengthDouble = new BigDecimal(loadedLength + "");
    BigDecimal totalTimeInMillisDouble = new BigDecimal(totalTimeInMillis);
    BigDecimal speed = totalLengthDouble.subtract(loadedLengthDouble).multiply(new BigDecimal("1000")).divide(totalTimeInMillisDouble, 3, BigDecimal.ROUND_HALF_UP);
    if (speed.compareTo(kb) < 0)
      return speed.divide(new BigDecimal("1"), 1, BigDecimal.ROUND_HALF_UP).intValue() + "B/s";
    if (speed.compareTo(mb) < 0)
      return speed.divide(kb, 1, BigDecimal.ROUND_HALF_UP).intValue() + "K/s";
    if (speed.compareTo(gb) < 0)
      return speed.divide(mb, 1, BigDecimal.ROUND_HALF_UP).doubleValue() + "M/s";
    if (speed.compareTo(tb) < 0) {
      return speed.divide(gb, 2, BigDecimal.ROUND_HALF_UP).doubleValue() + "G/s";
    }

    // gb times kb equals TB.
    return speed.divide(gb.multiply(kb), 2, BigDecimal.ROUND_HALF_UP).doubleValue() + "T/s";
  }

  /**
   * A new instance on each call, used as the divisor that only sets scale and rounding.
   */
  public static BigDecimal one()
  {
    return new BigDecimal(1);
  }

  public static float subtractFloats(float bigger, float smaller) {
    BigDecimal a = new BigDecimal(bigger + "");
    BigDecimal b = new BigDecimal(smaller + "");
    BigDecimal r = a.subtract(b).divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_DOWN);
    return r.floatValue();
  }

  public static float addStringsRounded(String bigger, String smaller) {
    BigDecimal a = new BigDecimal(bigger);
    BigDecimal b = new BigDecimal(smaller);
    BigDecimal r = a.add(b).divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_UP);
    return r.floatValue();
  }

  public static float subtractStringsAtLeast(String bigger, String smaller, float minLimit) {
    BigDecimal a = new BigDecimal(bigger);
    BigDecimal b = new BigDecimal(smaller);
    BigDecimal c = a.subtract(b).divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_UP);
    return c.floatValue() < minLimit ? minLimit : c.floatValue();
  }

  /**
   * Whole megabytes drop the fraction: 1048576 gives "1" and 1572864 gives "1.5".
   */
  public static String formatMegabytes(long bytes) {
    float mb = bytesToMb(bytes);
    int intMb = (int)mb;
    return intMb == mb ? intMb + "" : mb + "";
  }

  public static float subtractStrings(String bigger, String smaller) {
    BigDecimal a = new BigDecimal(bigger);
    BigDecimal b = new BigDecimal(smaller);
    BigDecimal r = a.subtract(b).divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_UP);
    return r.floatValue();
  }

  public static int divideStringsToInt(String dividend, String divisor) {
    BigDecimal a = new BigDecimal(dividend);
    BigDecimal b = new BigDecimal(divisor);
    BigDecimal c = a.divide(b, 2, BigDecimal.ROUND_HALF_UP);
    return c.intValue();
  }

  public static float divideStringsFloat(String dividend, String divisor) {
    BigDecimal a = new BigDecimal(dividend);
    BigDecimal b = new BigDecimal(divisor);
    // Half-down here, so 1 / 8 = 0.125 gives 0.12, where divideStringsRounded gives 0.13.
    BigDecimal c = a.divide(b, 2, BigDecimal.ROUND_HALF_DOWN);
    return c.floatValue();
  }

  public static float divideStringsRounded(String dividend, String divisor) {
    BigDecimal a = new BigDecimal(dividend);
    BigDecimal b = new BigDecimal(divisor);
    BigDecimal c = a.divide(b, 2, BigDecimal.ROUND_HALF_UP);
    return c.floatValue();
  }

  public static float divideStringsRoundUp(String dividend, String divisor) {
    BigDecimal a = new BigDecimal(dividend);
    BigDecimal b = new BigDecimal(divisor);
    // Mode 0 is ROUND_UP, so 1 / 3 gives 0.34 rather than 0.33.
    BigDecimal c = a.divide(b, 2, 0);
    return c.floatValue();
  }

  /**
   * Packs x into the digits from 10^8 up, y from 10^4 and a random 0 to 9999 below, so "12", "34"
   * and a draw of 56 give 1200340056; the parts stay apart only while y and the draw are below
   * 10000.
   */
  public static long combineWithRandomSuffix(String x, String y) {
    BigDecimal a = new BigDecimal(x);
    BigDecimal b = new BigDecimal(y);
    BigDecimal rand = new BigDecimal((int) (Math.random() * 10000) + "");
    BigDecimal r = a.multiply(new BigDecimal("100000000")).add(b.multiply(new BigDecimal("10000"))).add(rand);
    return r.longValue();
  }

  public static float subtractStringsHalfDown(String bigger, String smaller) {
    BigDecimal a = new BigDecimal(bigger);
    BigDecimal b = new BigDecimal(smaller);
    BigDecimal c = a.subtract(b).divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_DOWN);
    return c.floatValue();
  }

  /**
   * The plan limit in bytes that the status notification measures mobile use against: the
   * default plan, "default_traffic" 100 MB.
   */
  public static long trafficLimit = 100L * 1048576L;

  /**
   * The larger of two decimal strings; callers pass "0" first to clamp a value at 0.
   */
  public static float max(String a, String b) {
    return new BigDecimal(a).max(new BigDecimal(b)).floatValue();
  }
}
