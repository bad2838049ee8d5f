package io.hammerhead.navigator.services.gpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import go.hhGoMobile.HhGoMobile;
import io.hammerhead.navigator.services.turfGo.TurfGoDelegator;
import io.hammerhead.navigator.utils.DataFormatterUtil;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GPXExporterTest {

    private static Location at(double lat, double lng, long time) {
        Location location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        return location;
    }

    @Test
    public void exportedGpxParsesBackToTheSamePoints() {
        List<Location> ride = Arrays.asList(at(37.7955, -122.3937, 1500000000000L), at(37.79, -122.39, 1500000005000L),
                at(37.00001, -122.00001, 1500000010000L));
        byte[] gpx = GPXExporter.exportAsGPX(ride);
        assertTrue(new String(gpx).contains("<time>" + DataFormatterUtil.getStravaTimeFormat(1500000005000L) + "</time>"));

        HhGoMobile.LineStringResult parsed = HhGoMobile.ParseGPX(gpx);
        assertEquals("", parsed.getErr());
        List<Location> points = new TurfGoDelegator().getLocations(parsed.getLineString().getPoints());
        assertEquals(3, points.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(ride.get(i).getLatitude(), points.get(i).getLatitude(), 1e-12);
            assertEquals(ride.get(i).getLongitude(), points.get(i).getLongitude(), 1e-12);
        }
    }

    @Test
    public void aGpxWithoutPointsIsAnError() {
        assertFalse(HhGoMobile.ParseGPX("<gpx version=\"1.1\"><trk/></gpx>".getBytes()).getErr().isEmpty());
    }
}
