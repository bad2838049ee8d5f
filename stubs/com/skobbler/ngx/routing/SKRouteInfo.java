package com.skobbler.ngx.routing;

import com.skobbler.ngx.SKCoordinate;

import java.util.List;

/** Stand-in for the Skobbler SDK's calculated route: its id, length in meters and time in seconds, and its points and advices. */
public class SKRouteInfo {
    private final int routeID;
    private final int distance;
    private final int estimatedTime;
    final List<SKCoordinate> points;
    final List<SKRouteAdvice> advices;
    final List<SKExtendedRoutePosition> extendedPoints;

    SKRouteInfo(int routeID, int distance, int estimatedTime, List<SKCoordinate> points, List<SKRouteAdvice> advices,
                List<SKExtendedRoutePosition> extendedPoints) {
        this.routeID = routeID;
        this.distance = distance;
        this.estimatedTime = estimatedTime;
        this.points = points;
        this.advices = advices;
        this.extendedPoints = extendedPoints;
    }

    public int getRouteID() {
        return routeID;
    }

    public int getDistance() {
        return distance;
    }

    public int getEstimatedTime() {
        return estimatedTime;
    }
}
