/*
 * Callbacks a ride manager sends about the ride's start and end, each processed location, step
 * matches and misses, reroutes, off-track and arrival, and network and GPS accuracy changes.
 */
package io.hammerhead.navigator.services.navigation;

import android.location.Location;

import io.hammerhead.navigator.models.ActiveStep;

public interface RideManagerListener {

    public void onRideLocationUpdate(final Location location);

    public void onRideStart();

    public void onDestinationReached();

    public void onRideEnd();

    public void onRerouteThresholdExceeded();

    public void initiatingReroute(final boolean isFirstTime);

    public void onActiveStepMatch(ActiveStep activeStep);

    public void stepMatchFailed();

    public void onGPXOffTrack();

    public void onNetworkStateChanged();

    public void onGPSAccuracyChanged(boolean state);
}
