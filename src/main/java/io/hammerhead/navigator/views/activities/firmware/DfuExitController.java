/*
 * Takes a device out of DFU mode and reports the outcome as a local broadcast. exitDfu starts a
 * BLE scan, and the scan callback looks for a device named DfuTarg, scanning once more after a
 * delay if none turns up. When one is found it connects over GATT, discovers services after a
 * pause, and writes the exit value to a characteristic of a fixed service. Results go out as
 * DFU_EXIT_CONTROLLER_BROADCAST with a DFU_EXIT_SUCCEED boolean. The retried flag is shared by the
 * scan retry and the connection retry, and is reset when DfuTarg is found so each stage gets one
 * retry.
 */
package io.hammerhead.navigator.views.activities.firmware;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import io.hammerhead.deviceService.constants.DeviceProtocolConstants;
import io.hammerhead.deviceService.services.deviceService.deviceManager.DeviceGattCallback;
import io.hammerhead.navigator.utils.BleScanner;
import io.hammerhead.navigator.utils.Log;

import java.util.List;
import java.util.UUID;

public class DfuExitController {
    private final static String TAG = "DfuExitController";

    public static final String DFU_EXIT_CONTROLLER_BROADCAST = "DfuExitControllerBroadcast";
    public static final String DFU_EXIT_SUCCEED = "DfuExitSucceed";
    /**
     * Used both as the scan length and, multiplied by 1000, as the 3000 ms wait before the second
     * scan.
     */
    public static final int SCAN_SECONDS = 3;

    private Context context;
    private Handler handler;

    /**
     * Allows one extra attempt: a second scan when no DfuTarg device is seen, then one reconnect
     * on status 133 once a device is found.
     */
    private boolean retried;
    private final BleScanner scanner;

    public DfuExitController(Context context){
        this.context = context;
        // A Handler made this way is bound to the Looper of the constructing thread, so every
        // delayed task here runs on that thread.
        this.handler = new Handler();

        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.scanner = new BleScanner(bluetoothAdapter, new BleScanner.BleScannerListener() {
            @Override
            public void onScanComplete(final List<BluetoothDevice> deviceList) {
                Log.d(TAG, "Found devices count: " + deviceList.size());
                for (BluetoothDevice checkedDevice : deviceList) {
                    Log.d(TAG, "[" + checkedDevice.getName() + "]");
                }

                // Each completed scan, including the retry scan, comes back through this listener.
                scanForDFUDevice(deviceList);
            }
        });
    }

    public void exitDfu(){
        // Cleared so each new exitDfu call gets its own scan retry.
        retried = false;
        scanner.scan(SCAN_SECONDS);
    }

    private void scanForDFUDevice(final List<BluetoothDevice> deviceList) {
        boolean dfuDeviceFound = false;
        for (final BluetoothDevice device : deviceList) {
            final String deviceName = device.getName();
            // Exact, case-sensitive name match; the first matching device in the list is used and
            // the loop stops.
            if ("DfuTarg".equals(deviceName)){
                dfuDeviceFound = true;
                // Reset so the GATT connection gets its own single retry, separate from the scan
                // retry already used.
                retried = false;
                exitDeviceFromDfu(device);
                break;
            }
        }

        if (!dfuDeviceFound) {
            // First miss schedules one more scan 3 s later; a second miss broadcasts failure right
            // away, without the 2000 ms delay used on the GATT paths.
            if (!retried) {
                retried = true;
                // device not found, scan once more
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanner.scan(SCAN_SECONDS);
                    }
                }, SCAN_SECONDS * 1000);
            } else {
                sendBroadcast(false);
            }
        }
    }

    private void exitDeviceFromDfu(final BluetoothDevice bluetoothDevice) {
        // autoConnect is false, so this is a direct connection attempt rather than a background
        // wait for the device.
        bluetoothDevice.connectGatt(context, false, new BluetoothGattCallback() {

            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if(newState == BluetoothProfile.STATE_CONNECTED && gatt != null){
                        // Service discovery is started 2000 ms after the connection comes up, not
                        // immediately.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gatt.discoverServices();
                            }
                        }, 2000);
                    } else {
                        // A successful status with any state other than connected, or a null gatt,
                        // is treated as failure; the connection is not closed on this path.
                        sendDelayedBroadcast(false);
                    }
                } else if (status == 133 && !retried){
                    retried = true;
                    closeConnection(gatt);
                    exitDeviceFromDfu(bluetoothDevice);
                } else {
                    closeConnection(gatt);
                    sendDelayedBroadcast(false);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // Both the service and the characteristic must be present, otherwise the
                // connection is closed and failure is reported.
                UUID serviceUUID = UUID.fromString("00001530-1212-EFDE-1523-785FEABCD123");
                UUID characteristicUUID = UUID.fromString("00001531-1212-EFDE-1523-785FEABCD123");
                BluetoothGattService dfuService = gatt.getService(serviceUUID);
                if (dfuService == null) {
                    closeConnection(gatt);
                    sendDelayedBroadcast(false);
                } else {
                    BluetoothGattCharacteristic dfuChar = dfuService.getCharacteristic(characteristicUUID);
                    if (dfuChar == null) {
                        closeConnection(gatt);
                        sendDelayedBroadcast(false);
                    } else {
                        // The value written is the exit command defined in
                        // DeviceProtocolConstants.
                        dfuChar.setValue(DeviceProtocolConstants.DFU.EXIT_DFU_MODE);
                        // Success is reported as soon as the write is queued, before
                        // onCharacteristicWrite confirms it. If queuing fails, the GATT is closed
                        // and failure is reported.
                        final boolean isCurrentlyWriting = gatt.writeCharacteristic(dfuChar);
                        if (isCurrentlyWriting) {
                            sendDelayedBroadcast(true);
                        } else {
                            closeConnection(gatt);
                            sendDelayedBroadcast(false);
                        }
                    }
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // Closes the connection after any write result, whatever its status; the success
                // broadcast was already scheduled when the write was queued.
                closeConnection(gatt);
            }

            private void closeConnection(BluetoothGatt gatt) {
                gatt.disconnect();
                // The device cache is refreshed after disconnect and before close, while the gatt
                // object is still usable.
                DeviceGattCallback.refreshDeviceCache(gatt);
                gatt.close();
            }
        });
    }

    private void sendDelayedBroadcast(final boolean succeed) {
        // Every GATT outcome is reported 2000 ms late, giving the connection time to settle before
        // listeners react.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(succeed);
            }
        }, 2000);
    }

    private void sendBroadcast(boolean succeed) {
        Intent intent = new Intent(DFU_EXIT_CONTROLLER_BROADCAST);
        intent.putExtra(DFU_EXIT_SUCCEED, succeed);
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
