package io.hammerhead.navigator.views.fragments.mapview.overlays.factories;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.mapbox.mapboxsdk.f.a_2;
import com.mapbox.mapboxsdk.f.d_2;
import com.mapbox.mapboxsdk.h.f;
import com.mapbox.mapboxsdk.h.j;
import com.mapbox.mapboxsdk.h.l;
import com.mapbox.mapboxsdk.h.q;
import com.mapbox.mapboxsdk.views.MapView;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.constants.Constants;
import io.hammerhead.navigator.models.BoundingBox;
import io.hammerhead.navigator.models.RouteMode;
import io.hammerhead.navigator.models.strava.StravaSegment;
import io.hammerhead.navigator.services.location.UserLocationProvider;
import io.hammerhead.navigator.services.navigation.IRideManager;
import io.hammerhead.navigator.services.routing.IRouteManager;
import io.hammerhead.navigator.services.turfGo.TurfGoDelegator;
import io.hammerhead.navigator.views.fragments.mapview.markers.MarkerInflater;
import io.hammerhead.navigator.views.fragments.mapview.overlays.DraggableMarkerOverlay;
import io.hammerhead.navigator.views.fragments.mapview.overlays.HHPathOverlay;
import io.hammerhead.navigator.views.fragments.mapview.overlays.MultiplePathsOverlay;
import io.hammerhead.navigator.views.fragments.mapview.overlays.TraceableMarkerOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.b.a.a.a.b.g;
import org.b.a.a.a.d.ch_2;
import org.b.a.a.a.d.s;

/**
 * Shared overlay handling for the map: user location, unselected route alternatives, imported GPX
 * paths, starred Strava segments and the traceable marker overlay.
 */
public abstract class BaseOverlayFactory implements OverlayFactory {

    protected final Context context;

    protected IRouteManager routeManager;
    protected IRideManager rideManager;

    private q userLocationOverlay;
    private TraceableMarkerOverlay traceableMarkerOverlay;
    private UserLocationProvider userLocationProvider;
    /**
     * One overlay per route mode, filled by setupUnselectedPathOverlays; modes missing here yield
     * null in renderOutOfRidePaths.
     */
    private Map<RouteMode, MultiplePathsOverlay> unselectedPathOverlays;

    private List<HHPathOverlay> gpxOverlays;

    protected final MapView mapView;

    private final MarkerInflater markerInflater;

    /**
     * Keyed by segment id; each entry holds the path plus its start and end markers so all three
     * can be removed together.
     */
    private Map<Long, SegmentOverlay> stravaOverlays;

    private final Drawable segmentStartDrawable;
    private final Drawable segmentEndDrawable;

    public BaseOverlayFactory(Context context, IRouteManager routeManager, IRideManager rideManager, MapView mapView, MarkerInflater markerInflater, UserLocationProvider userLocationProvider) {
        this.context = context;
        this.routeManager = routeManager;
        this.rideManager = rideManager;
        this.mapView = mapView;
        this.markerInflater = markerInflater;
        this.userLocationProvider = userLocationProvider;

        this.unselectedPathOverlays = new HashMap<>();
        this.gpxOverlays = new ArrayList<>();
        this.stravaOverlays = new HashMap<>();

        segmentStartDrawable = context.getResources().getDrawable(R.drawable.ic_segment_start);
        segmentEndDrawable = context.getResources().getDrawable(R.drawable.ic_segment_end);
    }

    /**
     * Location to lat/lng converter used with the list transforms below; it dereferences its
     * argument, so lists must not contain null.
     */
    protected g<Location, d_2> locationToLatlng = new g<Location, d_2>() {
        @Override
        public d_2 apply(@Nullable Location location) {
            return new d_2(location.getLatitude(), location.getLongitude());
        }
    };

    @Override
    public void removeAndClearOverlays() {
        for (MultiplePathsOverlay overlay : unselectedPathOverlays.values()) {
            overlay.removeAndClearAll();
        }

        removeGPXOverlay();
    }

    /**
     * onStart and onStop assume initOverlays has already created the user location overlay; before
     * that they throw.
     */
    @Override
    public void onStart() {
        userLocationOverlay.a();
    }

    @Override
    public void onStop() {
        userLocationOverlay.b();
    }

    /**
     * The user location overlay doubles as the guard, so the location and unselected path overlays
     * are built only once however often this is called.
     */
    @Override
    public void initOverlays() {
        if (userLocationOverlay == null) {
            setupUserLocationOverlay(mapView, userLocationProvider);
            setupUnselectedPathOverlays();
        }
    }

    @Override
    public void setupTraceableMarkerOverlay(f.b_2 listener, DraggableMarkerOverlay.DraggableOverlayListener overlayListener, TraceableMarkerOverlay.TraceableMarkerOverlayListener traceListener) {
        // Built once; later calls keep the first listeners and do not add a second overlay to the
        // map.
        if (traceableMarkerOverlay == null) {
            traceableMarkerOverlay = new TraceableMarkerOverlay(context, new ArrayList<j>(), listener);
            traceableMarkerOverlay.setAllowLongPressInDrag(true);
            traceableMarkerOverlay.setCenterDrawable(true);
            traceableMarkerOverlay.setDraggableOverlayListener(overlayListener);
            traceableMarkerOverlay.setTraceableMarkerOverlayListener(traceListener);

            mapView.a(traceableMarkerOverlay);
        }
    }

    @Override
    public TraceableMarkerOverlay getTraceableMarkerOverlay() {
        return traceableMarkerOverlay;
    }

    @Override
    public void onStepSelected(int stepIndex) {

    }

    /**
     * Throws if initOverlays has not yet run.
     */
    @Override
    public d_2 getMyCurrentLocation() {
        return userLocationOverlay.f;
    }

    @Override
    public void onRideStart() {
        for (MultiplePathsOverlay overlay : unselectedPathOverlays.values()) {
            overlay.removeAll();
        }
    }

    @Override
    public void onRideEnd() {

    }

    @Override
    public void onRideLocationUpdate() {

    }

    @Override
    public void onRerouteDone(List<Location> newRouteLatLng) {
        // noop
    }

    @Override
    public void onDoneWithRide() {
        removeGPXOverlay();
    }

    /**
     * Takes the GPX overlays off the map but leaves them in gpxOverlays, so the list grows with
     * each import and removal repeats for old entries.
     */
    private void removeGPXOverlay() {
        for (HHPathOverlay gpxOverlay : gpxOverlays) {
            if (gpxOverlay != null) {
                mapView.b(gpxOverlay);
            }
        }
    }

    @Override
    public void renderOutOfRidePaths() {
        for (MultiplePathsOverlay overlay : unselectedPathOverlays.values()) {
            overlay.removeAndClearAll();
            overlay.deleteAllOverlays();
        }

        if (routeManager.hasMoreThanOneWaypoint() && !routeManager.isGpxRoute()) {
            for (RouteMode routeMode : routeManager.getRoutes().keySet()) {
                if (routeMode != routeManager.getSelectedRouteMode()) {
                    MultiplePathsOverlay overlay = unselectedPathOverlays.get(routeMode);

                    // Double cast through raw List because getRouteDiff's element type is not
                    // declared as List<List<Location>>.
                    List<List<Location>> routes = (List<List<Location>>) (List) routeManager.getRouteDiff().get(routeMode);
                    for (List<Location> legRouteLatLng : routes) {
                        HHPathOverlay iconOverlay = getUnselectedPathOverlay();

                        List<d_2> pathPoints = ch_2.a(s.a(legRouteLatLng, locationToLatlng));
                        iconOverlay.addPoints(pathPoints);

                        overlay.addOverlay(iconOverlay);
                    }
                }
            }

            // Paths are collected into each overlay first and added to the map in one pass per
            // mode.
            for (MultiplePathsOverlay overlay : unselectedPathOverlays.values()) {
                overlay.addAll();
            }
        }
    }

    @Override
    public void onGPXImported(List<Location> gpxLatLng) {
        removeGPXOverlay();

        HHPathOverlay iconOverlay = new HHPathOverlay(Constants.Overlays.ORIGINAL_GPX_PATH_COLOR, 5f);
        List<d_2> pathPoints = ch_2.a(s.a(gpxLatLng, locationToLatlng));
        iconOverlay.addPoints(pathPoints);

        // Index 0 keeps the imported path below the other overlays.
        iconOverlay.setOverlayIndex(0);
        mapView.a(iconOverlay);

        gpxOverlays.add(iconOverlay);
    }

    @Override
    public void onStravaSegmentsUpdated(List<StravaSegment> starredSegments) {
        TurfGoDelegator turfGoDelegator = new TurfGoDelegator();
        a_2 mapboxBoundingBox = mapView.getBoundingBox();

        if (mapboxBoundingBox != null) {
            // Mapbox bounding box fields are passed in the order a, c, b, d to match the app's
            // BoundingBox constructor.
            BoundingBox mapBoundingBox = new BoundingBox(mapboxBoundingBox.a, mapboxBoundingBox.c, mapboxBoundingBox.b, mapboxBoundingBox.d);

            boolean shouldUpdateMap = false;
            List<Long> starredSegmentsId = new ArrayList<>();

            for (StravaSegment segment : starredSegments) {
                starredSegmentsId.add(segment.getId());
                if (turfGoDelegator.overlap(mapBoundingBox, segment.getBoundingBox())) {
                    // add segment
                    if (!stravaOverlays.containsKey(segment.getId())) {
                        List<Location> segmentCoordinates = turfGoDelegator.decodePolyline(segment.getPolyline());

                        List<d_2> pathPoints = ch_2.a(s.a(segmentCoordinates, locationToLatlng));
                        HHPathOverlay iconOverlay = new HHPathOverlay(Constants.Overlays.STRAVA_STARRED_SEGMENT_COLOR, 7f);
                        iconOverlay.addPoints(pathPoints);

                        // Start and end markers sit on the first and last decoded points, so an
                        // empty polyline throws here.
                        j startMarker = new j(mapView, "", "", pathPoints.get(0));
                        startMarker.setMarker(segmentStartDrawable);
                        startMarker.setHotspot$8d17f17(j.a_2.b);

                        j endMarker = new j(mapView, "", "", pathPoints.get(pathPoints.size() - 1));
                        endMarker.setMarker(segmentEndDrawable);
                        endMarker.setHotspot$8d17f17(j.a_2.b);

                        SegmentOverlay segmentOverlay = new SegmentOverlay(iconOverlay, startMarker, endMarker);

                        stravaOverlays.put(segment.getId(), segmentOverlay);

                        mapView.a(iconOverlay);
                        mapView.a(startMarker);
                        mapView.a(endMarker);

                        shouldUpdateMap = true;
                    }
                } else {
                    // remove segment
                    if (stravaOverlays.containsKey(segment.getId())) {
                        shouldUpdateMap = true;

                        SegmentOverlay segmentOverlay = stravaOverlays.remove(segment.getId());
                        mapView.b(segmentOverlay.overlay);
                        mapView.b(segmentOverlay.startMarker);
                        mapView.b(segmentOverlay.endMarker);
                    }
                }
            }

            // An iterator is used so entries can be removed while looping; removing through the
            // map instead would throw ConcurrentModificationException.
            Iterator<Map.Entry<Long, SegmentOverlay>> it = stravaOverlays.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, SegmentOverlay> overlay = it.next();
                if (!starredSegmentsId.contains(overlay.getKey())) {
                    shouldUpdateMap = true;
                    SegmentOverlay segmentOverlay = stravaOverlays.get(overlay.getKey());
                    mapView.b(segmentOverlay.overlay);
                    mapView.b(segmentOverlay.startMarker);
                    mapView.b(segmentOverlay.endMarker);

                    it.remove();
                }
            }

            // Redraws only when something was added or removed.
            if (shouldUpdateMap) {
                mapView.invalidate();
            }
        }
    }

    @Override
    public void removeAllStravaSegments() {
        for (SegmentOverlay segmentOverlay : stravaOverlays.values()) {
            mapView.b(segmentOverlay.overlay);
            mapView.b(segmentOverlay.startMarker);
            mapView.b(segmentOverlay.endMarker);
        }

        stravaOverlays.clear();
        mapView.invalidate();
    }

    /**
     * Creates the user location overlay, applies app bitmaps and colour, seeds it with the last
     * known location when the overlay flag g is set, then adds it to the map.
     */
    private void setupUserLocationOverlay(MapView mapView, UserLocationProvider userLocationProvider) {
        userLocationOverlay = new q(userLocationProvider, mapView);

        // Mode a is switched to b; any other mode is kept.
        if (userLocationOverlay.i == q.a_2.a) {
            userLocationOverlay.i = q.a_2.b;
        }

        if (userLocationOverlay.g) {
            userLocationOverlay.b(userLocationOverlay.d.getLastKnownLocation());
        }

        userLocationOverlay.h = true;
        userLocationOverlay.l = markerInflater.getUserLocationBitmap();
        userLocationOverlay.m = markerInflater.getUserLocationMovementBitmap();

        int locationOverlayColor = context.getResources().getColor(R.color.user_location_overlay_color);
        userLocationOverlay.a.setColor(locationOverlayColor);

        mapView.a((l) userLocationOverlay);
    }

    private void setupUnselectedPathOverlays() {
        for (RouteMode mode : routeManager.getRouteModesToFetch()) {
            MultiplePathsOverlay overlay = new MultiplePathsOverlay(mapView);
            unselectedPathOverlays.put(mode, overlay);
        }
    }

    private HHPathOverlay getUnselectedPathOverlay() {
        return new HHPathOverlay(Color.GRAY, 7f);
    }

    private class SegmentOverlay {
        HHPathOverlay overlay;
        j startMarker;
        j endMarker;

        public SegmentOverlay(HHPathOverlay overlay, j startMarker, j endMarker) {
            this.overlay = overlay;
            this.startMarker = startMarker;
            this.endMarker = endMarker;
        }
    }
}
