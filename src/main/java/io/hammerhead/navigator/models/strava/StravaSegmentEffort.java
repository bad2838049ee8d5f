/*
 * One athlete's full run over a segment: who rode it, effort id, rank, effort type and the ordered
 * list of recorded points. createPartialEffort builds a shortened copy used by SegmentActivity,
 * and the nested adapter converts the effort to and from JSON with capitalized keys, handing each
 * point to StravaEffortValue's adapter through a private Gson.
 */
package io.hammerhead.navigator.models.strava;

import com.google.gson.reflect.TypeToken;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a multi-dimensional collection of all strava effort values that makes an complete effort on the segment.
 */
public class StravaSegmentEffort {
	private String atheleteName;
	private StravaAthleteSex atheleteGender;
	private long atheleteId;
	private long effortId;
	private long rank;
	/**
	 * Ordered points of the effort; the constructor keeps the passed list itself, not a copy.
	 */
	private List<StravaEffortValue> efforts;

	private EffortType effortType;

	public StravaSegmentEffort(String atheleteName, StravaAthleteSex athleteGender, long atheleteId, long effortId,
			long rank, List<StravaEffortValue> efforts, EffortType effortType) {
		this.atheleteName = atheleteName;
		this.atheleteGender = athleteGender;
		this.atheleteId = atheleteId;
		this.effortId = effortId;
		this.rank = rank;
		this.efforts = efforts;
		this.effortType = effortType;
	}

	public String getAtheleteName() {
		return atheleteName;
	}
	public StravaAthleteSex getAtheleteGender() {
		return atheleteGender;
	}
	public long getAtheleteId() {
		return atheleteId;
	}
	public long getEffortId() {
		return effortId;
	}
	public long getRank() {
		return rank;
	}
	public List<StravaEffortValue> getEfforts() {
		return efforts;
	}

	public EffortType getEffortType() {
		return effortType;
	}


	/**
	 * Creates a partial effort that keeps only the first four effort values of the given effort.
	 *
	 * @param eff The effort to copy from
	 *
	 * @return The new {@link StravaSegmentEffort} object
	 * */
	public static StravaSegmentEffort createPartialEffort(StravaSegmentEffort eff) {
		// subList(0, 4) needs at least four values and throws IndexOutOfBoundsException otherwise;
		// copying it into a new ArrayList detaches the result, so later changes to the source list
		// do not show through.
		List<StravaEffortValue> truncatedValue = new ArrayList<StravaEffortValue>(eff.efforts.subList(0, 4));
		return new StravaSegmentEffort(eff.atheleteName, eff.atheleteGender, eff.atheleteId, eff.effortId, eff.rank, truncatedValue, eff.getEffortType());
	}


	/**
	 * Registered by SegmentActivity's serializer to handle the nested effort.
	 */
	public static class StravaSegmentEffortSerializer implements JsonSerializer<StravaSegmentEffort>, JsonDeserializer<StravaSegmentEffort> {
		private final Gson gson;

		public StravaSegmentEffortSerializer() {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeAdapter(StravaEffortValue.class, new StravaEffortValue.StravaEffortValueSerializer());
			gson = gsonBuilder.create();
		}


		public StravaSegmentEffort deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
			JsonObject segmentEffort = json.getAsJsonObject();
			String athleteName = segmentEffort.get("AthleteName").getAsString();
			// A missing AthleteGender key leaves "", which getAthleteSexFromString maps to
			// UNSPECIFIED.
			String athleteGender = "";
			if(segmentEffort.get("AthleteGender") != null)
				athleteGender = segmentEffort.get("AthleteGender").getAsString();
			long athleteId = segmentEffort.get("AthleteId").getAsLong();
			long effortId = segmentEffort.get("EffortId").getAsLong();
			long rank = segmentEffort.get("Rank").getAsLong();
			// The TypeToken keeps the element type List<StravaEffortValue> past erasure, so Gson
			// applies the registered StravaEffortValue adapter to each element.
			List<StravaEffortValue> efforts = gson.fromJson(segmentEffort.get("Effort"), new TypeToken<List<StravaEffortValue>>() {
			}.getType());

			// The effort type travels as its ordinal: 2 decodes to SELF by declaration order, and
			// any value outside 0 to 5 throws ArrayIndexOutOfBoundsException.
			EffortType etype = EffortType.values()[segmentEffort.get("EffortType").getAsInt()];

			return new StravaSegmentEffort(athleteName, StravaAthleteSex.getAthleteSexFromString(athleteGender), athleteId, effortId, rank, efforts, etype);
		}

		public JsonElement serialize(StravaSegmentEffort effort, Type typeOfSrc, JsonSerializationContext context) {
			JsonObject segmentEffort = new JsonObject();
			segmentEffort.add("AthleteName", new JsonPrimitive(effort.getAtheleteName()));
			segmentEffort.add("AthleteGender", new JsonPrimitive(effort.getAtheleteGender().name()));
			segmentEffort.add("AthleteId", new JsonPrimitive(effort.getAtheleteId()));
			segmentEffort.add("EffortId", new JsonPrimitive(effort.getEffortId()));
			segmentEffort.add("Rank", new JsonPrimitive(effort.getRank()));
			segmentEffort.add("Effort",gson.toJsonTree(effort.getEfforts(), new TypeToken<List<StravaEffortValue>>() {
			}.getType()));
			// Written as the ordinal to match the index lookup in deserialize; a null effort type
			// throws here.
			segmentEffort.add("EffortType", new JsonPrimitive(effort.getEffortType().ordinal()));
			return segmentEffort;
		}

	}


}
