/*
 * Shared base of the scan chain. Each strategy holds its successor and passes control to it when
 * it cannot find the device, or connects through its own GATT reference when it can. The last
 * strategy, having no successor, reports failure to the listener instead.
 */
package io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.scanStrategies;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;

import io.hammerhead.deviceService.services.deviceService.deviceManager.DeviceGattCallback;

public abstract class BaseScanStrategy implements DeviceScanStrategy {

    /**
     * Bound to the Looper of the thread that builds the strategy; new Handler() throws if that
     * thread has none.
     */
    protected Handler handler = new Handler();
    protected Context context;
    protected BluetoothAdapter bluetoothAdapter;

    protected DeviceGattCallback deviceGattCallback;
    protected BluetoothGatt bleGatt;

    protected DeviceScanStrategy nextStrategy;
    protected DeviceScanListener deviceScanListener;
    protected String deviceId;

    protected BaseScanStrategy(Context context, BluetoothAdapter bluetoothAdapter, DeviceScanStrategy nextStrategy, DeviceGattCallback deviceGattCallback, DeviceScanListener listener){
        this.context = context;
        this.deviceGattCallback = deviceGattCallback;
        this.bluetoothAdapter = bluetoothAdapter;
        this.nextStrategy = nextStrategy;
        this.deviceScanListener = listener;
    }

    /**
     * Closes this strategy's previous GATT before opening another, so repeated attempts do not
     * pile up connections; autoConnect true lets Android connect once the device becomes
     * available.
     */
    protected void connectToGatt(BluetoothDevice device) {
        if(bleGatt != null){
            bleGatt.disconnect();
            bleGatt.close();
        }
        bleGatt = device.connectGatt(context, true, deviceGattCallback);
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void invalidateBleGatt() {
        // Recurses down the chain so no strategy keeps a reference to a GATT the manager has
        // closed or dropped.
        bleGatt = null;
        if(nextStrategy != null){
            nextStrategy.invalidateBleGatt();
        }
    }

    protected void invokeNextStrategy() {
        if(nextStrategy != null){
            nextStrategy.scanForDevice();
        }else if(deviceScanListener != null){
            deviceScanListener.onScanFailed();
        }
    }
}
