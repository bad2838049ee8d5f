package io.hammerhead.deviceService.models.sensor;

/**
 * The base class which would be extended by each sensor like Pressure, Magnetometer etc.
 */
public abstract class Sensor {

    /**
     * Reads the sensor's 3D value from the input bytes.
     */
    protected abstract SensorReading3D read3DValueFromByte(byte[] inputBytes);

    /**
     * Reads the sensor's single value from the input bytes.
     */
    protected abstract double readValueFromByte(byte[] inputBytes);

    /**
     * Each sensor implements this method to check the validity of the value read.
     *
     * @return Validity of the data read. True if valid.
     */
    public abstract boolean isValueValid();

    /**
     * @return the value of the sensor
     */
    public abstract double getValue();

    /**
     * @return The raw reading value read
     */
    public abstract double getReading();

    /**
     * @return The value of the sensor formatted as string
     */
    public abstract String getValueString();

    /**
     * @return The 3d reading
     */
    public abstract SensorReading3D get3DReading();


}
