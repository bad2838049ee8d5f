package io.hammerhead.navigator.views.fragments.mapview.listeners;

import io.hammerhead.navigator.models.MarkerMetadata;

/**
 * This Adapter class implements {@link MapViewManagerListener.MapViewMarkerManagerListener} in order to simplify the implementation
 * of its clients by providing empty implementation for all the methods.
 */
public class MapViewMarkerManagerListenerAdapter implements MapViewManagerListener.MapViewMarkerManagerListener {

    @Override
    public void onMarkerLocationForAddressFetchStart() {

    }

    @Override
    public void onMarkerLocationForAddressFetchEnd() {

    }

    @Override
    public void onMarkerAddressFetched(MarkerMetadata markerMetadata) {

    }

    @Override
    public void onMarkerEditModeStarted(MarkerMetadata markerMetadata) {

    }

    @Override
    public void onMarkerEditModeExited() {

    }

    @Override
    public void onMarkerEditModeCancelled() {

    }
}
