/*
 * Tries the device address saved in shared preferences and connects to it directly. When no
 * address is saved, or the device's name marks it as in DFU mode, control passes to the next
 * strategy.
 */
package io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.scanStrategies;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;
import io.hammerhead.deviceService.services.deviceService.deviceManager.DeviceGattCallback;

public class ScanRememberedDevice extends BaseScanStrategy {

    private static final String TAG = ScanRememberedDevice.class.getSimpleName();

    private final DeviceSharedPreferenceHelper deviceSharedPreferenceHelper;


    public ScanRememberedDevice(Context context, BluetoothAdapter bluetoothAdapter, DeviceScanStrategy nextStrategy, DeviceGattCallback deviceGattCallback, DeviceScanListener listener) {
        super(context, bluetoothAdapter, nextStrategy, deviceGattCallback, listener);
        deviceSharedPreferenceHelper = new DeviceSharedPreferenceHelper(context);
    }

    @Override
    public void scanForDevice() {
        BluetoothDevice lastRememberedDevice = null;
        // A null or empty address leaves lastRememberedDevice null, which falls through to the
        // next strategy.
        String rememberedDeviceAddress = deviceSharedPreferenceHelper.getRememberedDeviceAddress();

        if(!TextUtils.isEmpty(rememberedDeviceAddress)) {
            //try to connect to last connected device
            lastRememberedDevice = bluetoothAdapter.getRemoteDevice(rememberedDeviceAddress);
        }

        //excluding a device that is in DFU mode
        if(lastRememberedDevice != null && !"DfuTarg".equals(lastRememberedDevice.getName())) {
            // A null name does not equal "DfuTarg", so a device whose name is not yet known is
            // still tried.
            connectToGatt(lastRememberedDevice);
        } else {
            invokeNextStrategy();
        }
    }
}
