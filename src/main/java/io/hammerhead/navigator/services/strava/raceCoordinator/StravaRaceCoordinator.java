package io.hammerhead.navigator.services.strava.raceCoordinator;

import android.content.Context;
import android.location.Location;

import io.hammerhead.navigator.models.strava.StravaEffortValue;
import io.hammerhead.navigator.services.strava.StravaException;
import io.hammerhead.navigator.services.strava.raceService.GoRaceService;
import io.hammerhead.navigator.services.strava.raceService.TimeDiffResult;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracks one race at a time against a GoRaceService, counting distance locally and tolerating a
 * run of failed projections before declaring a deviation.
 */
public class StravaRaceCoordinator implements RaceCoordinatorI {

    private static final String TAG = StravaRaceCoordinator.class.getSimpleName();
    private static final int MISMATCH_THRESHOLD = 10;

    private GoRaceService goRaceService;
    private float distanceTravelled;
    private long raceStartTime;

    // keep counting the number of the times in a row that we mismatch user location
    private int mismatchCounter;

    // this will keep the distance of the position with which we matched the user location on our last update
    // if after multiple trials we still get a higher distance
    private double previousDistance;

    // this will keep the previous location with which we successfully matched user location
    // we need this in case we fail to find new location, we still provide the values based on the previous one
    private StravaEffortValue previousEffort;

    private final Context context;

    Logger Log;


    public StravaRaceCoordinator(Context context) {
        this.context = context;
        Log = LoggerFactory.getLogger(StravaRaceCoordinator.class);
        distanceTravelled = 0F;
        raceStartTime = 0L;
        mismatchCounter = 0;
        previousDistance = 0;
        previousEffort = null;
    }


    @Override
    public EffortMatchResult onLocationUpdate(Location loc, Location prevLoc) {
        EffortMatchResult effortMatchResult = null;

        if(goRaceService != null){
            // Both locations are required and non-null here; distance accumulates across every
            // update until resetValues.
            distanceTravelled += loc.distanceTo(prevLoc);
            // Mutates the caller's Location: its time becomes seconds since race start, e.g.
            // 125000 ms after start becomes 125.
            loc.setTime((loc.getTime() - raceStartTime) / 1000);    // that should be in seconds, go speaks seconds

            // On the first update the previous location is anchored at distance 0 so the service
            // always has a prior point.
            if(previousEffort == null){
                // first effort
                Location anchorLoc = new Location(prevLoc);
                anchorLoc.setTime((prevLoc.getTime() - raceStartTime) / 1000);
                previousEffort = new StravaEffortValue(anchorLoc, 0);
            }

            StravaEffortValue currentEffort = new StravaEffortValue(loc, distanceTravelled);
            TimeDiffResult timeDiffResult = goRaceService.currentTimeDiff(currentEffort, previousEffort);

            // check if failed or success in order to finish
            if(timeDiffResult.isProjectionFailed()){

                // Only a growing match distance counts as a mismatch; an equal or smaller distance
                // leaves the counter unchanged.
                if(timeDiffResult.getDistance() > previousDistance) {
                    mismatchCounter++;
                    double difference = timeDiffResult.getDistance() - previousDistance;
                    // Deviation needs both at least MISMATCH_THRESHOLD rising mismatches and a gap
                    // over 150 from the last good match distance.
                    if (mismatchCounter >= MISMATCH_THRESHOLD && difference > 150) {
                        // The deviated result carries zeros and isDeviated=true, and the race
                        // state is cleared so later updates start from scratch.
                        resetValues();
                        effortMatchResult = new EffortMatchResult(0D, 0D, (double)0, false, true);
                        return effortMatchResult;
                    }
                }

                // return null effort compare result in order to continue race
                Log.debug("location mismatch, counter is " + mismatchCounter);

                // SO : matching distance > prev + 10 times -> disconnect the crap out of it
                // distance matched moved above the threshold
            }else {

                if(timeDiffResult.isRaceEnded()){
                    Log.error("RACE ENDED");
                    // race completed
                    resetValues();
                    // A finished race always reports 100 percent, regardless of what the service
                    // returned.
                    effortMatchResult = new EffortMatchResult(timeDiffResult.getTimeDiff(), timeDiffResult.getEffortDiff(), (double)100, true, false);

                }
                else{
                    // keep on racing
                    Log.debug(timeDiffResult.getTimeDiff() + " diff");
                    // A successful match clears the mismatch streak and becomes the new anchor for
                    // later projections and the distance baseline.
                    mismatchCounter = 0;
                    previousDistance = timeDiffResult.getDistance();
                    previousEffort = currentEffort;
                    effortMatchResult = new EffortMatchResult(timeDiffResult.getTimeDiff(), timeDiffResult.getEffortDiff(), timeDiffResult.getPercentage(), false, false);
                }
            }


        }

        return effortMatchResult;
    }

    @Override
    public void initRaceEffort(List<StravaEffortValue> effortValues, long raceStartTime) {
        // If construction fails, goRaceService keeps its previous value (null on first use), so
        // onLocationUpdate stays inert.
        try {
            goRaceService = new GoRaceService(effortValues);
            this.raceStartTime = raceStartTime;
        } catch (StravaException e) {
            Log.error("Error occurred while creating GoRaceService, should never happen");
            e.printStackTrace();
        }
    }

    @Override
    public void resetValues(){
        raceStartTime = 0;
        distanceTravelled = 0;
        mismatchCounter = 0;
        previousEffort = null;
    }


    /**
     * Value object handed to callers; percentageFinished is 100 on race end and 0 on deviation.
     */
    public static class EffortMatchResult{
        public Double timeDiff, effortDiff, percentageFinished;
        public boolean isRaceEnded, isDeviated;

        public EffortMatchResult(Double timeDiff, Double effortDiff, Double percentageFinished,
                                 boolean isRaceEnded, boolean isDeviated) {
            this.timeDiff = timeDiff;
            this.effortDiff = effortDiff;
            this.percentageFinished = percentageFinished;
            this.isRaceEnded = isRaceEnded;
            this.isDeviated = isDeviated;
        }
    }

}
