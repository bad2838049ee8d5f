/*
 * Contract for deciding arrival from the route's steps, the current and next matched steps and the
 * rider's location.
 */
package io.hammerhead.navigator.services.navigation.endRideDetectors;

import android.location.Location;

import io.hammerhead.navigator.models.ActiveStep;
import io.hammerhead.navigator.models.Step;

import java.util.List;

public interface IEndRideDetector {

    boolean isDestinationReached(List<Step> steps, ActiveStep currentStep, ActiveStep nextStep, Location currentLocation);
}
