/*
 * Contract for fetching a route through given locations and for cancelling a reroute.
 */
package io.hammerhead.navigator.services.routing.routeFetcher;

import android.location.Location;

import java.util.List;

public interface IRouteFetcher {
    void fetchRoute(List<Location> locationList);
    void cancelReroute();
}
