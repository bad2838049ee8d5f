package io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.scanStrategies;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import io.hammerhead.deviceService.services.deviceService.deviceManager.DeviceGattCallback;
import io.hammerhead.deviceService.utils.BLEUtil;

/**
 * Fallback option for scanning.
 * Scans without a service filter and looks for the registered 128 bit UUID service ID in the scan record.
 * Used when the filtered scan of {@link ScanByServiceId} does not find the device.
 */
public class FallbackScan extends ScanByServiceId {

    private static String TAG = FallbackScan.class.getSimpleName();

    public FallbackScan(Context context, BluetoothAdapter bluetoothAdapter, DeviceScanStrategy nextStrategy, DeviceGattCallback deviceGattCallback, DeviceScanListener listener) {
        super(context, bluetoothAdapter, nextStrategy, deviceGattCallback, listener);
    }

    @Override
    public void scanForDevice() {
        // The flag is reset so that a previous run's match does not suppress this scan.
        deviceFound = false;

        //Scan for anything
        bluetoothAdapter.startLeScan(deviceScanCallback);

        //After a period of time stop the scan and execute the next strategy.
        handler.postDelayed(new StopScanRunnable(), 5000L);
    }

    @Override
    protected BluetoothAdapter.LeScanCallback getScanCallback() {
        return new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, int rssi, final byte[] scanRecord) {

                // Matching runs on the handler thread, so deviceFound is checked and set on one
                // thread, and only the first matching device connects.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a filter, any advertiser is reported, so the scan record must
                        // contain the service UUID written without dashes.
                        if(!deviceFound && BLEUtil.hasHHService(scanRecord, "754D0001D49225AD29498E904F2F3869")){
                            deviceFound = true;

                            connectToGatt(device);
                        }
                    }
                });
            }
        };
    }

    @Override
    protected String getTag() {
        return TAG;
    }


}
