package io.hammerhead.navigator.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.location.Location;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.hammerhead.navigator.models.WaypointAddress;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeocodeParserUtilTest {

    @Test
    public void readsTheFirstArcGISAddressCandidate() {
        JsonObject response = new JsonParser().parse("{\"spatialReference\":{\"wkid\":4326},\"candidates\":["
                + "{\"address\":\"Ferry Building\",\"location\":{\"x\":-122.3937,\"y\":37.7955},\"score\":100,"
                + "\"attributes\":{\"Match_addr\":\"1 Ferry Building, San Francisco, CA 94111\",\"AddNum\":\"1\","
                + "\"StAddr\":\"1 Ferry Building\",\"City\":\"San Francisco\",\"Region\":\"California\","
                + "\"Postal\":\"94111\",\"Country\":\"USA\"}},"
                + "{\"address\":\"Ferry Plaza\",\"location\":{\"x\":-122.39,\"y\":37.79},\"score\":90,\"attributes\":{}}]}")
                .getAsJsonObject();
        GeocodeParserUtil parser = new GeocodeParserUtil(response);
        Location location = parser.getLocation();
        assertEquals(37.7955, location.getLatitude(), 0);
        assertEquals(-122.3937, location.getLongitude(), 0);
        assertEquals(new WaypointAddress("1", "1 Ferry Building", "San Francisco", "California", "USA", "94111",
                "1 Ferry Building, San Francisco, CA 94111"), parser.getWaypointAddress());
    }
}
