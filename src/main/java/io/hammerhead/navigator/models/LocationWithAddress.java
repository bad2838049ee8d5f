/*
 * Pairs a Location with its WaypointAddress; both references are set once in the constructor, and
 * there are no setters.
 */
package io.hammerhead.navigator.models;

import android.location.Location;

public class LocationWithAddress {
    private Location location;
    private WaypointAddress address;

    public LocationWithAddress(Location location, WaypointAddress address) {
        this.location = location;
        this.address = address;
    }

    public Location getLocation() {
        return location;
    }

    public WaypointAddress getAddress() {
        return address;
    }
}
