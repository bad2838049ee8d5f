package com.skobbler.ngx.routing;

import com.skobbler.ngx.SKCoordinate;

/** Stand-in for the Skobbler SDK's via point: a point the route must pass (in the order of the list; the
 * number is not used). */
public class SKViaPoint {
    final SKCoordinate coordinate;

    public SKViaPoint(int id, SKCoordinate coordinate) {
        this.coordinate = coordinate;
    }
}
