package io.hammerhead.navigator.services.routing;

import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.Route;
import io.hammerhead.navigator.models.Step;
import io.hammerhead.navigator.models.Waypoints;

import java.util.ArrayList;
import java.util.List;

/**
 * it is used to digest two Routes and creates one Route
 */
public class RouteStitcher {

    /**
     * This method is used to creates one MasterRoute from two MasterRoutes
     *
     * @param partialRoute the first MasterRoute
     * @param newRoute     the second MasterRoute
     * @return the MasterRoute that combines to other routes
     */
    public MasterRoute stitchPartialRouteWithNewRoute(MasterRoute partialRoute, MasterRoute newRoute) {
        // Distance and time are summed, while elevation takes the larger of the two values rather
        // than a sum.
        double firstRouteDistance = partialRoute.getSeedRoute().getRouteDistance();
        double newRouteDistance = firstRouteDistance + newRoute.getSeedRoute().getRouteDistance();

        double firstRouteTime = partialRoute.getSeedRoute().getRouteTime();
        double newRouteTime = firstRouteTime + newRoute.getSeedRoute().getRouteTime();

        int newRouteElevation = Math.max(partialRoute.getSeedRoute().getElevation(), newRoute.getSeedRoute().getElevation());

        // Steps and waypoints of the new route come first, followed by those of the partial route,
        // so both lists keep the same order.
        List<Step> stiatchedSteps = new ArrayList<>(newRoute.getSeedRoute().getSteps());
        List<Step> secondRoutesAllSteps = partialRoute.getSeedRoute().getSteps();
        stiatchedSteps.addAll(secondRoutesAllSteps);

        Route route = new Route(newRouteDistance, newRouteTime, newRouteElevation, stiatchedSteps);
        MasterRoute messageRoute = new MasterRoute(route);
        // The stitched route keeps the partial route's creation time and is flagged as diverted.
        messageRoute.setCreatedTimeStamp(partialRoute.getCreatedTimeStamp());
        route.setDivertedRoute(true);

        Waypoints waypoints = new Waypoints();
        waypoints.addAll(newRoute.getWaypoints());
        waypoints.addAll(partialRoute.getWaypoints());
        messageRoute.setWaypoints(waypoints);

        return messageRoute;
    }
}
