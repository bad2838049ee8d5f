/*
 * Reports arrival when the route's final step, compared with equals, is the current step or
 * otherwise the next step, and the distance left to that step's end is at most 10. It returns
 * false for an empty route or when neither step is the final one.
 */
package io.hammerhead.navigator.services.navigation.endRideDetectors;

import android.location.Location;

import io.hammerhead.navigator.models.ActiveStep;
import io.hammerhead.navigator.models.Step;

import java.util.List;

public class EndRideDetector implements IEndRideDetector {

    @Override
    public boolean isDestinationReached(List<Step> steps, ActiveStep currentStep, ActiveStep nextStep, Location currentLocation) {
        boolean isDestinationReached = false;
        if (!steps.isEmpty()) {
            Step finalStep = steps.get(steps.size() - 1);
            // Check if the last step is the current step
            if (currentStep != null && currentStep.getStep().equals(finalStep)) {
                // Check distance to end of step, last coordinate = destination
                double distanceToEndOfStep = currentStep.distanceToEndOfStep();
                isDestinationReached = distanceToEndOfStep <= 10;
            } else if (nextStep != null && nextStep.getStep().equals(finalStep)) {
                // The next step's remaining distance is measured from currentLocation through the
                // overload, unlike the current step's call with no argument.
                double distanceToEndOfStep = nextStep.distanceToEndOfStep(currentLocation);
                isDestinationReached = distanceToEndOfStep <= 10;
            }
        }
        return isDestinationReached;
    }
}
