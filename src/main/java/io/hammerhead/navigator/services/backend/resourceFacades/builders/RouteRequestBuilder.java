/*
 * Collects route query parameters into a map from parameter name to a list of values and hands
 * that map to a RouteFacade to fetch one MasterRoute. Callers chain the with methods, each of
 * which overwrites its own keys, and then call fetchRoute. fetchRoute passes the builder's own
 * map, so later with calls on a reused builder change what it sends.
 */
package io.hammerhead.navigator.services.backend.resourceFacades.builders;

import android.content.Context;
import android.location.Location;

import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.services.backend.BackendFacadeListeners;
import io.hammerhead.navigator.services.backend.resourceFacades.RouteFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteRequestBuilder {
    private RouteFacade routeFacade;

    /**
     * Each key maps to a list so that waypoint can carry several values; single-valued keys are
     * wrapped by addOne.
     */
    private Map<String,List<String>> params = new HashMap<>();

    public RouteRequestBuilder(Context c) {
        this.routeFacade = new RouteFacade(c);
    }

    public RouteRequestBuilder withCyclingRoadFactor(double value) {
        params.put("cyclingRoadFactor", addOne(Double.toString(value)));
        return this;
    }

    public RouteRequestBuilder withWaypoints(List<Location> locations) {
        //Split locations Array
        String originLoc = String.format("%s,%s", locations.get(0).getLatitude(), locations.get(0).getLongitude());
        params.put("origin", addOne(originLoc));

        List<String> waypointsForAPI = new ArrayList<>();
        // The first and last locations are skipped because they become origin and destination.
        // With 4 locations, indices 1 and 2 become waypoints. With 2 locations the waypoint list
        // is empty. With 1 location, origin and destination are the same point.
        for (int i = 1; i < locations.size() - 1; i++) {
            String temp = String.format("%s,%s", locations.get(i).getLatitude(), locations.get(i).getLongitude());
            waypointsForAPI.add(temp);
        }
        params.put("waypoint", waypointsForAPI);

        String destinationLoc = String.format("%s,%s", locations.get(locations.size()-1).getLatitude(), locations.get(locations.size()-1).getLongitude());
        params.put("destination", addOne(destinationLoc));
        return this;
    }

    public void fetchRoute(final BackendFacadeListeners.GetListener<MasterRoute> listener) {
        routeFacade.getOne(params, listener);
    }

    private List<String> addOne(String s) {
        List<String> arrayList = new ArrayList<>();
        arrayList.add(s);
        return arrayList;
    }


}
