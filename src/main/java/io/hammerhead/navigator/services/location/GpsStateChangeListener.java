/*
 * Callbacks for GPS becoming available or going out of service.
 */
package io.hammerhead.navigator.services.location;

public interface GpsStateChangeListener {
    public void gpsAvailable();

    public void gpsOutOfService();
}
