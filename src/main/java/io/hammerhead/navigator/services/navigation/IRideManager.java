/*
 * Contract for a ride's lifecycle: startRide and endRide bracket the ride, location callbacks and
 * listener registration carry its events, and getters expose the ride, its metrics and the active
 * step. Elapsed time is set from outside through updateRideTimeInMilliseconds, which
 * NavigationService calls with its stopwatch reading.
 */
package io.hammerhead.navigator.services.navigation;

import android.location.Location;

import io.hammerhead.navigator.models.ActiveStep;
import io.hammerhead.navigator.models.LocationUpdate;
import io.hammerhead.navigator.models.Ride;

import java.util.List;

public interface IRideManager {

    void startRide();

    void endRide();
    float getDistanceCovered();

    float getAverageSpeed();
    List<LocationUpdate> getLocationUpdates();

    void onLocationUpdate(Location location);

    void notifyLocationUpdate(Location location);

    void unRegisterRideManagerListener(RideManagerListener rideManagerListener);

    void registerRideManagerListener(RideManagerListener rideManagerListener);

    RideManagerStates getCurrentState();

    Ride getRide();

    void postLogs();

    ActiveStep getActiveStep();
    void forgetRideInfo();
    long getRideTimeInMilliseconds();
    void updateRideTimeInMilliseconds(long rideTimeInMilliseconds);

}
