/*
 * Builds the waypoint list for a reroute request from the rider's position on the seed route.
 * Without a known previous position, it reuses the seed route's current waypoint coordinates.
 * Otherwise it takes the untraversed waypoints from the base class, may drop the first one when
 * the rider is already close to it, and cuts the list down to the waypoints of one step.
 */
package io.hammerhead.navigator.services.routing.rerouting;

import android.location.Location;

import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.Step;

import java.util.ArrayList;
import java.util.List;

public class RadiusBasedRerouteManager extends RerouteManager {

    @SuppressWarnings("unused")
    private static final String TAG = "RadiusRerouteManager";

    @Override
    public List<Location> getLegCoordinates(int previousStepIdx, int previousCoordIdx,
                                            Location location, MasterRoute route) {
        List<Location> coordinateList;
        // Either index being -1 means no position on the route is known yet, so entry 1 of the
        // current waypoint coordinates is swapped for the current location.
        if (previousStepIdx == -1 || previousCoordIdx == -1) {
            coordinateList = replaceLastKnownLocation(location,
                    route.getSeedRoute().getCurrentWaypointCoordinates());
        } else {
            coordinateList = getUntraversedWaypoints(route, previousStepIdx, previousCoordIdx, location);
            if (shouldConsiderRadius(coordinateList.size())) {
                // Entry 1 is the current location placed there by getUntraversedWaypoints, and
                // entry 2 is the first waypoint still ahead.
                Location userAddedWaypoint = coordinateList.get(1);
                Location nextUserAddedWaypoint = coordinateList.get(2);
                // The radius is half the gap between the next two waypoints; with waypoints 1000 m
                // apart it is 500 m.
                double radiusOfInfluence = getRadiusOfInfluenceForFirstUserAddedWaypoint(
                        nextUserAddedWaypoint, coordinateList.get(3));
                float distanceToNextNextUserAddedWaypoint = userAddedWaypoint.distanceTo(
                        nextUserAddedWaypoint);
                // With a 500 m radius and the rider 300 m from that waypoint, it counts as reached
                // and is removed, so entry 2 becomes the following waypoint.
                if (distanceToNextNextUserAddedWaypoint < radiusOfInfluence) {
                    coordinateList.remove(2);
                }
                // The rebuilt list keeps the first two entries and then only the waypoints from
                // index 2 onward in the step that holds it, ending at that step's last coordinate.
                // Later waypoints are left out.
                List<Location> waypointsUntilNextStep = getWaypointsInSameStep(
                        coordinateList.get(2), route);
                waypointsUntilNextStep.add(0, coordinateList.get(0));
                waypointsUntilNextStep.add(1, coordinateList.get(1));
                coordinateList = waypointsUntilNextStep;
            }
        }
        return coordinateList;
    }

    private List<Location> getWaypointsInSameStep(Location waypoint, MasterRoute route) {
        Step step = route.getSeedRoute().getStepWithWaypoint(waypoint);
        List<Location> list = new ArrayList<>();
        // Waypoints before the given one are skipped; once it is found, it and every later key in
        // the map's iteration order are kept. If it is never found, the list holds only the step's
        // last coordinate.
        for (Location stepWaypoint : step.getWaypoints().keySet()) {
            if (!list.isEmpty() || stepWaypoint.equals(waypoint)) {
                list.add(stepWaypoint);
            }
        }
        list.add(step.getCoordinates().get(step.getCoordinates().size() - 1));
        return list;
    }

    private boolean shouldConsiderRadius(int coordinateSize) {
        // Last used coordinate, current location, next waypoint and at least one more waypoint.
        return coordinateSize > 3;
    }

    private double getRadiusOfInfluenceForFirstUserAddedWaypoint(Location waypoint0,
                                                                 Location waypoint1) {
        return waypoint0.distanceTo(waypoint1) / 2;
    }
}
