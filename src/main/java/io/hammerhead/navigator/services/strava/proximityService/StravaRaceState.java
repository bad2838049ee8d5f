package io.hammerhead.navigator.services.strava.proximityService;

/**
 * Race state will be specified by this enum.
 */
public enum StravaRaceState {
  /**
   * The rider's state relative to segments, from away to close to racing.
   */
  AWAY,
  CLOSE,
  IN_RACE
}
