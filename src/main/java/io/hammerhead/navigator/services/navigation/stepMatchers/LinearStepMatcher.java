/*
 * Walks the steps in route order and, within each step, consecutive coordinate pairs, returning
 * the first pair endpoint that lies close enough to the rider on a segment whose direction suits
 * the rider's heading. The result is the first hit in route order, not the nearest one overall.
 * For the current step the search starts at the coordinate already matched, so the rider is never
 * matched to an earlier point of that step.
 */
package io.hammerhead.navigator.services.navigation.stepMatchers;

import android.location.Location;

import io.hammerhead.navigator.models.ActiveStep;
import io.hammerhead.navigator.models.RideMeta;
import io.hammerhead.navigator.models.Step;
import io.hammerhead.navigator.utils.Log;

import java.util.List;

public class LinearStepMatcher extends StepMatcher {

    @Override
    public ActiveStep findActiveStep(List<Step> steps, ActiveStep currentStep, RideMeta rideMeta) {
        ActiveStep activeStep = null;
        Location currentLocation = rideMeta.getCurrentLocation();
        for (Step step : steps) {
            List<Location> locations = validLocationsInStep(step, currentStep);
            // A step with fewer than two valid coordinates forms no segment and is skipped.
            for (int i = 0; i < locations.size() - 1; i++) {
                Location startLocation = locations.get(i);
                Location endLocation = locations.get(i + 1);
                Location closestLocation = getMatchedLocation(startLocation, endLocation, currentLocation);
                if (closestLocation != null) {
                    Log.f(TAG, "Active step found through linear step matcher: " + "Step " + steps.indexOf(step));
                    activeStep = new ActiveStep(step, closestLocation, currentLocation, StepMatchingAlgo.LINEAR_STEP_MATCHER);
                    // This break leaves only the inner loop; the check below ends the outer loop
                    // as well.
                    break;
                }
            }
            if (activeStep != null) {
                break;
            }
        }
        if (activeStep == null) {
            Log.f(TAG, "Linear step matcher failed.");
        }
        return activeStep;
    }

    private Location getMatchedLocation(Location startLocation, Location endLocation, Location userLocation) {
        Location matchedLocation = null;
        // The threshold in metres is at least 20 and grows with the accuracy radius, e.g. accuracy
        // 35 gives 35 while accuracy 8 gives 20.
        float distanceThreshold = Math.max(20, userLocation.getAccuracy());
        float stepBearing = getNormalizedBearing(startLocation, endLocation);
        Log.f(TAG, "User bearing: " + userLocation.getBearing() + " Step bearing:" + stepBearing + " Speed:" + userLocation.getSpeed());
        float distanceToStart = startLocation.distanceTo(userLocation);
        float distanceToEnd = endLocation.distanceTo(userLocation);
        Log.f(TAG, "Distance Threshold: " + distanceThreshold + " distanceToStart: " + distanceToStart + "distanceToEnd: " + distanceToEnd);

        // Only match when the user's bearing is unknown, the user is standing still, or the bearings differ by at most 45 degrees
        if (!userLocation.hasBearing() || userLocation.getSpeed() == 0 || (userLocation.getSpeed() > 0 && getAngleDiff(stepBearing, userLocation.getBearing()) <= 45)) {
            if (distanceToStart <= distanceThreshold && distanceToEnd <= distanceThreshold) {
                // When both endpoints are close the nearer one wins, e.g. 12 m to start and 15 m
                // to end picks start; a tie picks end.
                matchedLocation = (distanceToStart < distanceToEnd) ? startLocation : endLocation;
            } else if (distanceToStart <= distanceThreshold) {
                matchedLocation = startLocation;
            } else if (distanceToEnd <= distanceThreshold) {
                matchedLocation = endLocation;
            }
        }

        return matchedLocation;
    }
}
