/*
 * Builds a Mapbox map view inside the fragment's container, wires it to marker, overlay and route
 * managers plus interaction and GPS listeners, and passes the fragment's lifecycle and UI events
 * on to those helpers. The constructor creates the view first, because the location provider, the
 * marker and overlay managers and the interaction listener all receive it. Ride progress is
 * tracked in currentState: onRideStart sets IN_RIDE, and onRideEnd sets POST_RIDE and narrows the
 * map from its left edge. onStart and onStop register and unregister the same two listeners on the
 * application-wide location provider, so they must be called in pairs.
 */
package io.hammerhead.navigator.views.fragments.mapview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.tileprovider.tilesource.TileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapController;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.animators.SmoothInterpolator;
import io.hammerhead.navigator.managers.AppPreferenceManager;
import io.hammerhead.navigator.models.Waypoint;
import io.hammerhead.navigator.models.strava.StravaSegment;
import io.hammerhead.navigator.services.location.UserLocationProvider;
import io.hammerhead.navigator.services.navigation.NavigationService;
import io.hammerhead.navigator.services.routing.address.AutocompleteService;
import io.hammerhead.navigator.services.strava.stravaService.StravaService;
import io.hammerhead.navigator.utils.BuildType;
import io.hammerhead.navigator.utils.OSUtil;
import io.hammerhead.navigator.views.fragments.mapview.listeners.ActiveDelayedMapEventListener;
import io.hammerhead.navigator.views.fragments.mapview.listeners.MapViewGPSStatusListener;
import io.hammerhead.navigator.views.fragments.mapview.listeners.MapViewInteractionListener;
import io.hammerhead.navigator.views.fragments.mapview.listeners.MapViewManagerListener;
import io.hammerhead.navigator.views.fragments.mapview.overlays.MapViewCompassButtonState;
import io.hammerhead.navigator.views.fragments.mapview.overlays.MapViewOverlayManager;

import java.util.List;

public class MapViewManager {
    private static final String TAG = "MapViewManager";
    /**
     * Starts as IGNORANT; in this class only onRideStart, onRideEnd and setCurrentState change it.
     */
    private MapViewStates currentState = MapViewStates.IGNORANT;

    private final MapViewMarkerManager markerManager;
    private final MapViewOverlayManager mapViewOverlayManager;
    private final MapViewRouteManager mapViewRouteManager;
    private MapView mapView;
    private UserLocationProvider userLocationProvider;
    private Context context;
    private MapViewInteractionListener mapViewInteractionListener;
    private MapViewGPSStatusListener mapViewGPSStatusListener;
    /**
     * Defaults to MY_LOCATION, and resetMapOrientation puts it back to that value.
     */
    private MapViewCompassButtonState mapViewCompassButtonState = MapViewCompassButtonState.MY_LOCATION;

    /**
     * Fetched once in the constructor; invalidateStravaSegmentsOverlay looks the service up again
     * from the application on each call instead of reading this field.
     */
    StravaService stravaService ;

    /**
     * The fragment must already be attached, since the context and the application are both taken
     * from getActivity().
     */
    public MapViewManager(final MapViewFragment fragment, final View rootMapView) {
        context = fragment.getActivity();
        // Must run first: mapView is null until setupMapView creates it, and every step below
        // hands it on.
        setupMapView(rootMapView);
        //getting the application context from the fragment
        final Application layer = fragment.getActivity().getApplication();

        //
        // SETUP USER LOCATIONS PROVIDER
        //
        userLocationProvider = ((NavigationApplication) layer).getUserLocationProvider();
        // The provider belongs to the application (the cast assumes the application is a
        // NavigationApplication), so this map view replaces any map view set on it earlier.
        userLocationProvider.setMapView(mapView);

        //
        // SETUP MARKER MANAGER
        //
        markerManager = new MapViewMarkerManager(context, this, mapView, rootMapView.findViewById(R.id.monocle), fragment);

        //
        // SETUP MAPVIEW OVERLAY MANAGER
        //
        mapViewOverlayManager = new MapViewOverlayManager(layer, mapView, userLocationProvider);
        // The overlay manager is built after the marker manager, so it is injected through a
        // setter rather than the constructor.
        markerManager.setMapViewOverlayManager(mapViewOverlayManager);

        //
        // SETUP ROUTE MANAGER
        //
        mapViewRouteManager = new MapViewRouteManager(layer, this, markerManager, mapViewOverlayManager, fragment);

        // The route manager needs the marker manager in its constructor, so the back reference can
        // only be set here, afterwards.
        markerManager.setMapViewRouteManager(mapViewRouteManager);

        //
        // LISTENERS
        //
        mapViewInteractionListener =
                new MapViewInteractionListener(
                        this, fragment, rootMapView.findViewById(R.id.compassAndMyLocationButton),
                        mapView, markerManager, mapViewOverlayManager, mapViewRouteManager);
        // The GPS listener only wraps the interaction listener; it receives events only while
        // onStart has registered it.
        mapViewGPSStatusListener = new MapViewGPSStatusListener(mapViewInteractionListener);

        stravaService = ((NavigationApplication) ((Activity) context).getApplication()).getStravaService();

        // Runs last because it hands mapViewInteractionListener to the map view, and that listener
        // exists only from here on.
        setupMapViewListeners();

    }


    public MapViewCompassButtonState getMapViewCompassButtonState() {
        return mapViewCompassButtonState;
    }

    public void setMapViewCompassButtonState(MapViewCompassButtonState mapViewCompassButtonState) {
        this.mapViewCompassButtonState = mapViewCompassButtonState;
    }

    public void onCreate() {
        mapViewRouteManager.onCreate();
    }

    public void onStart() {
        mapViewOverlayManager.onStart();
        // From here until onStop, the route manager receives every location change from the shared
        // provider.
        userLocationProvider.registerLocationChangeListener(mapViewRouteManager);
        userLocationProvider.registerStateChangeListener(mapViewGPSStatusListener);

        // Refreshed on each start, so segments that changed while the screen was stopped are drawn
        // or cleared.
        invalidateStravaSegmentsOverlay();

        // Coarse updates are requested only when NavigationService is not running; during a ride
        // the provider's mode is left as it is.
        if (!OSUtil.isMyServiceRunning(context, NavigationService.class)) {
            // We're not currently in a ride
            userLocationProvider.setupForCoarseUpdate();
        }
    }

    public void onDestroy() {
        mapViewRouteManager.onDestroy();
    }

    /**
     * Undoes the registrations from onStart but does not restore the update mode chosen there.
     */
    public void onStop() {
        mapViewOverlayManager.onStop();
        userLocationProvider.unregisterLocationChangeListener(mapViewRouteManager);
        userLocationProvider.unregisterStateChangeListener(mapViewGPSStatusListener);
    }

    public void moveToMyLocation() {
        MapController controller = mapView.getController();
        // Null before any location fix is known, in which case the map does not move.
        LatLng myLocation = mapViewOverlayManager.getMyLocation();

        if (myLocation != null) {
            controller.animateTo(myLocation);
        }
    }

    /**
     * The rotation animation runs asynchronously for 300 ms, while the listener reset and the
     * button state change take effect at once.
     */
    public void resetMapOrientation() {
        resetMapOrientationWithAnimation();
        mapViewInteractionListener.resetOrientation();
        setMapViewCompassButtonState(MapViewCompassButtonState.MY_LOCATION);
    }

    /**
     * With a single value, ObjectAnimator reads the start value through the view's mapOrientation
     * getter and animates the setter to 0 over 300 ms.
     */
    public void resetMapOrientationWithAnimation() {
        final ObjectAnimator animation = new ObjectAnimator();
        animation.setDuration(300);
        animation.setTarget(mapView);
        animation.setPropertyName("mapOrientation");
        animation.setFloatValues(0);
        animation.start();
    }

    public void swapFromTo() {
        mapViewRouteManager.swapFromTo();
    }

    /**
     * Gives the map back its full MATCH_PARENT size, undoing the narrowed fixed width left by
     * onRideEnd, then rebuilds the route from the last known location.
     */
    public void onDoneWithRide() {
        mapViewOverlayManager.onDoneWithRide();
        mapView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mapViewRouteManager.resetRoute(userLocationProvider.getLastKnownLocation());
    }

    public void deleteWaypoint(final Waypoint waypoint) {
        mapViewRouteManager.deleteWaypoint(waypoint);
    }

    public void moveWaypoint(final Waypoint waypoint, final int index) {
        mapViewRouteManager.moveWaypoint(waypoint, index);
    }

    public MapViewStates getCurrentState() {
        return currentState;
    }

    public void setCurrentState(final MapViewStates currentState) {
        this.currentState = currentState;
    }

    public void onToolbarBackPressed() {
        markerManager.onToolbarBackPressed();
    }

    public void onFromClicked() {
        markerManager.onFromClicked();
        mapViewOverlayManager.focusOnFrom();
    }

    public void onToClicked() {
        markerManager.onToClicked();
        mapViewOverlayManager.focusOnTo();
    }

    public void registerMarkerManagerListener(final MapViewManagerListener.MapViewMarkerManagerListener listener) {
        markerManager.registerMarkerManagerListener(listener);
    }

    public void unregisterMarkerManagerListener(final MapViewManagerListener.MapViewMarkerManagerListener listener) {
        markerManager.unregisterMarkerManagerListener(listener);
    }

    public void registerRouteManagerListener(final MapViewManagerListener.MapViewRouteManagerListener listener) {
        mapViewRouteManager.registerRouteManagerListener(listener);
    }

    public void unregisterRouteManagerListener(final MapViewManagerListener.MapViewRouteManagerListener listener) {
        mapViewRouteManager.unRegisterRouteManagerListener(listener);
    }

    public void onStepSelected() {
        mapViewOverlayManager.onStepSelected();
    }

    public void onRideLocationUpdate() {
        mapViewOverlayManager.onRideLocationUpdate();
    }

    public void onRideStart() {
        currentState = MapViewStates.IN_RIDE;
        mapViewOverlayManager.onRideStart();
    }

    /**
     * Calls onRideStart and then onRideLocationUpdate, so the state is IN_RIDE before the overlay
     * handles the location update.
     */
    public void renderInRidePath() {
        onRideStart();
        onRideLocationUpdate();
    }

    /**
     * The state and managers are updated at once; the width animation then runs with a 200 ms
     * delay and a 400 ms duration, and refocuses the route when it ends.
     */
    public void onRideEnd() {
        currentState = MapViewStates.POST_RIDE;
        mapViewOverlayManager.onRideEnd();
        mapViewRouteManager.onRideEnd();
        animateMapViewToSmallerWidth();
    }

    public void onAddressSelected(final AutocompleteService.AutocompleteResponse address) {
        markerManager.onAddressSelected(address);
    }

    public float getMapZoomLevel() {
        return mapView.getZoomLevel();
    }

    public void setMapZoomLevel(final float zoomLevel) {
        mapView.setZoom(zoomLevel);
    }

    /**
     * Does nothing until the route manager reports a created route; the flag is passed through
     * unchanged (true after narrowing, false on the first layout).
     */
    public void focusOnRoute(boolean b) {
        if (isRouteCreated()) {
            mapViewOverlayManager.focusOnRoute(b);
        }
    }

    public void addGPXOverlay(final List<Location> gpxLinePoints) {
        mapViewOverlayManager.addGPXOverlay(gpxLinePoints);
    }

    /**
     * A null service or an empty list clears all segments; otherwise the full list replaces the
     * overlay's segments. The code assumes localSegments never returns null and that the context
     * is an Activity.
     */
    public void invalidateStravaSegmentsOverlay() {
        StravaService stravaService =
                ((NavigationApplication) ((Activity) context).getApplication()).getStravaService();
        if (stravaService != null) {

            List<StravaSegment> segments = stravaService.localSegments();
            if(segments.size()>0) {
                mapViewOverlayManager.onStravaSegmentsUpdate(segments);
            } else {
                mapViewOverlayManager.removeAllSegments();
            }
        } else {
            mapViewOverlayManager.removeAllSegments();
        }

    }


    /////// PRIVATES

    private void animateMapViewToSmallerWidth() {
        final Resources resources = context.getResources();
        final Configuration config = resources.getConfiguration();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        // Converts dp to pixels: with screenWidthDp 360 and density 2.0, start is 720 px and end
        // is 720 - 310 = 410 px.
        final int startWidth = (int) (config.screenWidthDp * metrics.density);
        final int endWidth =
                startWidth - (int) (metrics.density * 155.0F);
        final ValueAnimator widthAnimator = ValueAnimator.ofInt(startWidth, endWidth);
        // One LayoutParams object is reused for every frame. Gravity.RIGHT keeps the right edge
        // fixed, so the map shrinks from its left side.
        final FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        endWidth, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        widthAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                        // Setting the params again on each frame makes the view request a new
                        // layout at the new width.
                        final int val = (Integer) valueAnimator.getAnimatedValue();
                        layoutParams.width = val;
                        mapView.setLayoutParams(layoutParams);
                    }
                });
        widthAnimator.setDuration(400);
        // After 200 ms of delay and 400 ms of animation, onAnimationEnd refits the route to the
        // narrower map.
        widthAnimator.setStartDelay(200);
        widthAnimator.setInterpolator(new SmoothInterpolator());
        widthAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animator) {
                        focusOnRoute(true);
                    }
                });
        widthAnimator.start();
    }

    /**
     * Starts from the width the view has now, not the computed narrow width, so it also works if
     * the map was never narrowed. For example, it goes from 410 to 720 px linearly over 200 ms.
     * Afterwards the map keeps a fixed pixel width, not MATCH_PARENT.
     */
    void animateMapViewToBiggerWidth() {
        final Resources resources = context.getResources();
        final Configuration config = resources.getConfiguration();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        float widthDp = config.screenWidthDp;
        final int endWidth = (int) (widthDp * metrics.density);
        final int startWidth = mapView.getWidth();
        final ValueAnimator widthAnimator = ValueAnimator.ofInt(startWidth, endWidth);
        final FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        startWidth, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        widthAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                        final int val = (Integer) valueAnimator.getAnimatedValue();
                        layoutParams.width = val;
                        mapView.setLayoutParams(layoutParams);
                    }
                });
        widthAnimator.setDuration(200);
        widthAnimator.setInterpolator(new LinearInterpolator());
        widthAnimator.start();
    }

    private void setupMapView(View rootMapView) {
        mapView = new MapView(context);
        mapView.setAccessToken(context.getString(R.string.mapbox_access_token));
        // default state
        mapView.setZoom(context.getResources().getInteger(R.integer.initial_zoom_level));
        mapView.setDiskCacheEnabled(true);

        String mapId = context.getString(R.string.mapbox_id);
        // Plain Mapbox tiles by default; only dev or alpha app modes switch to the layer that
        // reports 512 px tiles on xhdpi and denser screens.
        TileLayer customMapSource = new com.mapbox.mapboxsdk.tileprovider.tilesource.MapboxTileLayer(mapId);
        if (BuildType.isDev(AppPreferenceManager.getPreferredAppMode()) || BuildType.isAlpha(AppPreferenceManager.getPreferredAppMode())) {
            customMapSource = new CustomTileLayerForHighDensityDevices(mapId, context.getResources().getDisplayMetrics());
        }
        // setMaximumZoomLevel returns the layer, so the zoom cap applies to whichever layer was
        // chosen above.
        mapView.setTileSource(customMapSource.setMaximumZoomLevel(context.getResources().getInteger(R.integer.maximum_zoom_level)));
        mapView.setMapRotationEnabled(true);

        FrameLayout.LayoutParams mapLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mapView.setLayoutParams(mapLayoutParams);

        // Waits for the first layout pass, when the view has a real size, before fitting the
        // route; removing the listener inside the callback makes it fire only once.
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                focusOnRoute(false);
                // Only run on the first layout pass.
                mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        ViewGroup mapviewContainer = (ViewGroup) rootMapView.findViewById(R.id.mapview_container);
        // The map is added to the container only after its tile source, zoom and layout params are
        // set.
        mapviewContainer.addView(mapView);
    }

    /**
     * The same interaction listener handles orientation changes, delayed map events through the
     * ActiveDelayedMapEventListener wrapper, and general map view callbacks.
     */
    private void setupMapViewListeners() {
        mapView.setOnMapOrientationChangeListener(mapViewInteractionListener);
        mapView.addListener(new ActiveDelayedMapEventListener(mapViewInteractionListener));
        mapView.setMapViewListener(mapViewInteractionListener);
    }

    private boolean isRouteCreated() {
        return mapViewRouteManager.isRouteCreated();
    }


}
