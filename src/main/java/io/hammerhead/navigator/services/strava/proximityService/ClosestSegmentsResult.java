/*
 * Pairs a proximity flag with the nearest segments. BaseProximityService picks close or away
 * handling from the flag and reads element 0 as the nearest.
 */
package io.hammerhead.navigator.services.strava.proximityService;

/**
 * Result of closest segment check.
 */
public class ClosestSegmentsResult {

    boolean isInProximity;

    ClosestSegment[] closestSegments;

    public ClosestSegmentsResult(boolean isInProximity, ClosestSegment[] closestSegments) {
        this.isInProximity = isInProximity;
        this.closestSegments = closestSegments;
    }

    public boolean isInProximity() {
        return isInProximity;
    }

    public ClosestSegment[] getClosestSegments() {
        return closestSegments;
    }
}
