/*
 * Contract for map overlay factories, grouping the callbacks a map screen drives: overlay setup
 * and start/stop, the ride lifecycle, out-of-ride rendering, clearing, reroute and Strava segment
 * updates, GPX import, step selection, the traceable marker overlay and the user's current
 * position. Implementations receive events but no return values, apart from the marker overlay and
 * location getters.
 */
package io.hammerhead.navigator.views.fragments.mapview.overlays.factories;

import android.location.Location;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;

import io.hammerhead.navigator.models.strava.StravaSegment;
import io.hammerhead.navigator.views.fragments.mapview.overlays.DraggableMarkerOverlay;
import io.hammerhead.navigator.views.fragments.mapview.overlays.TraceableMarkerOverlay;

import java.util.List;

public interface OverlayFactory {

    // ------------------------- OVERLAYABLE LIFECYCLE -------------------------- //
    public void initOverlays();
    public void onStart();
    public void onStop();

    // ------------------------- RIDE LIFECYCLE -------------------------- //
    public void onRideStart();
    public void onRideEnd();
    /**
     * Takes no location argument; implementations read the latest entry from the ride manager
     * themselves.
     */
    public void onRideLocationUpdate();
    public void onDoneWithRide();

    // ------------------------- OUT RIDE -------------------------- //
    public void renderOutOfRidePaths();

    // ------------------------- RERUN -------------------------- //
    public void removeAndClearOverlays();

    // ------------------------- RERUN LISTENER -------------------------- //
    public void onRerouteDone(List<Location> coordinates);
    public void onStravaSegmentsUpdated(List<StravaSegment> segments);
    public void removeAllStravaSegments();

    // ------------------------- GPX -------------------------- //
    public void onGPXImported(List<Location> coordinates);

    // ------------------------- STEPS -------------------------- //
    public void onStepSelected(int waypointIndex);

    // ------------------------- MARKERS -------------------------- //
    public TraceableMarkerOverlay getTraceableMarkerOverlay();
    /**
     * Wires three listeners into the traceable marker overlay: item gestures, drag events and
     * trace events.
     */
    public void setupTraceableMarkerOverlay(ItemizedIconOverlay.OnItemGestureListener dragable, DraggableMarkerOverlay.DraggableOverlayListener dListener, TraceableMarkerOverlay.TraceableMarkerOverlayListener tracableListener);

    /**
     * Returns the user's current position as a map coordinate.
     */
    public LatLng getMyCurrentLocation();
}
