/*
 * Receives Android GATT events for one connection and forwards them to up to two listeners: one
 * for the connection lifecycle and one for read, write and notification traffic. On connect it
 * tells both listeners and starts service discovery. When discovery finishes, it looks for a fixed
 * service and characteristic, and if the service is missing it retries once after a reflective
 * cache refresh. On success it remembers the device through the preference helper and hands the
 * characteristic to the communication listener; a missing characteristic or failed discovery
 * closes the gatt and reports failure. The alreadyRefreshed flag carries over between discovery
 * rounds, so callers reset it through setAlreadyRefreshed before each new connection attempt.
 */
package io.hammerhead.deviceService.services.deviceService.deviceManager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;
import io.hammerhead.deviceService.utils.DataConversionUtil;

import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceGattCallback extends BluetoothGattCallback {

    private static final String TAG = "DeviceGattCallback";

    /**
     * Set once a cache refresh has been tried in the current attempt, so a device that truly lacks
     * the service ends in failure instead of refreshing and rediscovering over and over. It is
     * cleared on successful discovery or through setAlreadyRefreshed.
     */
    private boolean alreadyRefreshed;
    private DeviceSharedPreferenceHelper deviceSharedPreferenceHelper;

    /**
     * Lifecycle events for the object that owns the connection, fired on connect, on disconnect
     * and once for each final discovery outcome.
     */
    public interface DeviceGattConnectionCallbackListener {
        void onConnected(BluetoothGatt gatt);
        void onServicesDiscoverySuccess();
        void onServicesDiscoveryFailure();
        void onCharacteristicNotFound();
        void onDisConnected();
    }

    /**
     * Data-path events; onSuccessfullyPaired delivers the characteristic found during discovery so
     * that later writes can reuse it.
     */
    public interface DeviceGattCommunicationCallbackListener {
        void onSuccessfullyPaired(BluetoothGattCharacteristic characteristicToWrite);
        void onConnected(BluetoothGatt gatt);
        void onDisconnected();
        void onCharacteristicRead(BluetoothGattCharacteristic characteristic);
        void onCharacteristicReadFail(BluetoothGattCharacteristic characteristic);
        void onCharacteristicWrite(BluetoothGattCharacteristic characteristic);
        void onCharacteristicWriteFail(BluetoothGattCharacteristic characteristic);
        void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);
        void onDescriptorWriteSuccess();
        void onDescriptorWriteFailure();
    }

    /**
     * Either listener may be null; every callback checks before calling, so events are dropped
     * quietly when nothing is registered.
     */
    private DeviceGattConnectionCallbackListener connectionCallbackListener;
    private DeviceGattCommunicationCallbackListener communicationCallbackListener;

    public DeviceGattCallback(DeviceSharedPreferenceHelper deviceSharedPreferenceHelper) {
        this.deviceSharedPreferenceHelper = deviceSharedPreferenceHelper;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Log.i(TAG, "onConnectionStateChange() called. Status: " + status + "\tNew state: " + newState);

        // Only CONNECTED and DISCONNECTED lead to action; other states such as connecting are only
        // logged.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            if (connectionCallbackListener != null) {
                // Listeners learn of the connection before discovery starts, so the communication
                // listener already holds this gatt when onServicesDiscovered runs.
                connectionCallbackListener.onConnected(gatt);
            }

            if (communicationCallbackListener != null) {
                communicationCallbackListener.onConnected(gatt);
            }

            // The result arrives later, asynchronously, in onServicesDiscovered.
            gatt.discoverServices();
        } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
            if (connectionCallbackListener != null) {
                connectionCallbackListener.onDisConnected();
            }

            if (communicationCallbackListener != null) {
                communicationCallbackListener.onDisconnected();
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService gService = gatt.getService(UUID.fromString("754D0001-D492-25AD-2949-8E904F2F3869"));
        // service missing: refresh the cache once and discover again
        if (gService == null) {
            for (BluetoothGattService service : gatt.getServices()) {
                service.getUuid().toString();
            }
            // Example: in the first round the service is missing and the flag is false, so the
            // flag becomes true, the refresh succeeds, discovery restarts and this call returns
            // without notifying anyone. If the second round also lacks the service, the flag is
            // already true and control falls through to the failure branch. If refresh returns
            // false, the first round falls through as well.
            if (!alreadyRefreshed) {
                alreadyRefreshed = true;
                if (refreshDeviceCache(gatt)) {
                    gatt.discoverServices();
                    return;
                }
            }
        }

        // Both conditions are needed: a successful status with no service, or a found service with
        // a failed status, both go to the failure branch.
        if (status == BluetoothGatt.GATT_SUCCESS && gService != null) {
            // connected to device and found service, now find characteristic
            BluetoothGattCharacteristic gChar = gService.getCharacteristic(UUID.fromString("754D0002-D492-25AD-2949-8E904F2F3869"));
            if (gChar == null) {
                // The gatt is closed before the listener hears about it, so the listener must not
                // use this gatt afterwards.
                gatt.close();
                if (connectionCallbackListener != null) {
                    connectionCallbackListener.onCharacteristicNotFound();
                }
            } else {
                BluetoothDevice connectedDevice = gatt.getDevice();
                // remember the device unless it is the DFU target
                if (connectedDevice.getName() != null && !connectedDevice.getName().equals("DfuTarg")) {
                    deviceSharedPreferenceHelper.rememberDevice(connectedDevice);
                }

                // Reset so that a later reconnection through this same callback may refresh once
                // again.
                alreadyRefreshed = false;

                // The characteristic is handed over first, so by the time
                // onServicesDiscoverySuccess runs, the communication listener can already write.
                if (communicationCallbackListener != null) {
                    communicationCallbackListener.onSuccessfullyPaired(gChar);
                }

                if (connectionCallbackListener != null) {
                    connectionCallbackListener.onServicesDiscoverySuccess();
                }
            }
        } else {
            // connected but services can't be found or status != GATT_SUCCESS
            gatt.close();
            // Sent after the gatt has been closed, as in the missing-characteristic case.
            if (connectionCallbackListener != null) {
                connectionCallbackListener.onServicesDiscoveryFailure();
            }
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        String charUuid = characteristic.getUuid().toString();
        // Any status other than GATT_SUCCESS goes to onCharacteristicReadFail, with the
        // characteristic passed along so the receiver can tell which read failed.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.i(TAG, "Characteristic successfully read for uuid: " + charUuid + ", valueLength: " + characteristic.getValue().length + ", valueHex: " + DataConversionUtil.byteToHex(characteristic.getValue()));

            if (communicationCallbackListener != null) {
                communicationCallbackListener.onCharacteristicRead(characteristic);
            }
        } else {
            if (communicationCallbackListener != null) {
                communicationCallbackListener.onCharacteristicReadFail(characteristic);
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        String charUuid = characteristic.getUuid().toString();
        // Success and failure are both logged here, with the characteristic's current value,
        // before being forwarded.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.i(TAG, "Characteristic successfully written for uuid: " + charUuid + ", valueLength: " + characteristic.getValue().length + ", valueHex: " + DataConversionUtil.byteToHex(characteristic.getValue()));

            if (communicationCallbackListener != null) {
                communicationCallbackListener.onCharacteristicWrite(characteristic);
            }
        } else {
            Log.e(TAG, "Characteristic write failure for uuid: " + charUuid + ", valueLength: " + characteristic.getValue().length + ", valueHex: " + DataConversionUtil.byteToHex(characteristic.getValue()));
            if (communicationCallbackListener != null) {
                communicationCallbackListener.onCharacteristicWriteFail(characteristic);
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        String charUuid = characteristic.getUuid().toString();
        Log.i(TAG, "onCharacteristicChanged() called for char: " + charUuid + ", valueLength: " + characteristic.getValue().length + ", with value: " + DataConversionUtil.byteToHex(characteristic.getValue()));

        if (communicationCallbackListener != null) {
            communicationCallbackListener.onCharacteristicChanged(characteristic);
        }
    }

    /**
     * Descriptor reads are not requested by the communication manager, so nothing is forwarded.
     */
    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        descriptor.getUuid().toString();
        // Any non-success status counts as a failed subscription; the listener gets no detail
        // beyond that.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Successfully subscribed for descriptor
            if (communicationCallbackListener != null) {
                communicationCallbackListener.onDescriptorWriteSuccess();
            }
        } else {
            if (communicationCallbackListener != null) {
                communicationCallbackListener.onDescriptorWriteFailure();
            }
        }
    }

    /**
     * Reliable writes are not forwarded to either listener.
     */
    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
    }

    public void setConnectionCallbackListener(DeviceGattConnectionCallbackListener listener) {
        this.connectionCallbackListener = listener;
    }

    public void setCommunicationCallbackListener(DeviceGattCommunicationCallbackListener listener) {
        this.communicationCallbackListener = listener;
    }

    /**
     * Returns false when gatt is null, when no public no-argument "refresh" method exists, or when
     * the invocation throws; it returns true only if that method itself reports true.
     * onServicesDiscovered uses this result to decide whether to rediscover.
     */
    public static boolean refreshDeviceCache(BluetoothGatt gatt) {
        boolean result = false;
        if (gatt != null) {
            try {
                // hidden API, looked up by reflection
                Method localMethod = gatt.getClass().getMethod("refresh");
                if (localMethod != null) {
                    result = (Boolean) localMethod.invoke(gatt);
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * DeviceManager calls this with false before each connection, giving every attempt one refresh
     * of its own.
     */
    public void setAlreadyRefreshed (boolean refreshed) {
        this.alreadyRefreshed = refreshed;
    }
}
