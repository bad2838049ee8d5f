/*
 * Stores facts about one remembered Bluetooth device in the private "DeviceManager"
 * SharedPreferences file: its address, name, formatted id, firmware version, att code version, and
 * a pending firmware update flag with its target version. Every read and write reopens that same
 * file through the stored Context, and every write ends with commit(), which blocks until the
 * values are saved. changeDeviceInfoIfRequired compares freshly reported DeviceInfo with the
 * stored values and writes only the fields that differ. forgetDevice wipes the whole file, so it
 * removes the firmware and update values as well as the address.
 */
package io.hammerhead.deviceService.services.deviceService;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.annotation.NonNull;

import io.hammerhead.deviceService.models.DeviceInfo;

public class DeviceSharedPreferenceHelper {

    public static final String SHARED_PREF_DEVICE_ADDRESS = "deviceAddress";
    public static final String SHARED_PREF_DEVICE_NAME = "deviceName";
    public static final String SHARED_PREF_DEVICE_ID = "deviceId";
    /**
     * Boolean key that markForFirmwareUpdate sets to true and markFirmwareUpdateDone sets to
     * false.
     */
    public static final String SHARED_PREF_FIRMWARE_UPDGRADE_AVAILABLE = "firmwareUpgradeAvailable";
    public static final String SHARED_PREF_NEW_FIRMWARE_VERSION = "newFirmwareVersion";
    public static final String SHARED_PREF_FIRMWARE_VERSION = "firmwareVersion";
    public static final String SHARED_PREF_ATT_CODE_VERSION = "attCodeVersion";
    private static final String TAG = "DeviceSharedPrefHelper";
    /**
     * Used for every preference access, so it must stay valid for as long as this helper is used.
     */
    Context context;

    public DeviceSharedPreferenceHelper(Context context) {
        this.context = context;
    }

    /**
     * Remembers the address of the given device.
     *
     * @param device the device to remember
     */
    public  void rememberDevice(BluetoothDevice device) {
        // Only the address is written here; the name is not stored. Storing an address is what
        // makes isDeviceRemembered return true.
        context.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE).edit()
                .putString(SHARED_PREF_DEVICE_ADDRESS, device.getAddress()).commit();
        new StringBuilder().append("Remembered device with name: ").append(device.getName()).append(", address: ").append(device.getAddress()).toString();
    }

    /**
     * Gets the stored device's address
     *
     * @return device address
     */
    public  String getRememberedDeviceAddress() {
        // Returns an empty string when no address has been stored or after forgetDevice.
        return context.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE).getString(SHARED_PREF_DEVICE_ADDRESS, "");
    }

    /**
     * @return device name from the shared pref
     */
    public String getRememberedDeviceName() {
        // Falls back to a fixed default name when changeRememberedDeviceName has never been
        // called.
        return context.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE).getString(SHARED_PREF_DEVICE_NAME, "Hammerhead One");
    }

    /**
     * @return device id from the shared pref
     */
    public String getRememberedDeviceId() {
        return context.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE).getString(SHARED_PREF_DEVICE_ID, "");
    }

    /**
     * @return device firmware version from the shared pref
     */
    public String getDeviceFirmwareVersion() {
        return context.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE).getString(SHARED_PREF_FIRMWARE_VERSION, "");
    }

    /**
     * Forgets about any stored device by clearing all stored device values.
     */
    public void forgetDevice() {
        // clear() drops every key in the file, including the firmware version, att code version
        // and firmware update flag, not only the address.
        context.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE).edit().clear().commit();
    }

    //Changes device info values stored in shared pref if required
    public void changeDeviceInfoIfRequired(DeviceInfo devInfo) {

        // The id, firmware version and att code version are checked independently, and each
        // differing value gets its own commit.
        String rememberedDeviceId = getRememberedDeviceId();
        String freshDeviceId = devInfo.getDeviceId();

        if (!freshDeviceId.equals(rememberedDeviceId)) {

            String formattedDevId = getFormattedDeviceId(freshDeviceId);
            new StringBuilder().append("Changing device id from: ").append(rememberedDeviceId).append(" to ").append(formattedDevId).toString();
            changeRememberedDeviceId(formattedDevId);
        }

        String rememberedDeviceFwVersion = getDeviceFirmwareVersion();
        String freshDeviceFwVersion = devInfo.getFullVersion();

        if (!freshDeviceFwVersion.equals(rememberedDeviceFwVersion)) {

            new StringBuilder().append("Changing device firmware version from: ").append(rememberedDeviceFwVersion).append(" to ").append(freshDeviceFwVersion).toString();
            changeDeviceFirmwareVersion(freshDeviceFwVersion);
        }

        // Reads 0 when no value has been stored, so a first report of 0 writes nothing.
        long rememberedDeviceAttVersion = getDeviceAttCodeVersion();
        long freshDeviceAttVersion = devInfo.getAttCodeVersion();
        if (freshDeviceAttVersion != rememberedDeviceAttVersion) {

            new StringBuilder().append("Changing device att code version from: ").append(rememberedDeviceAttVersion).append(" to ").append(freshDeviceAttVersion).toString();
            changeDeviceAttCodeVersion(freshDeviceAttVersion);
        }

    }

    @NonNull
    private String getFormattedDeviceId(String rawDeviceId) {
        // Requires at least 16 characters, otherwise substring throws
        // StringIndexOutOfBoundsException; any characters past 16 are dropped. Example:
        // "0123456789ABCDEF" becomes "0123-4567-89AB-CDEF".
        return rawDeviceId.substring(0, 4) + "-" +
                rawDeviceId.substring(4, 8) + "-" +
                rawDeviceId.substring(8, 12) + "-" +
                rawDeviceId.substring(12, 16);
    }

    public void changeRememberedDeviceName(String deviceName) {
        context.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE).edit().putString(SHARED_PREF_DEVICE_NAME, deviceName).commit();
    }

    public void changeRememberedDeviceId(String deviceId) {
        context.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE).edit().putString(SHARED_PREF_DEVICE_ID, deviceId).commit();
    }

    public void changeDeviceFirmwareVersion(String devFwVersion) {
        context.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE).edit().putString(SHARED_PREF_FIRMWARE_VERSION, devFwVersion).commit();
    }

    public boolean isDeviceRemembered() {
        // A device counts as remembered only while a non-empty address is stored by
        // rememberDevice.
        return !getRememberedDeviceAddress().isEmpty();
    }

    public void changeDeviceAttCodeVersion(long version) {
        context.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE).edit().putLong(SHARED_PREF_ATT_CODE_VERSION, version).commit();
    }

    public long getDeviceAttCodeVersion() {
        return context.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE).getLong(SHARED_PREF_ATT_CODE_VERSION, 0);
    }

    public String getNewAvailableFirmwareVersion() {
        return context.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE).getString(SHARED_PREF_NEW_FIRMWARE_VERSION, "");
    }

    public void markForFirmwareUpdate(String newVersion) {
        // The flag and the target version are written in one editor, so both are committed
        // together.
        context.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE).edit().putBoolean(SHARED_PREF_FIRMWARE_UPDGRADE_AVAILABLE, true)
                .putString(SHARED_PREF_NEW_FIRMWARE_VERSION, newVersion).commit();
    }

    public void markFirmwareUpdateDone() {
        // Clears only the flag. The stored target version is left in place, so
        // getNewAvailableFirmwareVersion still returns it afterwards.
        context.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE).edit().putBoolean(SHARED_PREF_FIRMWARE_UPDGRADE_AVAILABLE, false).commit();
    }

    public boolean isFirmwareUpdatePending() {
        // Reads false when no update has ever been marked.
        return context.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE).getBoolean(SHARED_PREF_FIRMWARE_UPDGRADE_AVAILABLE, false);
    }
}
