/*
 * Tracks step-match misses, hits and reroutes to gate rerouting and its termination.
 */
package io.hammerhead.navigator.services.navigation.rerouteManagers;

public interface IRerouteManager {

    boolean canReroute();

    void recordMiss();

    void recordHit();

    void onReroute();

    boolean isFirstTime();

    boolean rerouteThresholdReached();
}
