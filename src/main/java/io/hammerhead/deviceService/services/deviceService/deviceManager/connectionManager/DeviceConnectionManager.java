/*
 * Drives connecting to the device: a connect request walks a chain of scan strategies, and GATT
 * callbacks and scan failures move currentConnectionState between DISCONNECTED, CONNECTING and
 * CONNECTED while each change is broadcast. The manager holds a BluetoothGatt only after
 * onConnected, and closing it also clears the references held by the strategy chain.
 * intentionalDisconnect and the last connect intent decide whether a GATT drop or Bluetooth coming
 * back on triggers a new attempt with the same device id.
 */
package io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager;

import static io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.DeviceConnectionState.*;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;

import io.hammerhead.deviceService.constants.BroadcastConstants;
import io.hammerhead.deviceService.services.deviceService.deviceManager.DeviceGattCallback;
import io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.scanStrategies.DeviceScanStrategy;
import io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.scanStrategies.FallbackScan;
import io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.scanStrategies.ScanByID;
import io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.scanStrategies.ScanByServiceId;
import io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.scanStrategies.ScanRememberedDevice;
import io.hammerhead.deviceService.utils.DeviceServiceBroadcaster;

/**
 * DeviceConnectionManager is a class that manages the connection to the device.
 * We use GATT object of the Java SDK to attempt to connect to device.
 */
public class DeviceConnectionManager implements
        DeviceGattCallback.DeviceGattConnectionCallbackListener,
        DeviceScanStrategy.DeviceScanListener {

    public static final String TAG = DeviceConnectionManager.class.getSimpleName();

    public static final String BROADCAST_INTENT_MESSAGE     = "broadcast_intent_message";
    public static final String DEVICE_CONNECTION_MANAGER_BROADCAST = "deviceConnectionManagerBroadcast";
    public static final String DEVICE_ID = "deviceId";

    /**
     * Starts as DISCONNECTED; connectToDevice reads it to choose between a fresh scan, a repeated
     * scan and no action.
     */
    protected DeviceConnectionState currentConnectionState;

    private DeviceScanStrategy firstScanStrategy;
    private DeviceGattCallback deviceGattCallback;
    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Set by disconnectFromDevice and enteringDfuMode, cleared by connectToDevice; while true,
     * tryReconnect does nothing.
     */
    private boolean intentionalDisconnect = false;
    private BluetoothGatt bleGatt;

    /**
     * Kept so tryReconnect can repeat the last request; it may be null, which yields a null device
     * id.
     */
    private Intent lastOnStartIntent;

    public DeviceConnectionManager(Context context, BluetoothAdapter bluetoothAdapter, DeviceGattCallback deviceGattCallback){
        currentConnectionState = DISCONNECTED;
        this.context = context;
        this.deviceGattCallback = deviceGattCallback;
        this.bluetoothAdapter = bluetoothAdapter;
        firstScanStrategy = setupScanStrategies();
    }

    /**
     * With Bluetooth on there are three cases: DISCONNECTED closes any old GATT and starts the
     * chain, CONNECTING restarts the chain with the new device id, and CONNECTED does nothing.
     */
    public void connectToDevice(Intent intent) {
        lastOnStartIntent = intent;
        intentionalDisconnect = false;
        if(!bluetoothAdapter.isEnabled()){
            currentConnectionState = DISCONNECTED;
            DeviceServiceBroadcaster.broadcastConnectionMsg(context, BroadcastConstants.CONNECTION_ERROR_BLUETOOTH_DISABLED);
            return;
        }else if(currentConnectionState.equals(DISCONNECTED)) {
            // Releases a stale GATT before scanning so the old link is not left open beside the
            // new one.
            closeBleConnection();

            currentConnectionState = CONNECTING;

            // The id goes to the first strategy only; a null or empty id makes it skip straight to
            // the remembered-device step.
            firstScanStrategy.setDeviceId(getDeviceIdFromIntent(intent));
            firstScanStrategy.scanForDevice();
        }else if((bluetoothAdapter.isEnabled() ||
                bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON || bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON) &&
                (currentConnectionState == CONNECTING)){

            firstScanStrategy.setDeviceId(getDeviceIdFromIntent(intent));
            firstScanStrategy.scanForDevice();
        }else {
            // already connected, no new connection attempt
        }
    }

    /**
     * Broadcasts only if a connection was live or in progress. It always marks the disconnect as
     * intentional and closes the GATT, so a later drop or Bluetooth-on event will not reconnect.
     */
    public void disconnectFromDevice() {
        if ( currentConnectionState == CONNECTED ||
                currentConnectionState == CONNECTING) {
            currentConnectionState = DISCONNECTED;
            DeviceServiceBroadcaster.broadcastConnectionMsg(context, BroadcastConstants.CONNECTION_MSG_DISCONNECTING_FROM_DEVICE);
        }
        intentionalDisconnect = true;
        closeBleConnection();
    }

    public void tryReconnect(){
        if(!intentionalDisconnect){
            connectToDevice(lastOnStartIntent);
        }
    }

    /**
     * Steps run in order: disconnect, clear the cached services, then close. bleGatt is nulled
     * afterwards, so a late onDisConnected sees null and neither broadcasts nor reconnects.
     */
    private void closeBleConnection() {
        if(bleGatt != null){
            try {
                bleGatt.disconnect();
                // clear the cached GATT services of the device
                DeviceGattCallback.refreshDeviceCache(bleGatt);
                bleGatt.close();
                bleGatt = null;
                // Strategies keep their own GATT reference; this clears it down the whole chain.
                firstScanStrategy.invalidateBleGatt();
            }catch (NullPointerException e){
                // ignored, the connection is being closed anyway
            }
        }
    }

    public boolean isConnected() {
        return currentConnectionState == CONNECTED;
    }

    //GATT Related Callbacks
    @Override
    public void onConnected(BluetoothGatt bleGatt) {
        // Stored so it can later be closed and reported by getConnectedDevice, and so
        // onDisConnected can tell a drop of a held link from one already closed.
        this.bleGatt = bleGatt;
        currentConnectionState = CONNECTED;
    }

    @Override
    public void onServicesDiscoveryFailure() {
        currentConnectionState = DISCONNECTED;
        DeviceServiceBroadcaster.broadcastConnectionMsg(context, BroadcastConstants.CONNECTION_ERROR_BLUETOOTH_SERVICE_NOT_FOUND);
    }

    @Override
    public void onServicesDiscoverySuccess() {
        currentConnectionState = CONNECTED;
        DeviceServiceBroadcaster.broadcastConnectionMsg(context, BroadcastConstants.CONNECTION_SUCCESS_PAIRED);
    }

    @Override
    public void onCharacteristicNotFound() {
        currentConnectionState = DISCONNECTED;
        DeviceServiceBroadcaster.broadcastConnectionMsg(context, BroadcastConstants.CONNECTION_ERROR_BLUETOOTH_CHARACTERISTIC_NOT_FOUND);
    }

    @Override
    public void onDisConnected() {
        currentConnectionState = DISCONNECTED;
        // A drop counts only while a GATT is held; then it is broadcast, and the last request is
        // repeated unless the disconnect was intentional.
        if(bleGatt != null){
            DeviceServiceBroadcaster.broadcastConnectionMsg(context, BroadcastConstants.CONNECTION_ERROR_BLUETOOTH_DISCONNECTED_FROM_GATT);
            tryReconnect();
        }
    }

    //DeviceConnectionFail Related Callbacks
    @Override
    public void onScanFailed() {
        // Reached when the last strategy in the chain finds nothing; ignored if a connection
        // already stands.
        if (currentConnectionState != CONNECTED) {
            currentConnectionState = DISCONNECTED;
            DeviceServiceBroadcaster.broadcastConnectionMsg(context, BroadcastConstants.CONNECTION_ERROR_BLUETOOTH_HAMMERHEAD_DEVICE_NOT_FOUND);
        }
    }

    public void onBleOff(){
        // With the adapter off, the references are only dropped, not disconnected or closed, here
        // and in every strategy.
        bleGatt = null;
        firstScanStrategy.invalidateBleGatt();
        DeviceServiceBroadcaster.broadcastConnectionMsg(context, BroadcastConstants.CONNECTION_ERROR_BLUETOOTH_OFF);
    }

    public void onBleOn(){
        DeviceServiceBroadcaster.broadcastConnectionMsg(context, BroadcastConstants.CONNECTION_BLUETOOTH_ON);
        // Reconnects with the last intent unless disconnectFromDevice or enteringDfuMode set
        // intentionalDisconnect.
        tryReconnect();
    }

    public void enteringDfuMode() {
        // Marks the link as intentionally ended so later disconnect and Bluetooth-on events do not
        // call connectToDevice; the GATT is left open here.
        intentionalDisconnect = true;
        currentConnectionState = DISCONNECTED;
    }

    public DeviceConnectionState getCurrentState() {
        return currentConnectionState;
    }

    public BluetoothDevice getConnectedDevice() {
        if(bleGatt != null) {
            return bleGatt.getDevice();
        }else{
            return null;
        }
    }

    /**
     * Built back to front because each strategy takes its successor. The run order is ScanByID,
     * ScanRememberedDevice, ScanByServiceId, then FallbackScan, whose null successor makes it
     * report onScanFailed to this manager.
     */
    private DeviceScanStrategy setupScanStrategies(){
        DeviceScanStrategy scanFallback = new FallbackScan(context, bluetoothAdapter, null, deviceGattCallback, this);
        DeviceScanStrategy scanServiceId = new ScanByServiceId(context, bluetoothAdapter, scanFallback, deviceGattCallback, this);
        DeviceScanStrategy scanRememberedDevice = new ScanRememberedDevice(context, bluetoothAdapter, scanServiceId, deviceGattCallback, this);
        DeviceScanStrategy scanById = new ScanByID(context, bluetoothAdapter, scanRememberedDevice, deviceGattCallback, this);
        return scanById;
    }

    private String getDeviceIdFromIntent(Intent intent){
        // A null intent yields a null id rather than an exception.
        return intent == null ? null : intent.getStringExtra(DEVICE_ID);
    }
}
