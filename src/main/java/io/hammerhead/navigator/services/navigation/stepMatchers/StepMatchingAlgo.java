package io.hammerhead.navigator.services.navigation.stepMatchers;

public enum StepMatchingAlgo {
    LINEAR_STEP_MATCHER,
    TRIANGULATION_STEP_MATCHER
}
