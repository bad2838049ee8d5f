/*
 * Base for route fetchers that send a list of locations to the backend route request builder and
 * receive the result through a listener. It holds the route manager whose state and listeners
 * subclasses update, and it decides whether a route is worth requesting.
 */
package io.hammerhead.navigator.services.routing.routeFetcher;

import android.content.Context;
import android.location.Location;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.RouteMode;
import io.hammerhead.navigator.services.backend.BackendFacadeListeners;
import io.hammerhead.navigator.services.backend.BackendFactory;
import io.hammerhead.navigator.services.routing.RouteManager;

import java.util.List;

public abstract class BaseRerouteFetcher implements IRouteFetcher {

    protected RouteManager routeManager;
    private Context context;

    private final BackendFactory backendFactory;

    public BaseRerouteFetcher(Context context, RouteManager routeManager) {
        // The application context must be a NavigationApplication, because the backend factory is
        // taken from it; any other type makes the cast fail.
        NavigationApplication application = (NavigationApplication) context.getApplicationContext();
        this.backendFactory = application.getBackendFactory();
        this.context = context;
        this.routeManager = routeManager;
    }

    @SuppressWarnings("ConstantConditions")
    protected boolean hasMoreThanOneWaypoint(MasterRoute route) {
        return route.getWaypoints().size() > 1;
    }

    /**
     * A fetch goes ahead only when the route has at least two waypoints, and answering yes also
     * switches the route manager into FETCHING_ROUTE.
     */
    protected boolean shouldFetchRoute(MasterRoute route) {
        boolean fetchRoute = false;
        if (hasMoreThanOneWaypoint(route)) {
            fetchRoute = true;
            routeManager.setCurrentState(RouteManager.RouteManagerState.FETCHING_ROUTE);
        }
        return fetchRoute;
    }

    protected void fetchRoute(RouteMode routeMode, List<Location> coordinates, BackendFacadeListeners.GetListener<MasterRoute> listener) {
        backendFactory
                .skobblerRouteRequestBuilder()
                .withRouteMode(routeMode)
                .withWaypoints(coordinates)
                .fetchRoute(listener);
    }

    @Override
    public void cancelReroute() {
        // The default rejects cancelling; fetchers that can cancel override it.
        throw new UnsupportedOperationException();
    }

    public Context getContext() {
        return context;
    }
}
