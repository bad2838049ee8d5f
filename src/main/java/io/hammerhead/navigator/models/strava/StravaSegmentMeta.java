/*
 * Minimal segment record holding an id and a start point, with an adapter that writes it as
 * {"StartLocation": [lat, lng], "ID": id} and reads that shape back. AthleteSegment holds one as
 * its meta. Only latitude and longitude survive a round trip; the decoded Location carries the
 * passive provider name and no time.
 */
package io.hammerhead.navigator.models.strava;

import android.location.Location;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class StravaSegmentMeta {

	private long id;
	private Location startLocation;



	public StravaSegmentMeta(long id, Location startLocation) {
		this.id = id;
		this.startLocation = startLocation;
	}

	public long getId() {
		return id;
	}

	public Location getStartLocation() {
		return startLocation;
	}

	public static class StravaSegmentMetaSerializer implements JsonSerializer<StravaSegmentMeta>, JsonDeserializer<StravaSegmentMeta> {


		/**
		 * A plain Gson is enough, since only a Double array passes through it.
		 */
		private final Gson gson = new GsonBuilder().create();

		public StravaSegmentMetaSerializer() {
		}

		public StravaSegmentMeta deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
			JsonObject segment = json.getAsJsonObject();
			Location startLocation = unmarshalLocation(segment, "StartLocation", gson);
			// getAsJsonPrimitive casts, so a non-primitive ID throws ClassCastException and a
			// missing one returns null, leaving getAsLong to throw NullPointerException.
			long id = segment.getAsJsonPrimitive("ID").getAsLong();

			return new StravaSegmentMeta(id, startLocation);


		}

		public JsonElement serialize(StravaSegmentMeta meta, Type typeOfSrc, JsonSerializationContext context) {
			JsonObject seg = new JsonObject();
			seg.add("StartLocation", marshalLocation(meta.getStartLocation(), gson));
			seg.add("ID", new JsonPrimitive(meta.getId()));

			return seg;
		}




		private Location unmarshalLocation(JsonObject root, String key, Gson gson) {
			Double[] locationParts = gson.fromJson(root.get(key).getAsJsonArray(), Double[].class);
			Location location = new Location(LocationManager.PASSIVE_PROVIDER);
			location.setLatitude(locationParts[0]);
			location.setLongitude(locationParts[1]);
			return location;
		}

		private JsonElement marshalLocation(Location location, Gson gson) {
			// Latitude comes first, then longitude, the order unmarshalLocation reads back; a null
			// start location throws here.
			return gson.toJsonTree(new Double[]{location.getLatitude() , location.getLongitude()});
		}

	}
}
