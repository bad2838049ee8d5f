/*
 * Pairs a current Location with a running distance total, both set by the constructor and read
 * back through getters.
 */
package io.hammerhead.navigator.models;

import android.location.Location;

public class RideMeta {

    Location currentLocation;
    float totalDistanceCovered;

    public RideMeta(Location currentLocation, float totalDistanceCovered) {
        this.currentLocation = currentLocation;
        this.totalDistanceCovered = totalDistanceCovered;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public float getTotalDistanceCovered() {
        return totalDistanceCovered;
    }

}
