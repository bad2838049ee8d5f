/*
 * A facade for one device that builds the GATT callback, the connection manager and the
 * communication manager, and forwards each public call to the manager that owns it. The
 * constructor creates the callback first because the connection manager needs it, then registers
 * both managers as its listeners so GATT events reach them. Connecting first resets the callback's
 * refresh flag, so every attempt may refresh the service cache once.
 */
package io.hammerhead.deviceService.services.deviceService.deviceManager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;
import io.hammerhead.deviceService.services.deviceService.deviceManager.communicationManager.DeviceCommunicationManager;
import io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.DeviceConnectionManager;
import io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.DeviceConnectionState;

import java.util.UUID;

public class DeviceManager {

    public static final String TAG = "DeviceManager";

    /**
     * Package-private and assigned only in the constructor; the three objects live as long as this
     * manager.
     */
    DeviceConnectionManager deviceConnectionManager;
    DeviceCommunicationManager deviceCommunicationManager;
    DeviceGattCallback deviceGattCallback;

    public DeviceManager(Context context, BluetoothAdapter bluetoothAdapter) {
        this.deviceGattCallback = new DeviceGattCallback(new DeviceSharedPreferenceHelper(context));
        this.deviceConnectionManager = new DeviceConnectionManager(context, bluetoothAdapter, deviceGattCallback);
        this.deviceCommunicationManager = new DeviceCommunicationManager(context, deviceConnectionManager);

        // Without these two registrations, the callback's null checks would drop every connection
        // and data event.
        deviceGattCallback.setConnectionCallbackListener(deviceConnectionManager);
        deviceGattCallback.setCommunicationCallbackListener(deviceCommunicationManager);
    }

    public void connectToDevice(Intent intent) {
        // Must run before connecting, because the discovery for this attempt reads the flag.
        // Example: a previous attempt left the flag true; without this reset, a missing service on
        // the new attempt would fail at once instead of refreshing and rediscovering.
        enableRefresh();
        deviceConnectionManager.connectToDevice(intent);
    }

    public void disconnectFromDevice() {
        deviceConnectionManager.disconnectFromDevice();
    }

    public boolean isConnected() {
        return deviceConnectionManager.isConnected();
    }

    /**
     * Writes through the characteristic saved at successful discovery; if it is not connected, the
     * communication manager broadcasts an error instead of writing.
     */
    public void sendCommandToDevice(byte[] command) {
        deviceCommunicationManager.sendCommandToDevice(command);
    }

    /**
     * Reads the communication manager's default characteristic, which the requested-data
     * subscriptions also use.
     */
    public void readCharacteristic() {
        deviceCommunicationManager.readCharacteristic();
    }

    public void readCharacteristic(UUID service, UUID characteristicUuid) {
        deviceCommunicationManager.readCharacteristic(service, characteristicUuid);
    }

    public void writeCharacteristic(byte[] characteristicValue) {
        deviceCommunicationManager.writeCharacteristic(characteristicValue);
    }

    public void writeCharacteristic(UUID service, UUID characteristicUuid, byte[] characteristicValue) {
        deviceCommunicationManager.writeCharacteristic(service, characteristicUuid, characteristicValue);
    }

    /**
     * Starts a request whose answer arrives later as a notification and leaves as a broadcast, not
     * as a return value.
     */
    public void readDeviceId() {
        deviceCommunicationManager.readDeviceId();
    }

    public void readDeviceAddress() {
        deviceCommunicationManager.readDeviceAddress();
    }

    public void enableAndReadAllSensorsOneTime() {
        deviceCommunicationManager.enableAndReadAllSensorsOneTime();
    }

    public DeviceConnectionState getCurrentState() {
        return deviceConnectionManager.getCurrentState();
    }

    public void tryDeviceReconnect() {
        deviceConnectionManager.tryReconnect();
    }

    public void onBleOff() {
        deviceConnectionManager.onBleOff();
    }

    public void onBleOn() {
        deviceConnectionManager.onBleOn();
    }

    public BluetoothDevice getConnectedDevice() {
        return deviceConnectionManager.getConnectedDevice();
    }

    /**
     * True only when both the device service and the DFU service were found on the current gatt.
     */
    public boolean hasDfuService() {
        return deviceCommunicationManager.hasDfuService();
    }

    public void enterDfuMode() {
        deviceCommunicationManager.enterDfuMode();
    }

    private void enableRefresh() {
        deviceGattCallback.setAlreadyRefreshed(false);
    }

    /**
     * Home-button mode keeps listening for notifications after each one, unlike the one-shot
     * reads.
     */
    public void enableHomeButtonMonitoringSensor() {
        deviceCommunicationManager.enableHomeButtonMonitoringSensor();
    }

    public void disableHomeButtonMonitoringSensor() {
        deviceCommunicationManager.disableHomeButtonMonitoringSensor();
    }
}
