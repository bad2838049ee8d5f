/*
 * Converts RouteOptions to and from an object with a single "drivingSide" key, writing the
 * DrivingSide name in lower case and upper-casing it on read so that the enum's valueOf matches.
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

import io.hammerhead.navigator.models.DrivingSide;
import io.hammerhead.navigator.models.RouteOptions;

import java.lang.reflect.Type;

public class RouteOptionsTypeAdapter implements JsonDeserializer<RouteOptions>, JsonSerializer<RouteOptions> {

    private static final String TAG = "RouteOptionsTypeAdapter";
    private Gson gson = new GsonBuilder().create();

    @Override
    public RouteOptions deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String drivingValue = json.getAsJsonObject().get("drivingSide").getAsString();

        // LEFT stays the result when the stored value names no DrivingSide constant, because
        // valueOf throws and the catch leaves side unchanged: "left" gives LEFT, and "sideways"
        // also gives LEFT. A missing "drivingSide" key throws before this point.
        DrivingSide side = DrivingSide.LEFT;
        try {
            side = DrivingSide.valueOf(drivingValue.toUpperCase());
        } catch (IllegalArgumentException ex) {
            ex.getMessage();
        }

        return new RouteOptions(side);
    }

    @Override
    public JsonElement serialize(RouteOptions src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        object.addProperty("drivingSide", src.getDrivingSide().toString().toLowerCase());
        return object;
    }
}
