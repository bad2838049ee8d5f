package io.hammerhead.navigator.views;

import android.app.Activity;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.hammerhead.deviceService.models.Maneuver;
import io.hammerhead.navigator.managers.AppPreferenceManager;
import io.hammerhead.navigator.utils.BuildType;

import java.util.Locale;

/**
 * In dev app mode, shows the latest fix and the latest maneuver sent to the device in the ride
 * screen's debug layout; otherwise keeps that layout hidden.
 */
public class RideFragmentDevModeHelper {
    private final TextView locationView;
    private final TextView commandView;

    public RideFragmentDevModeHelper(Activity activity, View debugLayout) {
        locationView = new TextView(activity);
        commandView = new TextView(activity);
        ((ViewGroup) debugLayout).addView(locationView);
        ((ViewGroup) debugLayout).addView(commandView);
        debugLayout.setVisibility(BuildType.isDev(AppPreferenceManager.getPreferredAppMode()) ? View.VISIBLE : View.GONE);
    }

    public void onLocationUpdate(Location location) {
        locationView.setText(String.format(Locale.US, "%.6f, %.6f  ±%.0f m  %.1f m/s  %.0f°", location.getLatitude(),
                location.getLongitude(), location.getAccuracy(), location.getSpeed(), location.getBearing()));
    }

    public void onCommandSend(Maneuver maneuver) {
        commandView.setText(String.format(Locale.US, "%s in %.0f m (%.0f s)", maneuver.getManeuverType(),
                maneuver.getDistance(), maneuver.getTime()));
    }
}
