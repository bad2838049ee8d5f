/*
 * Fetches one route per route mode for the same locations and hands them to the route manager only
 * once every mode has succeeded. A per-mode status map tracks the batch. The first request is for
 * the fastest bicycle mode, and each success starts any modes still idle. Results are cached until
 * the batch completes and are then copied into the manager. A failure resets the statuses, clears
 * the cache and falls back to the previously selected route.
 */
package io.hammerhead.navigator.services.routing.routeFetcher;

import android.content.Context;
import android.location.Location;

import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.RouteMode;
import io.hammerhead.navigator.services.backend.BackendFacadeListeners;
import io.hammerhead.navigator.services.routing.RouteManager;
import io.hammerhead.navigator.services.routing.RouteManagerListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleRoutesFetcher extends BaseRerouteFetcher {

    private static final String TAG = MultipleRoutesFetcher.class.getSimpleName();
    private List<Location> locationList;
    /**
     * Holds one entry per mode the route manager asks for; IDLE means no request of the current
     * batch is pending for that mode.
     */
    private Map<RouteMode, RequestStatus> routeFetchStatus = new HashMap<>();
    private Map<RouteMode, MasterRoute> fetchedRoutes = new HashMap<>();

    public MultipleRoutesFetcher(Context context, RouteManager routeManager) {
        super(context, routeManager);
        for (RouteMode routeType : routeManager.getRouteModesToFetch()) {
            routeFetchStatus.put(routeType, RequestStatus.IDLE);
        }
    }

    @Override
    public void fetchRoute(List<Location> locationList) {
        // Kept so the later requests of the batch reuse the same locations.
        this.locationList = locationList;
        final MasterRoute selectedRoute = routeManager.getSelectedRoute();
        if (shouldFetchRoute(selectedRoute)) {
            routeManager.setCurrentState(RouteManager.RouteManagerState.FETCHING_ROUTE);
            for (RouteManagerListener listener : routeManager.getListeners()) {
                listener.onRouteFetchStarted();
            }
            RouteMode routeType = RouteMode.BICYCLE_FASTEST;
            // put adds this mode to the status map even when it is not among the route manager's
            // modes.
            routeFetchStatus.put(routeType, RequestStatus.IN_PROGRESS);
            fetchRoute(routeType, locationList, new Listener(selectedRoute, routeType));
        }
    }

    private void assignRoutes(MasterRoute selectedRoute) {
        // The manager's route map is rebuilt from this batch only, and the selected mode's result
        // is also copied into the selected route object.
        routeManager.getRoutes().clear();
        for (RouteMode routeType : fetchedRoutes.keySet()) {
            if (routeType == routeManager.getSelectedRouteMode()) {
                selectedRoute.populateFrom(fetchedRoutes.get(routeType));
                selectedRoute.invalidateClone();
            }
            routeManager.getRoutes().put(routeType, fetchedRoutes.get(routeType));
        }
        resetRequestStatus();
        clearCachedRoutes();
        routeManager.onMultipleRoutesFetched();
    }

    private void clearCachedRoutes() {
        fetchedRoutes.clear();
    }

    private void resetRequestStatus() {
        for (RouteMode routeType : routeFetchStatus.keySet()) {
            routeFetchStatus.put(routeType, RequestStatus.IDLE);
        }
    }

    private boolean areAllRequestDone() {
        boolean allDone = true;
        for (RouteMode routeType : routeFetchStatus.keySet()) {
            // Only PASSED counts as done, so a FAILED, IN_PROGRESS or IDLE mode keeps this false;
            // an empty map yields true.
            allDone = (routeFetchStatus.get(routeType) == RequestStatus.PASSED) && allDone;
        }
        return allDone;
    }

    private void fetchNextRoute() {
        final MasterRoute selectedRoute = routeManager.getSelectedRoute();
        // Every mode still IDLE is requested now, not just one, so after the first success the
        // remaining modes run together.
        for (RouteMode routeType : routeFetchStatus.keySet()) {
            if (routeFetchStatus.get(routeType) == RequestStatus.IDLE) {
                routeFetchStatus.put(routeType, RequestStatus.IN_PROGRESS);
                fetchRoute(routeType, locationList, new Listener(selectedRoute, routeType));
            }
        }
    }

    private enum RequestStatus {
        PASSED, FAILED, IN_PROGRESS, IDLE
    }

    private class Listener implements BackendFacadeListeners.GetListener<MasterRoute> {
        MasterRoute selectedRoute;
        RouteMode routeType;

        public Listener(MasterRoute selectedRoute, RouteMode routeType) {
            this.selectedRoute = selectedRoute;
            this.routeType = routeType;
        }

        @Override
        public void onGetError(int errorCode) {
            // -101: no connection
            if (errorCode == -101) {
                // A lost connection aborts the batch whatever this mode's status is, and listeners
                // get the no-connection callback instead of the generic error.
                resetRequestStatus();
                clearCachedRoutes();
                routeManager.fallbackSelectedRoute();
                for (RouteManagerListener listener : routeManager.getListeners()) {
                    listener.onRouteInitializationErrorNoConnection();
                }
            } else {
                onError();
            }
        }

        @Override
        public void onGetOne(int statusCode, MasterRoute route) {
            if (statusCode != 200) {
                onError();
            } else if (routeFetchStatus.get(routeType) != RequestStatus.IDLE) {
                routeFetchStatus.put(routeType, RequestStatus.PASSED);
                fetchedRoutes.put(routeType, route);
                if (areAllRequestDone()) {
                    assignRoutes(selectedRoute);
                } else {
                    fetchNextRoute();
                }
            }
        }

        private void onError() {
            // Same IDLE check as in onGetOne, so an error arriving after the batch was reset
            // triggers no second fallback.
            if (routeFetchStatus.get(routeType) != RequestStatus.IDLE) {
                routeFetchStatus.put(routeType, RequestStatus.FAILED);
                // Failure of any mode aborts the batch and falls back to the previous route.
                resetRequestStatus();
                clearCachedRoutes();
                routeManager.fallbackSelectedRoute();
                for (RouteManagerListener listener : routeManager.getListeners()) {
                    listener.onRouteInitializationError();
                }
                if (areAllRequestDone()) {
                    assignRoutes(selectedRoute);
                }
            }
        }
    }
}
