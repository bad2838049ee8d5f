/*
 * Phases a ride manager moves through: riding, ended, and reset or not started.
 */
package io.hammerhead.navigator.services.navigation;

public enum RideManagerStates {
    IN_RIDE,
    POST_RIDE,
    NOT_IN_RIDE
}
