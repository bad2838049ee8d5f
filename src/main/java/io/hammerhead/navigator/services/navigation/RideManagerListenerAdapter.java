/*
 * Implements every RideManagerListener callback as an empty method, so a listener can extend it
 * and override only the events it needs. Any method added to the interface needs an empty body
 * here too.
 */
package io.hammerhead.navigator.services.navigation;

import android.location.Location;

import io.hammerhead.navigator.models.ActiveStep;

public class RideManagerListenerAdapter implements RideManagerListener {

    @Override
    public void onRideLocationUpdate(final Location location) {

    }

    @Override
    public void onRideStart() {

    }

    @Override
    public void onDestinationReached() {

    }

    @Override
    public void onRideEnd() {

    }

    @Override
    public void onRerouteThresholdExceeded() {

    }

    @Override
    public void initiatingReroute(final boolean isFirstTime) {

    }

    @Override
    public void onActiveStepMatch(ActiveStep activeStep) {

    }

    @Override
    public void stepMatchFailed() {

    }

    @Override
    public void onGPXOffTrack() {

    }

    @Override
    public void onNetworkStateChanged() {

    }

    @Override
    public void onGPSAccuracyChanged(boolean state) {

    }
}
