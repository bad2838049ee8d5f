/*
 * Stores waypoints and a route mode and, on fetchRoute, passes them with the listener to the
 * application's Skobbler navigation helper to build a MasterRoute. fetchRoute casts the stored
 * context to NavigationApplication, so the builder must be given the application object itself.
 * Both fields stay null unless their with methods are called first.
 */
package io.hammerhead.navigator.services.backend.resourceFacades.builders;

import android.content.Context;
import android.location.Location;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.RouteMode;
import io.hammerhead.navigator.services.backend.BackendFacadeListeners;

import java.util.List;

public class SkobblerRouteRequestBuilder {
    private final Context context;
    private List<Location> locations;
    private RouteMode routeMode;

    public SkobblerRouteRequestBuilder(Context context) {
        this.context = context;
    }

    public SkobblerRouteRequestBuilder withRouteMode(RouteMode routeMode) {
        this.routeMode = routeMode;
        return this;
    }

    public SkobblerRouteRequestBuilder withWaypoints(List<Location> locations) {
        this.locations = locations;
        return this;
    }

    public void fetchRoute(final BackendFacadeListeners.GetListener<MasterRoute> listener) {
        NavigationApplication navigationApplication = (NavigationApplication) context;
        navigationApplication.getSKNavigationHelper().buildSkobblerRoute(locations,routeMode,listener);
    }

}
