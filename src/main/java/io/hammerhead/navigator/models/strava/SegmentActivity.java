/*
 * Pairs a segment effort with an id, rank and creation time, and counts the record as expired once
 * more than five minutes have passed since that time. createPartialActivity derives a shortened
 * copy, and the nested serializer writes and reads the record as JSON, passing the effort through
 * StravaSegmentEffortSerializer on its own Gson instance.
 */
package io.hammerhead.navigator.models.strava;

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
import java.util.Date;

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

	public SegmentActivity(long id, int rank, StravaSegmentEffort effort) {
		this.id = id;
		this.rank = rank;
		this.effort = effort;
		this.createdTime = new Date();
	}

	public static SegmentActivity createPartialActivity(SegmentActivity activity) {
		// The copy keeps id and rank but gets the current time instead of the original creation
		// time, and fails unless the effort has at least four values.
		return new SegmentActivity(activity.id, activity.rank, StravaSegmentEffort.createPartialEffort(activity.effort));
	}

	public boolean isExpired() {
		// 5 * 60 * 1000 is 300000 ms; the check is strictly greater, so an activity at exactly
		// 300000 ms of age still counts as fresh.
		return (new Date().getTime() - createdTime.getTime()) > 5 * 60 * 1000;
	}

	public static class SegmentActivitySerializer implements JsonSerializer<SegmentActivity>, JsonDeserializer<SegmentActivity> {

		/**
		 * Private Gson with the effort adapter registered, used instead of the passed context so
		 * nested efforts are encoded the same way whatever the outer Gson's setup.
		 */
		Gson gson;
		public SegmentActivitySerializer() {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeAdapter(StravaSegmentEffort.class, new StravaSegmentEffort.StravaSegmentEffortSerializer());
			gson = gsonBuilder.create();
		}

		public SegmentActivity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
			JsonObject root = json.getAsJsonObject();
			// The four-argument constructor below keeps this stored time, so a decoded activity
			// expires relative to when it was first created, not when it was read back.
			Date createdTime = gson.fromJson(root.get("createdTime"), Date.class);
			int rank = root.get("rank").getAsInt();
			StravaSegmentEffort effort = gson.fromJson(root.get("effort"), StravaSegmentEffort.class);
			long id = root.get("id").getAsLong();
			return new SegmentActivity(id, rank, effort, createdTime);
		}

		public JsonElement serialize(SegmentActivity activity, Type typeOfSrc, JsonSerializationContext context) {

			JsonObject segmentActivity = new JsonObject();
			segmentActivity.add("id", new JsonPrimitive(activity.getId()));
			segmentActivity.add("rank", new JsonPrimitive(activity.getRank()));
			segmentActivity.add("effort", gson.toJsonTree(activity.getEffort()));
			segmentActivity.add("createdTime" , gson.toJsonTree(activity.getCreatedTime()));
			return segmentActivity;
		}

	}
}
