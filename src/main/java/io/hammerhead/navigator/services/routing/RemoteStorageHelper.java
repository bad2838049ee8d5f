/*
 * Fetches a stored route by id and loads it into the route manager, or stores a route and reports
 * the id it receives. A fetch first tells every registered listener it started, retrieves the
 * route, builds a navigable route from its points through SKNavigationHelper, then hands the
 * result to the manager. Every outcome, success or any failure, ends by calling onRouteInitialized
 * on every listener, so that event marks the end of a fetch rather than success. Sharing is a
 * direct store with the result passed to the caller's listener.
 */
package io.hammerhead.navigator.services.routing;

import android.location.Location;

import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.RouteMode;
import io.hammerhead.navigator.services.backend.BackendFacadeListeners;
import io.hammerhead.navigator.services.navigation.skHelpers.SKNavigationHelper;
import io.hammerhead.navigator.services.persistance.FirebaseRouteStorageService;
import io.hammerhead.navigator.services.persistance.RouteStorageService;

import java.util.List;

/***************************************************************************************************
 * Helper that fetches routes from and shares routes to the remote route storage.
 *
 */
class RemoteStorageHelper {

    private static final String TAG = RemoteStorageHelper.class.getSimpleName();
    private final SKNavigationHelper skNavigationHelper;

    private IRouteManager routeManager;
    private RouteStorageService routeStorageService;

    /**
     * The storage service is created here from the manager's context, so the manager must supply a
     * context before this helper is constructed.
     */
    RemoteStorageHelper(IRouteManager routeManager, SKNavigationHelper skNavigationHelper) {
        this.routeManager = routeManager;
        this.routeStorageService = new FirebaseRouteStorageService(routeManager.getContext());
        this.skNavigationHelper = skNavigationHelper;
    }

    void fetchRemoteRoute(final String id, final IRouteManager.FetchRouteListener fetchRouteListener) {

        // Listeners are notified before the request is sent, so they see the start even if the
        // fetch fails at once.
        for (RouteManagerListener routeManagerListener : routeManager.getListeners()) {
            routeManagerListener.onRouteFetchStarted();
        }
        routeStorageService.fetch(id, new RouteStorageService.RetrieveListener() {
            @Override
            public void onSuccess(final MasterRoute route) {
                try {
                    StringBuilder log = new StringBuilder().append(route.getId()).append(" ").append(route.getRouteName());
                    final RouteMode mode = route.getRouteMode();
                    List<Location> locations;
                    // GPX routes are rebuilt from every coordinate of their seed route; other
                    // routes only from their waypoint locations, leaving the path between them to
                    // the router.
                    if (route.isGpxRoute()) {
                        List<Location> coordinates = route.getSeedRoute().getAllCoordinates();
                        locations = coordinates;
                    } else {
                        List<Location> waypoints = route.getWaypoints().getLocations();
                        locations = waypoints;
                    }
                    // The route mode read from the stored route is passed on, so the rebuilt route
                    // uses the same mode.
                    skNavigationHelper.buildSkobblerRoute(route.isGpxRoute(), locations, mode, new BackendFacadeListeners.GetListener<MasterRoute>() {
                        @Override
                        public void onGetError(int errorMessageResourceId) {
                            fetchRouteListener.onFetchFailure();
                            for (RouteManagerListener routeManagerListener : routeManager.getListeners()) {
                                routeManagerListener.onRouteInitialized();
                            }
                        }

                        @Override
                        public void onGetOne(int id, MasterRoute destObject) {
                            if (destObject.isGpxRoute()) {
                                MasterRoute gpxRoute = skNavigationHelper.convertToGPXRoute(destObject);
                                routeManager.onGPXImport(gpxRoute);
                            } else {
                                // For non-GPX routes the manager receives the fetched route itself
                                // with its mode, not the object returned by the builder.
                                routeManager.setSelectedRoute(route, mode);
                            }
                            // Success reports null instead of locations; the route is already in
                            // the manager by this point.
                            fetchRouteListener.onFetchSuccess(null);
                            for (RouteManagerListener routeManagerListener : routeManager.getListeners()) {
                                routeManagerListener.onRouteInitialized();
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.getMessage();
                    fetchRouteListener.onFetchFailure();
                    for (RouteManagerListener routeManagerListener : routeManager.getListeners()) {
                        routeManagerListener.onRouteInitialized();
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // The storage error message is not forwarded; listeners only learn that the fetch
                // failed.
                fetchRouteListener.onFetchFailure();
                for (RouteManagerListener routeManagerListener : routeManager.getListeners()) {
                    routeManagerListener.onRouteInitialized();
                }
            }
        });
    }

    /**
     * Stores the route as given; the chain through shareRoute and shareAndNotify adds no
     * processing of its own.
     */
    void shareOriginalRoute(MasterRoute route, IRouteManager.ShareRouteListener shareRouteListener) {
        shareRoute(route, shareRouteListener);
    }

    private void shareRoute(MasterRoute route, IRouteManager.ShareRouteListener shareRouteListener) {
        shareAndNotify(shareRouteListener, route);
    }

    private void shareAndNotify(final IRouteManager.ShareRouteListener shareRouteListener, MasterRoute route) {
        routeStorageService.store(route, new RouteStorageService.StorageListener() {
            @Override
            public void onSuccess(String id) {
                shareRouteListener.onSaveSuccess(id);
            }

            @Override
            public void onFailure(String errorMessage) {
                shareRouteListener.onSaveFailure();
            }
        });
    }

}
