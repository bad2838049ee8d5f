package io.hammerhead.navigator.services.navigation.skHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.skobbler.ngx.routing.SKRouteAdvice;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.RouteMode;
import io.hammerhead.navigator.services.backend.BackendFacadeListeners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SKNavigationHelperTest {
    // 1 km north, then 1 km east: one right turn, at the middle waypoint.
    private static final double[][] WAYPOINTS = {{52.520, 13.400}, {52.529, 13.400}, {52.529, 13.4148}};

    private final NavigationApplication app = (NavigationApplication) RuntimeEnvironment.getApplication();
    private final SKNavigationHelper helper = app.getSKNavigationHelper();
    private MasterRoute route;
    private int errorCode;

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setSpeed(5);
        return location;
    }

    private void plan(boolean gpx, List<Location> waypoints) {
        helper.buildSkobblerRoute(gpx, waypoints, RouteMode.BICYCLE_FASTEST, new BackendFacadeListeners.GetListener<MasterRoute>() {
            @Override
            public void onGetOne(int statusCode, MasterRoute returnedObj) {
                route = returnedObj;
            }

            @Override
            public void onGetError(int code) {
                errorCode = code;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void planWaypoints() {
        List<Location> waypoints = new ArrayList<>();
        for (double[] point : WAYPOINTS) waypoints.add(location(point[0], point[1]));
        plan(false, waypoints);
    }

    @Test
    public void plansARouteThroughTheWaypointsWithAnAdviceAtTheTurn() {
        planWaypoints();

        List<Location> coordinates = route.getSeedRoute().getAllCoordinates();
        boolean passesMiddle = false;
        for (Location point : coordinates) {
            passesMiddle |= point.getLatitude() == WAYPOINTS[1][0] && point.getLongitude() == WAYPOINTS[1][1];
        }
        assertTrue(passesMiddle);
        assertEquals(WAYPOINTS[0][0], coordinates.get(0).getLatitude(), 1e-9);
        assertEquals(WAYPOINTS[2][1], coordinates.get(coordinates.size() - 1).getLongitude(), 1e-9);
        assertEquals(2005, route.getSeedRoute().getRouteDistance(), 10);
        List<SKRouteAdvice> advices = helper.getAdvices(RouteMode.BICYCLE_FASTEST);
        List<SKRouteAdvice.SKStreetDirection> directions = new ArrayList<>();
        for (SKRouteAdvice advice : advices) directions.add(advice.getStreetDirection());
        assertEquals(Arrays.asList(SKRouteAdvice.SKStreetDirection.DIRECTION_STRAIGHT_AHEAD, SKRouteAdvice.SKStreetDirection.DIRECTION_RIGHT,
                SKRouteAdvice.SKStreetDirection.DIRECTION_STRAIGHT_AHEAD), directions);
        assertEquals(1001, advices.get(1).getDistanceToAdvice(), 5);
        assertEquals(coordinates.size(), helper.getExtendedRoutePoints(RouteMode.BICYCLE_FASTEST).size());
    }

    @Test
    public void anEmptyPointListGivesARouteError() {
        plan(true, new ArrayList<Location>());

        assertEquals(500, errorCode);
        assertNull(route);
    }
}
