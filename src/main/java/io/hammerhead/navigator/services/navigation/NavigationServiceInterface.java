/*
 * What bound clients get from NavigationService's binder: control of the ride clock and elapsed
 * time, plus device commands.
 */
package io.hammerhead.navigator.services.navigation;

import io.hammerhead.deviceService.models.Maneuver;

public interface NavigationServiceInterface {

    void pause();
    void resume();
    long getTotalTimeElapsed();
    boolean isPaused();

    void sendManeueverToDeviceForSkobbler(Maneuver maneuver);
    void rideEndedBeforeDestination();
    void sendDestinationReached();
    void sendRerouting();
    void sendOffTrack();
}
