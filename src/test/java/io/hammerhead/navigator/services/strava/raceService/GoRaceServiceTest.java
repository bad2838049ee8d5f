/*
 * Tests GoRaceService against a straight 1 km effort running north along longitude 0.
 * currentTimeDiff matches the rider to the competitor's path and compares elapsed times at the
 * matched distance. It reports the race as ended at the final point and fails the projection, with
 * the offset, when the rider is too far off the path. A single-point effort is rejected when the
 * service is built.
 */
package io.hammerhead.navigator.services.strava.raceService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.hammerhead.navigator.models.strava.StravaEffortValue;
import io.hammerhead.navigator.services.strava.StravaErrorCodes;
import io.hammerhead.navigator.services.strava.StravaException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoRaceServiceTest {

    /**
     * The time and the cumulative distance go straight into the comparison: in race() each 100 m
     * step adds 20 to the time.
     */
    private static StravaEffortValue value(double lat, double lng, long time, double distance) {
        Location location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        return new StravaEffortValue(location, distance);
    }

    /** The competitor rode 1 km due north at 5 m/s: a point every 100 m, 20 s apart. */
    private static GoRaceService race() throws StravaException {
        List<StravaEffortValue> effort = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            // 0.0008993 degrees of latitude is about 100 m, so point i sits i × 100 m north, with
            // time 20i and distance 100i.
            effort.add(value(i * 0.0008993, 0, i * 20, i * 100));
        }
        return new GoRaceService(effort);
    }

    @Test
    public void riderAheadOfTheCompetitorHasAPositiveDiff() throws StravaException {
        // the rider is half way after 90 s, where the competitor took 100 s
        TimeDiffResult result = race().currentTimeDiff(value(0.0044965, 0.00001, 90, 500), value(0.0035972, 0, 0, 400));
        assertFalse(result.isProjectionFailed());
        assertFalse(result.isRaceEnded());
        assertEquals(10, result.getTimeDiff(), 0.1);
        assertEquals(50, result.getPercentage(), 0.1);
        assertEquals(10, result.getEffortDiff(), 0.1);
        assertEquals(0.0044965, result.getMatchedLocation().getLatitude(), 1e-6);

        // The competitor reached 1000 m at time 200 and the rider at 210, giving 200 − 210 = −10.
        // Reaching the final point ends the race.
        TimeDiffResult end = race().currentTimeDiff(value(0.008993, 0, 210, 1000), value(0.0080937, 0, 0, 900));
        assertTrue(end.isRaceEnded());
        assertEquals(-10, end.getTimeDiff(), 0.1);
    }

    @Test
    public void aRiderOffThePathFailsTheProjectionWithTheOffset() throws StravaException {
        // 0.0018 degrees of longitude at the equator is about 200 m, and this offset is reported
        // as the distance when the projection fails.
        TimeDiffResult result = race().currentTimeDiff(value(0.0044965, 0.0018, 90, 500), value(0.0035972, 0, 0, 400));
        assertTrue(result.isProjectionFailed());
        assertEquals(200, result.getDistance(), 1);
    }

    @Test
    public void anEffortOfOnePointIsInvalid() {
        try {
            // A single effort point is rejected in the constructor with ERROR_INVALID_EFFORT.
            new GoRaceService(Collections.singletonList(value(0, 0, 0, 0)));
            fail();
        } catch (StravaException e) {
            assertEquals(StravaErrorCodes.ERROR_INVALID_EFFORT, e.code);
        }
    }
}
