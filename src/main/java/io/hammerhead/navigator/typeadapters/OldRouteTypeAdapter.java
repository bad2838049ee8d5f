/*
 * Reads an older route JSON layout into a MasterRoute; this adapter only reads. The result always
 * has id "1", version "v1" and options set to DrivingSide.LEFT, and its type is reduced to GPX or
 * UNKNOWN. No RouteOptions adapter is registered, because options are never read from this layout.
 */
package io.hammerhead.navigator.typeadapters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.hammerhead.navigator.models.DrivingSide;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.Route;
import io.hammerhead.navigator.models.RouteMode;
import io.hammerhead.navigator.models.RouteOptions;
import io.hammerhead.navigator.models.RouteType;
import io.hammerhead.navigator.models.Waypoint;
import io.hammerhead.navigator.models.Waypoints;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OldRouteTypeAdapter implements JsonDeserializer<MasterRoute> {

    protected Gson gson;

    public OldRouteTypeAdapter() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Route.class, new RouteTypeAdapter());
        builder.registerTypeAdapter(Waypoint.class, new WaypointTypeAdapter());
        builder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        gson = builder.create();
    }

    @Override
    public MasterRoute deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement routeNameEl = jsonObject.get("routeName");
        // A routeName that is absent or JSON null both become "".
        String routeName = (routeNameEl != null && !routeNameEl.isJsonNull()) ? routeNameEl.getAsString() : "";
        int loopType = jsonObject.get("loopType").getAsInt();

        List<Waypoint> waypointList = new ArrayList<>();
        // Missing waypoints leave the list empty, so the indexing below simply does nothing.
        if (jsonObject.has("waypoints")) {
            waypointList = gson.fromJson(jsonObject.get("waypoints"), new TypeToken<List<Waypoint>>() {}.getType());
        }

        Route seedRoute = gson.fromJson(jsonObject.get("seedRoute"), Route.class);
        boolean isGpxRoute = false;
        if (jsonObject.has("isGPXRoute")) {
            isGpxRoute = jsonObject.get("isGPXRoute").getAsBoolean();
        }

        JsonElement sourceEl = jsonObject.get("source");
        RouteType type = (sourceEl != null && !sourceEl.isJsonNull())  && !sourceEl.getAsString().isEmpty()
                ? RouteType.valueOf(sourceEl.getAsString().toUpperCase())
                : RouteType.UNKNOWN;

        // A route counts as GPX when either the isGPXRoute flag is true or the source names GPX.
        // Any other parsed source is dropped when the MasterRoute is built below, which leaves it
        // UNKNOWN.
        isGpxRoute = (type == RouteType.GPX) ? true : isGpxRoute;

        Waypoints waypoints = new Waypoints();
        waypoints.addAll(waypointList);

        populateIndex(waypoints);

        // Options are not read from the JSON; every route from this adapter gets LEFT.
        RouteOptions routeOptions = new RouteOptions(DrivingSide.LEFT);

        RouteMode mode = RouteMode.fromCode((jsonObject.has("routeMode")) ? jsonObject.get("routeMode").getAsInt() : RouteMode.BICYCLE_FASTEST.getCode());

        return new MasterRoute("1", loopType, routeName, waypoints,
                seedRoute, routeOptions, (isGpxRoute) ? RouteType.GPX : RouteType.UNKNOWN, "v1", mode);

    }

    private void populateIndex(Waypoints waypoints) {
        for (int i = 0; i < waypoints.size(); i++) {
            waypoints.get(i).setIndex(i);
        }
    }
}
