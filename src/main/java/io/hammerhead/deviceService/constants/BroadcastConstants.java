/*
 * Integer codes for connection, communication, service and home-button events. Each hundred block
 * holds one kind of event, so 1xx codes are connection errors and 4xx codes are communication
 * errors. INVALID_BROADCAST at -1 sits outside every block.
 */
package io.hammerhead.deviceService.constants;

public class BroadcastConstants {
    /**
     * Negative, so it cannot collide with any event code, since all of them are 100 or higher.
     */
    public static final int INVALID_BROADCAST = -1;

    public static final int CONNECTION_ERROR_BLUETOOTH_DISABLED = 100;
    public static final int CONNECTION_ERROR_BLUETOOTH_SERVICE_NOT_FOUND = 101;
    public static final int CONNECTION_ERROR_BLUETOOTH_CHARACTERISTIC_NOT_FOUND = 102;
    public static final int CONNECTION_ERROR_BLUETOOTH_HAMMERHEAD_DEVICE_NOT_FOUND = 103;
    public static final int CONNECTION_ERROR_BLUETOOTH_DISCONNECTED_FROM_GATT = 104;
    public static final int CONNECTION_ERROR_BLUETOOTH_OFF = 105;

    /**
     * Connection outcomes that are not errors: 200 for a successful pairing and 300 for a
     * disconnect in progress.
     */
    public static final int CONNECTION_SUCCESS_PAIRED = 200;
    public static final int CONNECTION_MSG_DISCONNECTING_FROM_DEVICE = 300;

    public static final int COMMUNICATION_ERROR_BLUETOOTH_CHARACTERISTIC_READ_FAIL = 400;
    public static final int COMMUNICATION_ERROR_BLUETOOTH_CHARACTERISTIC_WRITE_FAIL = 401;
    public static final int COMMUNICATION_ERROR_BLUETOOTH_DESCRIPTOR_WRITE_FAIL = 402;
    public static final int COMMUNICATION_SUCCESS_CHARACTERISTIC_READ = 500;
    public static final int COMMUNICATION_SUCCESS_CHARACTERISTIC_WRITE = 501;
    public static final int COMMUNICATION_SUCCESS_DESCRIPTOR_WRITE = 502;

    /**
     * Codes for data the device pushes, such as its ID, its address, sensor readings and
     * home-button data, plus entering and leaving DFU.
     */
    public static final int COMMUNICATION_NOTIFICATION_DEVICE_ID = 600;
    public static final int COMMUNICATION_NOTIFICATION_DEVICE_ADDRESS = 601;
    public static final int COMMUNICATION_NOTIFICATION_ALL_SENSORS_DATA = 602;
    public static final int COMMUNICATION_NOTIFICATION_ENTERING_DFU = 603;
    public static final int COMMUNICATION_NOTIFICATION_EXITING_DFU = 604;
    public static final int COMMUNICATION_NOTIFICATION_HOME_BUTTON_DATA = 605;

    /**
     * Numbered 701, not 700; no code in this class uses 700.
     */
    public static final int CONNECTION_BLUETOOTH_ON = 701;

    public static final int DEVICE_SERVICE_STARTED = 800;
    public static final int DEVICE_SERVICE_SHUTTING_DOWN = 801;

    public static final int DEVICE_HOME_BUTTON_SINGLE_PRESSED = 900;
    public static final int DEVICE_HOME_BUTTON_DOUBLE_PRESSED = 901;
    public static final int DEVICE_HOME_BUTTON_TRIPLE_PRESSED = 902;
}
