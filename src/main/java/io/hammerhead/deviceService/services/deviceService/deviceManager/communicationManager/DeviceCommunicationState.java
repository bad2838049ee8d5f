/*
 * Each constant is one step of the device conversation. It supplies the bytes to write to the
 * characteristic, the broadcast code sent when a notification arrives, and which service (device
 * or DFU) the write targets. When a notification comes in, the current constant's
 * onNotificationReceived turns the characteristic's value into a broadcast. For the states that
 * need one, it first parses the value into a DeviceInfo or AllSensorData model. Constants override
 * only what differs, and the base methods at the bottom supply the defaults.
 */
package io.hammerhead.deviceService.services.deviceService.deviceManager.communicationManager;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import io.hammerhead.deviceService.constants.BroadcastConstants;
import io.hammerhead.deviceService.constants.DeviceProtocolConstants;
import io.hammerhead.deviceService.models.DeviceInfo;
import io.hammerhead.deviceService.models.sensor.AllSensorData;
import io.hammerhead.deviceService.utils.DeviceServiceBroadcaster;

/**
 * DeviceCommunicationState is an enum that helps the communication manager know what state we are in
 * and what characteristic we should register for with the device
 */
public enum DeviceCommunicationState {

    /**
     * Writes a fixed command and, on reply, parses the characteristic value into a DeviceInfo that
     * travels with the raw bytes in the broadcast.
     */
    LISTENING_FOR_DEVICE_ID_NOTIFICATION{
        @Override
        protected int getBroadcastMsg() {
            return BroadcastConstants.COMMUNICATION_NOTIFICATION_DEVICE_ID;
        }

        @Override
        public byte[] getCharacteristicValueToWrite() {
            return new byte[] {-48, -1, -1, -1};
        }

        @Override
        protected void onNotificationReceived(Context context, BluetoothGattCharacteristic characteristic) {
            DeviceInfo deviceInfo = DeviceInfo.buildFrom(characteristic.getValue());
            DeviceServiceBroadcaster.broadcastCommunicationMsg(context, getBroadcastMsg(), characteristic.getUuid().toString(), characteristic.getValue(), deviceInfo);
        }
    },

    /**
     * Keeps the default onNotificationReceived, so the reply is broadcast as raw bytes with no
     * parsed model.
     */
    LISTENING_FOR_DEVICE_ADDRESS_NOTIFICATION{
        @Override
        protected int getBroadcastMsg(){
            return BroadcastConstants.COMMUNICATION_NOTIFICATION_DEVICE_ADDRESS;
        }

        @Override
        public byte[] getCharacteristicValueToWrite() {
            return new byte[] {-47, -1, -1, -1};
        }

    },

    LISTENING_FOR_ALL_SENSORS_NOTIFICATION{
        @Override
        protected int getBroadcastMsg() {
            return BroadcastConstants.COMMUNICATION_NOTIFICATION_ALL_SENSORS_DATA;
        }

        @Override
        public byte[] getCharacteristicValueToWrite() {
            return DeviceProtocolConstants.DeviceSensorCommand.READ_ALL_SENSORS;
        }

        @Override
        protected void onNotificationReceived(Context context, BluetoothGattCharacteristic characteristic) {
            AllSensorData allSensorData = AllSensorData.buildFrom(characteristic.getValue());
            DeviceServiceBroadcaster.broadcastCommunicationMsg(context, getBroadcastMsg(), characteristic.getUuid().toString(), characteristic.getValue(), allSensorData);
        }

    },

    /**
     * The only state whose getServiceType returns DFU; every other constant targets the device
     * service.
     */
    LISTENING_FOR_DFU_SUBSCRIPTION_NOTIFICATION{
        @Override
        protected int getBroadcastMsg() {
            return BroadcastConstants.COMMUNICATION_NOTIFICATION_ENTERING_DFU;
        }

        @Override
        public byte[] getCharacteristicValueToWrite() {
            return DeviceProtocolConstants.DFU.ENTER_DFU_MODE;
        }

        @Override
        protected ServiceType getServiceType() {
            return ServiceType.DFU;
        }
    },

    /**
     * Overrides the handler with a no-op so notifications arriving while idle produce no
     * broadcast; it also keeps the empty write value and the -1 broadcast code.
     */
    IDLE {
        @Override
        protected void onNotificationReceived(Context context, BluetoothGattCharacteristic characteristic) {
            return;
        }
    },

    /**
     * Writes nothing, using the default empty value, and parses each notification into
     * AllSensorData, the same model the all-sensors state uses.
     */
    LISTENING_FOR_HOME_BUTTON_DATA{
        @Override
        protected int getBroadcastMsg(){
            return BroadcastConstants.COMMUNICATION_NOTIFICATION_HOME_BUTTON_DATA;
        }

        @Override
        protected void onNotificationReceived(Context context, BluetoothGattCharacteristic characteristic) {
            AllSensorData allSensorData = AllSensorData.buildFrom(characteristic.getValue());
            DeviceServiceBroadcaster.broadcastCommunicationMsg(context, getBroadcastMsg(), characteristic.getUuid().toString(), characteristic.getValue(), allSensorData);
        }
    };

    /**
     * Default for states that send no command: a new zero-length array on each call.
     */
    public byte[] getCharacteristicValueToWrite(){
        return new byte[0];
    }

    /**
     * -1 marks a state with no broadcast code of its own.
     */
    protected int getBroadcastMsg() {
        return -1;
    };

    protected ServiceType getServiceType(){
        return ServiceType.DEVICE;
    }

    /**
     * Fallback handler: broadcasts the state's code, the characteristic's UUID string and its raw
     * value, without a parsed model.
     */
    protected void onNotificationReceived(Context context, BluetoothGattCharacteristic characteristic) {
        DeviceServiceBroadcaster.broadcastCommunicationMsg(context, getBroadcastMsg(), characteristic.getUuid().toString(), characteristic.getValue());
    }

    public enum ServiceType{
        DEVICE,
        DFU
    }
}
