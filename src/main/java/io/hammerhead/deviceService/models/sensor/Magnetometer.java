/*
 * Decodes a six-byte magnetometer sample into x, y and z, keeping each raw axis slice so that
 * isValueValid can re-check the undecoded integers.
 */
package io.hammerhead.deviceService.models.sensor;

import io.hammerhead.deviceService.utils.DataConversionUtil;

public class Magnetometer extends Sensor3D {
    private static final String TAG = "Magnetometer";

    private byte[] xBytes;
    private byte[] yBytes;
    private byte[] zBytes;

    protected Magnetometer(SensorReading3D reading) {
        super(reading);
    }

    protected Magnetometer(byte[] inputBytes) {
        super(inputBytes);
    }

    @Override
    protected SensorReading3D read3DValueFromByte(byte[] inputBytes) {
        xBytes = new byte[]{inputBytes[0], inputBytes[1]};
        // x and y share the 17600 divisor, while z uses 15680. For example, a raw 17600 gives 1.0
        // on x, and a raw 15680 gives 1.0 on z.
        double x = DataConversionUtil.byteToUnsignedInt(xBytes) / 17600.0;

        yBytes = new byte[]{inputBytes[2], inputBytes[3]};

        double y = DataConversionUtil.byteToUnsignedInt(yBytes) / 17600.0;

        zBytes = new byte[]{inputBytes[4], inputBytes[5]};
        double z = DataConversionUtil.byteToUnsignedInt(zBytes) / 15680.0;
        return new SensorReading3D(x, y, z);
    }

    @Override
    public boolean isValueValid() {
        // Before read3DValueFromByte stores the axis bytes, the reading counts as valid by
        // default.
        if (xBytes == null || yBytes == null || zBytes == null) {
            return true;
        }
        long xIntValue = DataConversionUtil.byteToUnsignedInt(xBytes);
        long yIntValue = DataConversionUtil.byteToUnsignedInt(yBytes);
        long zIntValue = DataConversionUtil.byteToUnsignedInt(zBytes);

        // Each axis must decode to neither 0 nor 255, or the whole sample is rejected.
        return (xIntValue != 0 && xIntValue != 255 && yIntValue != 0 && yIntValue != 255 && zIntValue != 0 && zIntValue != 255);
    }
}
