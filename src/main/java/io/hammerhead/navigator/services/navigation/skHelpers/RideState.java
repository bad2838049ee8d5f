/*
 * Three states a ride can be in: paused, in ride, ended.
 */
package io.hammerhead.navigator.services.navigation.skHelpers;

public enum RideState {
    PAUSED,
    IN_RIDE,
    ENDED
}
