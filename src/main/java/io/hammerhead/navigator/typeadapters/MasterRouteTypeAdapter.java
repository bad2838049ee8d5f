/*
 * Converts a MasterRoute to and from JSON, passing nested Route, Waypoint, Date and RouteOptions
 * values to an inner Gson that has their adapters registered. Writing always sets "client" to
 * "ANDROID" and stores the source in lower case. Reading upper-cases the source back into a
 * RouteType name, fills defaults for missing fields and renumbers the waypoints by their list
 * position. The version given to the constructor on read is always "v1", whatever "version" was
 * stored.
 */
package io.hammerhead.navigator.typeadapters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.Route;
import io.hammerhead.navigator.models.RouteMode;
import io.hammerhead.navigator.models.RouteOptions;
import io.hammerhead.navigator.models.RouteType;
import io.hammerhead.navigator.models.Waypoint;
import io.hammerhead.navigator.models.Waypoints;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class MasterRouteTypeAdapter implements JsonSerializer<MasterRoute>, JsonDeserializer<MasterRoute> {

    protected Gson gson;

    public MasterRouteTypeAdapter() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Route.class, new RouteTypeAdapter());
        builder.registerTypeAdapter(Waypoint.class, new WaypointTypeAdapter());
        builder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        builder.registerTypeAdapter(RouteOptions.class, new RouteOptionsTypeAdapter());
        gson = builder.create();
    }

    @Override
    public JsonElement serialize(MasterRoute src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();

        // A null or empty id is left out, and deserialize turns a missing id back into "", so both
        // cases read back the same.
        if (src.getId() != null && !src.getId().isEmpty()) {
            object.addProperty("id", src.getId());
        }

        object.addProperty("loopType", src.getLoopType());
        object.addProperty("routeName", src.getRouteName());
        // Lower case here pairs with toUpperCase in deserialize: GPX is written as "gpx" and read
        // back through RouteType.valueOf("GPX").
        object.addProperty("source", src.getSource().toString().toLowerCase());
        object.add("seedRoute", gson.toJsonTree(src.getSeedRoute()));
        object.add("waypoints", gson.toJsonTree(src.getWaypoints()));
        object.add("options", gson.toJsonTree(src.getOptions()));
        object.addProperty("client", "ANDROID");
        object.add("createdAt", gson.toJsonTree(src.getCreatedTimeStamp()));
        object.addProperty("version", src.getVersion());
        object.addProperty("routeMode",src.getRouteMode().getCode());

        return object;
    }

    @Override
    public MasterRoute deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();

        JsonElement idEl = jsonObject.get("id");
        String id = (idEl != null) ? idEl.getAsString() : "";
        // loopType has no default; a missing key makes get return null and this line throw.
        int loopType = jsonObject.get("loopType").getAsInt();

        JsonElement routeNameEl = jsonObject.get("routeName");
        String routeName = (routeNameEl != null) ? routeNameEl.getAsString() : "";

        JsonElement sourceEl = jsonObject.get("source");
        RouteType type;
        if (sourceEl != null && !sourceEl.getAsString().isEmpty()) {
            // A source that names no RouteType constant after upper-casing makes valueOf throw
            // IllegalArgumentException; only an absent or empty source falls back to UNKNOWN.
            type = RouteType.valueOf(sourceEl.getAsString().toUpperCase());
        } else {
            type = RouteType.UNKNOWN;
        }

        Route seedRoute = gson.fromJson(jsonObject.get("seedRoute"), Route.class);
        RouteOptions routeOptions = gson.fromJson(jsonObject.get("options"), RouteOptions.class);
        // A missing createdAt becomes the current time, while one that is present but does not
        // match the pattern becomes null through DateTypeAdapter.
        Date createdDate = (jsonObject.has("createdAt")) ? gson.fromJson(jsonObject.get("createdAt"), Date.class) : new Date();
        Waypoints waypoints = getWaypoints(jsonObject);
        // When routeMode is absent, the BICYCLE_FASTEST code is used before it is turned back into
        // a RouteMode.
        RouteMode mode = RouteMode.fromCode((jsonObject.has("routeMode")) ? jsonObject.get("routeMode").getAsInt() : RouteMode.BICYCLE_FASTEST.getCode());

        MasterRoute masterRoute = new MasterRoute(id, loopType, routeName, waypoints,
                seedRoute, routeOptions, type, "v1",mode);
        // The constructor takes no date, so the timestamp is set afterwards.
        masterRoute.setCreatedTimeStamp(createdDate);
        return masterRoute;
    }

    /**
     * Copies the "waypoints" list into a Waypoints and then sets each waypoint's index to its
     * position, so indexes run 0, 1, 2 in JSON order and replace any index set while reading.
     */
    public Waypoints getWaypoints(JsonObject jsonObject) {
        List<Waypoint> waypointList = gson.fromJson(
                jsonObject.get("waypoints"),
                new TypeToken<List<Waypoint>>() {}.getType());

        Waypoints waypoints = new Waypoints();
        waypoints.addAll(waypointList);
        populateIndex(waypoints);

        return waypoints;
    }

    private void populateIndex(Waypoints waypoints) {
        for (int i = 0; i < waypoints.size(); i++) {
            waypoints.get(i).setIndex(i);
        }
    }

}
