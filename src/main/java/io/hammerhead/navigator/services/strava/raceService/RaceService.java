/*
 * Single-method contract comparing the rider's current effort with the previous matched one.
 */
package io.hammerhead.navigator.services.strava.raceService;

import io.hammerhead.navigator.models.strava.StravaEffortValue;

public interface RaceService {
    TimeDiffResult currentTimeDiff(StravaEffortValue effort, StravaEffortValue previousEffort);
}
