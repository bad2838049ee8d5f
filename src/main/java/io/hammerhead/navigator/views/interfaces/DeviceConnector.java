/*
 * Gives a caller a DeviceServiceConnector through whichever object implements this interface.
 */
package io.hammerhead.navigator.views.interfaces;

import io.hammerhead.navigator.services.device.DeviceServiceConnector;

public interface DeviceConnector {

    DeviceServiceConnector getDeviceConnector();
}
