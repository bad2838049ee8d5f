/*
 * Limits, scale factors and fixed byte patterns used when reading the device's sensor values.
 */
package io.hammerhead.deviceService.constants;

public class SensorConstants {
    public static final byte[] RESERVED = {(byte) 0xFF};
    public static final int SENTINEL = 35;
    public static final int PRESSURE_MIN_VALUE_EXCLUDING = 0;
    public static final int AMBIENT_TEMP_MIN_VALUE_EXCLUDING = 0;
    public static final int BATTERY_CHARGE_MAX_VALUE = 100;
    public static final int BATTERY_CHARGE_MIN_VALUE = 0;
    /**
     * 255 lies outside the 0 to 100 charge range, so it cannot be mistaken for a real charge
     * level.
     */
    public static final int BATTERY_CHARGE_NOT_KNOWN = 255;
    public static final int AMBIENT_LIGHT_MIN_VALUE = 0;
    public static final int AMBIENT_LIGHT_MAX_VALUE = 255;
    /**
     * Equal to 1/8000, so a raw reading of 8000 scales to 1.0.
     */
    public static final double ACCELEROMETER_MULTIPLICATION_FACTOR = 0.000125;
    public static final double MAGNETOMETER_Z_MULTIPLICATION_FACTOR = 15680.0;
    public static final double MAGNETOMETER_XY_MULTIPLICATION_FACTOR = 17600.0;
    public static final int BATTERY_RANGE_APP_LOWER_VALUE = 0;
    public static final int BATTERY_RANGE_APP_UPPER_VALUE = 100;
    /**
     * The device range equals the app range, both running from 0 to 100.
     */
    public static final int BATTERY_RANGE_DEVICE_LOWER_VALUE = 0;
    public static final int BATTERY_RANGE_DEVICE_UPPER_VALUE = 100;

    public static class ButtonStatus
    {
        public static final byte[] NOT_CHANGED_NOT_PRESSED = {(byte) 0x3F, (byte) 0xFF};
    }
}
