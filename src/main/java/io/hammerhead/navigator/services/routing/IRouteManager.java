/*
 * Declares the operations of a route manager: building a route from the current location, editing
 * its waypoints, rerouting and diversions, switching the route mode, and fetching or sharing
 * routes remotely. Observers register as RouteManagerListener and are read back through
 * getListeners. RemoteStorageHelper relies on that list, on getContext and on the two
 * route-setting methods to report fetched routes.
 */
package io.hammerhead.navigator.services.routing;

import android.content.Context;
import android.location.Location;

import io.hammerhead.navigator.models.LocationUpdate;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.RouteMode;
import io.hammerhead.navigator.models.Waypoint;
import io.hammerhead.navigator.models.WaypointAddress;

import java.util.List;
import java.util.Map;

public interface IRouteManager {

    interface FetchRouteListener {
        /**
         * RemoteStorageHelper passes null here, so a caller should read the fetched route from the
         * manager, where setSelectedRoute or onGPXImport has already stored it.
         */
        void onFetchSuccess(List<LocationUpdate> updates);
        void onFetchFailure();
    }

    interface ShareRouteListener {
        /**
         * Receives the identifier the storage service assigned to the stored route; the failure
         * callback carries no error details.
         */
        void onSaveSuccess(String id);
        void onSaveFailure();
    }

    void initNewRoute(Location currentLocation);

    MasterRoute getSelectedRoute();

    MasterRoute getDivertedRoute();

    MasterRoute getLatestRoute();

    boolean hasDivertedRoute();

    void invalidateDivertedRoute();

    void reRoute(int startIndex, int currentIndex, Location currentLocation);

    void cancelReroute();

    Waypoint addNewWaypoint(Location location, WaypointAddress waypointAddress);

    Waypoint addNewWaypointForGPXRoute(Location location);

    void changeWaypointLocation(Waypoint waypoint, Location location, WaypointAddress waypointAddress);

    void swapFromTo();

    boolean deleteWaypoint(Waypoint waypoint);

    boolean moveWaypoint(Waypoint waypoint, int newPosition);

    boolean hasMoreThanOneWaypoint();

    void registerListener(RouteManagerListener listener);

    void unregisterListener(RouteManagerListener listener);

    RouteManager.RouteManagerState getCurrentState();

    boolean isRouteInitialized();

    /**
     * RemoteStorageHelper calls this for fetched non-GPX routes, passing the mode read from the
     * fetched route.
     */
    void setSelectedRoute(MasterRoute route, RouteMode mode);

    void setSelectedRouteMode(RouteMode mode);

    void fetchRemoteRoute(String cloudId, FetchRouteListener listener);

    void shareOriginalRoute(ShareRouteListener listener);

    void setOriginalRouteName(String routeName);

    /**
     * RemoteStorageHelper calls this for fetched GPX routes after converting them with
     * SKNavigationHelper.convertToGPXRoute.
     */
    void onGPXImport(MasterRoute route);

    void onRouteTypeChanged(RouteMode mode);

    void setElevationGain(int elevationGain);

    boolean isGpxRoute();

    void setGpxRoute(boolean isgpx);

    /**
     * RemoteStorageHelper iterates this list to broadcast onRouteFetchStarted and
     * onRouteInitialized.
     */
    List<RouteManagerListener> getListeners();

    boolean isRouteEdited();

    void setRouteEdited(boolean value);

    // Fetch diff
    RouteMode getSelectedRouteMode();

    List<RouteMode> getRouteModesToFetch();

    Map<RouteMode, List<List<Location>>> getRouteDiff();

    Map<RouteMode, List<byte[]>> getRouteDiffCache();

    Map<RouteMode, MasterRoute> getRoutes();

    /**
     * RemoteStorageHelper reads this once in its constructor to create its storage service, so it
     * must already return a usable context then.
     */
    Context getContext();
}
