/*
 * A singleton LocationListener that requests GPS fixes once a second on the main looper and
 * reduces each fix to accurate or not. The listener is called on the first fix after
 * startMonitoring and whenever that state flips, so repeated fixes of the same quality stay
 * silent. stopMontioring removes the updates and drops the listener.
 */
package io.hammerhead.navigator.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Watches GPS fixes and tells the listener when their accuracy turns good or bad.
 */
public class GPSMonitoringUtil implements LocationListener {
    private static final float ACCURACY_THRESHOLD_IN_METERS = 20;
    private static GPSMonitoringUtil instance;

    private final LocationManager locationManager;
    private GPSAccuracyChangedListener listener;
    /**
     * Null means no fix has been reported since startMonitoring, so the next fix is always
     * reported.
     */
    private Boolean accurate;

    public interface GPSAccuracyChangedListener {
        void onAccuracyChanged(boolean state);
    }

    private GPSMonitoringUtil(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized GPSMonitoringUtil getInstance(Context context) {
        if (instance == null) {
            // Built from the application context on the first call; later calls ignore their
            // argument.
            instance = new GPSMonitoringUtil(context.getApplicationContext());
        }
        return instance;
    }

    public void startMonitoring(GPSAccuracyChangedListener listener) {
        this.listener = listener;
        accurate = null;
        // Minimum interval 1000 ms and minimum distance 0 m. The location permission must be
        // granted, or the platform throws a SecurityException.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
    }

    public void stopMontioring() {
        locationManager.removeUpdates(this);
        listener = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix without an accuracy counts as inaccurate; e.g. 15 m gives true and 25 m gives
        // false.
        boolean isAccurate = location.hasAccuracy() && location.getAccuracy() <= ACCURACY_THRESHOLD_IN_METERS;
        // The null check comes first because accurate != isAccurate unboxes the Boolean. Once
        // stopMontioring has cleared the listener, fixes no longer update the state.
        if (listener != null && (accurate == null || accurate != isAccurate)) {
            accurate = isAccurate;
            listener.onAccuracyChanged(isAccurate);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
