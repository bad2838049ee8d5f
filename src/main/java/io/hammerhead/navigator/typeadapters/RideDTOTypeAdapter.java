/*
 * Maps a RideDto to and from a flat JSON object with the string keys "id", "routeId", "polyline"
 * and "client". Both directions use the same four keys, so those values round-trip unchanged.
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

import io.hammerhead.navigator.models.dto.RideDto;

import java.lang.reflect.Type;

public class RideDTOTypeAdapter implements JsonSerializer<RideDto>, JsonDeserializer<RideDto> {

    protected Gson gson;

    public RideDTOTypeAdapter() {
        gson = new GsonBuilder().create();
    }

    @Override
    public JsonElement serialize(RideDto src, Type typeOfSrc, JsonSerializationContext context) {

        JsonObject object = new JsonObject();
        object.addProperty("id", src.getId());
        object.addProperty("routeId", src.getRouteId());
        object.addProperty("polyline", src.getPolyline());
        object.addProperty("client", src.getClient());

        return object;
    }

    @Override
    public RideDto deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        JsonObject jsonObject = json.getAsJsonObject();

        // All four keys are required: a missing key makes get return null, and a JSON null makes
        // getAsString throw UnsupportedOperationException, so a partial payload fails here instead
        // of giving a RideDto with null fields.
        String id = jsonObject.get("id").getAsString();
        String routeId = jsonObject.get("routeId").getAsString();
        String polyline = jsonObject.get("polyline").getAsString();
        String client = jsonObject.get("client").getAsString();

        return new RideDto(id, routeId, polyline, client);
    }
}
