/*
 * Reads ambient temperature from one unsigned byte and treats only values above zero as valid.
 */
package io.hammerhead.deviceService.models.sensor;

import io.hammerhead.deviceService.utils.DataConversionUtil;

public class AmbientTemperature extends SensorWithSingleValue {
    private static final String TAG = "AmbientTemperature";

    protected AmbientTemperature(double value) {
        super(value);
    }

    protected AmbientTemperature(byte[] inputBytes) {
        super(inputBytes);
    }

    @Override
    protected double readValueFromByte(byte[] inputBytes) {
        return DataConversionUtil.byteToUnsignedInt(inputBytes);
    }

    @Override
    public boolean isValueValid() {
        // A raw byte of 0 is rejected, so a zero reading is treated as invalid rather than as a
        // real temperature.
        return value > 0;
    }
}
