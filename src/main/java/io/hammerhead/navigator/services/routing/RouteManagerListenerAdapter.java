/*
 * Gives every RouteManagerListener callback an empty body, so an observer can extend this class
 * and override only the events it needs.
 */
package io.hammerhead.navigator.services.routing;

import android.location.Location;

import io.hammerhead.navigator.models.Waypoint;

import java.util.List;

public class RouteManagerListenerAdapter implements RouteManagerListener {

    @Override
    public void onNonRouteState() {

    }

    @Override
    public void onCanNotPerformAction() {

    }

    @Override
    public void onRouteInitialized() {

    }

    @Override
    public void onRouteInitializationError() {

    }

    @Override
    public void onRouteInitializationErrorNoConnection() {

    }

    @Override
    public void onRouteFetchStarted() {
    }

    @Override
    public void onSelectedRouteChange() {
    }

    @Override
    public void onRerouteDone(List<Location> detourSegment) {

    }

    /**
     * It still implements the interface method without the annotation because its signature
     * matches.
     */
    public void onRerouteError() {

    }

    @Override
    public void onWaypointAddressFetched(Waypoint waypoint) {

    }

    @Override
    public void onRerouteStarted() {

    }

    @Override
    public void onWaypointAddressFetching(Waypoint waypoint) {

    }

    @Override
    public void onWaypointAddressFetchError(Waypoint waypoint) {

    }

}
