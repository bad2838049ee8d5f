/*
 * Declares how the last used route position and the current location become the waypoint list for
 * a new route request.
 */
package io.hammerhead.navigator.services.routing.rerouting;

import android.location.Location;

import io.hammerhead.navigator.models.MasterRoute;

import java.util.List;

public interface IRerouteManager {

    List<Location> getLegCoordinates(int previousStepIdx, int previousCoordIdx, Location location,
                                     MasterRoute route);
}
