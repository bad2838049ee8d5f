/*
 * Connects the map view to the application's shared route manager. Marker edits and map taps
 * become waypoint and route-mode operations. Route manager callbacks become map re-renders,
 * map-view state changes, toasts and notifications to the registered map-view listeners. A
 * bidirectional map ties each rendered marker to its waypoint and is rebuilt from the selected
 * route's waypoints on each re-render, so marker lookups hold only until the next rebuild.
 * onCreate registers this object for route callbacks and onDestroy unregisters it, so the two must
 * be paired.
 */
package io.hammerhead.navigator.views.fragments.mapview;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.widget.Toast;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;

import go.hhGoMobile.HhGoMobile;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.models.BoundingBox;
import io.hammerhead.navigator.models.MarkerMetadata;
import io.hammerhead.navigator.models.RouteMode;
import io.hammerhead.navigator.models.Waypoint;
import io.hammerhead.navigator.models.WaypointAddress;
import io.hammerhead.navigator.models.Waypoints;
import io.hammerhead.navigator.services.location.GpsLocationChangeListener;
import io.hammerhead.navigator.services.routing.IRouteManager;
import io.hammerhead.navigator.services.routing.RouteManager;
import io.hammerhead.navigator.services.routing.RouteManagerListener;
import io.hammerhead.navigator.services.strava.StravaException;
import io.hammerhead.navigator.services.strava.stravaService.StravaService;
import io.hammerhead.navigator.services.turfGo.TurfGoDelegator;
import io.hammerhead.navigator.utils.BiMap;
import io.hammerhead.navigator.utils.LocationUtil;
import io.hammerhead.navigator.utils.MapUtil;
import io.hammerhead.navigator.utils.OSUtil;
import io.hammerhead.navigator.views.fragments.mapview.listeners.MapViewManagerListener;
import io.hammerhead.navigator.views.fragments.mapview.markers.DraggableMarker;
import io.hammerhead.navigator.views.fragments.mapview.overlays.MapViewOverlayManager;

import java.util.ArrayList;
import java.util.List;

public class MapViewRouteManager implements GpsLocationChangeListener, RouteManagerListener {

    private static final String TAG = "MapViewRouteManager";

    private final MapViewManager mapViewManager;
    private final MapViewMarkerManager markerManager;
    private final IRouteManager routeManager;
    private MapViewOverlayManager mapViewOverlayManager;
    private final Context context;
    /**
     * Listeners are notified in registration order; registering the same listener twice makes it
     * receive every callback twice.
     */
    private List<MapViewManagerListener.MapViewRouteManagerListener> mapViewRouteManagerListeners;
    private TurfGoDelegator turfGoDelegator;
    private final MapViewFragment mapViewFragment;

    //    key --> marker, value --> waypoint
    private BiMap<Marker, Waypoint> markerWaypointMap;
    /**
     * Starting value for the nearest-route search, so any successful point-on-line distance
     * replaces it; if none does, the pixel-threshold check alone decides the result.
     */
    private static float LONG_DISTANCE = 1000000;

    /**
     * Static but assigned in every constructor call, so each new instance overwrites the value
     * seen by all instances.
     */
    private static float ROUTE_TOUCH_PIXEL_THRESHOLD;

    /**
     * The context must be a NavigationApplication, or the cast that fetches the route manager
     * throws ClassCastException. If a route already exists, its markers are rebuilt and drawn
     * right away so the map shows it without waiting for a callback.
     */
    public MapViewRouteManager(Application context, MapViewManager mapViewManager, MapViewMarkerManager markerManager, MapViewOverlayManager mapViewOverlayManager, MapViewFragment mapViewFragment) {
        ROUTE_TOUCH_PIXEL_THRESHOLD = OSUtil.convertDpToPixel(20);
        this.markerManager = markerManager;
        this.mapViewOverlayManager = mapViewOverlayManager;
        this.context = context;
        this.mapViewManager = mapViewManager;
        routeManager = ((NavigationApplication) context).getRouteManager();
        markerWaypointMap = new BiMap<>();
        mapViewRouteManagerListeners = new ArrayList<>();

        if (routeManager.isRouteInitialized()) {
            mapViewManager.setCurrentState(MapViewStates.INITIATED);
            reRenderCurrentRoute();
        }

        this.mapViewFragment = mapViewFragment;
        turfGoDelegator = new TurfGoDelegator();
    }

    public void onCreate() {
        routeManager.registerListener(this);
    }


    public void onDestroy() {
        routeManager.unregisterListener(this);
    }


    /**
     * The marker's related object must be MarkerMetadata. No marker-to-waypoint entry is added
     * here; the marker gets one only when the map is rebuilt from the route's waypoints.
     */
    public void addNewWaypoint(Marker marker) {
        final LatLng markerPos = marker.getPoint();
        final Location location = LocationUtil.locationFromLatLng(markerPos.getLatitude(), markerPos.getLongitude());
        MarkerMetadata markerMetadata = (MarkerMetadata) marker.getRelatedObject();
        routeManager.addNewWaypoint(location, markerMetadata.getWaypointAddress());
    }

    public void addNewWaypoint(Location location, WaypointAddress waypointAddress) {
        routeManager.addNewWaypoint(location, waypointAddress);
    }

    /**
     * The marker must currently be in markerWaypointMap; a marker from before the last rebuild
     * yields a null waypoint, which is passed on unchanged.
     */
    public void changeWaypointLocation(Marker marker) {
        final LatLng markerPos = marker.getPoint();
        final Location location = LocationUtil.locationFromLatLng(markerPos.getLatitude(), markerPos.getLongitude());
        final Waypoint waypointToAdd = markerWaypointMap.get(marker);
        MarkerMetadata markerMetadata = (MarkerMetadata) marker.getRelatedObject();
        routeManager.changeWaypointLocation(waypointToAdd, location, markerMetadata.getWaypointAddress());
    }

    public void swapFromTo() {
        routeManager.swapFromTo();
    }

    /**
     * Same lookup rule as changeWaypointLocation: a marker not in the current map resolves to
     * null.
     */
    public void deleteWaypoint(Marker marker) {
        deleteWaypoint(markerWaypointMap.get(marker));
    }

    public void deleteWaypoint(Waypoint waypoint) {
        routeManager.deleteWaypoint(waypoint);
    }

    public void moveWaypoint(Waypoint waypoint, int newPos) {
        routeManager.moveWaypoint(waypoint, newPos);
    }

    @Override
    public void onCanNotPerformAction() {
        for (MapViewManagerListener.MapViewRouteManagerListener mapViewRouteManagerListener : mapViewRouteManagerListeners) {
            mapViewRouteManagerListener.onCanNotPerformOperation();
        }
    }


    /**
     * The state becomes INITIATED only when the selected route has at least one waypoint; with
     * none it stays as it was. Listeners hear about the state before the markers are rebuilt and
     * redrawn.
     */
    @Override
    public void onNonRouteState() {
        if (routeManager.getSelectedRoute().getWaypoints().size() > 0) {
            mapViewManager.setCurrentState(MapViewStates.INITIATED);
        }

        for (MapViewManagerListener.MapViewRouteManagerListener mapViewRouteManagerListener : mapViewRouteManagerListeners) {
            mapViewRouteManagerListener.onNonRouteState();
        }
        reRenderCurrentRoute();
    }

    @Override
    public void onRouteFetchStarted() {
        for (MapViewManagerListener.MapViewRouteManagerListener mapViewRouteManagerListener : mapViewRouteManagerListeners) {
            mapViewRouteManagerListener.onRouteFetchStarted();
        }
    }

    /**
     * Order matters: state first, then rebuild and draw markers and paths, then end listeners'
     * fetch-in-progress UI, then focus the camera on the route.
     */
    @Override
    public void onRouteInitialized() {
        mapViewManager.setCurrentState(MapViewStates.INITIATED);
        reRenderCurrentRoute();
        notifyRouteFetchDone();
        mapViewOverlayManager.focusOnRoute(false);
        StravaService stravaService = ((NavigationApplication)context).getStravaService();
        if(stravaService != null) {
            // The map library's BoundingBox is fully qualified to tell it apart from the app's
            // models.BoundingBox, which takes north, east, south and west in that order.
            com.mapbox.mapboxsdk.geometry.BoundingBox bb = MapUtil.bbForLocations(routeManager.getSelectedRoute().getSeedRoute());
            try {
                stravaService.onRouteFetch(new BoundingBox(bb.getLatNorth(), bb.getLonEast(), bb.getLatSouth(), bb.getLonWest()));
            } catch (StravaException e) {
                // A Strava failure is only printed, so route initialization still completes.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRouteInitializationError() {
        // Rebuilding from the selected route restores the markers of the route as it stands after
        // the failed change, and the fetch-done notice ends listeners' loading state.
        reRenderCurrentRoute();
        notifyRouteFetchDone();
        Toast.makeText(context, context.getString(R.string.rotue_initialization_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRouteInitializationErrorNoConnection() {
        reRenderCurrentRoute();
        notifyRouteFetchDone();
        Toast.makeText(context, "No internet connection. Can not change route", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRerouteStarted() {
        for (MapViewManagerListener.MapViewRouteManagerListener listener : mapViewRouteManagerListeners) {
            listener.onRerouteStarted();
        }
    }

    @Override
    public void onRerouteDone(List<Location> newRoute) {
        // The overlay manager draws the new line before listeners are told the reroute finished.
        mapViewOverlayManager.onRerouteDone(newRoute);
        for (MapViewManagerListener.MapViewRouteManagerListener listener : mapViewRouteManagerListeners) {
            listener.onRerouteDone();
        }
    }

    @Override
    public void onRerouteError() {
        for (MapViewManagerListener.MapViewRouteManagerListener listener : mapViewRouteManagerListeners) {
            listener.onRerouteError();
        }
    }

    @Override
    public void onWaypointAddressFetched(Waypoint waypoint) {
        // The waypoint may have no marker, for example after onRideEnd leaves only the first and
        // last; then only the listeners are informed.
        Marker marker = markerWaypointMap.inverse().get(waypoint);
        if (marker != null) {
            MarkerMetadata metadata = (MarkerMetadata) marker.getRelatedObject();
            metadata.setWaypointAddress(waypoint.getAddress());
        }
        for (MapViewManagerListener.MapViewRouteManagerListener listener : mapViewRouteManagerListeners) {
            listener.onAddressFetchedFor(waypoint);
        }

    }

    @Override
    public void onWaypointAddressFetchError(Waypoint waypoint) {
        Toast.makeText(context, "Address can't be fetched. No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWaypointAddressFetching(Waypoint waypoint) {
        for (MapViewManagerListener.MapViewRouteManagerListener listener : mapViewRouteManagerListeners) {
            listener.onAddressFetchStarted(waypoint);
        }
    }

    @Override
    public void onSelectedRouteChange() {
        renderRoute();
        for (MapViewManagerListener.MapViewRouteManagerListener listener : mapViewRouteManagerListeners) {
            listener.onSelectedRouteChanged();
        }
    }

    public MarkerMetadata getNextMarkerPos() {
        return routeManager.getSelectedRoute().getNextMarkerPos();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are ignored. While the map view stays IGNORANT, every fix starts a new route;
        // the marker manager receives every non-null fix.
        if (location != null) {
            if (mapViewManager.getCurrentState() == MapViewStates.IGNORANT) {
                //came here to indicate that location is obtainable
                ((NavigationApplication) context.getApplicationContext()).setLocationFixObtained(true);
                routeManager.initNewRoute(location);
            }
            markerManager.onLocationChanged(location);
        }
    }

    public boolean isRouteCreated() {
        // Reports false while a route fetch is running, even if there are two or more waypoints.
        return routeManager.hasMoreThanOneWaypoint() && !(routeManager.getCurrentState() == RouteManager.RouteManagerState.FETCHING_ROUTE);
    }

    public boolean atleastOneWaypointPresent() {
        return routeManager.getSelectedRoute().getWaypoints().size() > 0;
    }

    public boolean exactlyOneWaypointPresent() {
        return routeManager.getSelectedRoute().getWaypoints().size() == 1;
    }

    /**
     * Returns null when the current from waypoint has no marker in the map.
     */
    public Marker getFromMarker() {
        final Waypoint from = routeManager.getSelectedRoute().getFrom();
        final Marker fromMarker = markerWaypointMap.inverse().get(from);
        return fromMarker;
    }

    public Marker getToMarker() {
        final Waypoint to = routeManager.getSelectedRoute().getTo();
        final Marker toMarker = markerWaypointMap.inverse().get(to);
        return toMarker;
    }

    public void registerRouteManagerListener(MapViewManagerListener.MapViewRouteManagerListener mapViewRouteManagerListener) {
        // Null is ignored, but duplicates are not filtered.
        if (mapViewRouteManagerListener != null) {
            mapViewRouteManagerListeners.add(mapViewRouteManagerListener);
        }
    }

    public void unRegisterRouteManagerListener(MapViewManagerListener.MapViewRouteManagerListener mapViewRouteManagerListener) {
        mapViewRouteManagerListeners.remove(mapViewRouteManagerListener);
    }

    public void resetRoute(Location fromLocation) {
        // The marker map is cleared before the new route starts so that no marker lookup resolves
        // to a waypoint of the old route.
        markerWaypointMap.clear();
        routeManager.initNewRoute(fromLocation);
        StravaService stravaService = ((NavigationApplication)context.getApplicationContext()).getStravaService();
        if(stravaService != null) {
            stravaService.onRouteReset();
        }
        for (MapViewManagerListener.MapViewRouteManagerListener mapViewRouteManagerListener : mapViewRouteManagerListeners) {
            mapViewRouteManagerListener.onRouteReset();
        }
    }

    /**
     * After a ride only the first and last waypoints get markers, and only markers are redrawn
     * here, not paths.
     */
    public void onRideEnd() {
        routeManager.invalidateDivertedRoute();
        resetMarkerWaypointMapWithFromAndTo();
        mapViewOverlayManager.renderMarkers(new ArrayList<Marker>(markerWaypointMap.keySet()));
    }

    public boolean hasMoreThanOneWaypoint() {
        return routeManager.hasMoreThanOneWaypoint();
    }

    public void onMapClicked(com.mapbox.mapboxsdk.api.ILatLng latLng, double metersPerPixel) {
        // Taps do nothing with fewer than two waypoints or on a GPX route. In ride state the tap
        // is ignored so the selected mode cannot change mid-ride.
        if (routeManager.hasMoreThanOneWaypoint() && !routeManager.getSelectedRoute().isGpxRoute()) {
            RouteMode routeModeClicked = checkRouteClicked(latLng, metersPerPixel);
            //do not change mode if fragment is currently in ride state
            if (mapViewFragment.getCurrentState() != MapViewFragment.MapViewFragmentState.RIDE_STATE) {
                if (routeModeClicked != null) {
                    routeManager.setSelectedRouteMode(routeModeClicked);
                }
            }
        }
    }

    /**
     * Hit-tests the tap against each alternative route mode, excluding the selected one, using the
     * polylines in the route diff cache. Each segment's point-on-line distance is computed;
     * results with an error are skipped, and the closest mode wins. Example: a distance of 0.002
     * becomes 2 after multiplying by 1000, and at 0.5 metres per pixel that is 4 px; with a 40 px
     * threshold the mode is returned, while at 0.05 metres per pixel it would be 40 px and
     * rejected.
     */
    private RouteMode checkRouteClicked(com.mapbox.mapboxsdk.api.ILatLng latLng, double metersPerPixel) {
        Location locationTransposed = LocationUtil.locationFromLatLng(latLng.getLatitude(), latLng.getLongitude());
        double minDistance = LONG_DISTANCE;
        RouteMode routeModeSelected = null;
        for (RouteMode routeMode : routeManager.getRoutes().keySet()) {
            if (routeMode != routeManager.getSelectedRouteMode()) {
                List<byte[]> poly = routeManager.getRouteDiffCache().get(routeMode);
                if (poly != null) {
                    for (byte[] routeLineBuffer : poly) {
                        HhGoMobile.PointOnLineResult pointOnLineResult = turfGoDelegator.pointOnLine(locationTransposed, routeLineBuffer);
                        // A null or empty error string counts as success; anything else drops that
                        // segment from the search.
                        if (pointOnLineResult.getErr() == null || pointOnLineResult.getErr().isEmpty()) {
                            double distance = pointOnLineResult.getDistance();
                            // Strict less-than keeps the first mode found when two modes are at
                            // the same distance.
                            if (distance < minDistance) {
                                minDistance = distance;
                                routeModeSelected = routeMode;
                            }
                        }
                    }
                }
            }
        }
        // only accept the closest route if it is within the touch threshold in pixels
        if ((minDistance * 1000 / metersPerPixel) < ROUTE_TOUCH_PIXEL_THRESHOLD) {
            return routeModeSelected;
        } else {
            return null;
        }
    }

    private void notifyRouteFetchDone() {
        for (MapViewManagerListener.MapViewRouteManagerListener listener : mapViewRouteManagerListeners) {
            listener.onRouteFetchDone();
        }
    }

    private void reRenderCurrentRoute() {
        resetMarkerWaypointMap();
        renderRoute();
    }

    /**
     * With no selected route the map is left untouched rather than cleared. Otherwise every
     * waypoint gets a freshly created marker, replacing all previous entries.
     */
    private void resetMarkerWaypointMap() {
        Waypoints waypoints = null;
        if (routeManager.getSelectedRoute() != null) {
            waypoints = routeManager.getSelectedRoute().getWaypoints();
            markerWaypointMap.clear();
            for (Waypoint waypoint : waypoints) {
                addMarkerWaypoint(waypoint);
            }
        }
    }

    private void addMarkerWaypoint(Waypoint waypoint) {
        LatLng latLng = new LatLng(waypoint.getLocation().getLatitude(), waypoint.getLocation().getLongitude());
        // The metadata carries the waypoint's position and index plus its address, which
        // onWaypointAddressFetched later updates in place.
        MarkerMetadata metadata = new MarkerMetadata(waypoint.getPosition(), waypoint.getIndex());
        metadata.setWaypointAddress(waypoint.getAddress());
        final DraggableMarker marker = markerManager.createMarker(latLng, metadata);
        markerWaypointMap.put(marker, waypoint);
    }

    /**
     * With a single waypoint, index 0 and size minus one point to the same waypoint, so it is
     * added twice.
     */
    private void resetMarkerWaypointMapWithFromAndTo() {
        Waypoints waypoints = null;
        if (routeManager.getSelectedRoute() != null) {
            waypoints = routeManager.getSelectedRoute().getWaypoints();
            markerWaypointMap.clear();
            addMarkerWaypoint(waypoints.get(0));
            addMarkerWaypoint(waypoints.get(waypoints.size() - 1));
        }
    }

    private void renderRoute() {
        // Draws the current keys of markerWaypointMap, copied into a new list, and then the route
        // paths.
        mapViewOverlayManager.renderMarkers(new ArrayList<Marker>(markerWaypointMap.keySet()));
        mapViewOverlayManager.renderPaths();
    }

    public boolean isRouteEdited() {
        return routeManager.isRouteEdited();
    }

    public void setRouteEdited(boolean isEdited){
        routeManager.setRouteEdited(isEdited);
    }

}
