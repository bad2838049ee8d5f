/*
 * Runs one timed Bluetooth LE scan through the BluetoothAdapter callback API, collecting each
 * reported device in a set. After the delay it stops the scan and passes a snapshot list to the
 * listener. The set is shared by the scan callback and the timer, so each access locks on it. A
 * LinkedHashSet drops repeat reports of the same device and keeps the order of first sighting.
 */
package io.hammerhead.navigator.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Scans for Bluetooth LE devices for a given time, then hands the devices seen to the listener.
 */
public class BleScanner {
    private final BluetoothAdapter bluetoothAdapter;
    private final BleScannerListener listener;
    /**
     * Bound to the main looper, so the stop and onScanComplete run on the main thread, whichever
     * thread calls scan.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<BluetoothDevice> devices = new LinkedHashSet<>();

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            synchronized (devices) {
                devices.add(device);
            }
        }
    };

    public interface BleScannerListener {
        void onScanComplete(List<BluetoothDevice> devices);
    }

    public BleScanner(BluetoothAdapter bluetoothAdapter, BleScannerListener listener) {
        this.bluetoothAdapter = bluetoothAdapter;
        this.listener = listener;
    }

    public void scan(int seconds) {
        synchronized (devices) {
            // Cleared first, so devices seen in an earlier scan are not reported again.
            devices.clear();
        }
        bluetoothAdapter.startLeScan(scanCallback);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bluetoothAdapter.stopLeScan(scanCallback);
                List<BluetoothDevice> found;
                synchronized (devices) {
                    // Copied under the lock, so the listener gets a list that later scan callbacks
                    // cannot change.
                    found = new ArrayList<>(devices);
                }
                listener.onScanComplete(found);
            }
        }, seconds * 1000L);
    }
}
