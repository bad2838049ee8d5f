/*
 * Wraps a native HhGoMobile.ProximityDetector, created once in the constructor, and adapts each
 * proximity query to it. Inputs become HhGoMobile points and boxes, or JSON bytes built by Gson
 * with the models' own serializers. Each native call returns a result object whose error message
 * is checked before any payload is read, and JSON payloads are parsed back into Java arrays. Every
 * call works on the same detector, whose segment data setSegmentMetas and setEffortSubstrings
 * replace and destroySegmentMetas deletes.
 */
package io.hammerhead.navigator.services.strava.proximityService;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import go.hhGoMobile.HhGoMobile;

import io.hammerhead.navigator.models.BoundingBox;
import io.hammerhead.navigator.models.strava.SegmentBbox;
import io.hammerhead.navigator.models.strava.StravaSegmentEffort;
import io.hammerhead.navigator.models.strava.StravaSegmentMeta;
import io.hammerhead.navigator.services.strava.StravaException;

import java.util.List;

public class GoProximityService extends BaseProximityService {
  /**
   * Commit identifier reported by the native algorithm at construction; getRaceAlgorithmVersion
   * and getAlgoCommitVersion both return it.
   */
  private final String raceAlgorithmVersion;
  private HhGoMobile.ProximityDetector proximityDetector;

  public String getRaceAlgorithmVersion() {
    return raceAlgorithmVersion;
  }

  public GoProximityService(Context context, float closeThresholdBound, int pathUpdateMod, float maxStartDiff, float loseThreshold) throws StravaException {
    super(context);
    // The four tuning values pass straight to the native constructor; a non-empty error message
    // aborts construction with a StravaException, and the error code is narrowed from long to int.
    HhGoMobile.NewProximityDetectorResult result = HhGoMobile.NewProximityDetector(closeThresholdBound, pathUpdateMod, maxStartDiff, loseThreshold);
    if (result.getErrMsg() != null && !result.getErrMsg().isEmpty()) {
      throw new StravaException((int)result.getErrCode(), result.getErrMsg());
    }
    proximityDetector = result.getProximityDetector();
    raceAlgorithmVersion = result.getAlgoCommit();
  }

  @Override
  public int[] segmentsWithin(BoundingBox boundingBox, List<SegmentBbox> segmentBoxes, float disconnectThreshold) throws StravaException {
    // NewBbox takes its corners in the order west, south, east, north.
    HhGoMobile.Bbox bbox = HhGoMobile.NewBbox(boundingBox.getWest(), boundingBox.getSouth(),
        boundingBox.getEast(), boundingBox.getNorth());

    final GsonBuilder gsonBuilder = new GsonBuilder();
    // The custom serializer fixes the JSON shape written for each box before it is sent as bytes.
    gsonBuilder.registerTypeAdapter(SegmentBbox.class, new SegmentBbox.SegmentBoxSerializer());
    Gson gson = gsonBuilder.create();
    String boxes = gson.toJson(segmentBoxes);
    HhGoMobile.ArrayResult arrayResult = proximityDetector.SegmentsWithin(bbox, boxes.getBytes(), disconnectThreshold);
    checkForError(arrayResult.getErrMsg(), arrayResult.getErrCode());

    // The native value is the bytes of a JSON integer array, decoded with the platform default
    // charset as the request was encoded; for example the bytes of "[3,7]" become int[]{3, 7}.
    String intArray = new String(arrayResult.getValue());

    return new Gson().fromJson(intArray, int[].class);
  }

  @Override
  public ClosestSegmentsResult closestSegments(Location location) throws StravaException {
    HhGoMobile.Point locationPoint = HhGoMobile.NewPoint(location.getLatitude(), location.getLongitude());
    // The fix's accuracy, in metres, is sent along with the point.
    HhGoMobile.ClosestSegmentsResult closestSegmentsResult = proximityDetector.ClosestSegments(locationPoint, location.getAccuracy());
    checkForError(closestSegmentsResult.getErrMsg(), closestSegmentsResult.getErrCode());

    String gsonBytes = new String(closestSegmentsResult.getSegmentDistances());
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.registerTypeAdapter(ClosestSegment.class, new ClosestSegment.ClosestSegmentDeserializer());
    Gson gson = gsonBuilder.create();
    ClosestSegment[] closestSegments = gson.fromJson(gsonBytes, ClosestSegment[].class);

    // The proximity flag and the parsed segment distances both come from the same native result.
    return new ClosestSegmentsResult(closestSegmentsResult.getIsInProximity(), closestSegments);
  }

  @Override
  public void setSegmentMetas(List<StravaSegmentMeta> metas) throws StravaException {
    final GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.registerTypeAdapter(StravaSegmentMeta.class, new StravaSegmentMeta.StravaSegmentMetaSerializer());
    Gson gson = gsonBuilder.create();
    String gsonString = gson.toJson(metas);
    HhGoMobile.ErrorResult errorResult = proximityDetector.SetSegments(gsonString.getBytes());
    checkForError(errorResult.getErrMsg(), errorResult.getErrCode());
  }

  @Override
  public void setEffortSubstrings(List<StravaSegmentEffort> efforts) throws StravaException {
    final GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.registerTypeAdapter(StravaSegmentEffort.class, new StravaSegmentEffort.StravaSegmentEffortSerializer());
    Gson gson = gsonBuilder.create();
    String gsonString = gson.toJson(efforts);
    HhGoMobile.ErrorResult errorResult = proximityDetector.SetEffortSubstrings(gsonString.getBytes());
    checkForError(errorResult.getErrMsg(), errorResult.getErrCode());
  }

  @Override
  public SegmentEnteredResult isSegmentEntered(Location oldLocation, Location newLocation) throws StravaException {
    HhGoMobile.Point oldPoint = HhGoMobile.NewPoint(oldLocation.getLatitude(), oldLocation.getLongitude());
    HhGoMobile.Point newPoint = HhGoMobile.NewPoint(newLocation.getLatitude(), newLocation.getLongitude());
    HhGoMobile.IsSegmentEnteredResult isSegmentEnteredResult = proximityDetector.IsSegmentEntered(oldPoint, newPoint);
    checkForError(isSegmentEnteredResult.getErrMsg(), isSegmentEnteredResult.getErrCode());
    // The native ID is exposed as the effort id of the entered segment.
    SegmentEnteredResult segmentEnteredResult = new SegmentEnteredResult(isSegmentEnteredResult.getEntered(), isSegmentEnteredResult.getID());
    return segmentEnteredResult;
  }

  @Override
  public String getAlgoCommitVersion() {
    return raceAlgorithmVersion;
  }

  @Override
  protected void destroySegmentMetas() {
    // Deletes the segment metas held by the native detector.
    proximityDetector.DeleteSegmentMeta();
    Log.debug("GoProximity", "Delete all segment metas in golang");
  }

  /**
   * A call counts as failed only when the message is non-null and non-empty, so a non-zero code
   * with an empty message passes as success; a message "bad box" with code 3 throws
   * StravaException(3, "bad box").
   */
  private void checkForError(String errMsg, long errCode) throws StravaException {
    if (errMsg != null && !errMsg.isEmpty()) {
      throw new StravaException((int) errCode, errMsg);
    }
  }
}
