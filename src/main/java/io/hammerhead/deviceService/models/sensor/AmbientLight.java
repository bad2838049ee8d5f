/*
 * Reads ambient light as one unsigned byte value and accepts readings from 0 to 255 inclusive.
 */
package io.hammerhead.deviceService.models.sensor;

import io.hammerhead.deviceService.utils.DataConversionUtil;

public class AmbientLight extends SensorWithSingleValue {
    private static final String TAG = "AmbientLight";

    protected AmbientLight(double value) {
        super(value);
    }

    protected AmbientLight(byte[] inputBytes) {
        super(inputBytes);
    }

    @Override
    protected double readValueFromByte(byte[] inputBytes) {
        return DataConversionUtil.byteToUnsignedInt(inputBytes);
    }

    @Override
    public boolean isValueValid() {
        // A raw byte decoded as unsigned lands in this range; a value passed through the double
        // constructor may not.
        return 0 <= value && value <= 255;
    }
}
