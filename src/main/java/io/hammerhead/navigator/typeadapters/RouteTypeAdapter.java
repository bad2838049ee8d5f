/*
 * Converts a route to Gson JSON and back. Route fields and steps are written in order, each step
 * with its enums as names, its coordinates through a shared location adapter, and its waypoints as
 * location objects with an added index. Reading reverses this, and whether a maneuver type is
 * present decides which `Step` constructor is used. `getDouble` and `getEnum` treat a missing key
 * as 0 or null, while other keys such as "elevation", "isDivertedRoute", "steps" and "waypoints"
 * must be present.
 */
package io.hammerhead.navigator.typeadapters;

import android.location.Location;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.hammerhead.deviceService.enums.Direction;
import io.hammerhead.deviceService.enums.ManeuverType;
import io.hammerhead.navigator.models.Route;
import io.hammerhead.navigator.models.Step;
import io.hammerhead.navigator.models.StepAttribute;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A route with its steps; each step's coordinates and waypoints are lat/lng objects, a waypoint also
 * carrying its coordinate index. A step without a maneuver type (as routes computed on the device
 * have) is read back the same way, with no start and end locations.
 */
public class RouteTypeAdapter implements JsonSerializer<Route>, JsonDeserializer<Route> {

    /**
     * One instance serves every location. It is called directly with a null context instead of
     * through Gson.
     */
    private final GsonLocationTypeAdapter locationAdapter = new GsonLocationTypeAdapter();

    @Override
    public JsonElement serialize(Route src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        object.addProperty("distance", src.getRouteDistance());
        object.addProperty("time", src.getRouteTime());
        object.addProperty("elevation", src.getElevation());
        object.addProperty("isDivertedRoute", src.isDivertedRoute());
        JsonArray steps = new JsonArray();
        for (Step step : src.getSteps()) {
            steps.add(serializeStep(step));
        }
        object.add("steps", steps);
        return object;
    }

    @Override
    public Route deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject object = json.getAsJsonObject();
        List<Step> steps = new ArrayList<>();
        // The "steps" array is required, and the steps keep their JSON order.
        for (JsonElement step : object.getAsJsonArray("steps")) {
            steps.add(deserializeStep(step.getAsJsonObject()));
        }
        // A missing distance or time reads as 0, as in RouteParcelHelper.
        Route route = new Route(getDouble(object, "distance"), getDouble(object, "time"),
                object.get("elevation").getAsInt(), steps);
        // The diverted flag has no default; a missing key fails the read.
        route.setDivertedRoute(object.get("isDivertedRoute").getAsBoolean());
        return route;
    }

    private JsonObject serializeStep(Step step) {
        JsonObject object = new JsonObject();
        // Enum fields are written by name, and a null enum is written as null.
        object.addProperty("maneuverType", name(step.getManeuverType()));
        object.addProperty("instruction", step.getInstruction());
        object.addProperty("distance", step.getDistance());
        object.addProperty("duration", step.getDuration());
        object.addProperty("direction", name(step.getDirection()));
        object.addProperty("attribute", name(step.getAttribute()));
        JsonArray coordinates = new JsonArray();
        for (Location location : step.getCoordinates()) {
            coordinates.add(locationAdapter.serialize(location, Location.class, null));
        }
        object.add("coordinates", coordinates);
        JsonArray waypoints = new JsonArray();
        for (Map.Entry<Location, Integer> waypoint : step.getWaypoints().entrySet()) {
            // Each waypoint reuses the location's JSON object and adds "index" to it. Waypoints
            // are written in the map's iteration order.
            JsonObject waypointObject = locationAdapter.serialize(waypoint.getKey(), Location.class, null).getAsJsonObject();
            waypointObject.addProperty("index", waypoint.getValue());
            waypoints.add(waypointObject);
        }
        object.add("waypoints", waypoints);
        return object;
    }

    private Step deserializeStep(JsonObject object) {
        List<Location> coordinates = new ArrayList<>();
        for (JsonElement location : object.getAsJsonArray("coordinates")) {
            coordinates.add(locationAdapter.deserialize(location, Location.class, null));
        }
        // A missing "maneuverType" selects the short constructor below.
        ManeuverType maneuverType = getEnum(ManeuverType.class, object, "maneuverType");
        JsonElement instruction = object.get("instruction");
        // The short constructor takes only the coordinates, distance and duration, so instruction,
        // direction and attribute are not read for such a step.
        Step step = maneuverType == null
                ? new Step(coordinates, getDouble(object, "distance"), getDouble(object, "duration"))
                : new Step(maneuverType, instruction == null ? null : instruction.getAsString(), getDouble(object, "distance"),
                getDouble(object, "duration"), coordinates, getEnum(Direction.class, object, "direction"),
                getEnum(StepAttribute.class, object, "attribute"));
        // A `LinkedHashMap` keeps the waypoints in their JSON order.
        Map<Location, Integer> waypoints = new LinkedHashMap<>();
        for (JsonElement waypoint : object.getAsJsonArray("waypoints")) {
            // The whole waypoint object, including its "index" member, is handed to the location
            // adapter, and the index is then read from the same object.
            waypoints.put(locationAdapter.deserialize(waypoint, Location.class, null), waypoint.getAsJsonObject().get("index").getAsInt());
        }
        step.setWaypoints(waypoints);
        return step;
    }

    private static String name(Enum<?> value) {
        return value == null ? null : value.name();
    }

    /**
     * Turns a missing key into null. An unknown name makes `Enum.valueOf` throw
     * `IllegalArgumentException`.
     */
    private static <E extends Enum<E>> E getEnum(Class<E> type, JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null ? null : Enum.valueOf(type, element.getAsString());
    }

    /**
     * A missing key reads as 0, so a route with no distance gets a distance of 0 rather than a
     * failure.
     */
    private static double getDouble(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null ? 0 : element.getAsDouble();
    }
}
