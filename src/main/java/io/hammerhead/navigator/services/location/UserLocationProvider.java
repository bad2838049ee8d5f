/*
 * Supplies device locations to a Mapbox user location overlay and to registered listeners. The
 * source is either real providers at coarse or fine rates, or a MockLocationProvider replay.
 * startLocationProvider subscribes to the GPS, passive and network providers; their fixes and mock
 * fixes arrive in onLocationChanged, and notifyLocationUpdate stores them and fans them out. The
 * switch methods stop the current source with forceStopLocationProvider and start the other, but
 * only while an overlay or a listener exists.
 */
package io.hammerhead.navigator.services.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.inject.Inject;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.GpsLocationProvider;
import com.mapbox.mapboxsdk.overlay.UserLocationOverlay;
import com.mapbox.mapboxsdk.util.NetworkLocationIgnorer;
import com.mapbox.mapboxsdk.views.MapView;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;

/**
 * Location provider class. Notifies the user location overlay and the registered listeners
 * whenever the device's location or the GPS state changes.
 */
public class UserLocationProvider extends GpsLocationProvider {

    private static final String TAG = "UserLocationProvider";
    /**
     * Coarse mode asks for fixes at least 5000 ms and 10 m apart; fine mode uses 1000 ms and 1 m.
     */
    private static final float COARSE_LOCATION_UPDATE_MIN_DISTANCE = 10f;
    private static final long COARSE_LOCATION_UPDATE_MIN_TIME = 5000;
    private static final float FINE_LOCATION_UPDATE_MIN_DISTANCE = 1f;
    private static final long FINE_LOCATION_UPDATE_MIN_TIME = 1000;
    private final NetworkLocationIgnorer mIgnorer = new NetworkLocationIgnorer();
    /**
     * RoboGuice fills this in the constructor, so it stays null until injectMembers has run.
     */
    @Inject
    private LocationManager locationManager;
    /**
     * The latest location passed on. startLocationProvider seeds it only while it is null.
     */
    private Location lastKnownLocation;
    private UserLocationOverlay userLocationOverlay;
    private List<GpsStateChangeListener> gpsStateChangeListeners = new ArrayList<GpsStateChangeListener>();
    private List<GpsLocationChangeListener> gpsLocationChangeListeners = new ArrayList<GpsLocationChangeListener>();
    private MockLocationProvider mockLocationProvider;
    /**
     * startMockProvider sets this and stopMockProvider clears it. While it is set, fixes bypass
     * the ignorer, and unregistering a listener restarts mock playback.
     */
    private boolean usingMockLocationProvider;
    private MapView mapView;

    public UserLocationProvider(Context context, MockLocationProvider mockLocationProvider) {
        super(context);
        RoboGuice.getInjector(context).injectMembers(this);
        this.mockLocationProvider = mockLocationProvider;
    }

    /**
     * Only stores the rates; they take effect when startLocationProvider next requests updates.
     */
    public void setupForCoarseUpdate() {
        setLocationUpdateMinTime(COARSE_LOCATION_UPDATE_MIN_TIME);
        setLocationUpdateMinDistance(COARSE_LOCATION_UPDATE_MIN_DISTANCE);
    }

    public void setupForFineUpdate() {
        setLocationUpdateMinTime(FINE_LOCATION_UPDATE_MIN_TIME);
        setLocationUpdateMinDistance(FINE_LOCATION_UPDATE_MIN_DISTANCE);
    }

    /**
     * Leaves mock mode first, then restarts the real providers at fine rates only if an overlay or
     * listener exists. Otherwise nothing is restarted and the rates stay as they were.
     */
    public void switchToFineUpdate() {
        if (usingMockLocationProvider) {
            stopMockProvider();
        }
        if (userLocationOverlay != null || haveListeners()) {
            setupForFineUpdate();
            restartLocationProvider(/* useMockProvider */ false);
        }
    }

    /**
     * Same as switchToFineUpdate, but with the coarse rates.
     */
    public void switchToCoarseUpdate() {
        if (usingMockLocationProvider) {
            stopMockProvider();
        }
        if (userLocationOverlay != null || haveListeners()) {
            setupForCoarseUpdate();
            restartLocationProvider(/* useMockProvider */ false);
        }
    }

    /**
     * Re-registers and rewinds the mock provider, then replaces real updates with mock ones. The
     * mock list must already be set, since start reads it.
     */
    public void switchToMockLocationProvider() {
        if (userLocationOverlay != null || haveListeners()) {
            mockLocationProvider.setup();
            restartLocationProvider(/* useMockProvider */ true);
        }
    }

    /**
     * Stores the overlay and subscribes to each GPS, passive or network provider present,
     * returning true if at least one was found. While no location is known, each provider's last
     * known fix is tried in turn and the first non-null one is sent at once; otherwise the map
     * view's user location, if any, is sent.
     */
    @Override
    public boolean startLocationProvider(final UserLocationOverlay IMyLocationConsumer) {

        this.userLocationOverlay = IMyLocationConsumer;

        boolean started = false;

        for (final String s : locationManager.getAllProviders()) {

            if ((LocationManager.GPS_PROVIDER.equals(s)
                    || LocationManager.PASSIVE_PROVIDER.equals(s)
                    || LocationManager.NETWORK_PROVIDER.equals(s))) {
                if (lastKnownLocation == null) {
                    lastKnownLocation = locationManager.getLastKnownLocation(s);

                    if (lastKnownLocation != null) {
                        notifyLocationUpdate(lastKnownLocation);
                    } else if (mapView != null && mapView.getUserLocation() != null) {
                        lastKnownLocation = getMapViewLocation();
                        notifyLocationUpdate(lastKnownLocation);
                    }
                }
                // Uses the current min time and distance, so a setupFor call must come before this
                // to apply.
                locationManager.requestLocationUpdates(s, getLocationUpdateMinTime(), getLocationUpdateMinDistance(), this);
                started = true;
            }
        }

        return started;
    }

    /**
     * Builds a Location holding only the map view's latitude and longitude; all other fields keep
     * their defaults.
     */
    private Location getMapViewLocation() {
        Location nlocation = new Location("");
        LatLng userLocation = mapView.getUserLocation();
        if (userLocation != null) {
            nlocation.setLatitude(userLocation.getLatitude());
            nlocation.setLongitude(userLocation.getLongitude());
        }
        return nlocation;
    }

    /**
     * Keeps updates running while any listener remains, and drops the overlay only when updates
     * actually stop.
     */
    @Override
    public void stopLocationProvider() {
        if (!haveListeners()) { // don't stop if somebody is still listening
            locationManager.removeUpdates(this);
            userLocationOverlay = null;
        }
    }

    /**
     * Removes every request regardless of listeners but keeps the overlay, so a restart can reuse
     * it.
     */
    public void forceStopLocationProvider() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Mock fixes always pass. Real fixes go through the ignorer, which decides by provider and
        // current time whether to drop them.
        if (usingMockLocationProvider || !mIgnorer.shouldIgnore(location.getProvider(), System.currentTimeMillis())) {
            notifyLocationUpdate(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        new StringBuilder("onStatusChanged: ").append(provider).append(", status: ").append(status).append(", extras:")
                .append(extras);
    }

    @Override
    public void onProviderEnabled(String provider) {
        for (GpsStateChangeListener gpsStateChangeListeners : gpsStateChangeListeners) {
            gpsStateChangeListeners.gpsAvailable();
        }
    }

    /**
     * State listeners hear gpsOutOfService only when both the GPS and network providers are off;
     * disabling just one of them stays silent.
     */
    @Override
    public void onProviderDisabled(String provider) {

        //flag to check if all location providers are disabled
        boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        new StringBuilder("isGpsProviderEnabled: ").append(isGpsProviderEnabled).append(", isNetworkProviderEnabled: ")
                .append(isNetworkProviderEnabled);

        //Run only when GPS and Network provider are disabled
        if (!isGpsProviderEnabled && !isNetworkProviderEnabled) {
            for (GpsStateChangeListener gpsStateChangeListener : gpsStateChangeListeners) {
                gpsStateChangeListener.gpsOutOfService();
            }
        }
    }

    /**
     * Try to return the last know user location (by the GPS). If location can't be retrieved, return the
     * user location of the map view.
     *
     * @return an Android location object or {@code null} if location can't be retrieved.
     */
    @Override
    public Location getLastKnownLocation() {
        return lastKnownLocation != null ? lastKnownLocation : mapView != null ? getMapViewLocation() : null;
    }

    /**
     * Register a state change listener to be notified when GPS state has changed. Multiple listeners can
     * be declared.
     *
     * @param listener Listener to register.
     */
    public void registerStateChangeListener(GpsStateChangeListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called once per event.
        if (listener != null && !gpsStateChangeListeners.contains(listener)) {
            this.gpsStateChangeListeners.add(listener);
        }
    }

    /**
     * Unregister a state change listener.
     *
     * @param listener Listener to unregister.
     */
    public void unregisterStateChangeListener(GpsStateChangeListener listener) {
        // In mock mode this calls startMockProvider, which calls start again and so advances
        // playback. Otherwise the real providers stop only once no listener of either kind
        // remains.
        this.gpsStateChangeListeners.remove(listener);
        if (usingMockLocationProvider) {
            startMockProvider();
        } else {
            this.stopLocationProvider();
        }
    }

    /**
     * Register a location change listener to be notified when location has changed. Multiple listeners can
     * be declared.
     *
     * @param listener Listener to register.
     */
    public void registerLocationChangeListener(GpsLocationChangeListener listener) {
        if (listener != null && !gpsLocationChangeListeners.contains(listener)) {
            this.gpsLocationChangeListeners.add(listener);
        }
    }

    /**
     * Unregister a location change listener.
     *
     * @param listener Listener to unregister.
     */
    public void unregisterLocationChangeListener(GpsLocationChangeListener listener) {
        // Behaves like unregisterStateChangeListener, but for the location listener list.
        this.gpsLocationChangeListeners.remove(listener);
        if (usingMockLocationProvider) {
            startMockProvider();
        } else {
            this.stopLocationProvider();
        }
    }

    private boolean haveListeners() {
        // A listener of either kind keeps the real providers running.
        return gpsLocationChangeListeners.size() != 0 || gpsStateChangeListeners.size() != 0;
    }

    /**
     * Notify observers that device location has changed.
     *
     * @param location New location.
     */
    private void notifyLocationUpdate(Location location) {
        // Stored before the fan-out, so getLastKnownLocation returns this fix from inside any
        // callback. The overlay is told before the listeners.
        lastKnownLocation = location;

        if (userLocationOverlay != null) {
            userLocationOverlay.onLocationChanged(lastKnownLocation, this);
        }

        for (GpsLocationChangeListener gpsLocationChangeListeners : gpsLocationChangeListeners) {
            gpsLocationChangeListeners.onLocationChanged(location);
        }
    }

    /**
     * Removing all requests first means the real and mock sources are never subscribed at the same
     * time.
     */
    private void restartLocationProvider(boolean useMockLocationProvider) {
        forceStopLocationProvider();
        if (useMockLocationProvider) {
            startMockProvider();
        } else {
            startLocationProvider(userLocationOverlay);
        }
    }

    private void startMockProvider() {
        usingMockLocationProvider = true;
        // Zero min time and distance, so mock fixes arrive without throttling.
        locationManager.requestLocationUpdates("MockLocationProvider", 0, 0, this);
        mockLocationProvider.start();
    }

    /**
     * Removes the test provider and clears mock mode; the caller then starts the real providers.
     */
    private void stopMockProvider() {
        mockLocationProvider.shutdown();
        usingMockLocationProvider = false;
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }
}
