/*
 * Abstract RaceService base that adds no members of its own.
 */
package io.hammerhead.navigator.services.strava.raceService;

public abstract class BaseRaceService implements RaceService {
}
