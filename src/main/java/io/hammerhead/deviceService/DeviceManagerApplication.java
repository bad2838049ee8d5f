/*
 * Lazily creates one DeviceManager per Application instance on the first getDeviceManager call. It
 * hands the manager the system Bluetooth adapter, and every later call returns the same cached
 * instance.
 */
package io.hammerhead.deviceService;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import io.hammerhead.deviceService.services.deviceService.deviceManager.DeviceManager;

public class DeviceManagerApplication extends Application
{
    private DeviceManager deviceManager;
    public DeviceManager getDeviceManager()
    {
        if(deviceManager == null)
        {
            BluetoothManager bluetoothManager =
            (android.bluetooth.BluetoothManager) getSystemService
            (Context.BLUETOOTH_SERVICE);

            BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

            // Built only once, because later calls find the field non-null and skip this block.
            deviceManager = new DeviceManager(this, mBluetoothAdapter);
        }

        return deviceManager;
    }
}
