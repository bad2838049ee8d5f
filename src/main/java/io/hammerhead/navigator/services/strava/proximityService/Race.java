/*
 * Holds one race attempt on a segment: its timestamps, athlete and competitor effort ids, access
 * token, recorded time differences, outcome flags and ride context. RaceSerializer turns a Race
 * into JSON. The constructor fills the core race values, and the ride, route, client, locations
 * and algorithm version come later through setters. RaceSerializer writes each getter value under
 * fixed wire keys and encodes the locations with GsonDetailedLocationTypeAdapter.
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
import java.util.List;
import java.util.UUID;

/**
 * Fields are self-explanatory
 */
public class Race {
  /**
   * The fields from client through algoCommitVersion are filled only by setters and stay null
   * until then.
   */
  private String client;
  private String rideId;
  private List<Location> locations;
  private String routeId;
  private String algoCommitVersion;
  /**
   * Each instance gets a random UUID string at creation, which setId may replace.
   */
  String id = UUID.randomUUID().toString();
  long segmentId;
  long startTimestamp;
  long endTimestamp;
  long athleteId;
  long competitorEffortId;
  String accessToken;
  /**
   * Serialized as the "timeDiff" array; a null list becomes a JSON null.
   */
  List<Double> timeDiffs;
  boolean isDeviated;
  boolean isEnded;

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public void setAlgoCommitVersion(String algoCommitVersion) {
    this.algoCommitVersion = algoCommitVersion;
  }

  public void setAthleteId(long athleteId) {
    this.athleteId = athleteId;
  }

  public void setClient(String client) {
    this.client = client;
  }

  public void setCompetitorEffortId(long competitorEffortId) {
    this.competitorEffortId = competitorEffortId;
  }

  public void setDeviated(boolean deviated) {
    isDeviated = deviated;
  }

  public void setEndTimestamp(long endTimestamp) {
    this.endTimestamp = endTimestamp;
  }

  public void setEnded(boolean ended) {
    isEnded = ended;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setLocations(List<Location> locations) {
    this.locations = locations;
  }

  public void setRideId(String rideId) {
    this.rideId = rideId;
  }

  public void setRouteId(String routeId) {
    this.routeId = routeId;
  }

  public void setSegmentId(long segmentId) {
    this.segmentId = segmentId;
  }

  public void setStartTimestamp(long startTimestamp) {
    this.startTimestamp = startTimestamp;
  }

  public void setTimeDiffs(List<Double> timeDiffs) {
    this.timeDiffs = timeDiffs;
  }

  public String getId() {
    return id;
  }

  public long getSegmentId() {
    return segmentId;
  }

  public long getStartTimestamp() {
    return startTimestamp;
  }

  public long getEndTimestamp() {
    return endTimestamp;
  }

  public long getAthleteId() {
    return athleteId;
  }

  public long getCompetitorEffortId() {
    return competitorEffortId;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public List<Double> getTimeDiffs() {
    return timeDiffs;
  }

  public boolean isDeviated() {
    return isDeviated;
  }

  public boolean isEnded() {
    return isEnded;
  }

  public String getRouteId() {
    return routeId;
  }

  public String getRideId() {
    return rideId;
  }

  public List<Location> getLocations() {
    return locations;
  }

  public String getClient() {
    return client;
  }

  public String getAlgoCommitVersion() {
    return algoCommitVersion;
  }

  /**
   * The setter-only fields keep their defaults here, and id keeps its generated UUID.
   */
  public Race(long segmentId,
              long startTimestamp,
              long endTimestamp,
              long athleteId,
              long competitorEffortId,
              String accessToken,
              List<Double> timeDiffs) {
    this.segmentId = segmentId;
    this.startTimestamp = startTimestamp;
    this.endTimestamp = endTimestamp;
    this.athleteId = athleteId;
    this.competitorEffortId = competitorEffortId;
    this.accessToken = accessToken;
    this.timeDiffs = timeDiffs;
  }

  /**
   * Builds its own Gson with the detailed Location adapter once, so every serialize call reuses it
   * for the location list.
   */
  public static class RaceSerializer implements JsonSerializer<Race> {
    private Gson gson;

    public RaceSerializer() {
      GsonBuilder gsonBuilder = new GsonBuilder();
      gsonBuilder.registerTypeAdapter(Location.class, new GsonDetailedLocationTypeAdapter());
      gson = gsonBuilder.create();
    }

    public JsonElement serialize(Race race, Type typeOfSrc, JsonSerializationContext context) {
      JsonObject jsonElement = new JsonObject();
      // Some wire keys differ from the field names: startTimeStamp, endTimeStamp, timeDiff and
      // locationUpdates.
      jsonElement.add("segmentId", new JsonPrimitive(race.getSegmentId()));
      jsonElement.add("accessToken", new JsonPrimitive(race.getAccessToken()));
      jsonElement.add("athleteId", new JsonPrimitive(race.getAthleteId()));
      jsonElement.add("competitorEffortId", new JsonPrimitive(race.getCompetitorEffortId()));
      jsonElement.add("startTimeStamp", new JsonPrimitive(race.getStartTimestamp()));
      jsonElement.add("endTimeStamp", new JsonPrimitive(race.getEndTimestamp()));
      // A plain Gson is enough for the list of Double values, which needs no adapter.
      Gson timeDiffGsonAdapter = new GsonBuilder().create();
      jsonElement.add("timeDiff", timeDiffGsonAdapter.toJsonTree(race.getTimeDiffs()));
      jsonElement.add("isEnded", new JsonPrimitive(race.isEnded()));
      jsonElement.add("isDeviated", new JsonPrimitive(race.isDeviated()));
      // For a null string, addProperty stores a JSON null member, so an unset id, route, ride,
      // client or version does not throw here.
      jsonElement.addProperty("id", race.getId());
      jsonElement.addProperty("routeId", race.getRouteId());
      jsonElement.addProperty("rideId", race.getRideId());
      // Uses the adapter-equipped Gson so that each Location is written in the detailed form.
      jsonElement.add("locationUpdates", gson.toJsonTree(race.getLocations()));
      jsonElement.addProperty("client", race.getClient());
      jsonElement.addProperty("algoCommitVersion", race.getAlgoCommitVersion());
      return jsonElement;
    }
  }
}
