/*
 * Hands out one lazily created facade per resource type, all built from the Context given at
 * construction, so repeat calls on the same factory return the same facade; request builders are
 * instead created fresh on every call.
 */
package io.hammerhead.navigator.services.backend;

import android.content.Context;

import io.hammerhead.navigator.models.Config;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.Ride;
import io.hammerhead.navigator.services.backend.resourceFacades.BackendFacade;
import io.hammerhead.navigator.services.backend.resourceFacades.ConfigFacade;
import io.hammerhead.navigator.services.backend.resourceFacades.RideFacade;
import io.hammerhead.navigator.services.backend.resourceFacades.RideLogFacade;
import io.hammerhead.navigator.services.backend.resourceFacades.RouteFacade;
import io.hammerhead.navigator.services.backend.resourceFacades.builders.RouteRequestBuilder;
import io.hammerhead.navigator.services.backend.resourceFacades.builders.SkobblerRouteRequestBuilder;

import java.io.File;

public class BackendFactory {
    private Context context;
    private BackendFacade<Ride> rideFacade;
    private BackendFacade<MasterRoute> routeFacade;
    private BackendFacade<File> rideLogFacade;
    private BackendFacade<Config> configFacade;

    public BackendFactory(Context context) {
        this.context = context;
    }

    /**
     * The ternary both assigns the field and yields it, so the first call builds the facade and
     * later calls return the cached one; routeFacade, rideLogFacade and configFacade follow the
     * same pattern.
     */
    public BackendFacade<Ride> rideFacade() {
        return rideFacade == null ?
                rideFacade = new RideFacade(context) :
                rideFacade;
    }

    public BackendFacade<MasterRoute> routeFacade() {
        return routeFacade == null ?
                routeFacade = new RouteFacade(context) :
                routeFacade;
    }

    public BackendFacade<File> rideLogFacade() {
        return rideLogFacade == null ?
                rideLogFacade = new RideLogFacade(context) :
                rideLogFacade;
    }

    public BackendFacade<Config> configFacade() {
        return configFacade == null ?
                configFacade = new ConfigFacade(context) :
                configFacade;
    }

    /**
     * Unlike the facades, builders are not cached, so no builder instance is shared between calls.
     */
    public RouteRequestBuilder routeRequestBuilder() {
        return new RouteRequestBuilder(context);
    }

    public SkobblerRouteRequestBuilder skobblerRouteRequestBuilder()  {
        return new SkobblerRouteRequestBuilder(context);
    }
}
