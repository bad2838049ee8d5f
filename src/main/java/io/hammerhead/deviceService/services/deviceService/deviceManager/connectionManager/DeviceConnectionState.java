package io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager;

/**
 * The possible connection states of the device
 */
public enum  DeviceConnectionState {
    /**
     * These are the three states kept by DeviceConnectionManager.
     */
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
