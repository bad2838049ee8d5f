/*
 * A single point of a segment effort, held as an Android Location plus a distance, with a nested
 * adapter that converts it to and from a flat JSON object keyed Lat, Lng, Time and Distance. Only
 * latitude, longitude and time of the location survive a round trip; other Location data such as
 * altitude or speed is not written.
 */
package io.hammerhead.navigator.models.strava;

import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Represents a single strava segment effort value
 */
public class StravaEffortValue {
	private Location location;
	private double distance;

	public StravaEffortValue(Location location, double distance) {
		this.location = location;
		this.distance = distance;
	}
	public Location getLocation() {
		return location;
	}

	public double getDistance() {
		return distance;
	}

	public static  class StravaEffortValueSerializer implements JsonDeserializer<StravaEffortValue>, JsonSerializer<StravaEffortValue> {

		public StravaEffortValue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
			JsonObject root = json.getAsJsonObject();
			// All four keys must be present; a missing key makes get return null and the chained
			// getAs call throw.
			double latitude = root.get("Lat").getAsDouble();
			double longitude = root.get("Lng").getAsDouble();
			long time = root.get("Time").getAsLong();
			double distance = root.get("Distance").getAsDouble();
			// Every decoded point gets the passive provider name, which serves only as the
			// Location's provider label.
			Location location = new Location(LocationManager.PASSIVE_PROVIDER);
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			location.setTime(time);
			return new StravaEffortValue(location, distance);
		}

		public JsonElement serialize(StravaEffortValue value, Type typeOfSrc, JsonSerializationContext context) {
			JsonObject effortValue = new JsonObject();
			effortValue.add("Lat", new JsonPrimitive(value.getLocation().getLatitude()));
			effortValue.add("Lng", new JsonPrimitive(value.getLocation().getLongitude()));
			effortValue.add("Time", new JsonPrimitive(value.getLocation().getTime()));
			effortValue.add("Distance", new JsonPrimitive(value.getDistance()));
			return effortValue;
		}

	}
}
