/*
 * Read-only holder that groups a segment's meta, its polyline, a rank and the efforts on it; the
 * effort list is stored as passed, so later changes to that list show through getSegmentEfforts.
 */
package io.hammerhead.navigator.models.strava;

import java.util.List;

public class AthleteSegment {

	private StravaSegmentMeta meta;
	private String polyline;
	private long rank;
	private List<StravaSegmentEffort> segmentEfforts;

	public AthleteSegment(StravaSegmentMeta meta, String polyline, long rank, List<StravaSegmentEffort> segmentEfforts) {
		this.meta = meta;
		this.polyline = polyline;
		this.rank = rank;
		this.segmentEfforts = segmentEfforts;
	}



	public StravaSegmentMeta getMeta() {
		return meta;
	}

	public String getPolyline() {
		return polyline;
	}

	public long getRank() {
		return rank;
	}

	public List<StravaSegmentEffort> getSegmentEfforts() {
		return segmentEfforts;
	}
}
