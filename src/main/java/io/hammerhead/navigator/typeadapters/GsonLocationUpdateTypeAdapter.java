/*
 * Writes a LocationUpdate as an object with "location" and "delay". The location goes through
 * GsonDetailedLocationTypeAdapter, so its bearing, accuracy, speed, time and provider survive the
 * round trip, and reading reverses this through the same inner Gson.
 */
package io.hammerhead.navigator.typeadapters;

import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.hammerhead.navigator.models.LocationUpdate;

import java.lang.reflect.Type;

public class GsonLocationUpdateTypeAdapter
        implements JsonSerializer<LocationUpdate>, JsonDeserializer<LocationUpdate> {

    private Gson gson;

    public GsonLocationUpdateTypeAdapter() {
        GsonBuilder builder = new GsonBuilder();
        // The nested location is handled by this inner Gson and not by the context passed to
        // serialize, so any adapter the caller registered for Location has no effect on it.
        builder.registerTypeAdapter(Location.class, new GsonDetailedLocationTypeAdapter());
        gson = builder.create();
    }

    @Override
    public JsonElement serialize(LocationUpdate src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject obj = new JsonObject();
        obj.add("location", gson.toJsonTree(src.getLocation()));
        obj.addProperty("delay", src.getDelay());

        return obj;
    }

    @Override
    public LocationUpdate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        JsonObject jsonObject = json.getAsJsonObject();

        Location location = gson.fromJson(jsonObject.get("location"), Location.class);
        // "delay" is required and read as a long; a missing key makes get return null and this
        // line throw.
        long delay = jsonObject.get("delay").getAsLong();

        return new LocationUpdate(location, delay);
    }
}
