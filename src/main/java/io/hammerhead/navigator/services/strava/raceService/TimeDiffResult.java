package io.hammerhead.navigator.services.strava.raceService;

import android.location.Location;

/**
 * Immutable result of one match attempt; matchedLocation is null when projection failed or the
 * race ended.
 */
public class TimeDiffResult {
    private Double timeDiff;                // the strava time difference we find
    private Double effortDiff;

    private Location matchedLocation;       // the location of the effort matched
    /**
     * Match distance used by the coordinator to detect a rising mismatch trend.
     */
    private Double distance;

    private Double percentage;              // the percentage of the user run completed
    private boolean isRaceEnded;            // if the race is ended, should stop
    private boolean isProjectionFailed;     // if the projection into the segment failed, should retry

    public TimeDiffResult (Double timeDiff, Double effortDiff, Location matchedLocation, Double distance, Double percentage, boolean isRaceEnded, boolean isProjectionFailed) {
        this.timeDiff = timeDiff;
        this.effortDiff = effortDiff;
        this.matchedLocation = matchedLocation;
        this.distance = distance;
        this.percentage = percentage;
        this.isRaceEnded = isRaceEnded;
        this.isProjectionFailed = isProjectionFailed;
    }


    public Double getTimeDiff() {
        return timeDiff;
    }

    public Double getEffortDiff() {
        return effortDiff;
    }

    public Location getMatchedLocation() {
        return matchedLocation;
    }

    public Double getDistance() {
        return distance;
    }

    public Double getPercentage() {
        return percentage;
    }

    public boolean isRaceEnded() {
        return isRaceEnded;
    }

    public boolean isProjectionFailed() {
        return isProjectionFailed;
    }
}
