/*
 * Base for the step matchers, holding the helpers they share. It narrows the route to steps near
 * the rider while keeping the current step, drops the current step's coordinates before its
 * matched point, and compares bearings on a 0 to 360 scale. calculateTransitionProbabilities fills
 * the shared transitionProbabilities map, keyed by index in the list it is given, and it must run
 * before a subclass reads that map.
 */
package io.hammerhead.navigator.services.navigation.stepMatchers;

import android.location.Location;

import io.hammerhead.navigator.models.ActiveStep;
import io.hammerhead.navigator.models.Step;
import io.hammerhead.navigator.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class StepMatcher implements IStepMatcher {
    /**
     * Steps that isFarAway reports beyond this value are dropped by getSteps.
     */
    public static final int STEP_THRESHOLD = 1000;
    public static final String TAG = "StepMatcher";
    HashMap<Integer, Double> transitionProbabilities = new HashMap<>();

    public HashMap<Integer, Double> getTransitionProbabilities() {
        return transitionProbabilities;
    }

    List<Step> getSteps(List<Step> steps, Location currentLocation) {
        List<Step> validSteps = new ArrayList<>();
        for (Step step : steps) {
            if (!step.isFarAway(currentLocation, STEP_THRESHOLD)) {
                validSteps.add(step);
            }
        }
        return validSteps;
    }

    List<Location> validLocationsInStep(Step step, ActiveStep currentStep) {
        List<Location> coordinates = step.getCoordinates();
        Log.f(TAG, "Coordinates Size: " + coordinates.size());
        if (currentStep == null) {
            Log.f(TAG, "Searching all coordinates");
        } else {
            if (currentStep.getStep() != step) {
                Log.f(TAG, "Searching all coordinates");
            } else {
                // The matched location must equal one of this step's coordinates; otherwise
                // indexOf gives -1 and subList throws IndexOutOfBoundsException.
                int locationIndex = coordinates.indexOf(currentStep.getLocationMatchedInStep());
                Log.f(TAG, "Searching coordinate " + locationIndex + " to coordinate " + (coordinates.size() - 1));
                coordinates = coordinates.subList(locationIndex, coordinates.size());
            }
        }
        return coordinates;
    }

    List<Step> findValidSteps(List<Step> steps, ActiveStep currentStep, Location currentLocation) {
        List<Step> validSteps = getSteps(steps, currentLocation);
        if (currentStep != null && !validSteps.contains(currentStep.getStep())) {
            // Inserting at index 0 shifts the index of every other valid step by one.
            validSteps.add(0, currentStep.getStep());
        }
        return validSteps;
    }

    float getAngleDiff(float angle1, float angle2) {
        float diff = Math.abs(angle2 - angle1);
        // Gives the smaller arc between two bearings, e.g. 350 and 10 give 20, not 340.
        return Math.min(diff, 360 - diff);
    }

    float getNormalizedBearing(Location source, Location dest) {
        float stepBearing = source.bearingTo(dest);
        if (stepBearing < 0) {
            // bearingTo returns -180 to 180, and negatives map to the same direction on 0 to 360,
            // e.g. -90 becomes 270.
            stepBearing = 360 - Math.abs(stepBearing);
        }
        return stepBearing;
    }

    void calculateTransitionProbabilities(List<Step> validSteps, ActiveStep currentStep, Location locationMatchedInStep) {
        if (!validSteps.isEmpty()) {
            // When starting ride, there will be no active step.
            if (currentStep == null) {
                currentStep = new ActiveStep(validSteps.get(0), (Location) validSteps.get(0).getCoordinates().get(0), locationMatchedInStep, StepMatchingAlgo.TRIANGULATION_STEP_MATCHER);
            }
            transitionProbabilities.clear();
            int stepNo = validSteps.indexOf(currentStep.getStep());
            // E.g. with 5 valid steps and stepNo 1, steps 1 and 2 get 0.9 and 0.8, step 0 gets
            // 0.02, and steps 3 and 4 get 0.4 and 0.2.
            transitionProbabilities.put(stepNo, 0.9);
            transitionProbabilities.put(stepNo + 1, 0.8);
            for (int i = 0; i < validSteps.size(); i++) {
                if (i < stepNo) {
                    transitionProbabilities.put(i, 0.02);
                } else if (i > stepNo + 1) {
                    transitionProbabilities.put(i, 1 - ((double) i / validSteps.size()));
                }
            }
        }
    }

}
