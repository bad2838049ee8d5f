/*
 * Runs a five-second BLE scan filtered to one service UUID and connects to the first device it
 * reports. If nothing is found when the timer fires, the scan stops and the next strategy runs.
 * Scan results are handed to the handler, where deviceFound is read and set, so one scan makes at
 * most one connection attempt. Subclasses change the matching rule by overriding getScanCallback.
 */
package io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.scanStrategies;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;
import io.hammerhead.deviceService.services.deviceService.deviceManager.DeviceGattCallback;

import java.util.UUID;

/**
 * ScanByServiceId scans for devices advertising a specific service UUID.
 * Anyone using this scan pattern must have a fallback pattern that handles cases where the filtered scan finds nothing.
 */
public class ScanByServiceId extends BaseScanStrategy {

    private static String TAG = ScanByServiceId.class.getSimpleName();

    protected final DeviceSharedPreferenceHelper deviceSharedPreferenceHelper;
    protected BluetoothAdapter.LeScanCallback deviceScanCallback;

    protected Handler handler;
    /**
     * Reset at the start of each scan and set by the first result the callback accepts.
     */
    protected boolean deviceFound;
    protected StopScanRunnable stopScanRunnable;

    public ScanByServiceId(Context context, BluetoothAdapter bluetoothAdapter, DeviceScanStrategy nextStrategy, DeviceGattCallback deviceGattCallback, DeviceScanListener listener) {
        super(context, bluetoothAdapter, nextStrategy, deviceGattCallback, listener);
        deviceSharedPreferenceHelper = new DeviceSharedPreferenceHelper(context);
        handler = new Handler();
        // Called from the constructor, so an override runs before the subclass's own constructor
        // body and must not rely on fields that body sets.
        deviceScanCallback = getScanCallback();
        stopScanRunnable = new StopScanRunnable();
    }

    protected class StopScanRunnable implements Runnable{

        @Override
        public void run() {
            bluetoothAdapter.stopLeScan(deviceScanCallback);

            if(!deviceFound) {
                invokeNextStrategy();
            }

        }
    }

    @Override
    public void scanForDevice() {
        deviceFound = false;
        UUID[] hammerheadServiceGroup = new UUID[1];
        hammerheadServiceGroup[0] = UUID.fromString("754D0001-D492-25AD-2949-8E904F2F3869");
        bluetoothAdapter.startLeScan(hammerheadServiceGroup, deviceScanCallback);
        // A new timer per scan: five seconds later the scan is stopped and the chain may advance.
        handler.postDelayed(new StopScanRunnable(), 5000L);
    }

    protected BluetoothAdapter.LeScanCallback getScanCallback(){
        return new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

                // onLeScan may arrive off the handler's thread; posting keeps the deviceFound
                // check-and-set on one thread, so a second result cannot start another connection.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(!deviceFound){
                            deviceFound = true;

                            connectToGatt(device);
                        }
                    }
                });
            }
        };
    }

    protected String getTag(){
        return TAG;
    }
}
