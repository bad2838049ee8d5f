package io.hammerhead.deviceService.models.sensor;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One x, y, z reading of a 3D sensor.
 */
@AllArgsConstructor
@Getter
public class SensorReading3D {
    /**
     * The field order sets the parameter order of the Lombok constructor: x, y, z.
     */
    private double x;
    private double y;
    private double z;
}
