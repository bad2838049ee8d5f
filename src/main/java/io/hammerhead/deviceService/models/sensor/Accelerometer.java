/*
 * Decodes a six-byte accelerometer sample into three scaled axis values and judges whether that
 * sample is plausible. The raw two-byte slice for each axis is kept in a field so that
 * isValueValid can re-check the undecoded integers later.
 */
package io.hammerhead.deviceService.models.sensor;

import io.hammerhead.deviceService.utils.DataConversionUtil;

/**
 * 0.000125 is the scaling factor applied to each raw axis value.
 */
public class Accelerometer extends Sensor3D {
    private static final String TAG = "Accelerometer";

    private byte[] xBytes;
    private byte[] yBytes;
    private byte[] zBytes;

    protected Accelerometer(SensorReading3D reading) {
        super(reading);
    }

    protected Accelerometer(byte[] inputBytes) {
        super(inputBytes);
    }

    @Override
    protected SensorReading3D read3DValueFromByte(byte[] inputBytes) {
        //x axis
        xBytes = new byte[]{inputBytes[0], inputBytes[1]};
        // Bytes 0–1 give x. For example, an axis that decodes to 8000 gives 8000 × 0.000125 = 1.0.
        double x = DataConversionUtil.byteToUnsignedInt(xBytes) * 0.000125;
        //y axis
        yBytes = new byte[]{inputBytes[2], inputBytes[3]};
        double y = DataConversionUtil.byteToUnsignedInt(yBytes) * 0.000125;
        //Z axis
        zBytes = new byte[]{inputBytes[4], inputBytes[5]};
        double z = DataConversionUtil.byteToUnsignedInt(zBytes) * 0.000125;

        return new SensorReading3D(x, y, z);

    }

    @Override
    public boolean isValueValid() {
        // Until read3DValueFromByte has stored the axis bytes, the reading counts as valid by
        // default.
        if (xBytes == null || yBytes == null || zBytes == null) {
            return true;
        }
        long xIntValue = DataConversionUtil.byteToUnsignedInt(xBytes);
        long yIntValue = DataConversionUtil.byteToUnsignedInt(yBytes);
        long zIntValue = DataConversionUtil.byteToUnsignedInt(zBytes);

        // Every axis's decoded integer must be neither 0 nor 255; a single axis hitting either
        // value rejects the whole sample.
        return (xIntValue != 0 && xIntValue != 255 && yIntValue != 0 && yIntValue != 255 && zIntValue != 0 && zIntValue != 255);
    }
}
