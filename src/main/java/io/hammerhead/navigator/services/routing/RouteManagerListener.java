/*
 * Callbacks through which route-manager events reach observers: state changes, route
 * initialization and its errors, rerouting, remote fetch start, selected-route changes and
 * waypoint address lookups.
 */
package io.hammerhead.navigator.services.routing;

import android.location.Location;

import io.hammerhead.navigator.models.Waypoint;

import java.util.List;

public interface RouteManagerListener {

    void onNonRouteState();

    void onCanNotPerformAction();

    /**
     * RemoteStorageHelper raises this after every fetch, failed or not, so it should not be read
     * as success.
     */
    void onRouteInitialized();

    void onRouteInitializationError();

    void onRouteInitializationErrorNoConnection();

    void onRerouteStarted();

    void onRerouteDone(List<Location> reRouteSteps);

    void onRerouteError();

    void onRouteFetchStarted();

    void onSelectedRouteChange();

    void onWaypointAddressFetching(Waypoint waypoint);

    void onWaypointAddressFetched(Waypoint waypoint);

    void onWaypointAddressFetchError(Waypoint waypoint);

}
