/*
 * Handles user interaction with the map view. Orientation changes switch one shared button between
 * a compass look and a my-location look and record the matching state in the map view manager.
 * Taps go to the route manager with a distance tolerance, long presses add or move markers through
 * the marker manager, and scrolls invalidate the Strava segments overlay. The marker, rotate and
 * zoom callbacks are empty, and setMyLocationBackground is called from outside, for example by the
 * GPS status listener.
 */
package io.hammerhead.navigator.views.fragments.mapview.listeners;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Toast;

import com.mapbox.mapboxsdk.events.MapListener;
import com.mapbox.mapboxsdk.events.ScrollEvent;
import com.mapbox.mapboxsdk.events.ZoomEvent;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.util.OnMapOrientationChangeListener;
import com.mapbox.mapboxsdk.views.util.Projection;
import com.mapbox.mapboxsdk.views.MapViewListener;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.views.fragments.mapview.MapViewFragment;
import io.hammerhead.navigator.views.fragments.mapview.MapViewManager;
import io.hammerhead.navigator.views.fragments.mapview.MapViewMarkerManager;
import io.hammerhead.navigator.views.fragments.mapview.MapViewRouteManager;
import io.hammerhead.navigator.views.fragments.mapview.MapViewStates;
import io.hammerhead.navigator.views.fragments.mapview.overlays.MapViewCompassButtonState;
import io.hammerhead.navigator.views.fragments.mapview.overlays.MapViewOverlayManager;

public class MapViewInteractionListener implements MapListener, OnMapOrientationChangeListener, MapViewListener {
    /**
     * Constants
     */
    private static final String TAG = "MVInteractionListener";

    /**
     * Member variables
     */
    private final MapViewRouteManager mapViewRouteManager;
    private MapViewManager mapViewManager;
    private MapViewFragment mapViewFragment;
    private Context context;
    private View compassAndMyLocationButton;
    private MapView mapView;
    private final MapViewMarkerManager markerManager;
    private final MapViewOverlayManager mapViewOverlayManager;

    public MapViewInteractionListener(MapViewManager mapViewManager, MapViewFragment mapViewFragment,
                                      View compassAndMyLocationButton, MapView mapView, MapViewMarkerManager markerManager, MapViewOverlayManager mapViewOverlayManager,
                                      MapViewRouteManager mapViewRouteManager) {
        this.mapViewManager = mapViewManager;
        this.mapViewFragment = mapViewFragment;
        this.mapViewRouteManager = mapViewRouteManager;
        // The context is the fragment's activity at construction time. onLongPressMap casts it to
        // Activity to reach the application, so it has to be an Activity when a long press
        // arrives.
        this.context = mapViewFragment.getActivity();
        this.compassAndMyLocationButton = compassAndMyLocationButton;
        this.mapView = mapView;
        this.markerManager = markerManager;
        this.mapViewOverlayManager = mapViewOverlayManager;
    }

    @Override
    public void onMapOrientationChange(float x) {
        // Angles within one degree of zero count as unrotated, so small jitter such as 0.6 resets
        // the button instead of showing a nearly upright compass.
        if (x >= -1 && x <= 1) {
            resetOrientation();
        } else {
            // The button turns by the same angle as the map, so 45 rotates it 45 degrees, and it
            // shows the compass image.
            this.compassAndMyLocationButton.setRotation(x);
            this.compassAndMyLocationButton.setBackground(context.getResources().getDrawable(R.drawable.compass));
            mapViewManager.setMapViewCompassButtonState(MapViewCompassButtonState.COMPASS);
        }
    }

    /**
     * Puts the shared button back to an upright my-location look and state; onMapOrientationChange
     * also calls this for near-zero angles.
     */
    public void resetOrientation() {
        this.compassAndMyLocationButton.setRotation(0);
        this.compassAndMyLocationButton.setBackground(context.getResources().getDrawable(R.drawable.my_location));
        mapViewManager.setMapViewCompassButtonState(MapViewCompassButtonState.MY_LOCATION);
    }

    @Override
    public void onShowMarker(MapView mapView, Marker marker) {
    }

    @Override
    public void onHideMarker(MapView mapView, Marker marker) {
    }

    @Override
    public void onTapMarker(MapView mapView, Marker marker) {
    }

    @Override
    public void onLongPressMarker(MapView mapView, Marker marker) {
    }

    @Override
    public void onTapMap(MapView mapView, com.mapbox.mapboxsdk.api.ILatLng coordinate) {
        // The tolerance is the ground resolution for this latitude and zoom, multiplied by the
        // view's scale. It therefore grows as the map zooms out and as the tap moves toward the
        // equator.
        double toleranceWidth = Projection.groundResolution(coordinate.getLatitude(), mapView.getZoomLevel()) * mapView.getScale();
        mapViewRouteManager.onMapClicked(coordinate, toleranceWidth);
    }

    @Override
    public void onLongPressMap(MapView mapView, com.mapbox.mapboxsdk.api.ILatLng coordinate) {
        // In ride state, or when the selected route is a GPX route, the press is ignored; only the
        // GPX case shows a toast explaining why.
        boolean isPlannedRouteGPXRoute = ((NavigationApplication) ((Activity) context).getApplication())
            .getRouteManager().getSelectedRoute().isGpxRoute();
        if (mapViewFragment.getCurrentState() == MapViewFragment.MapViewFragmentState.RIDE_STATE || isPlannedRouteGPXRoute) {
            if (isPlannedRouteGPXRoute) {
                Toast.makeText(context, context.getString(R.string.gpx_route_edit_error), Toast.LENGTH_LONG).show();
            }
            return;
        }

        // In marker edit mode, a long press moves the active marker; otherwise it drops a new
        // marker at the pressed point.
        if (mapViewManager.getCurrentState() == MapViewStates.EDITING_EXISTING_MARKER) {
            markerManager.moveActiveMarker(coordinate);

        } else {
            markerManager.addNewMarker(coordinate);
        }

        // Haptic feedback fires only after a marker was moved or added, never for an ignored
        // press.
        mapView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }

    @Override
    public void onScroll(ScrollEvent event) {
        // Invalidate Strava segments overlay
        this.mapViewManager.invalidateStravaSegmentsOverlay();
    }

    @Override
    public void onRotate(com.mapbox.mapboxsdk.events.RotateEvent event) {

    }

    @Override
    public void onZoom(ZoomEvent event) {

    }

    public void setMyLocationBackground() {
        // The value comes from Location.distanceBetween, which measures metres on the ground, so
        // the check below compares against 100 metres. With no known location the value is 0 and
        // the background is left as it is.
        float pixelsFromMyLocationToMapCenter = getCurrentLocationDistanceFromCenter();
        // If current location is at the center or nearly center, then do not change the my location button color
        if (pixelsFromMyLocationToMapCenter > 100) {
            this.compassAndMyLocationButton.setBackground(context.getResources().getDrawable(R.drawable.my_location));
        }
    }

    /**
     * Returns the ground distance from the user's location to the map center, or 0 if the overlay
     * manager has no location yet.
     */
    private float getCurrentLocationDistanceFromCenter() {
        com.mapbox.mapboxsdk.geometry.LatLng currentLocation = mapViewOverlayManager.getMyLocation();
        if (currentLocation == null) {
            return 0;
        }
        com.mapbox.mapboxsdk.geometry.LatLng mapCenter = mapView.getCenter();

        // distanceBetween writes the distance into the first slot; one slot is enough because no
        // bearing is read.
        float[] result = new float[1];
        // Arguments go latitude then longitude for both points.
        Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(),
            mapCenter.getLatitude(), mapCenter.getLongitude(), result);

        return result[0];
    }
}
