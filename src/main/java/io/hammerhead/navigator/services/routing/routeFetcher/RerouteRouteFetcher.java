/*
 * Requests a new route from the rider's position and joins it to the part of the current route
 * that still lies ahead. Before the request, the diverted route and the part of the latest route
 * after the final requested location are captured in a listener. On success the two routes are
 * stitched together and stored as the manager's diverted route. Pending listeners are tracked so
 * that cancelReroute can mute them.
 */
package io.hammerhead.navigator.services.routing.routeFetcher;

import android.content.Context;
import android.location.Location;

import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.services.backend.BackendFacadeListeners;
import io.hammerhead.navigator.services.routing.RouteManager;
import io.hammerhead.navigator.services.routing.RouteManagerListener;
import io.hammerhead.navigator.services.routing.RouteStitcher;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RerouteRouteFetcher extends BaseRerouteFetcher {

    @SuppressWarnings("unused")
    private static final String TAG = RerouteRouteFetcher.class.getSimpleName();

    /**
     * Listeners of requests still waiting for a reply; each one removes itself when its reply
     * arrives.
     */
    private Set<Listener> listeners = new HashSet<>();

    public RerouteRouteFetcher(Context context, RouteManager routeManager) {
        super(context, routeManager);
    }

    @Override
    public void fetchRoute(List<Location> coordinates) {
        // Read before the request, so the success path invalidates the diverted route that was
        // current when the reroute started.
        MasterRoute divertedRoute = routeManager.getDivertedRoute();
        if (shouldFetchRoute(routeManager.getLatestRoute())) {
            routeManager.setCurrentState(RouteManager.RouteManagerState.FETCHING_ROUTE);
            for (RouteManagerListener listener : routeManager.getListeners()) {
                listener.onRerouteStarted();
            }
            // The last requested location is the end point, and the untraversed part of the latest
            // route after it is kept for stitching.
            MasterRoute partialUntraversedRoute = routeManager.getLatestRoute()
                    .getPartialRouteAfterLocation(coordinates.get(coordinates.size() - 1));
            Listener listener = new Listener(divertedRoute, partialUntraversedRoute);
            listeners.add(listener);
            fetchRoute(routeManager.getSelectedRouteMode(), coordinates, listener);
        }
    }

    @Override
    public void cancelReroute() {
        for (Listener listener : listeners) {
            // Cancelling only flags listeners; the requests still complete, and their callbacks
            // then skip every state change and notification.
            listener.isCancelled = true;
        }
    }

    private class Listener implements BackendFacadeListeners.GetListener<MasterRoute> {

        MasterRoute divertedRoute;
        MasterRoute partialUntraversedRoute;
        boolean isCancelled;

        public Listener(MasterRoute divertedRoute, MasterRoute partialUntraversedRoute) {
            this.divertedRoute = divertedRoute;
            this.partialUntraversedRoute = partialUntraversedRoute;
        }

        @Override
        public void onGetError(int errorCode) {
            listeners.remove(this);
            if (!isCancelled) {
                for (RouteManagerListener listener : routeManager.getListeners()) {
                    // The state is set back to IDLE inside the loop, so it changes only when at
                    // least one route manager listener is registered.
                    routeManager.setCurrentState(RouteManager.RouteManagerState.IDLE);
                    listener.onRerouteError();
                }
            }
        }

        @Override
        public void onGetOne(int statusCode, MasterRoute route) {
            listeners.remove(this);
            if (!isCancelled) {
                if (statusCode != 200) {
                    for (RouteManagerListener listener : routeManager.getListeners()) {
                        routeManager.setCurrentState(RouteManager.RouteManagerState.IDLE);
                        listener.onRerouteError();
                    }
                } else {
                    divertedRoute.invalidateClone();
                    routeManager.setCurrentState(RouteManager.RouteManagerState.IDLE);
                    // The fetched route ends at the last requested location, and the saved
                    // untraversed part continues from there to form the full diverted route.
                    MasterRoute stitchedRoute = new RouteStitcher().stitchPartialRouteWithNewRoute(
                            partialUntraversedRoute, route);
                    routeManager.setDivertedRoute(stitchedRoute);
                    for (RouteManagerListener listener : routeManager.getListeners()) {
                        // Listeners receive the coordinates of the freshly fetched route, not
                        // those of the stitched one.
                        listener.onRerouteDone(route.getSeedRoute().getAllCoordinates());
                    }
                }
            }
        }
    }
}
