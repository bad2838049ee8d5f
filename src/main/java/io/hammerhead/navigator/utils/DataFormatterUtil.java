/*
 * Turns numbers and durations into display strings: fixed-decimal values, whole numbers, UTC
 * timestamps for Strava, and durations in minutes or stopwatch form.
 */
package io.hammerhead.navigator.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DataFormatterUtil {
    private static final String STRAVA_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    public static String roundOff(double value) {
        return roundOff(value, 1);
    }

    public static String roundOff(double value, int precision) {
        // Uses the default locale, so the decimal separator can be a comma; e.g. roundOff(3.14159,
        // 2) gives "3.14" or "3,14".
        return String.format("%." + precision + "f", value);
    }

    /**
     * Whole number, for elevations.
     */
    public static String formatDecimal(double value) {
        return String.valueOf(Math.round(value));
    }

    public static String formatSpeed(double speed) {
        return roundOff(speed, 1);
    }

    /**
     * UTC ISO-8601 time, as Strava takes it.
     */
    public static String getStravaTimeFormat(long millis) {
        // A new instance on each call avoids sharing a SimpleDateFormat, which is not thread-safe;
        // Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat(STRAVA_TIME_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public static CharSequence getTotalTimeInMinutes(long millis) {
        // Truncates rather than rounds: 119999 ms gives "1 min".
        return TimeUnit.MILLISECONDS.toMinutes(millis) + " min";
    }

    /**
     * Stopwatch form, hours:minutes:seconds, e.g. 01:02:03.
     */
    public static CharSequence getElapsedTimeString(long millis) {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        // Hours do not wrap at 24, so 90000 seconds gives 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
