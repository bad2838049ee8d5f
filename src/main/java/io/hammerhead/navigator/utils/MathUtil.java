/*
 * Unit conversions for distances and speeds given in meters and meters per second, plus travel
 * time.
 */
package io.hammerhead.navigator.utils;

public class MathUtil {
    /**
     * Example: 10 km gives 6.21371 miles.
     */
    private static final double MILES_PER_KILOMETER = 0.621371;
    private static final double FEET_PER_METER = 3.28084;
    private static final double KPH_PER_METER_PER_SECOND = 3.6;
    /**
     * Example: 5 m/s gives 18 km/h and about 11.18 mph.
     */
    private static final double MPH_PER_METER_PER_SECOND = 2.23694;

    public static double convertMetersToKilometers(double meters) {
        return meters / 1000;
    }

    public static double convertKilometersToMiles(double kilometers) {
        return kilometers * MILES_PER_KILOMETER;
    }

    public static double convertMetersToFeet(double meters) {
        return meters * FEET_PER_METER;
    }

    public static double convertMetersPerSecondToKPH(double metersPerSecond) {
        return metersPerSecond * KPH_PER_METER_PER_SECOND;
    }

    public static double convertMetersPerSecondToMPH(double metersPerSecond) {
        return metersPerSecond * MPH_PER_METER_PER_SECOND;
    }

    /**
     * Seconds to cover the distance at the speed; 0 when not moving.
     */
    public static double getTime(double distance, double speed) {
        // The units follow the inputs: meters and meters per second give seconds. A negative speed
        // also returns 0.
        return speed > 0 ? distance / speed : 0;
    }
}
