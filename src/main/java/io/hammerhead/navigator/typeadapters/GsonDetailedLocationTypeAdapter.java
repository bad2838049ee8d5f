/*
 * Adds bearing, accuracy, speed, time and provider to the lat/lng-only location JSON, and reads
 * the same keys back onto the Location that the parent builds. Every has* flag is written even
 * when its value is left out, and the reader uses those flags to decide which values to apply, so
 * key names must match between the two methods.
 */
package io.hammerhead.navigator.typeadapters;

import android.location.Location;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public class GsonDetailedLocationTypeAdapter extends GsonLocationTypeAdapter {

    @Override
    public JsonElement serialize(Location src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // The parent returns a JsonObject holding "lat" and "lng", which is extended here rather
        // than rebuilt.
        JsonObject obj = super.serialize(src, typeOfSrc, context).getAsJsonObject();

        //Required
        obj.addProperty("hasBearing", src.hasBearing());
        obj.addProperty("bearing", src.getBearing());

        //Optional
        obj.addProperty("hasAccuracy", src.hasAccuracy());
        // The flag is written before this check, so hasAccuracy can be true while the "accuracy"
        // key is absent.
        if (src.hasAccuracy() && !isValueNAN(src.getAccuracy())) {
            obj.addProperty("accuracy", src.getAccuracy());
        }
        obj.addProperty("hasSpeed", src.hasSpeed());
        if (src.hasSpeed() && !isValueNAN(src.getSpeed())) {
            obj.addProperty("speed", src.getSpeed());
        }
        obj.addProperty("time", src.getTime());
        obj.addProperty("provider", src.getProvider());
        return obj;
    }

    @Override
    public Location deserialize(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) {
        Location location = super.deserialize(json, typeOfT, context);
        JsonObject jsonObject = json.getAsJsonObject();

        // required
        if (jsonObject.get("hasBearing").getAsBoolean()) {
            // "hasBearing", "time" and "provider" must be present, because get returns null for a
            // missing key and the call on it then throws; the accuracy and speed values may be
            // missing.
            location.setBearing(jsonObject.get("bearing").getAsFloat());
        }
        // accuracy and speed are left out when their value is NaN
        if (jsonObject.get("hasAccuracy").getAsBoolean() && jsonObject.has("accuracy")) {
            location.setAccuracy(jsonObject.get("accuracy").getAsFloat());
        }
        if (jsonObject.get("hasSpeed").getAsBoolean() && jsonObject.has("speed")) {
            location.setSpeed(jsonObject.get("speed").getAsFloat());
        }
        location.setTime(jsonObject.get("time").getAsLong());

        location.setProvider(jsonObject.get("provider").getAsString());

        return location;
    }

    private boolean isValueNAN(float value) {
        // String.valueOf gives "NaN" for every float NaN, so this matches exactly the values that
        // Float.isNaN accepts.
        return String.valueOf(value).equals("NaN");
    }
}
