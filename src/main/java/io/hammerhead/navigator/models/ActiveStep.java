/*
 * Ties a route Step to the point on it where the current location was matched, the raw current
 * location and the matcher that made the match. Distance to the step's end comes from
 * TriangulationUtil, using the position, the matched point and the step's end. Arrival is judged
 * by the matched point alone.
 */
package io.hammerhead.navigator.models;

import android.location.Location;

import io.hammerhead.deviceService.enums.ManeuverType;
import io.hammerhead.navigator.services.navigation.stepMatchers.StepMatchingAlgo;
import io.hammerhead.navigator.utils.TriangulationUtil;

public class ActiveStep {

    Step step;
    Location locationMatchedInStep;
    Location currentLocation;
    StepMatchingAlgo stepMatchingAlgo;

    public ActiveStep(Step step, Location locationMatchedInStep, Location currentLocation, StepMatchingAlgo stepMatchingAlgo) {
        this.step = step;
        this.locationMatchedInStep = locationMatchedInStep;
        this.currentLocation = currentLocation;
        this.stepMatchingAlgo = stepMatchingAlgo;
    }

    /**
     * Leaves every field null; getManeuverType, hasReachedEndOfStep and the distance methods
     * dereference step, so they need a fully built instance.
     */
    public ActiveStep() {
    }

    public Step getStep() {
        return step;
    }

    public Location getLocationMatchedInStep() {
        return locationMatchedInStep;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public StepMatchingAlgo getStepMatchingAlgo() {
        return stepMatchingAlgo;
    }

    public double distanceToEndOfStep() {
        return distanceToEndOfStep(currentLocation);
    }

    public double distanceToEndOfStep(Location location) {
        return TriangulationUtil.getSideByPythagorasTheorem(location, locationMatchedInStep, step.getEndLocation());
    }

    public ManeuverType getManeuverType() {
        return step.getManeuverType();
    }

    public boolean hasReachedEndOfStep() {
        return step.isEndLocation(locationMatchedInStep);
    }
}
