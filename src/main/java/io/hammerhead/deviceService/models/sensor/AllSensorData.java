/*
 * Splits one 20-byte sensor packet into its individual sensor objects and carries them across a
 * Parcel. buildFrom slices fixed byte positions out of the packet and hands each slice to its
 * sensor's constructor. writeToParcel and CREATOR then move the fields in one fixed order that
 * both sides must share.
 */
package io.hammerhead.deviceService.models.sensor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class encapsulates all the sensor values ( as byte-array) and level information.
 */
public class AllSensorData implements Parcelable {
    private static final String TAG = "AllSensorData";
    private byte[] reserved;
    private Accelerometer accelerometer;
    private Pressure pressure;
    private Magnetometer magnetometer;
    private BatteryCharge batteryCharge;
    private AmbientLight ambientLight;
    private AmbientTemperature ambientTemperature;
    private HomeButtonState homeButtonState;
    private byte sentinel;

    public byte[] getReserved() {
        return reserved;
    }

    public Accelerometer getAccelerometer() {
        return accelerometer;
    }

    public Pressure getPressure() {
        return pressure;
    }

    public Magnetometer getMagnetometer() {
        return magnetometer;
    }

    public BatteryCharge getBatteryCharge() {
        return batteryCharge;
    }

    public AmbientLight getAmbientLight() {
        return ambientLight;
    }

    public AmbientTemperature getAmbientTemperature() {
        return ambientTemperature;
    }

    public HomeButtonState getHomeButtonState() {
        return homeButtonState;
    }

    public byte getSentinel() {
        return sentinel;
    }

    /**
     * Layout: byte 0 is the sentinel, 1 temperature, 2 light, 3 battery, 4–9 magnetometer, 10–11
     * pressure, 12–17 accelerometer, 18 home button and 19 reserved. An array shorter than 20
     * bytes throws ArrayIndexOutOfBoundsException. Pressure is built before the magnetometer even
     * though its bytes come later, so construction order does not follow byte order.
     */
    public static AllSensorData buildFrom(byte[] bytes) {
        AllSensorData allSensorData = new AllSensorData();
        allSensorData.sentinel = bytes[0];
        allSensorData.ambientTemperature = new AmbientTemperature(new byte[]{bytes[1]});
        allSensorData.ambientLight = new AmbientLight(new byte[]{bytes[2]});
        allSensorData.batteryCharge = new BatteryCharge(new byte[]{bytes[3]});
        allSensorData.pressure = new Pressure(new byte[]{bytes[10], bytes[11]});
        byte[] magnetometerBytes = new byte[]{bytes[4], bytes[5], bytes[6], bytes[7], bytes[8], bytes[9]};
        allSensorData.magnetometer = new Magnetometer(magnetometerBytes);
        byte[] accelerometerBytes = new byte[]{bytes[12], bytes[13], bytes[14], bytes[15], bytes[16], bytes[17]};
        allSensorData.accelerometer = new Accelerometer(accelerometerBytes);
        // Masking turns the signed byte into 0–255. For example, byte 0xBF is -65 as a Java byte
        // but becomes 191 here, which is one of the codes HomeButtonState accepts.
        allSensorData.homeButtonState = new HomeButtonState(bytes[18] & 0xFF);
        allSensorData.reserved = new byte[]{bytes[19]};
        return allSensorData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes reserved, accelerometer, pressure, magnetometer, battery, light, temperature,
        // home button and then sentinel. CREATOR reads them back in exactly this order.
        dest.writeByteArray(reserved);
        dest.writeParcelable(accelerometer, flags);
        dest.writeParcelable(pressure, flags);

        dest.writeParcelable(magnetometer, flags);
        dest.writeParcelable(batteryCharge, flags);
        dest.writeParcelable(ambientLight, flags);
        dest.writeParcelable(ambientTemperature, flags);
        dest.writeParcelable(homeButtonState, flags);

        dest.writeByte(sentinel);
    }

    public static final Creator<AllSensorData> CREATOR = new Creator<AllSensorData>() {
        public final AllSensorData createFromParcel(Parcel in) {
            AllSensorData allSensorData = new AllSensorData();
            // Parcel.readByteArray fills an existing array and requires its length to equal the
            // written length. A one-byte buffer fits because buildFrom always stores a one-byte
            // reserved array.
            allSensorData.reserved = new byte[1];
            in.readByteArray(allSensorData.reserved);
            allSensorData.accelerometer = in.readParcelable(Accelerometer.class.getClassLoader());
            allSensorData.pressure = in.readParcelable(Pressure.class.getClassLoader());

            allSensorData.magnetometer = in.readParcelable(Magnetometer.class.getClassLoader());
            allSensorData.batteryCharge = in.readParcelable(BatteryCharge.class.getClassLoader());
            allSensorData.ambientLight = in.readParcelable(AmbientLight.class.getClassLoader());
            allSensorData.ambientTemperature = in.readParcelable(AmbientTemperature.class.getClassLoader());

            allSensorData.homeButtonState = in.readParcelable(HomeButtonState.class.getClassLoader());

            allSensorData.sentinel = in.readByte();
            return allSensorData;
        }

        public final AllSensorData[] newArray(int size) {
            return new AllSensorData[size];
        }
    };


}
