/*
 * Callbacks a listener receives as a race starts, updates, deviates and ends.
 */
package io.hammerhead.navigator.services.strava.proximityService;

public interface RaceUpdatesListener {
  void onRaceStarted();

  void onRaceUpdate(double newTimeDiff, double diffDelta, Double totalRaceTimeDiff);

  void onRaceDeviated();

  void onRaceEnded();
}
