package io.hammerhead.navigator.services.strava.proximityService;

import android.location.Location;

import io.hammerhead.navigator.models.BoundingBox;
import io.hammerhead.navigator.models.strava.SegmentBbox;
import io.hammerhead.navigator.models.strava.StravaSegmentEffort;
import io.hammerhead.navigator.models.strava.StravaSegmentMeta;
import io.hammerhead.navigator.services.strava.StravaException;

import java.util.List;

/**
 * Contract for detecting nearby segments and running races against them during a ride.
 */
public interface ProximityService {

  /**
   * Bulk query of segments found within a bounding box
   * @param bbox
   * @param segmentBboxes
   * @param threshold
   * @return array of segments within bounding box
   */
  int[] segmentsWithin(BoundingBox bbox, List<SegmentBbox> segmentBboxes, float threshold) throws StravaException;

  /**
   * Get the closest segments to the rider's current position.
   *
   * @param position
   * @return the closest segments and whether the rider is in proximity
   */
  ClosestSegmentsResult closestSegments(Location position) throws StravaException;

  /**
   * Replace information about all segments going into the proximity detector
   * @param segmentMetas
   */
  void setSegmentMetas(List<StravaSegmentMeta> segmentMetas) throws StravaException;

  /**
   * Replace information about all segment efforts substring from segments
   * @param efforts
   */
  void setEffortSubstrings(List<StravaSegmentEffort> efforts) throws StravaException;

  /**
   * Checks whether moving from start to end entered a segment, and which effort it maps to.
   */
  SegmentEnteredResult isSegmentEntered(Location start, Location end) throws StravaException;

  /**
   *  Fetch races based on position proximity. Race update listener will be notified about updates.
   */
  void calculateRaces();

  /**
   * Handle actions related to ride start (register handlers for events)
   */
  void onRideStart();

  /**
   * unRegister events handlers and events listener
   */
  void onRideEnd();

  /**
   * Get current race state
   */
  StravaRaceState getCurrentStravaRaceState();

  /**
   * Get races list (includes all races since last ride start)
   */
  List<Race> getRacesList();

  /**
   * Returns race algorithm commit version
   */
  String getAlgoCommitVersion();

  /**
   * Clear timeDiffMap after rendering
   */
  void clearTimeDiffMap();

  /**
   * Returns all ride location updates for current ride
   */
  List<Location> getLocationUpdates();

  /**
   * Registered listeners receive race start, update, deviation and end events.
   */
  void registerRaceUpdatesListener(RaceUpdatesListener raceUpdatesListener);

  void unRegisterRaceUpdatesListener(RaceUpdatesListener raceUpdatesListener);
}
