package io.hammerhead.navigator.models.strava;

import com.google.a.f;
import com.google.a.g;
import com.google.a.l;
import com.google.a.o;
import com.google.a.s;
import com.google.a.t;

import io.hammerhead.navigator.models.BoundingBox;

import java.lang.reflect.Type;

/**
 * Ties a segment id to its bounding box for writing out.
 */
public class SegmentBbox {

	private long id;
	private BoundingBox boundingBox;

	public SegmentBbox(long id, BoundingBox boundingBox) {
		this.id = id;
		this.boundingBox = boundingBox;
	}

	public long getId() {
		return id;
	}

	public BoundingBox getBoundingBox() {
		return boundingBox;
	}

	/**
	 * Writes only, using the keys "ID" and "Bbox"; the box itself goes through BoundingBox's own
	 * serializer.
	 */
	public static class SegmentBoxSerializer implements t<SegmentBbox> {
		private final f gson;

		public SegmentBoxSerializer() {
			g gsonBuilder = new g();
			gsonBuilder = gsonBuilder.a(BoundingBox.class, new BoundingBox.BoundingBoxSerializer());

			gson = gsonBuilder.a();

		}
		public l serialize(SegmentBbox bbox, Type typeOfSrc, s context) {
			o segmentBox = new o();
			segmentBox.a("ID", bbox.getId());
			segmentBox.a("Bbox", gson.a(bbox.boundingBox));
			return segmentBox;
		}

	}

}
