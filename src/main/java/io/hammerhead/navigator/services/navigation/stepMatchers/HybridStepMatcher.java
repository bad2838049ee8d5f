/*
 * Matches the rider to a route step by narrowing the route to nearby steps and trying the
 * triangulation matcher. Only if that returns null does it try the linear matcher on the same
 * list. The two inner matchers are built once and reused on every call.
 */
package io.hammerhead.navigator.services.navigation.stepMatchers;

import io.hammerhead.navigator.models.ActiveStep;
import io.hammerhead.navigator.models.RideMeta;
import io.hammerhead.navigator.models.Step;
import io.hammerhead.navigator.utils.Log;

import java.util.List;

public class HybridStepMatcher extends StepMatcher {

    private LinearStepMatcher linearStepMatcher;
    private TriangulationStepMatcher triangulationStepMatcher;

    public HybridStepMatcher() {
        linearStepMatcher = new LinearStepMatcher();
        triangulationStepMatcher = new TriangulationStepMatcher();
    }

    @Override
    public ActiveStep findActiveStep(List<Step> steps, ActiveStep currentStep, RideMeta rideMeta) {
        Log.f(TAG, "===================================================================");
        Log.f(TAG, "Trying triangulation step matcher");
        // Far-away steps are dropped here but the current step is always kept, and both matchers
        // receive this same list, so their step indices refer to it rather than to the full route.
        List<Step> validSteps = findValidSteps(steps, currentStep, rideMeta.getCurrentLocation());
        Log.f(TAG, "Steps Size: " + steps.size() + " Valid Steps Size: " + validSteps.size());
        ActiveStep activeStep = triangulationStepMatcher.findActiveStep(validSteps, currentStep, rideMeta);
        if (activeStep == null) {
            Log.f(TAG, "Triangulation step matcher failed. Now trying linear step matcher");
            activeStep = linearStepMatcher.findActiveStep(validSteps, currentStep, rideMeta);
        }
        return activeStep;
    }
}
