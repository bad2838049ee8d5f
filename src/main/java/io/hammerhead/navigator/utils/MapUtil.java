/*
 * Builds Mapbox bounding boxes around a route's coordinates, either plain or widened for pixel
 * padding. The padded version converts each padding in pixels to degrees, using the box's span
 * divided by the pixels left once the padding is removed.
 */
package io.hammerhead.navigator.utils;

import android.location.Location;

import com.mapbox.mapboxsdk.geometry.BoundingBox;
import com.mapbox.mapboxsdk.geometry.LatLng;

import io.hammerhead.navigator.models.Route;

import java.util.ArrayList;
import java.util.List;

public class MapUtil {

    public static BoundingBox bbForLocations(Route route) {
        List<LatLng> points = new ArrayList<>();
        for (Location location : route.getCoordinates()) {
            points.add(LocationUtil.latlngFromLocation(location));
        }
        return BoundingBox.fromLatLngs(points);
    }

    /**
     * Widens the route's box so that, shown on a map of width x height pixels, the route keeps the
     * given padding in pixels on each side.
     */
    public static BoundingBox bbForLocationsWithPadding(Route route, int width, int height, float paddingTop,
                                                        float paddingLeft, float paddingRight, float paddingBottom) {
        BoundingBox box = bbForLocations(route);
        // Math.max(1, ...) avoids dividing by zero or a negative count when the padding fills the
        // view. Example: a span of 0.01 degrees, height 500, and padding of 50 at top and bottom
        // give 0.01 / 400 = 0.000025 degrees per pixel, so north moves up by 0.00125.
        double latitudePerPixel = box.getLatitudeSpan() / Math.max(1, height - paddingTop - paddingBottom);
        double longitudePerPixel = box.getLongitudeSpan() / Math.max(1, width - paddingLeft - paddingRight);
        // The constructor takes north, east, south and west in that order.
        return new BoundingBox(box.getLatNorth() + paddingTop * latitudePerPixel,
                box.getLonEast() + paddingRight * longitudePerPixel,
                box.getLatSouth() - paddingBottom * latitudePerPixel,
                box.getLonWest() - paddingLeft * longitudePerPixel);
    }
}
