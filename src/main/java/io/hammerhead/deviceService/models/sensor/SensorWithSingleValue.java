/*
 * Keeps one scalar reading for a sensor and carries it through an Android Parcel. The value is
 * either passed in directly or decoded from raw bytes by readValueFromByte. getReading and
 * getValue both return it, while the 3D accessors throw. writeToParcel writes the concrete class
 * name and then the double; CREATOR matches that name against four known subclasses and rebuilds
 * one of them, or returns null.
 */
package io.hammerhead.deviceService.models.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SensorWithSingleValue extends Sensor implements Parcelable {
    protected double value;

    protected SensorWithSingleValue(double value) {
        super();
        this.value = value;
    }

    protected SensorWithSingleValue(byte[] values) {
        this.value = this.readValueFromByte(values);
    }

    @Override
    public double getReading() {
        return this.value;
    }

    @Override
    public SensorReading3D get3DReading() {
        throw new UnsupportedOperationException();
    }


    /**
     * Single-value sensors have no 3D decoding, so this always throws.
     */
    protected SensorReading3D read3DValueFromByte(byte[] value) {
        throw new UnsupportedOperationException();
    }




    // Parcelable
    public static final Parcelable.Creator<SensorWithSingleValue> CREATOR = new Parcelable.Creator<SensorWithSingleValue>() {
        public SensorWithSingleValue createFromParcel(Parcel in) {
            SensorWithSingleValue sensor = null;

            String className = in.readString();

            // The double is read only inside a matching branch, so for an unknown class name only
            // the string is consumed and null is returned.
            if (className.equals(AmbientLight.class.getName())) {
                sensor = new AmbientLight(in.readDouble());
            } else if (className.equals(AmbientTemperature.class.getName())) {
                sensor = new AmbientTemperature(in.readDouble());
            } else if (className.equals(BatteryCharge.class.getName())) {
                sensor = new BatteryCharge(in.readDouble());
            } else if (className.equals(Pressure.class.getName())) {
                sensor = new Pressure(in.readDouble());
            }

            return sensor;
        }

        public SensorWithSingleValue[] newArray(int size) {
            return new SensorWithSingleValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match createFromParcel: the name first, then the value.
        dest.writeString(this.getClass().getName());
        dest.writeDouble(this.value);
    }

    @Override
    public String getValueString() {
        // Example: a value of 21.5 gives "21.5".
        return String.valueOf(this.value);
    }

    public double getValue() {
        return this.value;
    }
}
