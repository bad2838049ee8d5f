package io.hammerhead.deviceService.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.hammerhead.deviceService.utils.DataConversionUtil;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Device identity and version info, parsed from the DeviceInfo characteristic bytes.
 */
public class DeviceInfo implements Parcelable {

    /**
     * Identifier of the device.
     */
    private String deviceId;

    /**
     * Nordic's chip FirmWare version.
     */
    private String nordicFirmwareVersion;
    /**
     * Version of the ATT protocol supported by the nordic chip.
     */
    private long attProtocolVersion;

    /**
     * Revision of the code running on the nordic chip.
     */
    private long attCodeVersion;

    public DeviceInfo(String deviceId, String nordicFirmwareVersion, long attProtocolVersion, long attCodeVersion) {
        this.deviceId = deviceId;
        this.nordicFirmwareVersion = nordicFirmwareVersion;
        this.attProtocolVersion = attProtocolVersion;
        this.attCodeVersion = attCodeVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getNordicFirmwareVersion() {
        return nordicFirmwareVersion;
    }

    public long getAttProtocolVersion() {
        return attProtocolVersion;
    }

    public long getAttCodeVersion() {
        return attCodeVersion;
    }

    /**
     * Constructs a DeviceInfo instance using a DeviceInfo byte array.
     *
     * @param bytes bytes from the DeviceInfo BLE characteristic.
     * @return DeviceInfo instance representing the device info bytes.
     */
    public static DeviceInfo buildFrom(byte[] bytes) {
        // Each field needs a minimum array length. A short array gives "" or 0 for that field
        // instead of throwing.
        String deviceId = constructDeviceId(bytes);
        String nordicFirmwareVersion = constructNordicFirmwareVersion(bytes);

        long attProtocolVersion = constructProtocolVersion(bytes);
        long attCodeVersion = constructCodeVersion(bytes);

        return new DeviceInfo(deviceId, nordicFirmwareVersion, attProtocolVersion, attCodeVersion);
    }

    /**
     * The full version is the nordic's firmware version along with the version of the ATT
     * protocol the nordic supports, along with the revision of the code running on the
     * nordic.
     *
     * @return The full version as a string: major.minor.revision-protocolVersion.codeVersion
     */
    public String getFullVersion() {
        // For example, firmware "1.2.300" with protocol 4 and code 5 gives "1.2.300-4.5".
        return String.format("%s-%d.%d", this.nordicFirmwareVersion, this.attProtocolVersion, this.attCodeVersion);
    }

    /**
     * Checks if the passed in string is a valid firmware version string.  The first
     * component of the version string should be a number between 0 and 9.
     *
     * @param version The version number.
     * @return Whether the version is a valid version.
     */
    public static boolean isValidFirmwareVersion(String version) {
        // Only the first dot-separated part is checked. "3.x" passes, while "10.0" and "a.1" fail.
        boolean valid = false;
        if (version != null && !version.isEmpty()) {
            String[] versionParts = version.split("\\.");
            if (versionParts.length != 0) {
                try {
                    int revision = Integer.parseInt(versionParts[0]);
                    valid = revision >= 0 && revision <= 9;
                } catch (NumberFormatException e) {
                }
            }
        }
        return valid;
    }

    private static long constructProtocolVersion(byte[] deviceInfoBytes) {
        long protocolVersion = 0;
        // Byte 13 holds the protocol version and is read as unsigned, so it ranges from 0 to 255.
        if (deviceInfoBytes.length >= 14) {// At least X.Y.ZZ-A
            byte[] protocolVersionBytes = {deviceInfoBytes[13]};
            protocolVersion = DataConversionUtil.byteToUnsignedInt(protocolVersionBytes);
        }
        return protocolVersion;
    }

    private static long constructCodeVersion(byte[] deviceInfoBytes) {
        long codeVersion = 0;
        // Byte 14 holds the code revision and is read as unsigned.
        if (deviceInfoBytes.length >= 15) {// At least X.Y.ZZ-A.B
            byte[] codeVersionBytes = {deviceInfoBytes[14]};
            codeVersion = DataConversionUtil.byteToUnsignedInt(codeVersionBytes);
        }
        return codeVersion;

    }

    private static String constructNordicFirmwareVersion(byte[] deviceInfoBytes) {
        final String nordicFirmwareVersion;

        // Bytes 9 and 10 are the major and minor versions. Bytes 11 and 12 together form the
        // revision.
        if (deviceInfoBytes.length >= 13) {// At least X.Y.ZZ
            byte[] majorVersionBytes = {deviceInfoBytes[9]};
            byte[] minorVersionBytes = {deviceInfoBytes[10]};
            byte[] revisionBytes = {deviceInfoBytes[11], deviceInfoBytes[12]};

            nordicFirmwareVersion = DataConversionUtil.byteToUnsignedInt(majorVersionBytes) + "."
                    + DataConversionUtil.byteToUnsignedInt(minorVersionBytes) + "."
                    + DataConversionUtil.byteToUnsignedInt(revisionBytes);

        } else {
            nordicFirmwareVersion = "";
        }
        return nordicFirmwareVersion;
    }

    private static String constructDeviceId(byte[] deviceInfoBytes) {
        final String deviceId;

        // The guard checks for 8 bytes, but bytes 1 through 8 are copied, which needs 9. With
        // exactly 8 bytes, copyOfRange pads the last byte with zero.
        if (deviceInfoBytes.length >= 8) {// At least 8 bytes
            byte[] deviceIdBytes = Arrays.copyOfRange(deviceInfoBytes, 1, 9);
            // Signum 1 makes the id print as an unsigned decimal, even when the top bit is set.
            deviceId = String.valueOf(new BigInteger(1, deviceIdBytes));

        } else {
            deviceId = "";
        }
        return deviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the order in the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceId);
        dest.writeString(this.nordicFirmwareVersion);
        dest.writeLong(this.attProtocolVersion);
        dest.writeLong(this.attCodeVersion);
    }

    private DeviceInfo(Parcel in) {
        this.deviceId = in.readString();
        this.nordicFirmwareVersion = in.readString();
        this.attProtocolVersion = in.readLong();
        this.attCodeVersion = in.readLong();
    }

    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {

        public final DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        public final DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

}
