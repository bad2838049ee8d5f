/*
 * Holds one segment id with its distance from a queried location, and a Gson deserializer that
 * builds one from a JSON object by reading "ID" as a long and "Distance" as a double.
 */
package io.hammerhead.navigator.services.strava.proximityService;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class ClosestSegment {

    long id;

    Double distance;

    public ClosestSegment(long id, Double distance) {
        this.id = id;
        this.distance = distance;
    }

    public long getId() {
        return id;
    }

    public Double getDistance() {
        return distance;
    }

    public static class ClosestSegmentDeserializer implements JsonDeserializer<ClosestSegment> {

        @Override
        public ClosestSegment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            JsonObject jsonObject = json.getAsJsonObject();

            // Only these two keys are read; typeOfT and context go unused, and the primitive
            // double is boxed into the Double field.
            long id = jsonObject.getAsJsonPrimitive("ID").getAsLong();

            double distance = jsonObject.getAsJsonPrimitive("Distance").getAsDouble();

            return new ClosestSegment(id, distance);

        }
    }
}
