/*
 * Pairs a segment id with its bounding box and writes it as JSON under the keys "ID" and "Bbox",
 * the same keys StravaSegment's deserializer reads. Only serialization is provided, and the box
 * itself is encoded by BoundingBox.BoundingBoxSerializer on a private Gson.
 */
package io.hammerhead.navigator.models.strava;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.hammerhead.navigator.models.BoundingBox;

import java.lang.reflect.Type;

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

	public static class SegmentBoxSerializer implements JsonSerializer<SegmentBbox> {
		private final Gson gson;

		public SegmentBoxSerializer() {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder = gsonBuilder.registerTypeAdapter(BoundingBox.class, new BoundingBox.BoundingBoxSerializer());

			gson = gsonBuilder.create();

		}
		public JsonElement serialize(SegmentBbox bbox, Type typeOfSrc, JsonSerializationContext context) {
			JsonObject segmentBox = new JsonObject();
			// Capitalized keys differ from the field names; the box is passed through the private
			// Gson rather than the context, so its registered adapter applies.
			segmentBox.addProperty("ID", bbox.getId());
			segmentBox.add("Bbox", gson.toJsonTree(bbox.boundingBox));
			return segmentBox;
		}

	}

}
