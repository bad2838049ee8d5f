/*
 * Maps a Location to and from a JSON object that holds only "lat" and "lng". Writing drops every
 * other field, and reading gives a Location with an empty provider;
 * GsonDetailedLocationTypeAdapter builds on both methods.
 */
package io.hammerhead.navigator.typeadapters;

import android.location.Location;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class GsonLocationTypeAdapter implements JsonSerializer<Location>, JsonDeserializer<Location> {

    @Override
    public JsonElement serialize(Location src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject obj = new JsonObject();

        //Required
        obj.addProperty("lat", src.getLatitude());
        obj.addProperty("lng", src.getLongitude());

        return obj;
    }

    @Override
    public Location deserialize(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) {

        JsonObject jsonObject = json.getAsJsonObject();

        // The empty provider is overwritten by the subclass from "provider"; both "lat" and "lng"
        // must be present, or get returns null and the call throws.
        Location location = new Location("");

        location.setLatitude(jsonObject.get("lat").getAsDouble());
        location.setLongitude(jsonObject.get("lng").getAsDouble());

        return location;
    }
}
