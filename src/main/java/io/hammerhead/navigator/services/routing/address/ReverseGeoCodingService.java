/*
 * Turns a device location into the waypoint address of that place.
 */
package io.hammerhead.navigator.services.routing.address;

import android.location.Location;

import io.hammerhead.navigator.models.WaypointAddress;

public interface ReverseGeoCodingService {
    WaypointAddress reverseGeoCode(Location location);
}
