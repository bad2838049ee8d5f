/*
 * Shared helpers for reroute managers, which lay out a request list as the previous route
 * coordinate, then the current location, then the waypoints still ahead.
 */
package io.hammerhead.navigator.services.routing.rerouting;

import android.location.Location;

import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.Step;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class RerouteManager implements IRerouteManager {

    /**
     * Modifies and returns the given list itself. It must hold at least two entries, since entry 1
     * is removed and replaced by the location.
     */
    protected List<Location> replaceLastKnownLocation(Location location, List<Location> coordinates) {
        coordinates.remove(1);
        coordinates.add(1, location);
        return coordinates;
    }

    protected List<Location> getUntraversedWaypoints(MasterRoute route, int previousStepIdx,
                                                     int lastCoordinateIdxUsed, Location location) {
        List<Location> waypoints = new ArrayList<>();
        Step step = route.getSeedRoute().getSteps().get(previousStepIdx);
        // In the step where the rider last was, only waypoints mapped to an index past the last
        // used coordinate are still ahead; all waypoints of later steps are added whole.
        if (step.hasWaypoints()) {
            for (Map.Entry<Location, Integer> entry : step.getWaypoints().entrySet()) {
                if (entry.getValue() > lastCoordinateIdxUsed) {
                    waypoints.add(entry.getKey());
                }
            }
        }
        for (int i = previousStepIdx + 1; i < route.getSeedRoute().getSteps().size(); i++) {
            waypoints.addAll(route.getSeedRoute().getSteps().get(i).getWaypoints().keySet());
        }
        // The two inserts come after the waypoints are collected, so the last used coordinate
        // lands first and the location second.
        waypoints.add(0, step.getCoordinates().get(lastCoordinateIdxUsed));
        waypoints.add(1, location);
        return waypoints;
    }
}
