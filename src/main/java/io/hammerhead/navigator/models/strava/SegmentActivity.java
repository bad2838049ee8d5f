package io.hammerhead.navigator.models.strava;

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
import java.util.Date;

/**
 * A ranked segment effort stamped with the time it was created, used to judge staleness.
 */
public class SegmentActivity {

	private long id;
	private int rank;
	private StravaSegmentEffort effort;
	private Date createdTime;

	public SegmentActivity(long id, int rank, StravaSegmentEffort effort, Date createdTime) {
		this.id = id;
		this.rank = rank;
		this.effort = effort;
		this.createdTime = createdTime;
	}

	public long getId() {
		return id;
	}

	public int getRank() {
		return rank;
	}

	public StravaSegmentEffort getEffort() {
		return effort;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	/**
	 * Stamps the activity with the current time, so a new activity starts unexpired.
	 */
	public SegmentActivity(long id, int rank, StravaSegmentEffort effort) {
		this.id = id;
		this.rank = rank;
		this.effort = effort;
		this.createdTime = new Date();
	}

	public static SegmentActivity createPartialActivity(SegmentActivity activity) {
		return new SegmentActivity(activity.id, activity.rank, StravaSegmentEffort.createPartialEffort(activity.effort));
	}

	/**
	 * Expired once more than five minutes (300,000 ms) have passed since createdTime.
	 */
	public boolean isExpired() {
		return (new Date().getTime() - createdTime.getTime()) > 5 * 60 * 1000;
	}

	/**
	 * Reads and writes "id", "rank", "effort" and "createdTime"; efforts go through their own
	 * serializer so both directions use the same field names.
	 */
	public static class SegmentActivitySerializer implements t<SegmentActivity>, k<SegmentActivity> {

		f gson;
		public SegmentActivitySerializer() {
			g gsonBuilder = new g();
			gsonBuilder.a(StravaSegmentEffort.class, new StravaSegmentEffort.StravaSegmentEffortSerializer());
			gson = gsonBuilder.a();
		}

		public SegmentActivity deserialize(l json, Type typeOfT, j context) {
			o root = json.n();
			Date createdTime = gson.a(root.b("createdTime"), Date.class);
			int rank = root.b("rank").h();
			StravaSegmentEffort effort = gson.a(root.b("effort"), StravaSegmentEffort.class);
			long id = root.b("id").g();
			return new SegmentActivity(id, rank, effort, createdTime);
		}

		public l serialize(SegmentActivity activity, Type typeOfSrc, s context) {

			o segmentActivity = new o();
			segmentActivity.a("id", new r(activity.getId()));
			segmentActivity.a("rank", new r(activity.getRank()));
			segmentActivity.a("effort", gson.a(activity.getEffort()));
			segmentActivity.a("createdTime" , gson.a(activity.getCreatedTime()));
			return segmentActivity;
		}

	}
}
