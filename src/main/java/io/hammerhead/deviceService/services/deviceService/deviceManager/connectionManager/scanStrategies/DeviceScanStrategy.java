package io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.scanStrategies;

/**
 * DeviceScanStrategy is an "interface"
 * It correctly defines the signature of initatives the way DeviceScanStrategies are supposed to behave
 */
public interface DeviceScanStrategy {

    /**
     * This is called once no strategy in the chain has found the device.
     */
    interface DeviceScanListener {
        void onScanFailed();
    }

    void scanForDevice();

    void setDeviceId(String deviceId);

    void invalidateBleGatt();
}
