/*
 * Tests GoProximityService with segment starts and a competitor effort near 0,0. closestSegments
 * ranks segment starts by distance and flags proximity. isSegmentEntered recognises a ride
 * crossing an effort's start in the same direction as the effort. closestSegments throws when no
 * segments are set. The constructor numbers 200f, 3, 50f and 20f are used as given.
 */
package io.hammerhead.navigator.services.strava.proximityService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.hammerhead.navigator.models.strava.EffortType;
import io.hammerhead.navigator.models.strava.StravaAthleteSex;
import io.hammerhead.navigator.models.strava.StravaEffortValue;
import io.hammerhead.navigator.models.strava.StravaSegmentEffort;
import io.hammerhead.navigator.models.strava.StravaSegmentMeta;
import io.hammerhead.navigator.services.strava.StravaErrorCodes;
import io.hammerhead.navigator.services.strava.StravaException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoProximityServiceTest {
    /**
     * The field initializer can throw the checked StravaException, so every constructor of this
     * class must declare it.
     */
    private final GoProximityService proximity = new GoProximityService(RuntimeEnvironment.getApplication(), 200f, 3, 50f, 20f);

    /**
     * This constructor exists only to declare the StravaException that the field initializer can
     * throw.
     */
    public GoProximityServiceTest() throws StravaException {
    }

    private static Location at(double lat, double lng) {
        Location location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        return location;
    }

    @Test
    public void findsTheNearestSegmentStartAndTheEffortEntered() throws StravaException {
        proximity.setSegmentMetas(Arrays.asList(new StravaSegmentMeta(8, at(0.01, 0)), new StravaSegmentMeta(7, at(0, 0))));
        // 0.0003 degrees of latitude is 0.0003 × 111,195 m ≈ 33.4 m from segment 7 at 0,0. Segment
        // 8 is about 1.08 km away, so it ranks second.
        ClosestSegmentsResult closest = proximity.closestSegments(at(0.0003, 0));
        assertTrue(closest.isInProximity());
        assertEquals(7, closest.getClosestSegments()[0].getId());
        assertEquals(33.4, closest.getClosestSegments()[0].getDistance(), 0.1);
        assertEquals(8, closest.getClosestSegments()[1].getId());

        // the start of a competitor's effort heading north from the segment start
        List<StravaEffortValue> start = new ArrayList<>();
        // Four points 0.0001 degrees apart, about 11.1 m each, going north from 0,0, each with its
        // distance from the first point.
        for (int i = 0; i < 4; i++) {
            start.add(new StravaEffortValue(at(i * 0.0001, 0), i * 11.1));
        }
        proximity.setEffortSubstrings(Collections.singletonList(
                new StravaSegmentEffort("Kim T.", StravaAthleteSex.MALE, 502, 70, 1, start, EffortType.KOM)));
        // The earlier and the current location straddle the start at 0,0 from south to north, the
        // same way the effort heads.
        SegmentEnteredResult entered = proximity.isSegmentEntered(at(-0.0001, 0), at(0.0001, 0));
        assertTrue(entered.isEntered());
        assertEquals(70, entered.getEffortId());
        // riding the other way past the start enters nothing
        assertFalse(proximity.isSegmentEntered(at(0.0001, 0), at(-0.0001, 0)).isEntered());
    }

    @Test
    public void withoutSegmentsClosestSegmentsThrows() {
        try {
            // This instance never had setSegmentMetas called, so its segment list is empty.
            proximity.closestSegments(at(0, 0));
            fail();
        } catch (StravaException e) {
            assertEquals(StravaErrorCodes.ERROR_EMPTY_LOCATIONS_LIST, e.code);
        }
    }
}
