package io.hammerhead.navigator.models;

import com.google.a.j;
import com.google.a.k;
import com.google.a.l;
import com.google.a.o;
import com.google.a.s;
import com.google.a.t;

import java.lang.reflect.Type;

/**
 * Edge coordinates of a rectangular area.
 */
public class BoundingBox {

    private double north;
    private double east;
    private double south;
    private double west;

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
     * Reads lowercase keys. A missing key gives a null element, so calling f on it throws.
     */
    public static class JavaBoundingBoxSerializer implements k<BoundingBox> {
        @Override
        public BoundingBox deserialize(l json, Type type, j context) {
            o node = json.n();
            l north = node.b("north");
            l east = node.b("east");
            l south = node.b("south");
            l west = node.b("west");
            return new BoundingBox(north.f(), east.f(), south.f(), west.f());
        }
    }

    /**
     * Reads and writes capitalized keys, unlike the lowercase reader above, so the two formats do
     * not read each other's output.
     */
    public static class BoundingBoxSerializer implements k<BoundingBox>, t<BoundingBox> {

        public BoundingBox deserialize(l json, Type type, j context) {

            l north = json.n().b("North");
            l east = json.n().b("East");
            l south = json.n().b("South");
            l west = json.n().b("West");

            return new BoundingBox(north.f(), east.f(), south.f(), west.f());
        }

        @Override
        public l serialize(BoundingBox boundingBox, Type type, s s) {
            o jsonObject = new o();
            jsonObject.a("North", boundingBox.getNorth());
            jsonObject.a("East", boundingBox.getEast());
            jsonObject.a("South", boundingBox.getSouth());
            jsonObject.a("West", boundingBox.getWest());
            return jsonObject;
        }
    }
}
