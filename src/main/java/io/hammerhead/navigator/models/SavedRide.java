/*
 * Extends MasterRoute with a list of LocationUpdate records, kept as the given reference. The
 * copying constructor passes the source route's id, loop type, name, waypoints, seed route,
 * options, source, version and mode to the MasterRoute constructor. The creation and modification
 * timestamps are not among the values passed.
 */
package io.hammerhead.navigator.models;

import java.util.List;

/**
 * A saved ride: a route together with its location updates.
 */
public class SavedRide extends MasterRoute {

    List<LocationUpdate> locationUpdates;

    public void setLocationUpdates(List<LocationUpdate> locationUpdates) {
        this.locationUpdates = locationUpdates;
    }

    public SavedRide(List<LocationUpdate> locationUpdates) {
        this.locationUpdates = locationUpdates;
    }

    public SavedRide() {
        // no-op
    }

    public List<LocationUpdate> getLocationUpdates() {
        return locationUpdates;
    }

    public SavedRide(MasterRoute masterRoute, List<LocationUpdate> locationUpdates) {
        super(masterRoute.getId(), masterRoute.getLoopType(), masterRoute.getRouteName(),
                masterRoute.getWaypoints(), masterRoute.getSeedRoute(), masterRoute.getOptions(),
                masterRoute.getSource(), masterRoute.getVersion(), masterRoute.getRouteMode());
        this.locationUpdates = locationUpdates;
    }
}
