/*
 * Estimates the server-minus-device clock offset in seconds from a server timestamp, then applies
 * that offset to the device clock to give server-aligned time in seconds or milliseconds.
 */
package com.helpshift.util;

import android.net.ParseException;

import java.util.Date;

public final class TimeUtils {

	private static final String TAG = "HelpShiftDebug";
	
	
	
	/**
	 * createdAt is epoch seconds as decimal text. The result is server minus client seconds: for
	 * example, "1000" against a client clock of 990 gives 10. Text that does not parse gives 0.
	 */
	public static Float parseTimeOffset(String createdAt) {
		Float timeOffset = 0f;
		String clientTimestamp = TimeFormats.timestampFormat.format(System.currentTimeMillis() / 1000d);
		Double dateConvert = 1000d;
		try {
			Double createdAtNum = Double.parseDouble(createdAt) * dateConvert;
			Date date = new Date((long) createdAtNum.doubleValue());
			// Integer division drops the server time's fractional seconds.
			Double serverTimestamp = (double) (date.getTime() / 1000L);
			Double timeOffsetNum = serverTimestamp - Double.parseDouble(clientTimestamp);
			timeOffset = timeOffsetNum.floatValue();
			
		} catch (ParseException e) {
		} catch (NumberFormatException e) {
		}
		return timeOffset;
	}
	
	/**
	 * Returns the current epoch seconds, shifted by the offset when it is non-zero, formatted with
	 * timestampFormat.
	 */
	private static String formatTimestamp(Float time_offset) {

		String timestamp = TimeFormats.timestampFormat.format(System.currentTimeMillis() / 1000d);
		if (time_offset != 0) {
			Double now = System.currentTimeMillis() / 1000d;
			Double timestampNum = now + time_offset;
			timestamp = TimeFormats.timestampFormat.format(timestampNum);
		}
		return timestamp;
	}
	
	public static long getAdjustedTimeMillis(Float time_offset)
    {
          long time = System.currentTimeMillis();
          // A zero offset returns the device clock unchanged.
          if (time_offset != 0) {
                // The offset is in seconds, hence times 1000; the sum is held in a double so the
                // epoch milliseconds keep their precision.
                Double adjusted_timestamp = time + (time_offset * 1000d);
                return adjusted_timestamp.longValue();
          }
          else {
                return time;
          }
    }
	
}
