/*
 * Sends reads, writes and notification subscriptions to a connected device and turns GATT results
 * into broadcasts. It gets its gatt and its write characteristic from DeviceGattCallback events
 * (onConnected, onSuccessfullyPaired) and drops the gatt on disconnect. Requests that expect a
 * reply set currentState and subscribe to notifications; when the descriptor write succeeds, the
 * state's command is written. The next notification is handed to that state, and the state then
 * returns to IDLE, except in home-button mode, which keeps listening. Read and write results are
 * rebroadcast together with the characteristic UUID.
 */
package io.hammerhead.deviceService.services.deviceService.deviceManager.communicationManager;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import io.hammerhead.deviceService.constants.BroadcastConstants;
import io.hammerhead.deviceService.constants.DeviceProtocolConstants;
import io.hammerhead.deviceService.services.deviceService.deviceManager.DeviceGattCallback;
import io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.DeviceConnectionManager;
import io.hammerhead.deviceService.utils.DataConversionUtil;
import io.hammerhead.deviceService.utils.DeviceServiceBroadcaster;

import java.util.UUID;

public class DeviceCommunicationManager implements DeviceGattCallback.DeviceGattCommunicationCallbackListener {

    private static final String TAG = "DeviceCommManager";
    public static final String DEVICE_COMMUNICATION_MANAGER_BROADCAST = "deviceCommunicationManagerBroadcast";

    /**
     * Set in onConnected and cleared in onDisconnected; the methods that use it check it for null
     * first, except unsubscribeFromReadCharacteristic.
     */
    BluetoothGatt bleGatt;
    /**
     * Handed over at successful discovery and used only by sendCommandToDevice.
     */
    BluetoothGattCharacteristic bleWriteCharacteristic;

    private Context context;

    private DeviceConnectionManager deviceConnectionManager;

    /**
     * Chooses which command is written after a descriptor write and how the next notification is
     * handled; it starts as IDLE.
     */
    private DeviceCommunicationState currentState = DeviceCommunicationState.IDLE;

    public DeviceCommunicationManager(Context context, DeviceConnectionManager deviceConnectionManager) {
        this.context = context;
        this.deviceConnectionManager = deviceConnectionManager;
    }

    /**
     * Needs a live connection according to the connection manager, plus both the gatt and the
     * stored characteristic; if any is missing, it broadcasts a code and writes nothing.
     */
    public void sendCommandToDevice(byte[] valueToWrite) {
        Log.i(TAG, "Sending command: " + DataConversionUtil.byteToHex(valueToWrite));
        if (deviceConnectionManager.isConnected() && bleWriteCharacteristic != null && bleGatt != null) {
            // writeCharacteristic sends the value currently set on the characteristic, so setValue
            // has to come first.
            bleWriteCharacteristic.setValue(valueToWrite);
            bleGatt.writeCharacteristic(bleWriteCharacteristic);
        } else {
            DeviceServiceBroadcaster.broadcastCommunicationMsg(context, 103);
        }
    }

    /**
     * The default read targets the same characteristic that subscribeForReadingCharacteristic
     * enables notifications on.
     */
    public void readCharacteristic() {
        UUID service = UUID.fromString("754D0001-D492-25AD-2949-8E904F2F3869");
        UUID characteristicUuid = UUID.fromString("754D0003-D492-25AD-2949-8E904F2F3869");
        readCharacteristic(service, characteristicUuid);

    }

    public void readCharacteristic(UUID service, UUID characteristicUuid) {
        Log.i(TAG, "Reading characteristic for service : " + service.toString() + ", characteristic: " + characteristicUuid.toString());

        // When not connected or with no gatt, it does nothing and broadcasts nothing, unlike
        // sendCommandToDevice.
        if (deviceConnectionManager.isConnected() && bleGatt != null) {
            // getService may return null if the service is absent, in which case nothing is read.
            BluetoothGattService gattService = bleGatt.getService(service);
            if (gattService != null) {
                BluetoothGattCharacteristic characteristicToRead = gattService.getCharacteristic(characteristicUuid);
                bleGatt.readCharacteristic(characteristicToRead);
            }
        }
    }

    /**
     * The default write targets the same characteristic that DeviceGattCallback looks up during
     * discovery.
     */
    public void writeCharacteristic(byte[] valueToWrite) {
        UUID service = UUID.fromString("754D0001-D492-25AD-2949-8E904F2F3869");
        UUID characteristicUuid = UUID.fromString("754D0002-D492-25AD-2949-8E904F2F3869");
        writeCharacteristic(service, characteristicUuid, valueToWrite);

    }

    public void writeDfuCharacteristic(byte[] valueToWrite){
        UUID service = UUID.fromString("00001530-1212-EFDE-1523-785FEABCD123");
        UUID characteristicUuid = UUID.fromString("00001531-1212-EFDE-1523-785FEABCD123");

        writeCharacteristic(service, characteristicUuid, valueToWrite);
        if(valueToWrite.equals(DeviceProtocolConstants.DFU.ENTER_DFU_MODE)){
            deviceConnectionManager.enteringDfuMode();
            DeviceServiceBroadcaster.broadcastCommunicationMsg(context, BroadcastConstants.COMMUNICATION_NOTIFICATION_ENTERING_DFU);
        }
    }

    /**
     * Unlike the read path, this does not check isConnected; it only needs a gatt. A missing
     * service or characteristic makes it a no-op that leaves only the log line.
     */
    public void writeCharacteristic(UUID service, UUID characteristicUuid, byte[] valueToWrite) {
        Log.i(TAG, "Writing characteristic for service : " + service.toString() + ", characteristic: " + characteristicUuid.toString() + ", valueHex: " + DataConversionUtil.byteToHex(valueToWrite));

        if(bleGatt != null) {
            BluetoothGattService gattService = bleGatt.getService(service);
            if(gattService != null) {
                BluetoothGattCharacteristic characteristicToWrite = gattService.getCharacteristic(characteristicUuid);

                if(characteristicToWrite != null) {
                    characteristicToWrite.setValue(valueToWrite);
                    bleGatt.writeCharacteristic(characteristicToWrite);
                }
            }
        }
    }

    /**
     * Example: the state is set, notifications are subscribed, a successful descriptor write makes
     * onDescriptorWriteSuccess write the state's command, and the reply notification reaches
     * onCharacteristicChanged, which lets the state handle it and then resets to IDLE.
     */
    public void readDeviceId() {
        if (deviceConnectionManager.isConnected()) {
            currentState = DeviceCommunicationState.LISTENING_FOR_DEVICE_ID_NOTIFICATION;
            subscribeForReadingCharacteristic();
        }
    }

    public void readDeviceAddress() {
        if (deviceConnectionManager.isConnected()) {
            currentState = DeviceCommunicationState.LISTENING_FOR_DEVICE_ADDRESS_NOTIFICATION;
            subscribeForReadingCharacteristic();
        }
    }

    /**
     * The enable command is written right away and the subscription's descriptor write follows;
     * after that succeeds, onDescriptorWriteSuccess also writes the state's own command.
     */
    public void enableAndReadAllSensorsOneTime() {
        if (deviceConnectionManager.isConnected()) {
            currentState = DeviceCommunicationState.LISTENING_FOR_ALL_SENSORS_NOTIFICATION;
            enableAllSensors();
            subscribeForReadingCharacteristic();
        }
    }

    @Override
    public void onConnected(BluetoothGatt gatt) {
        // Stored on connect, before discovery, so later calls use the same gatt.
        bleGatt = gatt;
    }

    /**
     * Runs after every successful descriptor write, including the DFU subscription. The state's
     * service type decides whether the command goes to the device characteristic or to the DFU
     * characteristic.
     */
    @Override
    public void onDescriptorWriteSuccess() {
        byte[] command = currentState.getCharacteristicValueToWrite();
        if(currentState.getServiceType() == DeviceCommunicationState.ServiceType.DEVICE){
            writeCharacteristic(command);
        }
        else{
            writeDfuCharacteristic(command);
        }
    }

    @Override
    public void onDescriptorWriteFailure() {
        // A failed subscription drops the pending request: the state returns to IDLE and no
        // command is written.
        currentState = DeviceCommunicationState.IDLE;
    }

    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        DeviceServiceBroadcaster.broadcastCommunicationMsg(context, BroadcastConstants.COMMUNICATION_SUCCESS_CHARACTERISTIC_READ, characteristic.getUuid().toString(), characteristic.getValue());
    }

    @Override
    public void onCharacteristicReadFail(BluetoothGattCharacteristic characteristic) {
        DeviceServiceBroadcaster.broadcastCommunicationMsg(context, BroadcastConstants.COMMUNICATION_ERROR_BLUETOOTH_CHARACTERISTIC_READ_FAIL, characteristic.getUuid().toString());
    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
        DeviceServiceBroadcaster.broadcastCommunicationMsg(context, BroadcastConstants.COMMUNICATION_SUCCESS_CHARACTERISTIC_WRITE, characteristic.getUuid().toString(), characteristic.getValue());
    }

    @Override
    public void onCharacteristicWriteFail(BluetoothGattCharacteristic characteristic) {
        DeviceServiceBroadcaster.broadcastCommunicationMsg(context, BroadcastConstants.COMMUNICATION_ERROR_BLUETOOTH_CHARACTERISTIC_WRITE_FAIL, characteristic.getUuid().toString());
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        // The state handles the notification itself. Example:
        // LISTENING_FOR_DEVICE_ADDRESS_NOTIFICATION handles one notification and is then replaced
        // by IDLE, so later notifications go to IDLE's handler, while
        // LISTENING_FOR_HOME_BUTTON_DATA stays in place for every press.
        currentState.onNotificationReceived(context, characteristic);

        if(currentState != DeviceCommunicationState.LISTENING_FOR_HOME_BUTTON_DATA){
            currentState = DeviceCommunicationState.IDLE;
        }
    }

    @Override
    public void onSuccessfullyPaired(BluetoothGattCharacteristic characteristicToWrite) {
        // Kept for sendCommandToDevice, which reuses it for each command.
        bleWriteCharacteristic = characteristicToWrite;
    }

    @Override
    public void onDisconnected() {
        // Only the gatt is cleared; bleWriteCharacteristic keeps its value, but
        // sendCommandToDevice will not use it while bleGatt is null.
        bleGatt = null;
    }

    /**
     * Returns false when there is no gatt; otherwise true only when both services are present on
     * the discovered gatt.
     */
    public boolean hasDfuService() {
        boolean foundDeviceService = false;
        boolean foundDfuService = false;

        if (bleGatt != null) {
            UUID deviceService = UUID.fromString("754D0001-D492-25AD-2949-8E904F2F3869");
            UUID dfuService = UUID.fromString("00001530-1212-EFDE-1523-785FEABCD123");

            BluetoothGattService dfuGattService;
            BluetoothGattService deviceGattService;
            deviceGattService = bleGatt.getService(deviceService);
            dfuGattService = bleGatt.getService(dfuService);

            foundDeviceService = (deviceGattService != null);
            foundDfuService = (dfuGattService != null);

        }

        return foundDfuService && foundDeviceService;
    }

    /**
     * Unlike the other request methods, this does not check isConnected; the subscription only
     * needs a gatt.
     */
    public void enterDfuMode() {
        currentState = DeviceCommunicationState.LISTENING_FOR_DFU_SUBSCRIPTION_NOTIFICATION;
        subscribeToDFUCharacteristic();
    }

    public void exitDfuMode() {
        // Written directly, without a subscription or a state change.
        writeDfuCharacteristic(DeviceProtocolConstants.DFU.EXIT_DFU_MODE);
    }

    private void enableAllSensors() {
        writeCharacteristic(DeviceProtocolConstants.DeviceSensorCommand.ENABLE_ALL_SENSORS);
    }

    private void disableAllSensors() {
        writeCharacteristic(DeviceProtocolConstants.DeviceSensorCommand.DISABLE_ALL_SENSORS);
    }

    /**
     * Turns on notifications locally with setCharacteristicNotification, then writes the enable
     * value to the descriptor so the device starts sending. The result comes back through
     * onDescriptorWriteSuccess or onDescriptorWriteFailure, which drive the next step. If the
     * service or the descriptor is missing, no descriptor write happens and currentState stays
     * set.
     */
    private void subscribeForReadingCharacteristic() {
        if(bleGatt != null) {
            UUID service = UUID.fromString("754D0001-D492-25AD-2949-8E904F2F3869");
            UUID characteristicUuid = UUID.fromString("754D0003-D492-25AD-2949-8E904F2F3869");
            UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
            BluetoothGattService gservice = bleGatt.getService(service);

            if(gservice != null) {
                BluetoothGattCharacteristic characteristicToRead = gservice.getCharacteristic(characteristicUuid);
                bleGatt.setCharacteristicNotification(characteristicToRead, true);

                BluetoothGattDescriptor disconnectDesc = characteristicToRead.getDescriptor(descriptorUuid);

                if (disconnectDesc != null) {
                    disconnectDesc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    bleGatt.writeDescriptor(disconnectDesc);
                }

            }
        }

    }

    private void unsubscribeFromReadCharacteristic() {
        UUID service = UUID.fromString("754D0001-D492-25AD-2949-8E904F2F3869");
        UUID characteristicUuid = UUID.fromString("754D0003-D492-25AD-2949-8E904F2F3869");
        UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

        BluetoothGattService gservice = bleGatt.getService(service);
        BluetoothGattCharacteristic characteristicToRead = gservice.getCharacteristic(characteristicUuid);

        bleGatt.setCharacteristicNotification(characteristicToRead, false);

        BluetoothGattDescriptor disconnectDesc = characteristicToRead.getDescriptor(descriptorUuid);

        disconnectDesc.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        bleGatt.writeDescriptor(disconnectDesc);
    }

    /**
     * The same two-step subscription, on the DFU characteristic; completion arrives in
     * onDescriptorWriteSuccess, where the state's service type chooses the write target.
     */
    private void subscribeToDFUCharacteristic() {
        if(bleGatt != null) {
            UUID Dfuservice = UUID.fromString("00001530-1212-EFDE-1523-785FEABCD123");
            UUID DfucharacteristicUuid = UUID.fromString("00001531-1212-EFDE-1523-785FEABCD123");
            UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

            BluetoothGattService gService = bleGatt.getService(Dfuservice);
            BluetoothGattCharacteristic characteristicToRead = gService.getCharacteristic(DfucharacteristicUuid);

            bleGatt.setCharacteristicNotification(characteristicToRead, true);

            BluetoothGattDescriptor disconnectDesc = characteristicToRead.getDescriptor(descriptorUuid);
            disconnectDesc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            bleGatt.writeDescriptor(disconnectDesc);
        }
    }

    /**
     * Sets the state that onCharacteristicChanged never resets, then writes the enable command
     * directly; no subscription is made here.
     */
    public void enableHomeButtonMonitoringSensor() {
        if (deviceConnectionManager.isConnected()) {
            currentState = DeviceCommunicationState.LISTENING_FOR_HOME_BUTTON_DATA;
            writeCharacteristic(DeviceProtocolConstants.DeviceSensorCommand.ENABLE_BUTTON_PRESS_MONTIORING);
        }
    }

    public void disableHomeButtonMonitoringSensor() {
        if (deviceConnectionManager.isConnected()) {
            // Returning to IDLE first means the next notification is handled as a one-shot again.
            currentState = DeviceCommunicationState.IDLE;
            writeCharacteristic(DeviceProtocolConstants.DeviceSensorCommand.DISABLE_BUTTON_PRESS_MONTIORING);
        }
    }
}
