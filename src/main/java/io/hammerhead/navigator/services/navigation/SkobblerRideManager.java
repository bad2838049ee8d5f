/*
 * A RideManager variant without the worker thread, step matching or rerouting. startRide creates a
 * Ride with a random UUID and the selected route's id. Each accepted location is processed
 * synchronously on the caller's thread, added to that ride and folded into a running average
 * speed. endRide only changes the state and notifies listeners.
 */
package io.hammerhead.navigator.services.navigation;

import android.content.Context;
import android.location.Location;

import com.google.inject.Injector;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.models.Ride;
import io.hammerhead.navigator.services.persistance.LocalStorageService;
import io.hammerhead.navigator.services.routing.IRouteManager;

import java.util.UUID;

import roboguice.RoboGuice;

public class SkobblerRideManager extends RideManager  {

    /**
     * Kept here because the base class's route manager field is private.
     */
    private final IRouteManager routeManager;

    LocalStorageService localStorageService;

    public SkobblerRideManager(final Context context,
                               final IRouteManager routeManager){
        super(context,routeManager);
        this.routeManager = routeManager;

        final Injector injector = RoboGuice.getInjector(context);
        localStorageService = injector.getInstance(LocalStorageService.class);
        localStorageService.init(context);

    }

    @Override
    public void startRide() {
        // The ride must exist before any onLocationUpdate call, which adds each location to it.
        ride = new Ride(UUID.randomUUID().toString(), routeManager.getSelectedRoute().getId());
        currentState = RideManagerStates.IN_RIDE;


        for (final RideManagerListener rideManagerListener : rideManagerListeners){
            rideManagerListener.onRideStart();
        }

        // Proximity tracking starts only when a Strava user is stored.
        boolean exists = localStorageService.checkIfStravaUserExist();
        if(exists){
            ((NavigationApplication) context).getProximityService().onRideStart();
        };
    }

    @Override
    public void endRide() {
        currentState = RideManagerStates.POST_RIDE;

        for (final RideManagerListener rideManagerListener : rideManagerListeners){
            rideManagerListener.onRideEnd();
        }
    }

    @Override
    public void onLocationUpdate(final Location location) {

        /*
         * If the accuracy is more than 50 m, disregard the location update.
         * If the speed is 0, disregard the location update.
         */
        if(location.getAccuracy() > 50 || location.getSpeed() == 0){
            return;
        }

        int currentSize;
        // Same order as the base class: processing and distance read the previous entry before the
        // new one is appended.
        final Location processedLocation = processLocation(location);
        distanceCovered += getDistanceFromLastLocation(processedLocation);
        addLocationUpdate(processedLocation);
        ride.addLocation(processedLocation);

        currentSize = getLocationUpdates().size();
        // Running mean over the stored entries, using the device speed rounded to a whole number
        // rather than the recomputed speed. For example, an average of 4.0 over 2 entries and a
        // new speed of 6.6 (rounded to 7) gives (4×2+7)/3 = 5.0.
        averageSpeed = (averageSpeed * (currentSize -1) + Math.round(location.getSpeed()))/currentSize;

    }
}
