package io.hammerhead.navigator.services.navigation.stepMatchers;

import io.hammerhead.navigator.models.ActiveStep;
import io.hammerhead.navigator.models.RideMeta;
import io.hammerhead.navigator.models.Step;

import java.util.List;

// Returns the active step/ path whose coordinates are closest to the current location of the user
public interface IStepMatcher {
    /**
     * Returns null when no step matches.
     */
    ActiveStep findActiveStep(List<Step> steps, ActiveStep currentStep, RideMeta rideMeta);
}
