package io.hammerhead.navigator.models.strava;

import android.location.Location;
import android.location.LocationManager;

import com.google.a.f;
import com.google.a.g;
import com.google.a.j;
import com.google.a.k;
import com.google.a.l;
import com.google.a.o;
import com.google.a.r;
import com.google.a.s;
import com.google.a.t;

import java.lang.reflect.Type;

/**
 * Minimal segment data: an id and a start location stored as a [latitude, longitude] pair.
 */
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

	public static class StravaSegmentMetaSerializer implements t<StravaSegmentMeta>, k<StravaSegmentMeta> {


		/**
		 * Only Double arrays pass through this instance, so no custom adapters are registered.
		 */
		private final f gson = new g().a();

		public StravaSegmentMetaSerializer() {
		}

		public StravaSegmentMeta deserialize(l json, Type typeOfT, j context) {
			o segment = json.n();
			Location startLocation = unmarshalLocation(segment, "StartLocation", gson);
			// Reads "ID" through a different accessor from the one used for "StartLocation".
			long id = segment.c("ID").g();

			return new StravaSegmentMeta(id, startLocation);


		}

		public l serialize(StravaSegmentMeta meta, Type typeOfSrc, s context) {
			o seg = new o();
			seg.a("StartLocation", marshalLocation(meta.getStartLocation(), gson));
			seg.a("ID", new r(meta.getId()));

			return seg;
		}




		private Location unmarshalLocation(o root, String key, f gson) {
			Double[] locationParts = gson.a(root.b(key).o(), Double[].class);
			Location location = new Location(LocationManager.PASSIVE_PROVIDER);
			location.setLatitude(locationParts[0]);
			location.setLongitude(locationParts[1]);
			return location;
		}

		/**
		 * Writes latitude first, then longitude, matching what unmarshalLocation reads back.
		 */
		private l marshalLocation(Location location, f gson) {
			return gson.a(new Double[]{location.getLatitude() , location.getLongitude()});
		}

	}
}
