/*
 * A Kryo serializer that writes a Location as a fixed sequence of fields and reads them back, in
 * the same order, into a new Location. The stream carries no field names, so read must mirror
 * write field by field. Adding or reordering a field breaks reading of data written before the
 * change.
 */
package io.hammerhead.navigator.utils;

import android.location.Location;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

/**
 * Location has no no-arg constructor, so Kryo needs this: provider, position, time, and each
 * optional value after a flag telling whether it is set.
 */
public class LocationKryoSerializer extends Serializer<Location> {

    @Override
    public void write(Kryo kryo, Output output, Location location) {
        output.writeString(location.getProvider());
        output.writeDouble(location.getLatitude());
        output.writeDouble(location.getLongitude());
        output.writeLong(location.getTime());
        output.writeBoolean(location.hasAltitude());
        // The value is written even when its flag is false, so every record has the same layout.
        output.writeDouble(location.getAltitude());
        output.writeBoolean(location.hasAccuracy());
        output.writeFloat(location.getAccuracy());
        output.writeBoolean(location.hasSpeed());
        output.writeFloat(location.getSpeed());
        output.writeBoolean(location.hasBearing());
        output.writeFloat(location.getBearing());
    }

    @Override
    public Location read(Kryo kryo, Input input, Class<Location> type) {
        Location location = new Location(input.readString());
        location.setLatitude(input.readDouble());
        location.setLongitude(input.readDouble());
        location.setTime(input.readLong());
        boolean hasValue = input.readBoolean();
        // The value is read before the flag is checked, to stay aligned with write, which always
        // writes it.
        double altitude = input.readDouble();
        if (hasValue) {
            // The value is set only when the flag is true, so hasAltitude stays false for a
            // location that had no altitude. The same holds for accuracy, speed and bearing below.
            location.setAltitude(altitude);
        }
        hasValue = input.readBoolean();
        float accuracy = input.readFloat();
        if (hasValue) {
            location.setAccuracy(accuracy);
        }
        hasValue = input.readBoolean();
        float speed = input.readFloat();
        if (hasValue) {
            location.setSpeed(speed);
        }
        hasValue = input.readBoolean();
        float bearing = input.readFloat();
        if (hasValue) {
            location.setBearing(bearing);
        }
        return location;
    }
}
