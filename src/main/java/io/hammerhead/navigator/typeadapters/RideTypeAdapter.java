/*
 * Writes a Ride as JSON with its id, routeId, client, uploadedDate and its locations under
 * "locationUpdates"; there is no matching deserializer.
 */
package io.hammerhead.navigator.typeadapters;

import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.hammerhead.navigator.models.Ride;

import java.lang.reflect.Type;

public class RideTypeAdapter implements JsonSerializer<Ride> {

    private Gson gson;

    public RideTypeAdapter() {
        GsonBuilder builder = new GsonBuilder();
        // The detailed adapter makes each written location carry bearing, accuracy, speed, time
        // and provider, not only lat and lng.
        builder.registerTypeAdapter(Location.class, new GsonDetailedLocationTypeAdapter());
        gson = builder.create();
    }

    @Override
    public JsonElement serialize(Ride src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        object.addProperty("id", src.getId());
        object.addProperty("routeId", src.getRouteId());
        object.addProperty("client", src.getClient());
        object.add("locationUpdates", gson.toJsonTree(src.getLocations()));
        // uploadedDate is whatever getDateStamp returns, added as a plain property and not passed
        // through DateTypeAdapter.
        object.addProperty("uploadedDate", src.getDateStamp());

        return object;
    }
}
