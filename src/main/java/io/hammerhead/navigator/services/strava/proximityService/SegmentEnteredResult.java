/*
 * Pairs whether a segment was entered between two positions with the effort id returned alongside
 * that answer.
 */
package io.hammerhead.navigator.services.strava.proximityService;

public class SegmentEnteredResult {
  private boolean isEntered;
  private long effortId;

  public SegmentEnteredResult(boolean isEntered, long effortId) {
    this.isEntered = isEntered;
    this.effortId = effortId;
  }

  public boolean isEntered() {
    return isEntered;
  }

  public long getEffortId() {
    return effortId;
  }
}
