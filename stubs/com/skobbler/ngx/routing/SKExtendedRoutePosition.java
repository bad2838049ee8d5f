package com.skobbler.ngx.routing;

/** Stand-in for the Skobbler SDK's extended route point: a point of the route with its elevation. */
public class SKExtendedRoutePosition {
    private final double elevation;

    SKExtendedRoutePosition(double elevation) {
        this.elevation = elevation;
    }

    public double getElevation() {
        return elevation;
    }
}
