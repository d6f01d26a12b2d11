/*
 * Computes whole-number differences between two calendars in days, months or years. Also parses
 * eight-digit day-month-year strings into calendars, clamping out-of-range fields instead of
 * rejecting them.
 */
package app.util;

import java.text.DecimalFormat;
import java.util.Calendar;

public class DateUtils {

  /**
   * Returns 0 for missing input or an unknown format, and -1 if any step throws. DecimalFormat
   * rounds half-even, so 36 hours under "d" gives 1.5, then 2.
   */
  public static long dateDiff(final String format, final Calendar startDate, final Calendar endDate) {
    try {
      if(StringUtils.isEmpty(format) || startDate == null || endDate == null) {
        return 0;
      }
      // The clones keep the day and month alignment below from changing the caller's calendars.
      final Calendar startDateTemp = (Calendar)startDate.clone();
      final Calendar endDateTemp = (Calendar)endDate.clone();
      if(format.equals("d")) {
        return Long.parseLong(new DecimalFormat("0").format(((double) (endDateTemp.getTime().getTime() - startDateTemp.getTime().getTime())) / Double.parseDouble("86400000")));
      }
      if(format.equals("M")) {
        int thisDay = endDateTemp.get(Calendar.DAY_OF_MONTH);
        startDateTemp.set(Calendar.DAY_OF_MONTH, thisDay);
        // Aligning the day leaves whole months; what remains after 365-day years is divided by a
        // twelfth of that year. Jan 10 to Mar 25, 2020 becomes Jan 25 to Mar 25: 60 days, and 60 /
        // 30.42 rounds to 2.
        return Long.parseLong(new DecimalFormat("0").format(((double) (endDateTemp.getTime().getTime() - startDateTemp.getTime().getTime())) % Double.parseDouble("31536000000") / Double.parseDouble("2628000000")));
      }
      if(format.equals("y")) {
        int thisDay = endDateTemp.get(Calendar.DATE);
        int thisMonth = endDateTemp.get(Calendar.MONTH);
        startDateTemp.set(Calendar.DATE, thisDay);
        startDateTemp.set(Calendar.MONTH, thisMonth);
        // Aligning day and month leaves whole years, counted as 365-day years.
        return Long.parseLong(new DecimalFormat("0").format(((double) (endDateTemp.getTime().getTime() - startDateTemp.getTime().getTime())) / Double.parseDouble("31536000000")));
      }
    } catch (Exception e) {
      return -1;
    }
    return 0;
  }

  public static Calendar parseDate(final String date) {
    try {
      if(StringUtils.isEmpty(date)) {
        return null;
      }
      // Expects ddMMyyyy; any other length, or non-digits caught below, gives null.
      if(date.length() == 8) {
        final Calendar calendar = Calendar.getInstance();
        int day = Integer.parseInt(date.substring(0, 2));
        int month = Integer.parseInt(date.substring(2, 4));
        int year = Integer.parseInt(date.substring(4, 8));
        month = Math.max(0, month-1);
        month = Math.min(month, 11);
        // Day 1 is set first so that getActualMaximum reads the target month; "31022021" thus
        // clamps day 31 to 28. The time of day stays at the current time.
        calendar.set(Math.max(year, 1900), month, 1);
        day = Math.max(1, day);
        day = Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar;
      }
    } catch (Exception e) {
      // continue
    }
    return null;
  }

}
