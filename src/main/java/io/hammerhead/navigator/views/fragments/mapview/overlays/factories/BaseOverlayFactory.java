/*
 * Builds and manages the map overlays that the factory variants share: the user location marker, a
 * traceable marker layer, grey paths for route modes that are not selected, an imported GPX path,
 * and starred segment paths with start and end markers. initOverlays must run first, because it
 * creates the user location overlay that onStart, onStop and getMyCurrentLocation use, and the
 * per-mode path containers that renderOutOfRidePaths fills. Ride lifecycle callbacks clear or
 * redraw these layers, and several are left empty here for the detailed subclass to fill in. Drawn
 * segments are kept in a map keyed by segment id, so each update adds or removes only what
 * changed.
 */
package io.hammerhead.navigator.views.fragments.mapview.overlays.factories;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.overlay.Overlay;
import com.mapbox.mapboxsdk.overlay.UserLocationOverlay;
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

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Collections2;

public abstract class BaseOverlayFactory implements OverlayFactory {

    protected final Context context;

    protected IRouteManager routeManager;
    protected IRideManager rideManager;

    private UserLocationOverlay userLocationOverlay;
    private TraceableMarkerOverlay traceableMarkerOverlay;
    private UserLocationProvider userLocationProvider;
    /**
     * Keyed by the route modes the route manager fetches, as set up in
     * setupUnselectedPathOverlays; renderOutOfRidePaths looks up each non-selected mode here.
     */
    private Map<RouteMode, MultiplePathsOverlay> unselectedPathOverlays;

    /**
     * Holds the imported GPX and reroute path overlays added to the map; removeGPXOverlay takes
     * each of them off the map before a new one is drawn.
     */
    private List<HHPathOverlay> gpxOverlays;

    protected final MapView mapView;

    private final MarkerInflater markerInflater;

    /**
     * Drawn starred segments keyed by segment id. It shows which segments are already on the map,
     * so an update adds each segment at most once and removes only those that are drawn.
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

        // Both marker drawables are loaded once here and shared by the start and end markers of
        // every segment.
        segmentStartDrawable = context.getResources().getDrawable(R.drawable.ic_segment_start);
        segmentEndDrawable = context.getResources().getDrawable(R.drawable.ic_segment_end);
    }

    /**
     * Turns an Android Location into a Mapbox LatLng using only latitude and longitude. It is used
     * with Collections2.transform, which gives a lazy view, so callers copy the results into a
     * list with Lists.newArrayList.
     */
    protected Function<Location, LatLng> locationToLatlng = new Function<Location, LatLng>() {
        @Override
        public LatLng apply(@Nullable Location location) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }
    };

    @Override
    public void removeAndClearOverlays() {
        // Each container clears its paths, and then the GPX path is removed too; starred segments
        // and the traceable marker overlay stay on the map.
        for (MultiplePathsOverlay overlay : unselectedPathOverlays.values()) {
            overlay.removeAndClearAll();
        }

        removeGPXOverlay();
    }

    @Override
    public void onStart() {
        // Depends on initOverlays having created the overlay; before that call,
        // userLocationOverlay is still null.
        userLocationOverlay.enableMyLocation();
    }

    @Override
    public void onStop() {
        userLocationOverlay.disableMyLocation();
    }

    @Override
    public void initOverlays() {
        // The user location overlay doubles as the "already set up" flag, so repeated calls
        // neither add a second location overlay nor rebuild the path containers.
        if (userLocationOverlay == null) {
            setupUserLocationOverlay(mapView, userLocationProvider);
            setupUnselectedPathOverlays();
        }
    }

    @Override
    public void setupTraceableMarkerOverlay(ItemizedIconOverlay.OnItemGestureListener listener, DraggableMarkerOverlay.DraggableOverlayListener overlayListener, TraceableMarkerOverlay.TraceableMarkerOverlayListener traceListener) {
        // The overlay is created once; later calls keep the first overlay and ignore the new
        // listeners.
        if (traceableMarkerOverlay == null) {
            traceableMarkerOverlay = new TraceableMarkerOverlay(context, new ArrayList<Marker>(), listener);
            traceableMarkerOverlay.setAllowLongPressInDrag(true);
            traceableMarkerOverlay.setCenterDrawable(true);
            traceableMarkerOverlay.setDraggableOverlayListener(overlayListener);
            traceableMarkerOverlay.setTraceableMarkerOverlayListener(traceListener);

            mapView.addOverlay(traceableMarkerOverlay);
        }
    }

    @Override
    public TraceableMarkerOverlay getTraceableMarkerOverlay() {
        return traceableMarkerOverlay;
    }

    @Override
    public void onStepSelected(int stepIndex) {

    }

    @Override
    public LatLng getMyCurrentLocation() {
        // Needs initOverlays to have run first, the same as onStart.
        return userLocationOverlay.getMyLocation();
    }

    @Override
    public void onRideStart() {
        for (MultiplePathsOverlay overlay : unselectedPathOverlays.values()) {
            // When a ride starts, only the alternative-mode paths are taken down; the GPX path and
            // starred segments are left alone.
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

    private void removeGPXOverlay() {
        for (HHPathOverlay gpxOverlay : gpxOverlays) {
            if (gpxOverlay != null) {
                mapView.removeOverlay(gpxOverlay);
            }
        }
    }

    @Override
    public void renderOutOfRidePaths() {
        // Every container is emptied first, so a redraw never stacks paths from an earlier route
        // on top of the new ones.
        for (MultiplePathsOverlay overlay : unselectedPathOverlays.values()) {
            overlay.removeAndClearAll();
            overlay.deleteAllOverlays();
        }

        // Alternative paths are drawn only for routes with more than one waypoint that were not
        // imported from GPX; otherwise the containers stay empty.
        if (routeManager.hasMoreThanOneWaypoint() && !routeManager.isGpxRoute()) {
            for (RouteMode routeMode : routeManager.getRoutes().keySet()) {
                if (routeMode != routeManager.getSelectedRouteMode()) {
                    MultiplePathsOverlay overlay = unselectedPathOverlays.get(routeMode);

                    // The route diff for a mode is a list of legs, each a list of locations. Each
                    // leg gets its own grey path overlay in that mode's container, so a route with
                    // three legs adds three overlays.
                    List<List<Location>> routes = (List<List<Location>>) (List) routeManager.getRouteDiff().get(routeMode);
                    for (List<Location> legRouteLatLng : routes) {
                        HHPathOverlay iconOverlay = getUnselectedPathOverlay();

                        List<LatLng> pathPoints = Lists.newArrayList(Collections2.transform(legRouteLatLng, locationToLatlng));
                        iconOverlay.addPoints(pathPoints);

                        overlay.addOverlay(iconOverlay);
                    }
                }
            }

            // Adding happens once, after all modes are filled, for every container. That includes
            // the selected mode's container, which holds nothing after the clear above.
            for (MultiplePathsOverlay overlay : unselectedPathOverlays.values()) {
                overlay.addAll();
            }
        }
    }

    @Override
    public void onGPXImported(List<Location> gpxLatLng) {
        // Only one imported path is shown at a time: earlier ones are taken off the map before the
        // new one is added.
        removeGPXOverlay();

        HHPathOverlay iconOverlay = new HHPathOverlay(Constants.Overlays.ORIGINAL_GPX_PATH_COLOR, 5f);
        List<LatLng> pathPoints = Lists.newArrayList(Collections2.transform(gpxLatLng, locationToLatlng));
        iconOverlay.addPoints(pathPoints);

        iconOverlay.setOverlayIndex(0);
        mapView.addOverlay(iconOverlay);

        gpxOverlays.add(iconOverlay);
    }

    @Override
    public void onStravaSegmentsUpdated(List<StravaSegment> starredSegments) {
        TurfGoDelegator turfGoDelegator = new TurfGoDelegator();
        // The visible area decides which segments are drawn. If the map has no bounding box yet,
        // the method does nothing, not even removals.
        com.mapbox.mapboxsdk.geometry.BoundingBox mapboxBoundingBox = mapView.getBoundingBox();

        if (mapboxBoundingBox != null) {
            // Mapbox bounding box edges are passed in the order north, east, south, west to match
            // the app's BoundingBox constructor.
            BoundingBox mapBoundingBox = new BoundingBox(mapboxBoundingBox.getLatNorth(), mapboxBoundingBox.getLonEast(), mapboxBoundingBox.getLatSouth(), mapboxBoundingBox.getLonWest());

            boolean shouldUpdateMap = false;
            List<Long> starredSegmentsId = new ArrayList<>();

            // Each id is collected so the pass below can drop drawn segments that are no longer in
            // the list.
            for (StravaSegment segment : starredSegments) {
                starredSegmentsId.add(segment.getId());
                // A segment that is in view and not yet drawn is added, and one that is out of
                // view but drawn is removed. Segments already in the right state are left
                // untouched, so a repeat call with an unchanged view changes nothing and skips the
                // redraw.
                if (turfGoDelegator.overlap(mapBoundingBox, segment.getBoundingBox())) {
                    // add segment
                    if (!stravaOverlays.containsKey(segment.getId())) {
                        List<Location> segmentCoordinates = turfGoDelegator.decodePolyline(segment.getPolyline());

                        List<LatLng> pathPoints = Lists.newArrayList(Collections2.transform(segmentCoordinates, locationToLatlng));
                        HHPathOverlay iconOverlay = new HHPathOverlay(Constants.Overlays.STRAVA_STARRED_SEGMENT_COLOR, 7f);
                        iconOverlay.addPoints(pathPoints);

                        // The start and end markers sit on the first and last decoded points, so
                        // the polyline must decode to at least one point; with a single point,
                        // both markers share the same spot.
                        Marker startMarker = new Marker(mapView, "", "", pathPoints.get(0));
                        startMarker.setMarker(segmentStartDrawable);
                        startMarker.setHotspot(Marker.HotspotPlace.CENTER);

                        Marker endMarker = new Marker(mapView, "", "", pathPoints.get(pathPoints.size() - 1));
                        endMarker.setMarker(segmentEndDrawable);
                        endMarker.setHotspot(Marker.HotspotPlace.CENTER);

                        SegmentOverlay segmentOverlay = new SegmentOverlay(iconOverlay, startMarker, endMarker);

                        stravaOverlays.put(segment.getId(), segmentOverlay);

                        mapView.addOverlay(iconOverlay);
                        mapView.addMarker(startMarker);
                        mapView.addMarker(endMarker);

                        shouldUpdateMap = true;
                    }
                } else {
                    // remove segment
                    if (stravaOverlays.containsKey(segment.getId())) {
                        shouldUpdateMap = true;

                        SegmentOverlay segmentOverlay = stravaOverlays.remove(segment.getId());
                        mapView.removeOverlay(segmentOverlay.overlay);
                        mapView.removeMarker(segmentOverlay.startMarker);
                        mapView.removeMarker(segmentOverlay.endMarker);
                    }
                }
            }

            // An explicit iterator is used because entries are removed while walking the map;
            // it.remove() keeps the iteration valid. Example: with drawn ids {1, 2} and a new list
            // holding only id 1, segment 2 is taken off the map and out of this map.
            Iterator<Map.Entry<Long, SegmentOverlay>> it = stravaOverlays.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, SegmentOverlay> overlay = it.next();
                if (!starredSegmentsId.contains(overlay.getKey())) {
                    shouldUpdateMap = true;
                    SegmentOverlay segmentOverlay = stravaOverlays.get(overlay.getKey());
                    mapView.removeOverlay(segmentOverlay.overlay);
                    mapView.removeMarker(segmentOverlay.startMarker);
                    mapView.removeMarker(segmentOverlay.endMarker);

                    it.remove();
                }
            }

            // The map is redrawn only when at least one segment was added or removed.
            if (shouldUpdateMap) {
                mapView.invalidate();
            }
        }
    }

    @Override
    public void removeAllStravaSegments() {
        for (SegmentOverlay segmentOverlay : stravaOverlays.values()) {
            mapView.removeOverlay(segmentOverlay.overlay);
            mapView.removeMarker(segmentOverlay.startMarker);
            mapView.removeMarker(segmentOverlay.endMarker);
        }

        // Clearing the id map means the next update redraws every visible segment from scratch.
        stravaOverlays.clear();
        mapView.invalidate();
    }

    /**
     * Creates the user location overlay, turns on following, applies app bitmaps and colour, then
     * adds it to the map.
     */
    private void setupUserLocationOverlay(MapView mapView, UserLocationProvider userLocationProvider) {
        userLocationOverlay = new UserLocationOverlay(userLocationProvider, mapView);

        userLocationOverlay.enableFollowLocation();

        userLocationOverlay.setDrawAccuracyEnabled(true);
        userLocationOverlay.setPersonBitmap(markerInflater.getUserLocationBitmap());
        userLocationOverlay.setDirectionArrowBitmap(markerInflater.getUserLocationMovementBitmap());

        int locationOverlayColor = context.getResources().getColor(R.color.user_location_overlay_color);
        userLocationOverlay.setOverlayCircleColor(locationOverlayColor);

        mapView.addOverlay((Overlay) userLocationOverlay);
    }

    private void setupUnselectedPathOverlays() {
        // Containers are created empty and not added to the map here; renderOutOfRidePaths fills
        // them and then calls addAll.
        for (RouteMode mode : routeManager.getRouteModesToFetch()) {
            MultiplePathsOverlay overlay = new MultiplePathsOverlay(mapView);
            unselectedPathOverlays.put(mode, overlay);
        }
    }

    private HHPathOverlay getUnselectedPathOverlay() {
        // A new grey path of width 7 is made for each leg, so legs never share an overlay.
        return new HHPathOverlay(Color.GRAY, 7f);
    }

    /**
     * Groups a segment's path overlay with its two markers, so all three map items can be removed
     * together.
     */
    private class SegmentOverlay {
        HHPathOverlay overlay;
        Marker startMarker;
        Marker endMarker;

        public SegmentOverlay(HHPathOverlay overlay, Marker startMarker, Marker endMarker) {
            this.overlay = overlay;
            this.startMarker = startMarker;
            this.endMarker = endMarker;
        }
    }
}
