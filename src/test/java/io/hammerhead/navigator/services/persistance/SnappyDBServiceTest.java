/*
 * Exercises SnappyDBService on the Robolectric application. Rides saved under two-digit ids come
 * back with "ride"-prefixed keys, newest key first, and at most twenty are kept. Keys never
 * written read as -1, null or false until they are saved. setUp runs init with the application
 * before every test.
 */
package io.hammerhead.navigator.services.persistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.Route;
import io.hammerhead.navigator.models.Step;
import io.hammerhead.navigator.models.strava.StravaUser;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnappyDBServiceTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own service object.
     */
    private final SnappyDBService service = new SnappyDBService();

    @Before
    public void setUp() {
        service.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savesRoutesReadsThemBackNewestKeyFirstAndCapsTheHistoryAtTwenty() {
        // Its key sorts before the ride keys: capping the history drops a ride, not this.
        assertTrue(service.saveLastStravaSegmentsSyncTime(1234L));
        // Saves 21 routes with ids "00" to "20", one more than the cap.
        for (int i = 0; i <= 20; i++) {
            MasterRoute route = new MasterRoute();
            route.setRouteName("route " + i);
            route.setSeedRoute(new Route(1000 + i, 200, 5, new ArrayList<Step>()));
            // Padding keeps key order numeric: "ride09" sorts before "ride10", while an unpadded
            // "ride9" would sort after it.
            assertTrue(service.save(String.format("%02d", i), route));
        }
        List<MasterRoute> rides = service.readAllRides();
        // Of the 21 rides the lowest key, ride00, is the one dropped, so twenty remain, from
        // ride20 down to ride01.
        assertEquals(20, rides.size());
        assertEquals("ride20", rides.get(0).getId());
        assertEquals("route 20", rides.get(0).getRouteName());
        // The first Route argument, 1000 + i, is read back as the distance: 1020 for ride20.
        assertEquals(1020.0, rides.get(0).getSeedRoute().getRouteDistance(), 0);
        assertEquals("ride01", rides.get(19).getId());
        assertEquals(1234L, service.readLastStravaSegmentsSyncTime());

        service.deleteRide("ride20");
        // Deleting the newest ride makes ride19 the first of the list.
        assertEquals("ride19", service.readAllRides().get(0).getId());
    }

    @Test
    public void missingKeysReadAsDefaultsUntilSaved() {
        // -1 stands for no saved sync time.
        assertEquals(-1, service.readLastStravaSegmentsSyncTime());
        assertNull(service.readSegmentActivity(42));
        assertFalse(service.checkIfStravaUserExist());
        assertNull(service.readStravaUser());

        StravaUser user = new StravaUser();
        user.setAthlete(new StravaUser.Athlete("Ada", "Byron", true, 7, null));
        assertTrue(service.saveStravaUser(user));
        assertTrue(service.saveLastStravaSegmentsSyncTime(1234L));
        assertTrue(service.checkIfStravaUserExist());
        // The display name joins the first and last name with a space: "Ada" and "Byron" give "Ada
        // Byron".
        assertEquals("Ada Byron", service.readStravaUser().getAthlete().getDisplayName());
        assertEquals(1234L, service.readLastStravaSegmentsSyncTime());
    }
}
