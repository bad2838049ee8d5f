/*
 * Keeps the map's overlays in step with route and ride state by forwarding each event to one
 * OverlayFactory, which owns the actual path, marker and location overlays. The factory kind comes
 * from the preferred app mode: the detailed one for the dev mode, the minimal one otherwise. It is
 * rebuilt when that preference changes while the listener is registered, which is between onStart
 * and onStop. Route and ride data come from the managers held by the application. Marker replacing
 * and dragging go through the traceable marker overlay reached via the factory.
 */
package io.hammerhead.navigator.views.fragments.mapview.overlays;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Location;
import android.preference.PreferenceManager;

import com.mapbox.mapboxsdk.geometry.BoundingBox;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.managers.AppPreferenceManager;
import io.hammerhead.navigator.models.ActiveStep;
import io.hammerhead.navigator.models.Step;
import io.hammerhead.navigator.models.Waypoint;
import io.hammerhead.navigator.models.strava.StravaSegment;
import io.hammerhead.navigator.services.location.UserLocationProvider;
import io.hammerhead.navigator.services.navigation.IRideManager;
import io.hammerhead.navigator.services.routing.IRouteManager;
import io.hammerhead.navigator.utils.BuildType;
import io.hammerhead.navigator.utils.LocationUtil;
import io.hammerhead.navigator.utils.MapUtil;
import io.hammerhead.navigator.utils.OSUtil;
import io.hammerhead.navigator.views.fragments.mapview.MapViewMarkerManager;
import io.hammerhead.navigator.views.fragments.mapview.markers.DraggableMarker;
import io.hammerhead.navigator.views.fragments.mapview.markers.MarkerInflater;
import io.hammerhead.navigator.views.fragments.mapview.overlays.factories.DetailedOverlayFactory;
import io.hammerhead.navigator.views.fragments.mapview.overlays.factories.MinimalOverlayFactory;
import io.hammerhead.navigator.views.fragments.mapview.overlays.factories.OverlayFactory;

import java.util.List;

public class MapViewOverlayManager implements SharedPreferences.OnSharedPreferenceChangeListener {

	private final IRouteManager routeManager;
    private final Context context;
    private final IRideManager rideManager;
    private final UserLocationProvider userLocationProvider;

    private MapView mapView;
    private MarkerInflater markerInflater;

    /**
     * Every method below reads this field at call time, so after a mode change they all reach the
     * newly built factory.
     */
    private OverlayFactory overlayFactory;

	public MapViewOverlayManager(Application context, MapView mapView, UserLocationProvider provider) {

		this.context = context;
		this.mapView = mapView;
        this.userLocationProvider = provider;
		markerInflater = new MarkerInflater(this.context);

		// Both managers come from the application object, so the Application passed in must be a
		// NavigationApplication or these casts throw.
		routeManager = ((NavigationApplication) context).getRouteManager();
		rideManager = ((NavigationApplication) context).getRideManager();

        // Builds the factory and its overlays during construction; onStart later starts it and
        // begins listening for mode changes.
        initOverlayFactory();
	}

	public void onStart() {
		// Registering here and unregistering in onStop means app mode changes are acted on only
		// while the manager is started.
		PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this);
        overlayFactory.onStart();
	}

	public void onStop() {
		PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this);
        overlayFactory.onStop();
	}

	public void renderPaths() {
		overlayFactory.renderOutOfRidePaths();
	}

	public void onStepSelected() {
		int selectedStepPos = routeManager.getLatestRoute().getSeedRoute().getSelectedStepPos();
		// A selected position of 0 is sent as -1, the value also used when no step applies, so 0
		// becomes -1 while 3 stays 3.
		if (selectedStepPos == 0) {
			overlayFactory.onStepSelected(-1);
		} else
			overlayFactory.onStepSelected(selectedStepPos);
	}

	/**
	 * Trace the new location on routeline
	 */
	public void onRideLocationUpdate() {
		ActiveStep currentActiveStep = rideManager.getActiveStep();
		if (currentActiveStep == null) {
			overlayFactory.onStepSelected(-1);
		} else {
			Step step = currentActiveStep.getStep();
			List<Step> steps = routeManager.getLatestRoute().getSeedRoute().getSteps();
			// indexOf matches by equals against the latest route's steps; an active step not found
			// there gives -1, handled the same as having no active step.
			int idx = steps.indexOf(step);
			if (idx < 0)
				overlayFactory.onStepSelected(-1);
			else
				overlayFactory.onStepSelected(idx);
		}
		// Called on every update, whether or not a step index was found, after the step selection
		// above.
		overlayFactory.onRideLocationUpdate();
	}

	public LatLng getMyLocation() {
        return overlayFactory.getMyCurrentLocation();
	}

	public MarkerInflater getMarkerInflater() {
		return markerInflater;
	}

	public void addMarker(DraggableMarker marker) {
        overlayFactory.getTraceableMarkerOverlay().addItem(marker);
	}

	public void switchToDragMode(Marker marker) {
        overlayFactory.getTraceableMarkerOverlay().startTrace(marker);
        overlayFactory.getTraceableMarkerOverlay().initiateDragFor(marker);
	}

	public void renderMarkers(List<Marker> markers) {
		// remove all current markers before adding the new ones
		int itemCount = overlayFactory.getTraceableMarkerOverlay().size();
		for (int i = 0; i < itemCount; i++) {
			Marker m = overlayFactory.getTraceableMarkerOverlay().getItem(0);
            overlayFactory.getTraceableMarkerOverlay().removeItem(m);
		}

        overlayFactory.getTraceableMarkerOverlay().addItems(markers);
		// Forces a redraw so the replaced markers show at once.
		mapView.invalidate();
	}

	public Marker getActiveMarker() {
		return overlayFactory.getTraceableMarkerOverlay().getActiveMarker();
	}

	public void stopTrace() {
        overlayFactory.getTraceableMarkerOverlay().stopTrace();
	}

	public void finishDrag() {
        overlayFactory.getTraceableMarkerOverlay().finishDrag();
	}

	public void cancelDrag() {
        overlayFactory.getTraceableMarkerOverlay().cancelDrag();
	}

	public void cancelDragAndDeleteMarker() {
        overlayFactory.getTraceableMarkerOverlay().cancelDragAndDeleteMarker();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only the app mode key from resources triggers work; the old factory's overlays are
		// removed and cleared before a factory of the matching kind is built.
		if (key.equals(context.getResources().getString(R.string.app_mode_key))) {
            overlayFactory.removeAndClearOverlays();
            initOverlayFactory();
		}
	}

	public void setupTraceableMarkerOverlay(MapViewMarkerManager markerManager) {
        // The marker manager fills two of the parameters itself, with its draggable-overlay
        // listener between them.
        overlayFactory.setupTraceableMarkerOverlay(markerManager, markerManager.getDraggableOverlayListener(),
                markerManager);
	}

	public void onRideEnd() {
        overlayFactory.onRideEnd();
	}

	public void onRideStart() {
        overlayFactory.onRideStart();
	}

	public void focusOnRoute(boolean useBigPadding) {
		Resources res = context.getResources();

		int statusBarHeight = OSUtil.getStatusBarHeight(res);
		int topBarHeight = (int) res.getDimension(R.dimen.top_section_height);

		// Top and left are always overwritten below; right and bottom stay at 48 dp in both modes.
		float paddingTop = 0;
		float paddingLeft = 0;
		float paddingRight = OSUtil.convertDpToPixel(48);
		float paddingBottom = OSUtil.convertDpToPixel(48);
		if(useBigPadding) {
            paddingTop = OSUtil.convertDpToPixel(300);
            paddingLeft = OSUtil.convertDpToPixel(300);
        } else {
            // Without big padding the top inset clears the status bar and the top section plus 48
            // dp; for example a 24 px status bar and a 56 px top section, with 48 dp as 48 px,
            // give 128 px.
            paddingTop = statusBarHeight + topBarHeight + OSUtil.convertDpToPixel(48);
            paddingLeft = OSUtil.convertDpToPixel(48);
        }
		// The box is computed from the selected route's seed route and the current view size, so
		// the map view needs a real width and height by now.
		BoundingBox latLngBounds = MapUtil.bbForLocationsWithPadding(routeManager.getSelectedRoute().getSeedRoute(),
                mapView.getWidth(), mapView.getHeight(), paddingTop, paddingLeft, paddingRight, paddingBottom);

		mapView.zoomToBoundingBox(latLngBounds, true, true, true);
	}

	public void focusOnFrom() {
		Waypoint waypoint = routeManager.getSelectedRoute().getFrom();
		// With no start waypoint the camera stays where it is.
		if (waypoint != null)
			mapView.getController().animateTo(LocationUtil.latlngFromLocation(waypoint.getLocation()));
	}

	public void focusOnTo() {
		Waypoint waypoint = routeManager.getSelectedRoute().getTo();
		if (waypoint != null)
			mapView.getController().animateTo(LocationUtil.latlngFromLocation(waypoint.getLocation()));
	}

    public void onRerouteDone(List<Location> rerouteDonePath) {
        overlayFactory.onRerouteDone(rerouteDonePath);
    }

	public void onDoneWithRide() {
        overlayFactory.onDoneWithRide();
	}

	public void addGPXOverlay(List<Location> gpxLocations) {
        overlayFactory.onGPXImported(gpxLocations);
	}

    public void onStravaSegmentsUpdate(List<StravaSegment> stravaSegments) {
        overlayFactory.onStravaSegmentsUpdated(stravaSegments);
    }

    public void removeAllSegments() {
        overlayFactory.removeAllStravaSegments();
    }


    private void initOverlayFactory() {
        // The dev mode gets the detailed factory and every other mode gets the minimal one; both
        // receive the same managers, map view, inflater and location provider.
        if(BuildType.isDev(AppPreferenceManager.getPreferredAppMode())) {
            overlayFactory = new DetailedOverlayFactory(context, routeManager, rideManager,
                    mapView, markerInflater, userLocationProvider);
        } else {
            overlayFactory = new MinimalOverlayFactory(context, routeManager, rideManager,
                    mapView, markerInflater, userLocationProvider);
        }
        // Overlays are created right after construction, both at startup and after each mode
        // change.
        overlayFactory.initOverlays();
    }
}
