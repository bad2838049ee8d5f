/*
 * Adds detail layers on top of the shared overlays: the route drawn as per-step segments with
 * markers, the current waypoints as large markers, a circle around each inner waypoint, and during
 * a ride a path of traversed locations coloured by step matching algorithm. initOverlays creates
 * these layers and adds all of them except the traversed path to the map; the traversed path is
 * added at ride start and removed at ride end. Route redraws, step selection and location updates
 * each refresh one layer and then invalidate the map.
 */
package io.hammerhead.navigator.views.fragments.mapview.overlays.factories;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;

import io.hammerhead.navigator.models.ActiveStep;
import io.hammerhead.navigator.models.LocationUpdate;
import io.hammerhead.navigator.models.Step;
import io.hammerhead.navigator.services.location.UserLocationProvider;
import io.hammerhead.navigator.services.navigation.IRideManager;
import io.hammerhead.navigator.services.navigation.stepMatchers.StepMatchingAlgo;
import io.hammerhead.navigator.services.routing.IRouteManager;
import io.hammerhead.navigator.views.fragments.mapview.markers.MarkerInflater;
import io.hammerhead.navigator.views.fragments.mapview.overlays.CircleMarkedPathOverlay;
import io.hammerhead.navigator.views.fragments.mapview.overlays.MarkedPathOverlay;
import io.hammerhead.navigator.views.fragments.mapview.overlays.MultiColorMarkedPathOverlay;
import io.hammerhead.navigator.views.fragments.mapview.overlays.SegmentedPathOverlay;

import java.util.ArrayList;
import java.util.List;

import com.google.common.collect.Lists;
import com.google.common.collect.Collections2;

public class DetailedOverlayFactory extends BaseOverlayFactory {

    private SegmentedPathOverlay segmentedPathOverlay;
    private MarkedPathOverlay currentWaypointsOverlay;
    private MultiColorMarkedPathOverlay traversedPathOverlay;
    private CircleMarkedPathOverlay radiusOfInfluenceOverlay;

    public DetailedOverlayFactory(Context context, IRouteManager routeManager, IRideManager rideManager, MapView mapView, MarkerInflater markerInflater, UserLocationProvider userLocationProvider) {
        super(context, routeManager, rideManager, mapView, markerInflater, userLocationProvider);
    }

    @Override
    public void initOverlays() {
        super.initOverlays();

        setupSegmentedPathOverlay();
        setupMarkedPathOverlay();
        setupMarkedWaypointsOverlay();
        setupRadiusOfInfluenceOverlay();

        // The traversed path is left off the map here; onRideStart adds it.
        mapView.getOverlays().add(segmentedPathOverlay);
        mapView.getOverlays().add(currentWaypointsOverlay);
        mapView.getOverlays().add(radiusOfInfluenceOverlay);
    }

    @Override
    public void removeAndClearOverlays() {
        super.removeAndClearOverlays();

        mapView.removeOverlay(segmentedPathOverlay);
        // The traversed path is removed as well, whether or not a ride put it on the map.
        mapView.removeOverlay(traversedPathOverlay);
        mapView.removeOverlay(currentWaypointsOverlay);
        mapView.removeOverlay(radiusOfInfluenceOverlay);
    }

    @Override
    public void onStepSelected(int stepIndex) {
        // Needs initOverlays to have created the overlay. stepIndex picks one of the segments
        // added by showSegmentedPathOverlay, which creates one segment per step, in order.
        segmentedPathOverlay.setHighlightedSegment(stepIndex);
        mapView.invalidate();
    }

    @Override
    public void onRideLocationUpdate() {
        // Only the newest location update is drawn, so each call extends the traversed path by one
        // point; with no updates, nothing changes.
        if (rideManager.getLocationUpdates().size() > 0) {
            Location traversedLatLng = ((LocationUpdate) rideManager.getLocationUpdates().get(rideManager.getLocationUpdates().size() - 1)).getLocation();
            ActiveStep activeStep = rideManager.getActiveStep();
            if (activeStep != null) {
                // While a step is active, the point's colour shows which matcher produced it: one
                // colour for the linear matcher and another for every other matcher. With no
                // active step, a plain point is added instead.
                int color = activeStep.getStepMatchingAlgo() == StepMatchingAlgo.LINEAR_STEP_MATCHER ? Color.parseColor("#f2dc4b") : Color.parseColor("#44301c");
                traversedPathOverlay.addPointWithColor(traversedLatLng.getLatitude(), traversedLatLng.getLongitude(), color);
            } else {
                traversedPathOverlay.addPoint(traversedLatLng.getLatitude(), traversedLatLng.getLongitude());
            }
            // Moves the highlight marker on the step segments to the location matched in the
            // active step.
            highlightMatchedCoordinate();
            mapView.invalidate();
        }
    }

    @Override
    public void onRideStart() {
        super.onRideStart();

        mapView.addOverlay(traversedPathOverlay);
    }

    @Override
    public void onRideEnd() {
        super.onRideEnd();

        // Resets the selected step to the first one and empties the traversed path, so the next
        // ride starts from a blank trace.
        routeManager.getSelectedRoute().getSeedRoute().setSelectedStepPos(0);
        traversedPathOverlay.clearPath();
        mapView.removeOverlay(traversedPathOverlay);

        mapView.invalidate();
    }

    @Override
    public void renderOutOfRidePaths() {
        super.renderOutOfRidePaths();

        // With one waypoint or fewer there is no route to show, so the detail layers are emptied;
        // the map is invalidated only on the drawing branch.
        if (!routeManager.hasMoreThanOneWaypoint()) {
            segmentedPathOverlay.clearPath();
            currentWaypointsOverlay.clearPath();
            radiusOfInfluenceOverlay.clearPath();
        } else {
            showSegmentedPathOverlay();
            showCurrentWaypointsOverlay();
            showRadiusOfInfluenceOverlay();

            mapView.invalidate();
        }
    }

    private void showSegmentedPathOverlay() {
        List<Step> steps = routeManager.getLatestRoute().getSeedRoute().getSteps();
        List<List<LatLng>> segments = new ArrayList<>();
        for (Step step : steps) {
            // Each step becomes its own segment in step order, so segment i matches step i and the
            // index passed to onStepSelected.
            List<LatLng> stepRouteLatLng = Lists.newArrayList(Collections2.transform(step.getCoordinates(), locationToLatlng));
            segments.add(stepRouteLatLng);
        }

        segmentedPathOverlay.clearPath();
        segmentedPathOverlay.addSegments(segments);
    }

    private void showCurrentWaypointsOverlay() {
        currentWaypointsOverlay.clearPath();

        List<LatLng> selectedWaypoints = Lists.newArrayList(Collections2.transform(routeManager.getLatestRoute().getSeedRoute().getCurrentWaypointCoordinates(), locationToLatlng));
        currentWaypointsOverlay.addPoints(selectedWaypoints);
    }

    private void showRadiusOfInfluenceOverlay() {
        radiusOfInfluenceOverlay.clearPath();

        List<Location> waypoints = routeManager.getLatestRoute().getSeedRoute().getCurrentWaypointCoordinates();
        // The first and last waypoints are skipped, and each inner waypoint gets a circle whose
        // radius is half the distance in metres to the next waypoint. Example: waypoints A, B, C,
        // D with B to C 400 m and C to D 300 m give a 200 m circle at B and a 150 m circle at C;
        // with two waypoints, no circle is drawn.
        for (int i = 1; i < waypoints.size() - 1; i++) {
            Location waypoint = waypoints.get(i);
            Location nextWaypoint = waypoints.get(i + 1);

            float radius = waypoint.distanceTo(nextWaypoint) / 2;
            radiusOfInfluenceOverlay.addPointWithRadius(waypoint.getLatitude(), waypoint.getLongitude(), radius);
        }
    }

    private void highlightMatchedCoordinate() {
        ActiveStep activeStep = rideManager.getActiveStep();
        if (activeStep != null) {
            Location matchedCoordinate = activeStep.getLocationMatchedInStep();
            // The coordinates are narrowed to float for this overlay call.
            segmentedPathOverlay.setHighlightedMarker((float) matchedCoordinate.getLatitude(), (float) matchedCoordinate.getLongitude());
        }
    }

    private void setupSegmentedPathOverlay() {
        segmentedPathOverlay = new SegmentedPathOverlay();

        segmentedPathOverlay.setMarkersActivated(true);
        segmentedPathOverlay.setMarkerRadius(4);
        // Path drawing is switched off so only the step markers show; the waypoint and radius
        // layers do the same.
        segmentedPathOverlay.setPathActivated(false);
    }

    private void setupMarkedPathOverlay() {
        traversedPathOverlay = new MultiColorMarkedPathOverlay(Color.parseColor("#4db6ac"), 3f);

        traversedPathOverlay.setMarkersActivated(true);
        traversedPathOverlay.setMarkerRadius(3);

        // The line and the markers of the traversed path share one colour.
        traversedPathOverlay.setMarkerColor(Color.parseColor("#4db6ac"));
    }

    private void setupMarkedWaypointsOverlay() {
        currentWaypointsOverlay = new MarkedPathOverlay(Color.parseColor("#07f940"), 3f);

        currentWaypointsOverlay.setMarkersActivated(true);
        currentWaypointsOverlay.setMarkerRadius(10);
        currentWaypointsOverlay.setPathActivated(false);

        currentWaypointsOverlay.setMarkerColor(Color.parseColor("#07f940"));

    }

    private void setupRadiusOfInfluenceOverlay() {
        radiusOfInfluenceOverlay = new CircleMarkedPathOverlay(Color.parseColor("#db4158"), 3f);

        radiusOfInfluenceOverlay.setMarkersActivated(true);
        radiusOfInfluenceOverlay.setPathActivated(false);

        radiusOfInfluenceOverlay.setMarkerColor(Color.parseColor("#db4158"));
    }

    @Override
    public void onRerouteDone(List<Location> newRouteLatLng) {
        // A reroute is drawn the same way as an imported GPX track, so it replaces any GPX path
        // already on the map.
        onGPXImported(newRouteLatLng);
    }
}
