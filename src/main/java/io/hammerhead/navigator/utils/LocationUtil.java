package io.hammerhead.navigator.utils;

import android.location.Location;

import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;

import io.hammerhead.navigator.constants.Constants;

public class LocationUtil {

    /**
     * Same latitude and longitude within LOCATION_EPSILON; two nulls are equal, one null is not.
     */
    public static boolean isEqualLocation(Location first, Location second) {
        if (first == null || second == null) {
            return first == second;
        }
        return Math.abs(first.getLatitude() - second.getLatitude()) < Constants.Common.LOCATION_EPSILON
                && Math.abs(first.getLongitude() - second.getLongitude()) < Constants.Common.LOCATION_EPSILON;
    }

    /**
     * Meters per second between two fixes; 0 when no time has passed.
     */
    public static float speed(Location previous, Location current) {
        long millis = current.getTime() - previous.getTime();
        // For example 50 m over 10000 ms is 5 m/s. Time that is equal or running backwards gives
        // 0.
        return millis > 0 ? previous.distanceTo(current) * 1000f / millis : 0;
    }

    /**
     * Degrees east of true north, 0 to 360, from the previous fix to the current one.
     */
    public static float bearing(Location previous, Location current) {
        // bearingTo gives -180 to 180; this maps -90 to 270 and leaves 90 as 90.
        return (previous.bearingTo(current) + 360) % 360;
    }

    public static Location locationFromLatLng(double latitude, double longitude) {
        // Empty provider; only latitude and longitude are set, with no time or accuracy.
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    public static Location locationFromLatLng(ILatLng latLng) {
        return locationFromLatLng(latLng.getLatitude(), latLng.getLongitude());
    }

    public static LatLng latlngFromLocation(Location location) {
        // Altitude, time and the other fields are dropped.
        return new LatLng(location.getLatitude(), location.getLongitude());
    }
}
