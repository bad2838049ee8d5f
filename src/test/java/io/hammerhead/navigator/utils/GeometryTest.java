/*
 * Checks the navigation geometry on one northbound step: how far a fix lies off the step, how much
 * of the step remains once a fix is matched onto it, and the speed and bearing between two fixes.
 * Expected values are metres at the equator, where 0.001 degree of longitude is about 111.3 m.
 */
package io.hammerhead.navigator.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.hammerhead.deviceService.enums.Direction;
import io.hammerhead.deviceService.enums.ManeuverType;
import io.hammerhead.navigator.models.ActiveStep;
import io.hammerhead.navigator.models.Step;
import io.hammerhead.navigator.models.StepAttribute;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeometryTest {
    // A step running about 1106 m due north from (0, 0).
    private final Location start = at(0, 0);
    private final Location end = at(0.01, 0);
    private final Step step = new Step(ManeuverType.RIGHT, "Turn right", 1112, 200, Arrays.asList(start, end),
            Direction.NORTH, StepAttribute.StepModeBicycle);

    @Test
    public void measuresTheOffsetFromAStepAlongItsPerpendicularOrFromItsEnds() {
        assertEquals(111.3, TriangulationUtil.getOrthogonalDistance(at(0.005, 0.001), start, end), 0.5);
        // 0.0001 degree east is about 11 m off the line, inside the 20 m limit, while 0.001 degree
        // is about 111 m and beyond it.
        assertFalse(step.isFarAway(at(0.005, 0.0001), 20));
        assertTrue(step.isFarAway(at(0.005, 0.001), 20));
        // 22 m beyond the end the foot falls outside the step: -1, so only the end's distance counts.
        assertEquals(-1, TriangulationUtil.getOrthogonalDistance(at(0.0102, 0), start, end), 0);
        assertFalse(step.isFarAway(at(0.0102, 0), 30));
        assertTrue(step.isFarAway(at(0.0102, 0), 20));
    }

    @Test
    public void theRestOfTheStepIsTheOtherSideOfTheRightTriangle() {
        Location matched = at(0.005, 0);
        // The raw fix lies about 111 m east of the matched midpoint; the expected value is the
        // matched point's straight distance to the end, about 553 m, which is also the leg left
        // over once that 111 m side is taken from the raw fix's distance to the end.
        ActiveStep activeStep = new ActiveStep(step, matched, at(0.005, 0.001), null);
        assertEquals(matched.distanceTo(end), activeStep.distanceToEndOfStep(), 0.5);
    }

    @Test
    public void speedAndBearingComeFromTwoFixes() {
        Location previous = at(0, 0);
        Location current = at(0, 0.001);
        // Only the gap between the two times matters: about 111.3 m in 10 s gives the expected
        // 11.13 m/s.
        current.setTime(previous.getTime() + 10000);
        assertEquals(11.13, LocationUtil.speed(previous, current), 0.05);
        // Due east reads 90 and the reversed pair reads 270 rather than -90, so bearings fall
        // between 0 and 360.
        assertEquals(90, LocationUtil.bearing(previous, current), 0.1);
        assertEquals(270, LocationUtil.bearing(current, previous), 0.1);
    }

    static Location at(double latitude, double longitude) {
        return LocationUtil.locationFromLatLng(latitude, longitude);
    }
}
