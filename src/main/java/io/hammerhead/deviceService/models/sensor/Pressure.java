/*
 * Reads pressure from two bytes (10–11 of the sensor packet) as one unsigned integer, treating
 * only positive values as valid.
 */
package io.hammerhead.deviceService.models.sensor;

import io.hammerhead.deviceService.utils.DataConversionUtil;

public class Pressure extends SensorWithSingleValue {
    private static final String TAG = "Pressure";

    protected Pressure(double value) {
        super(value);
    }

    protected Pressure(byte[] inputBytes) {
        super(inputBytes);
    }

    @Override
    protected double readValueFromByte(byte[] inputBytes) {
        return DataConversionUtil.byteToUnsignedInt(inputBytes);
    }

    @Override
    public boolean isValueValid() {
        // A decoded 0 fails this check, so an all-zero pressure field marks the reading as
        // invalid.
        return value > 0;
    }
}
