/*
 * Round-trips a MasterRoute through MasterRouteTypeAdapter with Gson, then reads the same JSON
 * without its version field through OldRouteTypeAdapter. Besides equality, the test checks single
 * fields one by one. The fixture holds a turn step with a maneuver and a waypoint map, a step
 * built from coordinates alone, a start waypoint with an address, and an end waypoint with a null
 * elevation.
 */
package io.hammerhead.navigator.typeadapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.hammerhead.deviceService.enums.Direction;
import io.hammerhead.deviceService.enums.ManeuverType;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.Route;
import io.hammerhead.navigator.models.Step;
import io.hammerhead.navigator.models.StepAttribute;
import io.hammerhead.navigator.models.Waypoint;
import io.hammerhead.navigator.models.WaypointAddress;
import io.hammerhead.navigator.models.WaypointPosition;
import io.hammerhead.navigator.models.Waypoints;
import io.hammerhead.navigator.utils.LocationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteTypeAdapterTest {

    @Test
    public void aSavedRouteReadsBackEqualWithItsStepsAndWaypoints() {
        MasterRoute route = route();
        // With the adapter registered for MasterRoute, both toJson and fromJson go through it.
        Gson gson = new GsonBuilder().registerTypeAdapter(MasterRoute.class, new MasterRouteTypeAdapter()).create();
        MasterRoute read = gson.fromJson(gson.toJson(route), MasterRoute.class);

        // Whole-route equality comes first; the asserts below check particular fields directly.
        assertEquals(route, read);
        Route seed = read.getSeedRoute();
        assertTrue(seed.isDivertedRoute());
        assertEquals(42, seed.getElevation());
        assertEquals("Turn right onto Market St", seed.getSteps().get(0).getInstruction());
        // The step's waypoint map holds the index 1 it was given for its second point.
        assertEquals(Integer.valueOf(1), seed.getSteps().get(0).getWaypoints().values().iterator().next());
        // A step computed on the device has no maneuver and no start or end location.
        assertNull(seed.getSteps().get(1).getManeuverType());
        assertNull(seed.getSteps().get(1).getStartLocation());
        assertEquals(3, seed.getSteps().get(1).getCoordinates().size());
        // A null elevation reads back as null, not as zero.
        assertNull(read.getWaypoints().get(1).getElevation());
    }

    @Test
    public void anOldRouteReadsTheSameSeedRouteAndWaypoints() {
        MasterRoute route = route();
        // serialize is called directly with a null context, which works because this path does not
        // use the context.
        JsonObject json = new MasterRouteTypeAdapter().serialize(route, MasterRoute.class, null).getAsJsonObject();
        // Without the version field the JSON is read by the old-route adapter.
        json.remove("version");
        MasterRoute read = new OldRouteTypeAdapter().deserialize(json, MasterRoute.class, null);
        // Only the seed route and the waypoints are compared; the route name is not checked on
        // this path.
        assertEquals(route.getSeedRoute(), read.getSeedRoute());
        assertEquals(route.getWaypoints(), read.getWaypoints());
    }

    private static MasterRoute route() {
        // The second step starts at the first step's last point, so the two steps join.
        List<Location> first = Arrays.asList(at(37.7749, -122.4194), at(37.7755, -122.4180), at(37.7760, -122.4170));
        Step turn = new Step(ManeuverType.RIGHT, "Turn right onto Market St", 180.5, 40, first, Direction.NORTH_EAST,
                StepAttribute.StepModeBicycle);
        // Marks the first step's middle point as waypoint index 1.
        turn.setWaypoints(Collections.singletonMap(first.get(1), 1));
        List<Location> second = new ArrayList<>(Arrays.asList(first.get(2), at(37.7770, -122.4160), at(37.7780, -122.4150)));
        // 320.25 = 180.5 + 139.75 and 75 = 40 + 35, so the seed's distance and its second number
        // match the sums over the two steps. Elevation 42 is checked after the read.
        Route seed = new Route(320.25, 75, 42, new ArrayList<>(Arrays.asList(turn, new Step(second, 139.75, 35))));
        seed.setDivertedRoute(true);

        Waypoints waypoints = new Waypoints();
        waypoints.add(new Waypoint(first.get(0), 12.5, new WaypointAddress("1", "Market St", "San Francisco", "CA",
                "US", "94103", "1 Market St, San Francisco, CA 94103"), WaypointPosition.START, 0));
        // The end waypoint sits on the second step's last point with index 1. Its elevation is
        // then set to null explicitly to test reading a missing elevation.
        Waypoint end = new Waypoint(second.get(2), 0, null, WaypointPosition.END, 1);
        end.setElevation(null);
        waypoints.add(end);

        MasterRoute route = new MasterRoute();
        route.setRouteName("Market St to Mission St");
        route.setSeedRoute(seed);
        route.setWaypoints(waypoints);
        return route;
    }

    private static Location at(double latitude, double longitude) {
        return LocationUtil.locationFromLatLng(latitude, longitude);
    }
}
