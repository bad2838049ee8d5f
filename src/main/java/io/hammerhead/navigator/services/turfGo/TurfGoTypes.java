/*
 * Holds the point and line types and the Gson adapters that TurfGoDelegator uses to pass JSON to
 * and from the HhGoMobile bindings. Point and StravaPoint are written as objects keyed "Lat",
 * "Lng" and, for StravaPoint, "Time", and they are read back with the same keys, so renaming a key
 * on one side breaks the round trip. LineString is only ever read: its "Points" value is a Base64
 * string whose decoded bytes are themselves a JSON point array, which TurfGoDelegator.getLocations
 * then parses with PointTypeAdapter. The fields are package-private, so the adapters here and the
 * delegator in the same package read them directly.
 */
package io.hammerhead.navigator.services.turfGo;

import android.util.Base64;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class TurfGoTypes {

    public static class PointTypeAdapter implements JsonSerializer<Point>, JsonDeserializer<Point> {

        @Override
        public Point deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // getAsJsonObject throws if the element is not an object, and get returns null for a
            // missing key, so a point without both "Lat" and "Lng" fails here rather than
            // defaulting to zero.
            JsonObject jsonObject = json.getAsJsonObject();
            double lat = jsonObject.get("Lat").getAsDouble();
            double lng = jsonObject.get("Lng").getAsDouble();
            return new Point(lat, lng);
        }

        @Override
        public JsonElement serialize(Point src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Lat", src.lat);
            jsonObject.addProperty("Lng", src.lng);
            return jsonObject;
        }
    }

    /**
     * Type Adapter for LineString
     */

    public static class LineStringTypeAdapter implements JsonSerializer<LineString>, JsonDeserializer<LineString> {

        @Override
        public LineString deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject jsonObject = json.getAsJsonObject();
            String base64Points = jsonObject.get("Points").getAsString();
            // NO_WRAP expects one unbroken Base64 line; the decoded bytes are stored raw and only
            // become points when a caller such as getLocations parses them.
            byte[] points = Base64.decode(base64Points, Base64.NO_WRAP);
            return new LineString(points);
        }

        @Override
        public JsonElement serialize(LineString src, Type typeOfSrc, JsonSerializationContext context) {
            return null;
            // We don't support serialize this class at the moment.
        }
    }

    /**
     * Type Adapter for StravaPoint
     */
    public static class StravaPointTypeAdapter implements JsonSerializer<StravaPoint>, JsonDeserializer<StravaPoint> {

        @Override
        public StravaPoint deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject jsonObject = json.getAsJsonObject();
            double lat = jsonObject.get("Lat").getAsDouble();
            double lng = jsonObject.get("Lng").getAsDouble();
            // Time stays a plain string, exactly as serialize wrote it, with no date parsing.
            String time = jsonObject.get("Time").getAsString();
            return new StravaPoint(lat, lng, time);
        }

        @Override
        public JsonElement serialize(StravaPoint src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Lat", src.lat);
            jsonObject.addProperty("Lng", src.lng);
            jsonObject.addProperty("Time", src.time);
            return jsonObject;
        }
    }

    // LineString points arrive Base64 encoded in JSON
    public static class LineString {
        byte[] points;

        public LineString(byte[] points) {
            this.points = points;
        }
    }

    public static class Point {
        /**
         * Latitude and longitude are in degrees, copied straight from Location.getLatitude and
         * getLongitude by the delegator.
         */
        double lat;
        double lng;

        public Point(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;

        }
    }

    public static class StravaPoint {
        double lat;
        double lng;
        String time;

        public StravaPoint(double lat, double lng, String time) {
            this.lat = lat;
            this.lng = lng;
            this.time = time;
        }
    }
}
