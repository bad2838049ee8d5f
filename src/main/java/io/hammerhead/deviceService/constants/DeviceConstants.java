/*
 * Fixed identifiers and limits for talking to the device over Bluetooth LE: service,
 * characteristic and descriptor UUIDs, a default device name, and numbers for retries, scanning,
 * notification IDs and write throttling.
 */
package io.hammerhead.deviceService.constants;

public class DeviceConstants {
    public static final String DEVICE_SERVICE_ID = "754D0001-D492-25AD-2949-8E904F2F3869";
    public static final String DEVICE_WRITE_CHARACTERISTIC_ID = "754D0002-D492-25AD-2949-8E904F2F3869";
    public static final String DEVICE_READ_CHARACTERISTIC_ID = "754D0003-D492-25AD-2949-8E904F2F3869";
    /**
     * The standard Client Characteristic Configuration descriptor, which is written to switch
     * notifications on for a characteristic.
     */
    public static final String DEVICE_CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * The same UUID as DEVICE_SERVICE_ID with the hyphens removed.
     */
    public static final String DEVICE_SERVICE_ID_STRING = "754D0001D49225AD29498E904F2F3869";

    public static final String DFU_SERVICE_ID = "00001530-1212-EFDE-1523-785FEABCD123";
    public static final String DFU_SERVICE_CONTROL_CHARACTERISTIC_ID = "00001531-1212-EFDE-1523-785FEABCD123";

    public static final String DEVICE_DEFAULT_NAME = "Hammerhead One";

    public static final int NO_OF_CONNECTION_RETRIES = 2;

    public static final int SCAN_DURATION = 5000;

    public static final int BATTERY_NOTIFICATION_ID = 10001;

    public static final int FIRMWARE_NOTIFICATION_ID = 10002;

    public static final int DEVICE_WRITE_THROTTLE_SPEED = 500;
}
