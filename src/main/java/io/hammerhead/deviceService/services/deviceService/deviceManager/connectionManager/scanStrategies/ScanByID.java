package io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.scanStrategies;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import io.hammerhead.deviceService.services.deviceService.deviceManager.DeviceGattCallback;

/**
 * First attempt at connecting.
 * This uses known mac address to quickly connect.
 * On the first connection this will not be available and execution goes to the {@link io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.scanStrategies.ScanRememberedDevice} step
 */
public class ScanByID extends BaseScanStrategy {

    private static final String TAG = ScanByID.class.getSimpleName();

    public ScanByID(Context context, BluetoothAdapter bluetoothAdapter, DeviceScanStrategy nextStrategy, DeviceGattCallback deviceGattCallback, DeviceScanListener listener) {
        super(context, bluetoothAdapter, nextStrategy, deviceGattCallback, listener);
    }

    @Override
    public void scanForDevice() {
        // A null or empty id skips ahead to the next strategy without scanning.
        if(TextUtils.isEmpty(deviceId)){
            //no device id was given.  skipping to the next scan strategy
            invokeNextStrategy();
        }else{
            // Known device address.  Try to connect directly.
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceId);
            // This strategy never calls the next strategy itself. A failed direct connection shows
            // up through the GATT callbacks instead.
            connectToGatt(device);
        }
    }
}
