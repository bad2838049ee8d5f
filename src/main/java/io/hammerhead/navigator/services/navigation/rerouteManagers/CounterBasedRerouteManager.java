/*
 * Gates rerouting with two counters that change only through these calls. Five misses since the
 * last hit or reroute allow a reroute. A hit clears both counters, and each reroute clears the
 * misses and adds one to the reroute count.
 */
package io.hammerhead.navigator.services.navigation.rerouteManagers;

import io.hammerhead.navigator.utils.Log;

public class CounterBasedRerouteManager implements IRerouteManager {

    private static final int REROUTE_TERMINATION_THRESHOLD = 10;
    private static final int REROUTE_THRESHOLD = 5;
    private int stepMissCount;
    private int reRouteCounter;

    public CounterBasedRerouteManager() {
        stepMissCount = 0;
        reRouteCounter = 0;
    }

    @Override
    public boolean canReroute() {
        // True from the fifth consecutive miss onward.
        return stepMissCount >= REROUTE_THRESHOLD;
    }

    @Override
    public void recordMiss() {
        stepMissCount++;
        Log.d("Reroute", "Counter is " + stepMissCount);
    }

    @Override
    public void recordHit() {
        stepMissCount = 0;
        reRouteCounter = 0;
    }

    @Override
    public void onReroute() {
        Log.d("Reroute", "reset counter");
        stepMissCount = 0;
        reRouteCounter++;
    }

    @Override
    public boolean isFirstTime() {
        return reRouteCounter == 1;
    }

    @Override
    public boolean rerouteThresholdReached() {
        boolean rerouteThresholdReached = false;
        // Only the eleventh reroute without an intervening hit passes, because the test is
        // strictly greater than 10. The count then restarts at 0, so calling this again returns
        // false.
        if (reRouteCounter > REROUTE_TERMINATION_THRESHOLD) {
            rerouteThresholdReached = true;
            reRouteCounter = 0;
        }
        return rerouteThresholdReached;
    }
}
