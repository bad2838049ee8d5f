package io.hammerhead.navigator.views.fragments.mapview.listeners;

import io.hammerhead.navigator.models.Waypoint;

/**
 * This Adapter class implements {@link MapViewManagerListener.MapViewRouteManagerListener} in order to simplify the implementation
 * of its clients by providing empty implementation for all the methods.
 */
public class MapViewRouteManagerListenerAdapter implements MapViewManagerListener.MapViewRouteManagerListener {
    @Override
    public void onCanNotPerformOperation() {

    }

    @Override
    public void onAddressFetchStarted(Waypoint waypoint) {

    }

    @Override
    public void onAddressFetchedFor(Waypoint waypoint) {

    }

    @Override
    public void onRouteFetchStarted() {

    }

    @Override
    public void onRouteFetchDone() {

    }

    @Override
    public void onRouteReset() {

    }

    @Override
    public void onNonRouteState() {

    }

    @Override
    public void onRerouteStarted() {

    }

    @Override
    public void onRerouteDone() {

    }

    @Override
    public void onRerouteError() {

    }

    @Override
    public void onSelectedRouteChanged() {

    }
}
