/*
 * Formats a date as a compact date-and-time stamp and counts the whole days between two dates.
 */
package io.hammerhead.remotefilehandler.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateTimeFormatterUtil {
    private static final String DATE_TIME_FORMAT = "yyyyMMdd_HHmmss";

    public static String formattedDateTime(Date date) {
        // Creates a new formatter on each call, using the default time zone and the US locale,
        // giving four-digit year, month and day, an underscore, then 24-hour time.
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(date);
    }

    /**
     * Whole days between the two dates, whichever comes first.
     */
    public static long getNoOfDaysBetween(Date first, Date second) {
        // Rounds down, so a gap of 47 hours counts as 1 day.
        return TimeUnit.MILLISECONDS.toDays(Math.abs(first.getTime() - second.getTime()));
    }
}
