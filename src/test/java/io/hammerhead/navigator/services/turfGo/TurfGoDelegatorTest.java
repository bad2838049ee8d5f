/*
 * Tests TurfGoDelegator's geometry helpers. Polylines are encoded and decoded, and a truncated one
 * fails to decode. lineDiff returns the parts of the first line that do not lie on the second.
 * pointOnLine measures a distance in kilometres. lineDiff and pointOnLine take their lines as the
 * bytes made by getPointsByteArray.
 */
package io.hammerhead.navigator.services.turfGo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TurfGoDelegatorTest {
    private final TurfGoDelegator turf = new TurfGoDelegator();

    static Location at(double lat, double lng) {
        Location location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    @Test
    public void encodesAndDecodesGooglePolylines() {
        // the published example of the encoded polyline format
        String polyline = turf.encodePolyline(Arrays.asList(at(38.5, -120.2), at(40.7, -120.95), at(43.252, -126.453)));
        // The format stores steps of 1e-5 degrees, so three-decimal values like 43.252 decode back
        // within 1e-9.
        assertEquals("_p~iF~ps|U_ulLnnqC_mqNvxq`@", polyline);
        List<Location> points = turf.decodePolyline(polyline);
        assertEquals(3, points.size());
        assertEquals(43.252, points.get(2).getLatitude(), 1e-9);
        assertEquals(-126.453, points.get(2).getLongitude(), 1e-9);
    }

    @Test(expected = TurfGoException.class)
    public void aBrokenPolylineThrows() {
        // This is the first point's encoding with its last character dropped, so the longitude is
        // left unterminated.
        turf.decodePolyline("_p~iF~ps|");
    }

    @Test
    public void lineDiffKeepsOnlyTheDetourOfTheFirstLine() {
        List<Location> straight = Arrays.asList(at(0, 0), at(0, 0.03));
        // The detour leaves the straight line at longitude 0.01, peaks at latitude 0.005 at
        // longitude 0.015, and rejoins it at 0.02.
        List<Location> detour = Arrays.asList(at(0, 0), at(0, 0.01), at(0.005, 0.015), at(0, 0.02), at(0, 0.03));
        List<List<Location>> parts = turf.lineDiff(turf.getPointsByteArray(detour), turf.getPointsByteArray(straight));
        // The shared stretches 0–0.01 and 0.02–0.03 are dropped, leaving one part made of the
        // three detour points.
        assertEquals(1, parts.size());
        List<Location> part = parts.get(0);
        assertEquals(3, part.size());
        assertEquals(0.005, part.get(1).getLatitude(), 1e-9);
        // the part starts and ends where the detour leaves and rejoins the straight line
        assertTrue(part.get(0).getLongitude() > 0.0095 && part.get(0).getLongitude() < 0.0105);
        assertTrue(part.get(2).getLongitude() > 0.0195 && part.get(2).getLongitude() < 0.0205);
        // A line compared with itself leaves nothing, which gives an empty list.
        assertEquals(0, turf.lineDiff(turf.getPointsByteArray(detour), turf.getPointsByteArray(detour)).size());
    }

    @Test
    public void pointOnLineGivesTheDistanceInKilometres() {
        // 0.001 degree of latitude north of an east-west line is 111.2 m
        double km = turf.pointOnLine(at(0.001, 0.005), turf.getPointsByteArray(Arrays.asList(at(0, 0), at(0, 0.01)))).getDistance();
        // The nearest point on the line is 0,0.005, so the distance is 0.001 × 111.2 km ≈ 0.1112
        // km, allowing 0.5 m either way.
        assertEquals(0.1112, km, 0.0005);
    }
}
