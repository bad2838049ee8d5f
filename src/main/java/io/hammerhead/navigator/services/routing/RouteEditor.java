/*
 * Declares the two edits to a route's waypoint list: deleting and reordering.
 */
package io.hammerhead.navigator.services.routing;

import io.hammerhead.navigator.models.Waypoint;

public interface RouteEditor {

    void deleteWaypoint(Waypoint waypoint);

    void moveWaypoint(Waypoint waypoint, int newPosition);
}
