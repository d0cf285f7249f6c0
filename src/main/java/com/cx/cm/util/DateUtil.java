/*
 * Does calendar arithmetic on millisecond timestamps by formatting the year, month and day with
 * Android's DateFormat, parsing them back to ints, building "yyyy/M/d h:m" strings and turning
 * those into local-time milliseconds with Date.parse. Month lengths come from DAYS_IN_MONTH, with
 * February lengthened by one whenever isNotLeapYear returns false for the year in question.
 * daysUntil and daysSinceDay count days toward and since a monthly day, getRangeFromDay and the
 * start and end methods return boundary instants, and the remaining methods format a timestamp
 * with a fixed pattern.
 */
package com.cx.cm.util;

import android.text.format.DateFormat;
import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public final class DateUtil
{
  /**
   * Indexed by month number 1 to 12, so index 0 is a placeholder; February holds 28 and callers
   * add the leap day themselves.
   */
  public static int[] DAYS_IN_MONTH = { 0, 31, 28, 31, 30, 31, 30, 
    31, 31, 30, 
    31, 30, 31 };

  /**
   * Counts days from today's midnight to the next occurrence of expireDay: this month while today
   * is before it, otherwise next month, in either month clamped to its last day. With today April
   * 10 and expireDay 31 the target is April 30, giving 20; with today April 20 and expireDay 5 it
   * is May 5, giving 15; today equal to expireDay also moves to next month.
   */
  public static int daysUntil(int expireDay, long currentTime)
  {
    int yearExpire = Integer.parseInt(DateFormat.format("yyyy", currentTime).toString());
    int monthExpire = Integer.parseInt(DateFormat.format("MM", currentTime).toString());

    // The day comes from the clock at call time, while year and month come from currentTime.
    int current = Integer.parseInt(
      DateFormat.format("dd", System.currentTimeMillis()).toString());

    int lastDayInExpireMonth = DAYS_IN_MONTH[monthExpire];

    if ((28 == lastDayInExpireMonth) && 
      (!isNotLeapYear(yearExpire))) {
      lastDayInExpireMonth += 1;
    }
    int nextMonth;
    boolean isExpireMonthDecember = monthExpire == 12;
    // December rolls over to January of the following year.
    int yearInNextMonth = isExpireMonthDecember ? yearExpire + 1 : yearExpire;

    if (isExpireMonthDecember)
      nextMonth = 1;
    else {
      nextMonth = monthExpire + 1;
    }
    int lastDayInNextMonth = DAYS_IN_MONTH[nextMonth];

    // Next month is February only when the expire month is January, so both share yearExpire and
    // its leap check applies.
    if ((28 == lastDayInNextMonth) && 
      (!isNotLeapYear(yearExpire))) {
      lastDayInNextMonth += 1;
    }
    long rangeStart = 0L;
    long rangeEnd = 0L;

    StringBuilder datetime = null;
    int rangeDaysLong = BigDecimal.ZERO.intValue();
    StringBuilder date = new StringBuilder(String.valueOf(yearExpire)).append("/").append(monthExpire).append("/").append(current).append(" 00:00");
    // Date.parse reads this string as local time, so both range ends are local midnights.
    rangeStart = Date.parse(date.toString());

    if (current < expireDay)
    {
      if (lastDayInExpireMonth >= expireDay) {
        datetime = new StringBuilder(String.valueOf(yearExpire)).append("/").append(monthExpire).append("/").append(expireDay).append(" 00:00");
        rangeEnd = Date.parse(datetime.toString());
      } else {
        datetime = new StringBuilder(String.valueOf(yearExpire)).append("/").append(monthExpire).append("/").append(lastDayInExpireMonth).append(" 00:00");
        rangeEnd = Date.parse(datetime.toString());
      }
    }
    else if (lastDayInNextMonth >= expireDay) {
      datetime = new StringBuilder(String.valueOf(isExpireMonthDecember ? yearExpire + 1 : yearExpire)).append("/").append(nextMonth).append("/").append(expireDay).append(" 00:00");
      rangeEnd = Date.parse(datetime.toString());
    } else {
      datetime = new StringBuilder(String.valueOf(yearInNextMonth)).append("/").append(nextMonth).append("/").append(lastDayInNextMonth).append(" 00:00");
      rangeEnd = Date.parse(datetime.toString());
    }

    datetime = new StringBuilder().append(rangeEnd - rangeStart);
    BigDecimal rangeInMillis = new BigDecimal(datetime.toString());
    BigDecimal aDay = new BigDecimal("86400000");

    // There are 86400000 ms per day, so a range of 432000000 ms gives 5. A range across a
    // daylight-saving change is rounded to whole days.
    rangeDaysLong = rangeInMillis.divide(aDay, 0, RoundingMode.HALF_UP).intValue();
    return rangeDaysLong;
  }

  public static CharSequence formatFullDateTime(long currentTime) {
    return DateFormat.format("yyyy-MM-dd kk:mm:ss", currentTime);
  }

  /**
   * Returns {start, end} of the monthly cycle that begins on dayInMonth and contains today,
   * starting at 00:00:00 and ending at 23:59:59 on the day before the next cycle.
   */
  public static long[] getRangeFromDay(int dayInMonth) {
    long currentTime = System.currentTimeMillis();

    int year = Integer.parseInt(DateFormat.format("yyyy", currentTime).toString());
    int month = Integer.parseInt(DateFormat.format("MM", currentTime).toString());

    int lastDayInThisMonth = DAYS_IN_MONTH[month];
    int day = Integer.parseInt(DateFormat.format("dd", currentTime).toString());

    if ((28 == lastDayInThisMonth) && 
      (!isNotLeapYear(year))) {
      lastDayInThisMonth += 1;
    }

    StringBuilder date = null;
    long[] range = new long[2];

    // Day 1 makes the cycle the calendar month, e.g. in a leap-year February 2/1 00:00:00 to 2/29
    // 23:59:59.
    if (dayInMonth == 1)
    {
      date = new StringBuilder(String.valueOf(year)).append("/").append(month).append("/").append(dayInMonth).append(" 00:00:00");
      range[0] = Date.parse(date.toString());

      date = new StringBuilder(String.valueOf(year)).append("/").append(month).append("/").append(lastDayInThisMonth).append(" 23:59:59");
      range[1] = Date.parse(date.toString());
    }
    else {
      // A start day still ahead this month means the cycle began last month: today March 10 with
      // day 15 gives February 15 to March 14, and in January the start falls in December of the
      // year before.
      if (dayInMonth > day)
      {
        date = new StringBuilder(String.valueOf(month == 1 ? year - 1 : year)).append("/").append(month == 1 ? 12 : month - 1).append("/").append(dayInMonth).append(" 00:00:00");
        range[0] = Date.parse(date.toString());

        date = new StringBuilder(String.valueOf(year)).append("/").append(month).append("/").append(dayInMonth - 1).append(" 23:59:59");
        range[1] = Date.parse(date.toString());
      }
      else {
        // Otherwise the cycle runs from this month's start day into next month, e.g. today March
        // 20 with day 15 gives March 15 to April 14.
        date = new StringBuilder(String.valueOf(year)).append("/").append(month).append("/").append(dayInMonth).append(" 00:00:00");
        range[0] = Date.parse(date.toString());

        date = new StringBuilder(String.valueOf(year)).append("/").append(month + 1).append("/").append(dayInMonth - 1).append(" 23:59:59");
        range[1] = Date.parse(date.toString());
      }

    }

    return range;
  }

  /**
   * Counts days since the latest expireDay with both ends included, so the day itself gives 1 and
   * the 10th with expireDay 5 gives 6. When today is before expireDay, the previous month's length
   * is added, and each case groups months by that length.
   */
  public static int daysSinceDay(int expireDay, long currentTime) {
    int daysFrom = 1;
    int currentDay = Integer.parseInt(DateFormat.format("dd", currentTime).toString());
    int currentMonth = Integer.parseInt(DateFormat.format("MM", currentTime).toString());

    switch (currentMonth) {
    case 1:
    case 2:
    case 4:
    case 6:
    case 8:
    case 9:
    // These months follow a 31-day month, so April 3 with expireDay 25 gives 3 + 1 + 31 - 25 = 10,
    // March 25 through April 3.
    case 11:
      if (currentDay == expireDay)
        daysFrom = 1;
      else if (currentDay > expireDay)
        daysFrom = currentDay + 1 - expireDay;
      else
        daysFrom = currentDay + 1 + 31 - expireDay;
      break;
    case 3:
      int currentYear = Integer.parseInt(DateFormat.format("yyyy", currentTime).toString());
      // Index currentMonth - 1 is February, whose 28 days get the leap day from currentYear.
      int daysInFeb = DAYS_IN_MONTH[currentMonth - 1];
      if (!isNotLeapYear(currentYear)) {
        daysInFeb += 1;
      }
      if (currentDay == expireDay)
        daysFrom = 1;
      else if (currentDay > expireDay)
        daysFrom = currentDay + 1 - expireDay;
      else {
        daysFrom = daysInFeb + (currentDay + 1) - expireDay;
      }
      break;
    case 5:
    case 7:
    case 10:
    // These months follow a 30-day month, so May 3 with expireDay 25 gives 3 + 1 + 30 - 25 = 9.
    case 12:
      if (currentDay == expireDay)
        daysFrom = 1;
      else if (currentDay > expireDay)
        daysFrom = currentDay + 1 - expireDay;
      else {
        daysFrom = currentDay + 1 + 30 - expireDay;
      }

      break;
    }
    return daysFrom;
  }

  public static CharSequence formatTimeAndDate(long currentTime) {
    return DateFormat.format("kk:mm:ss MM, dd/yyyy", currentTime);
  }

  /**
   * A year is leap when divisible by 400, or by 4 but not by 100: true for 1900 and 2023, false
   * for 2000 and 2024.
   */
  public static boolean isNotLeapYear(int year) {
    return (year % 400 != 0) && ((year % 4 != 0) || (year % 100 == 0));
  }

  public static CharSequence formatCompactDate(long currentTime) {
    return DateFormat.format("yyyyMMdd", currentTime);
  }

  public static CharSequence formatDayMonthYear(long currentTime) {
    return DateFormat.format("dd/MM/yyyy", currentTime);
  }

  public static CharSequence formatTimeDayMonthYear(long currentTime) {
    return DateFormat.format("kk:mm dd/MM/yyyy", currentTime);
  }

  public static CharSequence formatYearMonth(long currentTime) {
    return DateFormat.format("yyyyMM", currentTime);
  }

  public static CharSequence formatMonthDayTime(long currentTime) {
    return DateFormat.format("MM-dd kk:mm", currentTime);
  }

  /**
   * Fields are joined without padding, so March 5, 2024 gives "202435" while formatCompactDate
   * gives "20240305".
   */
  public static CharSequence compactDateString(long currentTime) {
    int currentYear = Integer.parseInt(
      DateFormat.format("yyyy", currentTime).toString());
    int currentMonth = Integer.parseInt(
      DateFormat.format("MM", currentTime).toString());
    int currentDay = Integer.parseInt(
      DateFormat.format("dd", currentTime).toString());

    return new StringBuilder(String.valueOf(currentYear)).append(currentMonth).append(currentDay).toString();
  }

  public static TimeOfDay toTimeOfDay(long itemTime) {
    return new TimeOfDay(itemTime);
  }

  /**
   * Returns local midnight at the start of currentTime's day, parsed from the rebuilt "yyyy/M/d
   * 0:0:0" string.
   */
  public static long startOfDay(long currentTime) {
    int hour = 0;
    int minute = 0;
    int second = 0;

    int year = Integer.parseInt(DateFormat.format("yyyy", currentTime).toString());
    int month = Integer.parseInt(DateFormat.format("MM", currentTime).toString());
    int day = Integer.parseInt(DateFormat.format("dd", currentTime).toString());

    long startTime = currentTime;
    startTime -= second * 1000;
    startTime -= minute * 60 * 1000;
    startTime -= hour * 60 * 60 * 1000;
    if (day > 1) {
      startTime -= (day - 1) * 24 * 3600 * 1000;
    }

    StringBuilder datetime = new StringBuilder(String.valueOf(year)).append("/").append(month).append("/").append(day).append(" ").append(hour).append(":").append(minute).append(":").append(second);

    startTime = Date.parse(datetime.toString());
    // Uses Log directly rather than LogUtil, so this line is logged even when debugMode is off.
    Log.i("date test", formatFullDateTime(currentTime) + "," + formatFullDateTime(startTime));
    return startTime;
  }

  /**
   * Returns 23:59:59 local time on currentTime's day, parsed from the rebuilt date string.
   */
  public static long endOfDay(long currentTime) {
    int hour = 23;
    int minute = 59;
    int second = 59;

    int year = Integer.parseInt(DateFormat.format("yyyy", currentTime).toString());
    int month = Integer.parseInt(DateFormat.format("MM", currentTime).toString());
    int day = Integer.parseInt(DateFormat.format("dd", currentTime).toString());

    long endTime = currentTime - hour * 60 * 60 * 1000;
    endTime -= minute * 60 * 1000;
    endTime -= second * 1000;

    if (day > 1) {
      endTime -= (day - 1) * 24 * 3600 * 1000;
    }

    StringBuilder datetime = new StringBuilder(String.valueOf(year)).append("/").append(month).append("/").append(day).append(" ").append(hour).append(":").append(minute).append(":").append(second);

    endTime = Date.parse(datetime.toString());
    return endTime;
  }

  /**
   * Returns local midnight on the first of currentTime's month; the three zero fields fill the
   * hour, minute and second slots of the string.
   */
  public static long startOfMonth(long currentTime) {
    int day = 1; int d_m_s = 0;
    int h_m_s = 0;
    int m_m_s = 0;
    int s_m_s = 0;

    int year_start = Integer.parseInt(DateFormat.format("yyyy", currentTime).toString());
    int month_start = Integer.parseInt(DateFormat.format("MM", currentTime).toString());

    long startTime = currentTime;
    startTime -= s_m_s * 1000;
    startTime -= m_m_s * 60 * 1000;
    startTime -= h_m_s * 60 * 60 * 1000;

    StringBuilder datetime = new StringBuilder(String.valueOf(year_start)).append("/").append(month_start).append("/").append(day).append(" ").append(d_m_s).append(":").append(h_m_s).append(":").append(m_m_s);

    startTime = Date.parse(datetime.toString());
    return startTime;
  }

  /**
   * Returns 23:59:59 on the month's last day, e.g. 2024/2/29 23:59:59 for any instant in February
   * 2024.
   */
  public static long endOfMonth(long currentTime)
  {
    int year_start = Integer.parseInt(DateFormat.format("yyyy", currentTime).toString());
    int month_start = Integer.parseInt(DateFormat.format("MM", currentTime).toString());
    int day_start = Integer.parseInt(DateFormat.format("dd", currentTime).toString());

    int lastDayInMonth = DAYS_IN_MONTH[month_start];

    if ((28 == lastDayInMonth) && 
      (!isNotLeapYear(year_start))) {
      lastDayInMonth += 1;
    }
    day_start = lastDayInMonth;

    StringBuilder datetime = new StringBuilder(String.valueOf(year_start)).append("/").append(month_start).append("/").append(day_start).append(" ").append(23).append(":").append(59).append(":").append(59);

    long endTime = Date.parse(datetime.toString());
    return endTime;
  }
}
