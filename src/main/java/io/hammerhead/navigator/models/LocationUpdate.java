/*
 * Pairs a Location with a long delay value; both are set in the constructor and exposed only
 * through getters.
 */
package io.hammerhead.navigator.models;

import android.location.Location;

public class LocationUpdate {
    
    private static final String DELAY = "Delay";
    private Location location;
    private long delay;

    public LocationUpdate(Location location, long delay) {
        this.location = location;
        this.delay = delay;
    }
    
    public Location getLocation() {
        return location;
    }

    public long getDelay() {
        return delay;
    }
}
