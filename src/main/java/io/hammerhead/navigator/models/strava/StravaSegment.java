package io.hammerhead.navigator.models.strava;

import android.location.Location;
import android.location.LocationManager;

import com.google.a.f;
import com.google.a.g;
import com.google.a.j;
import com.google.a.k;
import com.google.a.l;
import com.google.a.o;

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

	/**
	 * Reads segment JSON whose start and end locations are two-element [latitude, longitude]
	 * arrays and whose "Bbox" uses BoundingBox's serializer.
	 */
	public static class GoStravaSegmentSerializer implements k<StravaSegment> {
		private final f gson;

		public GoStravaSegmentSerializer() {
			g gsonBuilder = new g();
			gsonBuilder = gsonBuilder.a(BoundingBox.class, new BoundingBox.BoundingBoxSerializer());

			gson = gsonBuilder.a();

		}

		public StravaSegment deserialize(l json, Type typeOfT, j context) {
			o root = json.n();
			Location startLocation = unmarshalLocation(root, "StartLocation", gson);
			Location endLocation = unmarshalLocation(root, "EndLocation", gson);
			long id = root.b("ID").g();
			String name = root.b("Name").b();
			String polyline = root.b("Polyline").b();
			BoundingBox bbox = gson.a(root.b("Bbox").n(), BoundingBox.class);
			return new StravaSegment(name, id, startLocation, endLocation, polyline, bbox);
		}

		/**
		 * Expects at least two numbers in latitude, longitude order; a shorter array throws, and a
		 * null element fails when unboxed.
		 */
		private Location unmarshalLocation(o root, String key, f gson) {
			Double[] locationParts = gson.a(root.b(key).o(), Double[].class);
			Location location = new Location(LocationManager.PASSIVE_PROVIDER);
			location.setLatitude(locationParts[0]);
			location.setLongitude(locationParts[1]);
			return location;
		}
	}
}
