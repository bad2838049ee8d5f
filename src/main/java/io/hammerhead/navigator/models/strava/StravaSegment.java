/*
 * Describes a segment by name, id, start and end points, polyline and bounding box, decoded from
 * JSON with capitalized keys ID, Name, Polyline, Bbox, StartLocation and EndLocation. No
 * serializer exists here; SegmentBbox writes the ID and Bbox subset in the same key style.
 * Locations arrive as two-number arrays and the box is read by BoundingBox.BoundingBoxSerializer
 * on a private Gson.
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

import io.hammerhead.navigator.models.BoundingBox;

import java.lang.reflect.Type;

public class StravaSegment {

	private String name;
	private long id;
	private Location startLocation;
	private Location endLocation;
	private String polyline;
	private BoundingBox boundingBox;

	public StravaSegment(String name, long id, Location startLocation, Location endLocation, String polyline, BoundingBox boundingBox) {
		this.name = name;
		this.id = id;
		this.startLocation = startLocation;
		this.endLocation = endLocation;
		this.polyline = polyline;
		this.boundingBox = boundingBox;
	}

	/**
	 * Leaves every field at its default: null for the objects and 0 for id.
	 */
	public StravaSegment() {

	}

	public String getName() {
		return name;
	}

	public long getId() {
		return id;
	}

	public Location getStartLocation() {
		return startLocation;
	}


	public Location getEndLocation() {
		return endLocation;
	}

	public String getPolyline() {
		return polyline;
	}

	public BoundingBox getBoundingBox() {
		return boundingBox;
	}

	public static class GoStravaSegmentSerializer implements JsonDeserializer<StravaSegment> {
		private final Gson gson;

		public GoStravaSegmentSerializer() {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder = gsonBuilder.registerTypeAdapter(BoundingBox.class, new BoundingBox.BoundingBoxSerializer());

			gson = gsonBuilder.create();

		}

		public StravaSegment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
			JsonObject root = json.getAsJsonObject();
			Location startLocation = unmarshalLocation(root, "StartLocation", gson);
			Location endLocation = unmarshalLocation(root, "EndLocation", gson);
			long id = root.get("ID").getAsLong();
			String name = root.get("Name").getAsString();
			String polyline = root.get("Polyline").getAsString();
			// A missing Bbox key throws here, since get returns null before getAsJsonObject is
			// called.
			BoundingBox bbox = gson.fromJson(root.get("Bbox").getAsJsonObject(), BoundingBox.class);
			return new StravaSegment(name, id, startLocation, endLocation, polyline, bbox);
		}

		private Location unmarshalLocation(JsonObject root, String key, Gson gson) {
			// Order is latitude then longitude: [51.5, -0.1] gives latitude 51.5 and longitude
			// -0.1. An array shorter than two throws ArrayIndexOutOfBoundsException, extra
			// elements are ignored, and only latitude and longitude are set.
			Double[] locationParts = gson.fromJson(root.get(key).getAsJsonArray(), Double[].class);
			Location location = new Location(LocationManager.PASSIVE_PROVIDER);
			location.setLatitude(locationParts[0]);
			location.setLongitude(locationParts[1]);
			return location;
		}
	}
}
