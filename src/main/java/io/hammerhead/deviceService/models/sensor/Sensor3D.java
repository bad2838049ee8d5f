/*
 * Keeps a three-axis reading (x, y, z) for a sensor and lets it travel as an Android Parcelable.
 * The reading is either passed in ready-made or decoded from raw bytes through
 * read3DValueFromByte. The single-value accessors throw, so callers must use get3DReading or
 * getValueString. writeToParcel emits the concrete class name followed by x, y and z, and CREATOR
 * reads them back in that same order to rebuild an Accelerometer or Magnetometer.
 */
package io.hammerhead.deviceService.models.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class Sensor3D extends Sensor implements Parcelable {
    /**
     * Null only if a subclass passes null in; getValueString copes with that by returning an empty
     * string.
     */
    protected SensorReading3D reading;

    protected Sensor3D(SensorReading3D reading) {
        super();
        this.reading = reading;
    }

    protected Sensor3D(byte[] values) {
        this.reading = this.read3DValueFromByte(values);
    }


    /**
     * 3D sensors have no scalar decoding, so this always throws; byte input goes through
     * read3DValueFromByte instead.
     */
    protected double readValueFromByte(byte[] value) {
        throw new UnsupportedOperationException();
    }

    public double getReading() {
        throw new UnsupportedOperationException();
    }

    public SensorReading3D get3DReading() {
        return this.reading;
    }



    // Parcelable
    public static final Parcelable.Creator<Sensor3D> CREATOR = new Parcelable.Creator<Sensor3D>() {
        // Any class name other than the two checked below leaves sensor null, so code that
        // unparcels a Sensor3D can receive null.
        public Sensor3D createFromParcel(Parcel in) {
            Sensor3D sensor = null;

            String className = in.readString();
            double x = in.readDouble();
            double y = in.readDouble();
            double z = in.readDouble();

            SensorReading3D reading = new SensorReading3D(x, y, z);

            if (className.equals(Accelerometer.class.getName())) {
                sensor = new Accelerometer(reading);
            } else if (className.equals(Magnetometer.class.getName())) {
                sensor = new Magnetometer(reading);
            }

            return sensor;
        }

        public Sensor3D[] newArray(int size) {
            return new Sensor3D[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The class name goes first so CREATOR can choose the subclass; the three doubles must
        // follow in the order createFromParcel reads them.
        dest.writeString(this.getClass().getName());
        dest.writeDouble(this.reading.getX());
        dest.writeDouble(this.reading.getY());
        dest.writeDouble(this.reading.getZ());
    }

    @Override
    public String getValueString() {
        // Example: x=1.0, y=2.5, z=-3.0 gives "1.0,2.5,-3.0".
        return (this.reading == null) ? "" : String.valueOf(this.reading.getX()) + "," +  String.valueOf(this.reading.getY()) + "," + String.valueOf(this.reading.getZ());
    }

    public double getValue() {
        throw new UnsupportedOperationException("No single value for 3D sensors");
    }
}
