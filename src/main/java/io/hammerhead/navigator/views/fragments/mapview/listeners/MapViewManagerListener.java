/*
 * Groups the callback interfaces for the map view's marker and route managers with the registrar
 * used to subscribe and unsubscribe them. The marker and route listener adapters in this package
 * implement both callback interfaces with empty bodies, so a client overrides only the events it
 * needs.
 */
package io.hammerhead.navigator.views.fragments.mapview.listeners;

import io.hammerhead.navigator.models.MarkerMetadata;
import io.hammerhead.navigator.models.Waypoint;

/**
 * This class merely contains the listeners. See {@link MapViewRegistrar} for registration
 * and un-registration.
 */
public class MapViewManagerListener {
    /**
     * Marker callbacks: an address lookup for a marker's location starts, ends and delivers
     * metadata, and marker edit mode starts, exits or is cancelled.
     */
    public interface MapViewMarkerManagerListener {
        public void onMarkerLocationForAddressFetchStart();

        public void onMarkerLocationForAddressFetchEnd();

        public void onMarkerAddressFetched(MarkerMetadata markerMetadata);

        public void onMarkerEditModeStarted(MarkerMetadata markerMetadata);

        public void onMarkerEditModeExited();

        public void onMarkerEditModeCancelled();
    }

    /**
     * Route callbacks cover waypoint address lookups, route fetches, rerouting with its error
     * case, resets, leaving route state and a change of selected route.
     */
    public interface MapViewRouteManagerListener {
        public void onCanNotPerformOperation();

        public void onAddressFetchStarted(Waypoint waypoint);

        public void onAddressFetchedFor(Waypoint waypoint);

        public void onRouteFetchStarted();

        public void onRouteFetchDone();

        public void onRouteReset();

        public void onNonRouteState();

        public void onRerouteStarted();

        public void onRerouteDone();

        public void onRerouteError();

        void onSelectedRouteChanged();
    }

    /**
     * Offers a separate register and unregister pair for each of the two listener kinds above.
     */
    public interface MapViewRegistrar {
        public void registerForMarkerManagerEvents(MapViewMarkerManagerListener mapViewMarkerManagerListener);

        public void unregisterForMarkerManagerEvents(MapViewMarkerManagerListener mapViewMarkerManagerListener);

        public void registerForRouteManagerEvents(MapViewRouteManagerListener mapViewRouteManagerListener);

        public void unregisterForRouteManagerEvents(MapViewRouteManagerListener mapViewRouteManagerListener);
    }
}
