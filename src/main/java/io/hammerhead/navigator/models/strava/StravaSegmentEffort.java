package io.hammerhead.navigator.models.strava;

import com.google.a.c.a_2;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a multi-dimensional collection of all strava effort values that makes an complete effort on the segment.
 */
public class StravaSegmentEffort {
	/**
	 * Field names keep the "athelete" spelling, which the getters expose as well.
	 */
	private String atheleteName;
	private StravaAthleteSex atheleteGender;
	private long atheleteId;
	private long effortId;
	private long rank;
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
		// Needs at least four effort values, or subList throws; the copy keeps the partial effort
		// separate from the source list.
		List<StravaEffortValue> truncatedValue = new ArrayList<StravaEffortValue>(eff.efforts.subList(0, 4));
		return new StravaSegmentEffort(eff.atheleteName, eff.atheleteGender, eff.atheleteId, eff.effortId, eff.rank, truncatedValue, eff.getEffortType());
	}


	public static class StravaSegmentEffortSerializer implements t<StravaSegmentEffort>, k<StravaSegmentEffort> {
		private final f gson;

		public StravaSegmentEffortSerializer() {
			g gsonBuilder = new g();
			gsonBuilder.a(StravaEffortValue.class, new StravaEffortValue.StravaEffortValueSerializer());
			gson = gsonBuilder.a();
		}


		/**
		 * Reverses serialize; "AthleteGender" may be absent and then ends up as UNSPECIFIED.
		 */
		public StravaSegmentEffort deserialize(l json, Type typeOfT, j context) {
			o segmentEffort = json.n();
			String athleteName = segmentEffort.b("AthleteName").b();
			String athleteGender = "";
			if(segmentEffort.b("AthleteGender") != null)
				athleteGender = segmentEffort.b("AthleteGender").b();
			long athleteId = segmentEffort.b("AthleteId").g();
			long effortId = segmentEffort.b("EffortId").g();
			long rank = segmentEffort.b("Rank").g();
			// The anonymous subclass keeps the generic list type at runtime so each element goes
			// through StravaEffortValueSerializer.
			List<StravaEffortValue> efforts = gson.a(segmentEffort.b("Effort"), new a_2<List<StravaEffortValue>>() {
			}.getType());

			// The type is stored as an ordinal, so reordering or inserting EffortType constants
			// changes how saved data reads back.
			EffortType etype = EffortType.values()[segmentEffort.b("EffortType").h()];

			return new StravaSegmentEffort(athleteName, StravaAthleteSex.getAthleteSexFromString(athleteGender), athleteId, effortId, rank, efforts, etype);
		}

		public l serialize(StravaSegmentEffort effort, Type typeOfSrc, s context) {
			o segmentEffort = new o();
			segmentEffort.a("AthleteName", new r(effort.getAtheleteName()));
			segmentEffort.a("AthleteGender", new r(effort.getAtheleteGender().name()));
			segmentEffort.a("AthleteId", new r(effort.getAtheleteId()));
			segmentEffort.a("EffortId", new r(effort.getEffortId()));
			segmentEffort.a("Rank", new r(effort.getRank()));
			segmentEffort.a("Effort",gson.a(effort.getEfforts(), new a_2<List<StravaEffortValue>>() {
			}.getType()));
			segmentEffort.a("EffortType", new r(effort.getEffortType().ordinal()));
			return segmentEffort;
		}

	}


}
