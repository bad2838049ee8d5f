/*
 * Encodes a list of locations into a compressed shape string. Each point becomes two signed
 * deltas, latitude then longitude, written by encodeNumber. The first point's deltas are taken
 * from zero, so it appears as absolute values; an empty list gives an empty string.
 */
package io.hammerhead.navigator.utils;

import android.location.Location;

import java.util.List;

/**
 * MapQuest "cmp" compressed shape: each latitude and longitude, at 5 decimals, as a delta from the
 * previous point, written in 5-bit chunks offset by 63.
 */
public class CompressionUtil {
    private static final double PRECISION = 1e5;

    public static String encodeCompressed(List<Location> locations) {
        StringBuilder encoded = new StringBuilder();
        long previousLatitude = 0;
        long previousLongitude = 0;
        for (Location location : locations) {
            // Each absolute coordinate is rounded, not each delta, so rounding error does not
            // build up along the route.
            long latitude = Math.round(location.getLatitude() * PRECISION);
            long longitude = Math.round(location.getLongitude() * PRECISION);
            encodeNumber(latitude - previousLatitude, encoded);
            encodeNumber(longitude - previousLongitude, encoded);
            previousLatitude = latitude;
            previousLongitude = longitude;
        }
        return encoded.toString();
    }

    private static void encodeNumber(long number, StringBuilder encoded) {
        // Sign folding: the value is doubled, and negatives are bit-inverted, so the low bit
        // carries the sign; e.g. 3 becomes 6 and -3 becomes 5.
        number = number < 0 ? ~(number << 1) : number << 1;
        while (number >= 0x20) {
            // Every chunk but the last has 0x20 set as a continuation flag before the +63 offset;
            // e.g. 6 is below 0x20, so it is written alone as char 69, 'E'.
            encoded.append((char) ((0x20 | (number & 0x1f)) + 63));
            number >>= 5;
        }
        encoded.append((char) (number + 63));
    }
}
