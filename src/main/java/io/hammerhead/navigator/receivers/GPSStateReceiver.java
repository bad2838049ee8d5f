package io.hammerhead.navigator.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

/**
 * Registered for location provider changes; tells when GPS is on after one.
 */
public abstract class GPSStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the enabled state is reported; a broadcast while GPS is off calls nothing.
        if (((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            onGPSProviderEnabled();
        }
    }

    protected abstract void onGPSProviderEnabled();
}
