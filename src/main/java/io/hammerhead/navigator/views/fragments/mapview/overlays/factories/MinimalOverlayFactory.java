/*
 * Draws route lines on a map view, on top of what the base factory draws, both during a ride and
 * outside one. Outside a ride, the selected route and the ridden track are held as paths in one
 * grouped overlay, which is emptied and refilled on each render. During a ride, a gray
 * original-route line and a red current-path line are put on the map, and the current line is
 * replaced whenever a reroute arrives. initOverlays must run before the ride callbacks, because it
 * creates the two in-ride overlays that those callbacks dereference.
 */
package io.hammerhead.navigator.views.fragments.mapview.overlays.factories;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.PathOverlay;
import com.mapbox.mapboxsdk.views.MapView;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.constants.Constants;
import io.hammerhead.navigator.models.LocationUpdate;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.services.location.UserLocationProvider;
import io.hammerhead.navigator.services.navigation.IRideManager;
import io.hammerhead.navigator.services.navigation.skHelpers.SKNavigationHelper;
import io.hammerhead.navigator.services.persistance.LocalStorageService;
import io.hammerhead.navigator.services.persistance.SnappyDBService;
import io.hammerhead.navigator.services.routing.IRouteManager;
import io.hammerhead.navigator.views.fragments.mapview.markers.MarkerInflater;
import io.hammerhead.navigator.views.fragments.mapview.overlays.HHBorderedPathOverlay;
import io.hammerhead.navigator.views.fragments.mapview.overlays.HHPathOverlay;
import io.hammerhead.navigator.views.fragments.mapview.overlays.MultiplePathsOverlay;

import java.util.ArrayList;
import java.util.List;

import com.google.common.collect.Lists;
import com.google.common.collect.Collections2;

public class MinimalOverlayFactory extends BaseOverlayFactory {

    private final static int inRideOriginalPathColor = Color.GRAY;
    private final static int inRideCurrentPathColor = Color.parseColor("#EE5B45");
    /**
     * Traversed segments parse the same color string as the current path, so the two are told
     * apart only by being separate overlays.
     */
    private final static int inRideTraversedPathColor = Color.parseColor("#EE5B45");

    public PathOverlay inRideOriginalPathOverlay;
    public HHPathOverlay inRideCurrentPathOverlay;
    /**
     * Each overlay in these lists is added to the map when it is created. removeAndClearOverlays
     * only takes them off the map, while onDoneWithRide also empties the lists.
     */
    public List<HHPathOverlay> inRideNoStepMatchPathOverlays = new ArrayList<>();
    public List<HHPathOverlay> inRideTraversedPathOverlays = new ArrayList<>();

    /**
     * Grouped overlay for out-of-ride paths; it is created in the constructor, so it exists before
     * initOverlays runs.
     */
    private MultiplePathsOverlay outOfRideSelectedPath;

    private boolean lastLocationUpdateDidMatch;
    private Location lastLocationMatchedInStep;
    LocalStorageService localStorageService;

    public MinimalOverlayFactory(Context context, IRouteManager routeManager, IRideManager rideManager, MapView mapView, MarkerInflater markerInflater, UserLocationProvider locationProvider) {
        super(context, routeManager, rideManager, mapView, markerInflater, locationProvider);
        outOfRideSelectedPath = new MultiplePathsOverlay(mapView);
        // The store is opened here once and is queried later in onRideEnd to decide whether to
        // draw the ridden track.
        localStorageService = new SnappyDBService();
        localStorageService.init(context);
    }

    // ------------------------- OVERLAYABLE LIFECYCLE -------------------------- //
    @Override
    public void initOverlays() {
        super.initOverlays();
        // Runs after the base setup; without it, inRideOriginalPathOverlay and
        // inRideCurrentPathOverlay stay null and onRideStart throws.
        setupPathOverlay();
    }

    // ------------------------- RIDE LIFECYCLE -------------------------- //
    @Override
    public void onRideStart() {
        super.onRideStart();

        outOfRideSelectedPath.removeAll();
        inRideCurrentPathOverlay.clearPath();

        // The context must be the NavigationApplication instance; any other Context fails this
        // cast with a ClassCastException.
        SKNavigationHelper skNavigationHelper = ((NavigationApplication)context).getSKNavigationHelper();

        // Takes every in-ride and grouped overlay off the map first, so the two addOverlay calls
        // below leave each path on the map only once.
        removeAndClearOverlays();

        inRideOriginalPathOverlay.clearPath();
        // The original route comes from the helper's coordinates for the selected route mode,
        // converted one by one to LatLng.
        inRideOriginalPathOverlay.addPoints(Lists.newArrayList(Collections2.transform(skNavigationHelper.getRouteCoordinates(routeManager.getSelectedRouteMode()), locationToLatlng)));
        // The current path starts from the rerouted coordinates of the same mode and can be
        // replaced later by onRerouteDone.
        renderInRidePaths(skNavigationHelper.getReRoutedCoordinates(routeManager.getSelectedRouteMode()));

        mapView.addOverlay(inRideOriginalPathOverlay);
        mapView.addOverlay(inRideCurrentPathOverlay);

    }

    @Override
    public void onRideEnd() {
        // The in-ride overlays come off the map, but their points stay until onDoneWithRide clears
        // them.
        removeAndClearOverlays();
        // Ride end always uses the non-GPX style, even for a GPX route.
        renderMasterRoute(routeManager.getSelectedRoute());
        // The ridden track is drawn only when the local store reports a Strava user.
        if(localStorageService.checkIfStravaUserExist()) {
            renderUserRiddenPath();
        }
        outOfRideSelectedPath.addAll();
    }

    @Override
    public void onRideLocationUpdate() {

        // With an empty update list, nothing changes and no redraw is requested.
        if(rideManager.getLocationUpdates().size() > 0) {

            rideManager.getLocationUpdates().get(rideManager.getLocationUpdates().size() - 1).getLocation();

            lastLocationUpdateDidMatch = false;

            mapView.invalidate();

        }

    }

    @Override
    public void onDoneWithRide() {
        super.onDoneWithRide();

        inRideOriginalPathOverlay.clearPath();
        inRideCurrentPathOverlay.clearPath();

        mapView.removeOverlay(inRideOriginalPathOverlay);
        mapView.removeOverlay(inRideCurrentPathOverlay);

        // The lists are emptied after removal, so the next ride starts with fresh traversed and
        // no-match overlays.
        for(HHPathOverlay overlay : inRideTraversedPathOverlays) {
            mapView.removeOverlay(overlay);
        }
        inRideTraversedPathOverlays.clear();

        for(HHPathOverlay overlay : inRideNoStepMatchPathOverlays) {
            mapView.removeOverlay(overlay);
        }
        inRideNoStepMatchPathOverlays.clear();

        mapView.invalidate();
    }


    // ------------------------- OUT RIDE -------------------------- //
    @Override
    public void renderOutOfRidePaths() {

        super.renderOutOfRidePaths();

        // The group is emptied before it is rebuilt; without this, repeated renders would stack
        // duplicate paths.
        outOfRideSelectedPath.removeAndClearAll();
        outOfRideSelectedPath.deleteAllOverlays();

        // With one waypoint or none, no path is drawn and the group stays empty.
        if(routeManager.hasMoreThanOneWaypoint()) {
            MasterRoute route = routeManager.getSelectedRoute();
            if(route.isGpxRoute()) {
                renderGPXRoute(route);
            } else {
                renderMasterRoute(route);
            }
            outOfRideSelectedPath.addAll();
        }
    }

    // ------------------------- RERUN -------------------------- //
    @Override
    public void removeAndClearOverlays() {
        // Only detaches overlays from the map; path points and list contents are kept, so callers
        // can add them back.
        super.removeAndClearOverlays();

        outOfRideSelectedPath.removeAndClearAll();

        mapView.removeOverlay(inRideOriginalPathOverlay);
        mapView.removeOverlay(inRideCurrentPathOverlay);
        for(HHPathOverlay overlay : inRideTraversedPathOverlays) {
            mapView.removeOverlay(overlay);
        }
        for(HHPathOverlay overlay : inRideNoStepMatchPathOverlays) {
            mapView.removeOverlay(overlay);
        }
    }

    // ------------------------- RERUN LISTENER -------------------------- //

    @Override
    public void onRerouteDone(List<Location> coordinates) {

        // The current line is replaced by the new coordinates, and a new traversed overlay is
        // started so that later traversal is drawn as a separate segment.
        renderInRidePaths(coordinates);
        createNewInRideTraversedPathOverlay();

    }

    // ------------------------- SPECIFIC RENDERERS -------------------------- //
    private void renderInRidePaths(List<Location> points) {

        // Collections2.transform returns a lazy view; newArrayList copies it into a concrete list
        // before it is handed to the overlay.
        ArrayList<LatLng> ptH = Lists.newArrayList(Collections2.transform(points, locationToLatlng));

        inRideCurrentPathOverlay.clearPath();
        inRideCurrentPathOverlay.addPoints(ptH);

        mapView.invalidate();

    }

    private void renderMasterRoute(MasterRoute route) {
        HHPathOverlay hhp = new HHPathOverlay(Constants.Overlays.TRANSPARENT_ORANGE_COLOR, 7f);
        hhp.addPoints(Lists.newArrayList(Collections2.transform(route.getSeedRoute().getAllCoordinates(), locationToLatlng)));
        this.outOfRideSelectedPath.addOverlay(hhp);
    }


    private void renderGPXRoute(MasterRoute route) {
        HHPathOverlay hhp = new HHPathOverlay(Constants.Overlays.GPX_PATH_COLOR, 7f);
        hhp.addPoints(Lists.newArrayList(Collections2.transform(route.getSeedRoute().getAllCoordinates(), locationToLatlng)));
        this.outOfRideSelectedPath.addOverlay(hhp);
    }

    private void renderUserRiddenPath() {
        // The overlay is built every time, but it joins the group only when at least one location
        // update exists.
        HHBorderedPathOverlay hbp = new HHBorderedPathOverlay(Constants.Overlays.USER_RIDDEN_PATH_BORDER_COLOR, 2f, Constants.Overlays.USER_RIDDEN_PATH_COLOR, 7f);
        if(rideManager.getLocationUpdates().size() > 0) {
            List<Location> points = new ArrayList<>();
            for(LocationUpdate locUpdate : rideManager.getLocationUpdates()) {
                points.add(locUpdate.getLocation());
            }
            hbp.addPoints(Lists.newArrayList(Collections2.transform(points, locationToLatlng)));
            this.outOfRideSelectedPath.addOverlay(hbp);
        }
    }

    // ------------------------- PRIVATE HELPERS -------------------------- //
    private void setupPathOverlay() {
        inRideOriginalPathOverlay = new PathOverlay(inRideOriginalPathColor, 4f);
        inRideCurrentPathOverlay = new HHPathOverlay(inRideCurrentPathColor, 8f);
    }

    /**
     * Creates the first overlay on demand, then always returns the most recently added one.
     */
    private HHPathOverlay getCurrentTraversedPathOverlay() {
        if(inRideTraversedPathOverlays.size() == 0) {
            createNewInRideTraversedPathOverlay();
        }
        return inRideTraversedPathOverlays.get(inRideTraversedPathOverlays.size() - 1);
    }

    private HHPathOverlay getCurrentInRideNoStepMatchPathOverlay() {
        if(inRideNoStepMatchPathOverlays.size() == 0) {
            createNewNoStepMatchPathOverlay();
        }
        return inRideNoStepMatchPathOverlays.get(inRideNoStepMatchPathOverlays.size() - 1);
    }

    /**
     * Each new overlay is put on the map as soon as it is created, at the same 8f width as the
     * current path.
     */
    private void createNewInRideTraversedPathOverlay() {
        HHPathOverlay traversedPath = new HHPathOverlay(inRideTraversedPathColor, 8f);
        inRideTraversedPathOverlays.add(traversedPath);
        mapView.addOverlay(traversedPath);
    }

    private void createNewNoStepMatchPathOverlay() {
        HHPathOverlay traversedPath = new HHPathOverlay(Color.GRAY, 8f);
        inRideNoStepMatchPathOverlays.add(traversedPath);
        mapView.addOverlay(traversedPath);
    }

}
