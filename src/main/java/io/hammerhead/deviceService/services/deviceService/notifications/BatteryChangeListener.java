/*
 * Callback through which BatteryReader hands battery charge values to registered objects.
 */
package io.hammerhead.deviceService.services.deviceService.notifications;

public interface BatteryChangeListener {
    void onBatteryChargeChanged(double charge);
}
