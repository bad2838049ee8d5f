/*
 * Passes GPS state changes on to the map's interaction listener. When GPS becomes available, it
 * asks that listener to refresh the my-location button background; losing GPS service triggers
 * nothing.
 */
package io.hammerhead.navigator.views.fragments.mapview.listeners;

import io.hammerhead.navigator.services.location.GpsStateChangeListener;

public class MapViewGPSStatusListener implements GpsStateChangeListener {

    /**
     * Constants
     */
    private static final String TAG = "GPSStatusListener";

    /**
     * Member variables
     */
    private final MapViewInteractionListener mapViewInteractionListener;


    public MapViewGPSStatusListener(MapViewInteractionListener mapViewInteractionListener) {
        this.mapViewInteractionListener = mapViewInteractionListener;
    }

    @Override
    public void gpsOutOfService() {
    }

    @Override
    public void gpsAvailable() {
        mapViewInteractionListener.setMyLocationBackground();
    }
}
