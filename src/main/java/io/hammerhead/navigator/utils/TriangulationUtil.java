package io.hammerhead.navigator.utils;

import android.location.Location;

/**
 * Distances from the triangle a point forms with a segment, its sides measured on the ground.
 */
public class TriangulationUtil {

    /**
     * The remaining side of the right triangle whose hypotenuse runs from the location to the end of
     * the step and whose other side runs from the location to its matched point.
     */
    public static double getSideByPythagorasTheorem(Location location, Location matchedPoint, Location stepEnd) {
        double hypotenuse = location.distanceTo(stepEnd);
        double side = location.distanceTo(matchedPoint);
        // Clamped at 0 so a matched point farther away than the step end gives 0 instead of NaN.
        return Math.sqrt(Math.max(0, hypotenuse * hypotenuse - side * side));
    }

    /**
     * Distance from the point to the segment start-end along the perpendicular, or -1 when the foot
     * of the perpendicular falls outside the segment (an obtuse angle at either end).
     */
    public static double getOrthogonalDistance(Location point, Location start, Location end) {
        double a = start.distanceTo(point);
        double b = end.distanceTo(point);
        double c = start.distanceTo(end);
        // By the law of cosines, b² > a² + c² means an obtuse angle at start, and a² > b² + c² an
        // obtuse angle at end.
        if (b * b > a * a + c * c || a * a > b * b + c * c) {
            return -1;
        }
        // A zero-length segment: the distance to its one point.
        if (c == 0) {
            return a;
        }
        // Heron's formula gives the area; the height on side c is twice the area over c.
        double s = (a + b + c) / 2;
        // For a=5, b=5, c=6: s=8, area 12, height 4. Clamping keeps rounding from taking a
        // negative root.
        return 2 * Math.sqrt(Math.max(0, s * (s - a) * (s - b) * (s - c))) / c;
    }
}
