package com.skobbler.ngx.positioner;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/** Stand-in for the Skobbler SDK's position provider: hands the device's fixes to its listener on the main thread. */
public class SKCurrentPositionProvider implements LocationListener {
    private final LocationManager locationManager;
    private SKCurrentPositionListener listener;

    public SKCurrentPositionProvider(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setCurrentPositionListener(SKCurrentPositionListener listener) {
        this.listener = listener;
    }

    public void requestLocationUpdates(boolean gps, boolean network, boolean passive) {
        if (gps) request(LocationManager.GPS_PROVIDER);
        if (network) request(LocationManager.NETWORK_PROVIDER);
        if (passive) request(LocationManager.PASSIVE_PROVIDER);
    }

    private void request(String provider) {
        locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
    }

    @Override
    public void onLocationChanged(Location location) {
        if (listener != null) {
            listener.onCurrentPositionUpdate(new SKPosition(location));
        }
    }
}
