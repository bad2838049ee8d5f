/*
 * Packages the location history around a failed race, both the effort's updates and the whole
 * ride's, together with the algorithm version and segment id. RaceFailureDataSerializer writes
 * both location lists through GsonDetailedLocationTypeAdapter and adds the serialization time and
 * a fixed client tag.
 */
package io.hammerhead.navigator.services.strava.proximityService;

import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.hammerhead.navigator.typeadapters.GsonDetailedLocationTypeAdapter;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * Fields are self-explanatory
 */
public class RaceFailureData {
  List<Location> effortLocationUpdates;
  List<Location> rideLocationUpdates;
  /**
   * The constructor does not set this field, and the serializer writes its own timestamp in its
   * place.
   */
  String createdAt;
  String algoVersion;
  private long segmentId;

  public List<Location> getRideLocationUpdates() {
    return rideLocationUpdates;
  }

  public List<Location> getEffortLocationUpdates() {
    return effortLocationUpdates;
  }

  public String getCreatedAt() {
    return createdAt;
  }

  public String getAlgoVersion() {
    return algoVersion;
  }

  public long getSegmentId() {
    return segmentId;
  }

  public RaceFailureData(List<Location> effortLocationUpdates,
                         List<Location> rideLocationUpdates,
                         String algoVersion, long segmentId) {
    this.effortLocationUpdates = effortLocationUpdates;
    this.rideLocationUpdates = rideLocationUpdates;
    this.algoVersion = algoVersion;
    this.segmentId = segmentId;
  }

  public static class RaceFailureDataSerializer implements JsonSerializer<RaceFailureData> {
    private Gson gson;

    /**
     * Each serializer builds one Gson with the detailed Location adapter and reuses it on every
     * call.
     */
    public RaceFailureDataSerializer() {
      GsonBuilder gsonBuilder = new GsonBuilder();
      gsonBuilder.registerTypeAdapter(Location.class, new GsonDetailedLocationTypeAdapter());
      gson = gsonBuilder.create();
    }

    public JsonElement serialize(RaceFailureData src, Type typeOfSrc, JsonSerializationContext context) {
      JsonObject jsonElement = new JsonObject();
      jsonElement.add("effortLocationUpdates", gson.toJsonTree(src.getEffortLocationUpdates()));
      jsonElement.add("rideLocationUpdates", gson.toJsonTree(src.getRideLocationUpdates()));
      // Milliseconds since the epoch at the moment of serialization, so serializing the same
      // object twice gives two different createdAt values.
      jsonElement.add("createdAt", new JsonPrimitive(new Date().getTime()));
      // Written under algoCommitVersion, the same key Race uses.
      jsonElement.addProperty("algoCommitVersion", src.algoVersion);
      jsonElement.add("client", new JsonPrimitive("HH1-Android"));
      return jsonElement;
    }
  }
}
