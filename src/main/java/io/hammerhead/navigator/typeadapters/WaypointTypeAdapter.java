/*
 * Converts a Waypoint to and from a JSON object with the keys location, elevation, address,
 * position and index, for Gson. The location goes through a GsonLocationTypeAdapter held in a
 * field, the address through the Gson context, and the position as its enum constant name.
 * deserialize reads the same keys that serialize writes, so the two methods must change together.
 */
package io.hammerhead.navigator.typeadapters;

import android.location.Location;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.hammerhead.navigator.models.Waypoint;
import io.hammerhead.navigator.models.WaypointAddress;
import io.hammerhead.navigator.models.WaypointPosition;

import java.lang.reflect.Type;

/**
 * A waypoint: lat/lng location, elevation, address fields, position name and index.
 */
public class WaypointTypeAdapter implements JsonSerializer<Waypoint>, JsonDeserializer<Waypoint> {

    /**
     * Called directly, not through the Gson context, with a null context passed on each call.
     */
    private final GsonLocationTypeAdapter locationAdapter = new GsonLocationTypeAdapter();

    @Override
    public JsonElement serialize(Waypoint src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        object.add("location", locationAdapter.serialize(src.getLocation(), Location.class, null));
        object.addProperty("elevation", src.getElevation());
        object.add("address", context.serialize(src.getAddress()));
        // A null position is written as a JSON null; otherwise it is the constant's name, which
        // deserialize turns back with valueOf.
        object.addProperty("position", src.getPosition() == null ? null : src.getPosition().name());
        object.addProperty("index", src.getIndex());
        return object;
    }

    @Override
    public Waypoint deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject object = json.getAsJsonObject();
        JsonElement position = object.get("position");
        // The elevation is passed as 0 here and set from the JSON afterwards. An absent position
        // key gives a null position; a present one must match a WaypointPosition constant name
        // exactly, or valueOf throws. The index key must be present and numeric.
        Waypoint waypoint = new Waypoint(locationAdapter.deserialize(object.get("location"), Location.class, null), 0,
                context.<WaypointAddress>deserialize(object.get("address"), WaypointAddress.class),
                position == null ? null : WaypointPosition.valueOf(position.getAsString()), object.get("index").getAsInt());
        // Elevation is not a constructor argument here, so it is read after construction, as a
        // Double through the context.
        waypoint.setElevation(context.<Double>deserialize(object.get("elevation"), Double.class));
        return waypoint;
    }
}
