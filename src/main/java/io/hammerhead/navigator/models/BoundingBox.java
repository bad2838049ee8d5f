/*
 * Holds the north, east, south and west limits of a box, plus two Gson adapters for it.
 * JavaBoundingBoxSerializer only reads, and it uses lowercase keys. BoundingBoxSerializer both
 * reads and writes, and it uses capitalized keys, so each adapter reads only JSON in its own key
 * style. Both adapters read each value with getAsFloat and then widen it to double.
 */
package io.hammerhead.navigator.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BoundingBox {

    private double north;
    private double east;
    private double south;
    private double west;

    /**
     * Arguments go clockwise from the top (north, east, south, west), the same order both adapters
     * pass them in.
     */
    public BoundingBox(double north, double east, double south, double west) {
        this.north = north;
        this.east = east;
        this.south = south;
        this.west = west;
    }

    public BoundingBox() {
    }

    public double getNorth() {
        return north;
    }

    public double getEast() {
        return east;
    }

    public double getSouth() {
        return south;
    }

    public double getWest() {
        return west;
    }

    /**
     * Reads lowercase keys. A missing key gives a null element, so calling getAsFloat on it throws.
     */
    public static class JavaBoundingBoxSerializer implements JsonDeserializer<BoundingBox> {
        @Override
        public BoundingBox deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonObject node = json.getAsJsonObject();
            JsonElement north = node.get("north");
            JsonElement east = node.get("east");
            JsonElement south = node.get("south");
            JsonElement west = node.get("west");
            return new BoundingBox(north.getAsFloat(), east.getAsFloat(), south.getAsFloat(), west.getAsFloat());
        }
    }

    public static class BoundingBoxSerializer implements JsonDeserializer<BoundingBox>, JsonSerializer<BoundingBox> {

        /**
         * Expects a JSON object; getAsJsonObject throws on any other element. As with the
         * lowercase adapter, a missing key gives a null element.
         */
        public BoundingBox deserialize(JsonElement json, Type type, JsonDeserializationContext context) {

            JsonElement north = json.getAsJsonObject().get("North");
            JsonElement east = json.getAsJsonObject().get("East");
            JsonElement south = json.getAsJsonObject().get("South");
            JsonElement west = json.getAsJsonObject().get("West");

            return new BoundingBox(north.getAsFloat(), east.getAsFloat(), south.getAsFloat(), west.getAsFloat());
        }

        @Override
        public JsonElement serialize(BoundingBox boundingBox, Type type, JsonSerializationContext s) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("North", boundingBox.getNorth());
            jsonObject.addProperty("East", boundingBox.getEast());
            jsonObject.addProperty("South", boundingBox.getSouth());
            jsonObject.addProperty("West", boundingBox.getWest());
            return jsonObject;
        }
    }
}
