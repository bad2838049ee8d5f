/*
 * Reads battery charge from one byte, keeping 0xFF as a marker for "not updated yet". Otherwise it
 * passes the unsigned value through DataConversionUtil.scale and truncates the result to an
 * integer.
 */
package io.hammerhead.deviceService.models.sensor;

import io.hammerhead.deviceService.utils.DataConversionUtil;

public class BatteryCharge extends SensorWithSingleValue {
    private static final String TAG = "BatteryCharge";

    protected BatteryCharge(double value) {
        super(value);
    }

    protected BatteryCharge(byte[] inputBytes) {
        super(inputBytes);
    }

    @Override
    protected double readValueFromByte(byte[] inputBytes) {
        double batteryValue;
        // The cast is needed because Java bytes are signed: 0xFF is stored as -1 and would never
        // equal the int literal 255.
        if (inputBytes[0] == (byte) 0xFF) {//0xFF means the value is not updated yet
            batteryValue = 255;
        } else {
            batteryValue = (int) DataConversionUtil.scale(0, (float) 100, 0, (float) 100, (float) DataConversionUtil.byteToUnsignedInt(inputBytes));
        }
        return batteryValue;
    }

    @Override
    public boolean isValueValid() {
        // Accepts 0–100 plus the 255 marker.
        return (0 <= value && value <= 100) || value == 255;
    }
}
