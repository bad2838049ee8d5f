package io.hammerhead.navigator.utils;

import android.location.Location;

public class OsmUtils {

    /**
     * Perpendicular distance from the user to the segment; negative when the user is beyond either
     * end of it.
     */
    public static double getOrthogonalDistance(Location user, Location start, Location end) {
        // The negative value is always -1, so callers can test for less than 0.
        return TriangulationUtil.getOrthogonalDistance(user, start, end);
    }
}
