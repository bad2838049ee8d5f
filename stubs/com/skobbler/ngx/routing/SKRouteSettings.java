package com.skobbler.ngx.routing;

import com.skobbler.ngx.SKCoordinate;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Skobbler SDK's route request: end points, via points, mode and the extra data wanted. */
public class SKRouteSettings {
    /** Each mode carries the travel speed, in m/s, that the stand-in times the route with. */
    public enum SKRouteMode {
        BICYCLE_FASTEST(5), BICYCLE_SHORTEST(5), CAR_FASTEST(14), CAR_SHORTEST(14);

        final double speed;

        SKRouteMode(double speed) {
            this.speed = speed;
        }
    }

    SKCoordinate start;
    SKCoordinate destination;
    List<SKViaPoint> viaPoints = new ArrayList<>();
    SKRouteMode routeMode = SKRouteMode.BICYCLE_FASTEST;
    boolean requestExtendedPoints;

    public void setStartCoordinate(SKCoordinate start) {
        this.start = start;
    }

    public void setDestinationCoordinate(SKCoordinate destination) {
        this.destination = destination;
    }

    public void setViaPoints(List<SKViaPoint> viaPoints) {
        this.viaPoints = viaPoints;
    }

    /** Each mode has one path between the points, so one route is ever returned. */
    public void setMaximumReturnedRoutes(int maximumReturnedRoutes) {
    }

    public void setRequestExtendedPoints(boolean requestExtendedPoints) {
        this.requestExtendedPoints = requestExtendedPoints;
    }

    public void setRouteMode(SKRouteMode routeMode) {
        this.routeMode = routeMode;
    }
}
