/*
 * Contract for racing a recorded effort: initialise with its values and start time, feed location
 * pairs, then reset.
 */
package io.hammerhead.navigator.services.strava.raceCoordinator;

import android.location.Location;

import io.hammerhead.navigator.models.strava.StravaEffortValue;

import java.util.List;

public interface RaceCoordinatorI{
    void initRaceEffort(List<StravaEffortValue> effortValues, long raceStartTime);
    StravaRaceCoordinator.EffortMatchResult onLocationUpdate(Location location, Location prev);
    void resetValues();
}
