/*
 * Callback that UserLocationProvider calls with each location it passes on.
 */
package io.hammerhead.navigator.services.location;

import android.location.Location;

public interface GpsLocationChangeListener {
    public void onLocationChanged(Location location);
}
