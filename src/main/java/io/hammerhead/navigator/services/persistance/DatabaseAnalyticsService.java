/*
 * Contract for sending races, rides, routes and race failure data to a remote database, and for
 * loading a stored route or checking that one exists by map id.
 */
package io.hammerhead.navigator.services.persistance;

import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.Ride;
import io.hammerhead.navigator.services.strava.proximityService.Race;
import io.hammerhead.navigator.services.strava.proximityService.RaceFailureData;

public interface DatabaseAnalyticsService {
    void postRace(Race race);
    void postRide(Ride ride);
    void postRoute(MasterRoute route);
    void postRaceFailureData(RaceFailureData data);
    MasterRoute getRoute(String mapId);
    boolean routeExists(String mapId);
}
