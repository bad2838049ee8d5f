package io.hammerhead.navigator.services.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import io.hammerhead.deviceService.services.deviceService.DeviceService;
import io.hammerhead.deviceService.services.deviceService.DeviceServiceInterface;
import io.hammerhead.deviceService.utils.OSUtil;
import io.hammerhead.navigator.utils.Log;

/**
 * Starts DeviceService and keeps a bound reference to it; deviceService() is null until
 * onServiceConnected runs and again after disconnect or unbind.
 */
public class DeviceServiceConnector {

    private DeviceServiceConnectionCallbacks listener;
    private DeviceServiceInterface deviceService;
    private String connectionName;

    /**
     * Binder callbacks arrive later on the main thread, so callers must wait for
     * onServiceConnected before using deviceService().
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(connectionName, "Connected to device service");
            DeviceService.LocalBinder binder = (DeviceService.LocalBinder) service;
            deviceService = binder.getService();
            if(listener != null) listener.onServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            deviceService = null;
            Log.d(connectionName, "Disconnected from device service");
            if(listener != null) listener.onServiceDisconnected();
        }
    };



    public DeviceServiceConnector(String connectionName, DeviceServiceConnectionCallbacks listener) {
        this.connectionName = connectionName;
        this.listener = listener;

    }

    /**
     * If service is not running, we start it.
     * @param c the activity context used for binding/unbinding the service.
     * @return The intent representation of the started Intent.
     */
    public Intent startDeviceServiceIfRequired(Context c) {
        Intent deviceServiceIntent = new Intent(c, DeviceService.class);

        if (!isServiceRunning(c)) {
            Log.d(connectionName, "Device service not running, starting it");
            c.startService(deviceServiceIntent);
        }
        return deviceServiceIntent;
    }



    /**
     * Checks if the DeviceService is still running.
     * @param c the activity
     * @return true if running else false.
     */
    public boolean isServiceRunning(Context c) {
        return OSUtil.isMyServiceRunning(c, DeviceService.class);
    }

    /**
     * Starts device service if it is not running and binds to it.
     * @param c the activity context used for binding/unbinding the service.
     */
    public void startDeviceServiceIfRequiredAndBind(Context c) {
        Intent deviceServiceIntent = startDeviceServiceIfRequired(c);
        // Flag 0 means binding does not create the service, which is why it is started explicitly
        // first.
        c.bindService(deviceServiceIntent, connection, 0);
    }

    /**
     * @return the reference to the running DeviceService.
     */
    public DeviceServiceInterface deviceService() {
        return deviceService;
    }

    /**
     * Unbinds the service, if its already bound. Sets the internal representation of the device service to null.
     * @param c the activity context
     */
    public void unbind(Context c) {
        // Unbinds only when connected; calling unbindService on a connection never bound throws.
        if (deviceService != null) {
            c.unbindService(connection);
            deviceService = null;
        }
    }

    /**
     * Disconnects the device
     * @param c the activity
     */
    public void disconnectDevice(Context c) {
        if (isServiceRunning(c) && deviceService != null) {
            Log.d(connectionName, "Disconnecting device and stopping service");
            deviceService.disconnectFromDevice();
        }
    }

    /**
     * Disconnecting device, stops and unbinds device service.
     * @param c the activity
     */
    public void disconnectDeviceAndStopService(Context c) {
        // Order matters: the device is disconnected while the service is still alive, then the
        // service is told to stop, then the binding is released.
        if (isServiceRunning(c) && deviceService != null) {
            disconnectDevice(c);
            Log.d(connectionName, "Stopping service");
            deviceService.commitSuicide();
            unbind(c);
        }
    }

    public interface DeviceServiceConnectionCallbacks {
        void onServiceConnected();
        void onServiceDisconnected();
    }
}
