/*
 * Writes one starred Strava segment through SnappyDBService and reads it back, checking that its
 * start and end Location fixes survive the round trip field by field, including which optional
 * fields stay unset.
 */
package io.hammerhead.navigator.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.hammerhead.navigator.models.strava.StravaSegment;
import io.hammerhead.navigator.services.persistance.SnappyDBService;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationKryoSerializerTest {

    @Test
    public void storedStarredSegmentsKeepTheirStartAndEndFixes() {
        Location start = new Location(LocationManager.PASSIVE_PROVIDER);
        start.setLatitude(37.7955);
        start.setLongitude(-122.3937);
        start.setTime(1234567890L);
        start.setAccuracy(4.5f);
        start.setAltitude(12);
        Location end = LocationUtil.locationFromLatLng(37.8024, -122.4058);

        SnappyDBService service = new SnappyDBService();
        // The service has to be initialised with a context before anything is saved or read.
        service.init(RuntimeEnvironment.getApplication());
        assertTrue(service.saveStravaStarredSegments(Collections.singletonList(
                new StravaSegment("Embarcadero sprint", 7, start, end, "abc", null))));
        StravaSegment read = service.readAllStarredSegments().get(0);

        Location readStart = read.getStartLocation();
        assertEquals(LocationManager.PASSIVE_PROVIDER, readStart.getProvider());
        // A delta of 0 demands exactly the same doubles back, so the coordinates cannot pass
        // through a float on the way.
        assertEquals(37.7955, readStart.getLatitude(), 0);
        assertEquals(-122.3937, readStart.getLongitude(), 0);
        assertEquals(1234567890L, readStart.getTime());
        assertEquals(4.5f, readStart.getAccuracy(), 0);
        assertEquals(12, readStart.getAltitude(), 0);
        // Speed was never set on the start fix, so it must still read as unset after the round
        // trip.
        assertFalse(readStart.hasSpeed());
        assertEquals(-122.4058, read.getEndLocation().getLongitude(), 0);
        // Flags are checked on the end fix too, which comes from locationFromLatLng rather than
        // being built field by field.
        assertFalse(read.getEndLocation().hasAccuracy());
    }
}
