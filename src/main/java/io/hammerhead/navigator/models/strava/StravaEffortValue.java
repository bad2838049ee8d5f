package io.hammerhead.navigator.models.strava;

import android.location.Location;
import android.location.LocationManager;

import com.google.a.j;
import com.google.a.k;
import com.google.a.l;
import com.google.a.o;
import com.google.a.r;
import com.google.a.s;
import com.google.a.t;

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

	/**
	 * Stores a value as flat "Lat", "Lng", "Time" and "Distance" fields; time is epoch
	 * milliseconds from Location.
	 */
	public static  class StravaEffortValueSerializer implements k<StravaEffortValue>, t<StravaEffortValue> {

		public StravaEffortValue deserialize(l json, Type typeOfT, j context) {
			o root = json.n();
			double latitude = root.b("Lat").c();
			double longitude = root.b("Lng").c();
			long time = root.b("Time").g();
			double distance = root.b("Distance").c();
			// The provider name is only a label here, since the fix is rebuilt from stored fields
			// rather than read from a sensor.
			Location location = new Location(LocationManager.PASSIVE_PROVIDER);
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			location.setTime(time);
			return new StravaEffortValue(location, distance);
		}

		public l serialize(StravaEffortValue value, Type typeOfSrc, s context) {
			o effortValue = new o();
			effortValue.a("Lat", new r(value.getLocation().getLatitude()));
			effortValue.a("Lng", new r(value.getLocation().getLongitude()));
			effortValue.a("Time", new r(value.getLocation().getTime()));
			effortValue.a("Distance", new r(value.getDistance()));
			return effortValue;
		}

	}
}
