/*
 * Compares a rider's progress with a recorded effort by delegating to a native race coordinator
 * from the HhGoMobile binding. The constructor serialises the effort list to JSON bytes and builds
 * the native coordinator once. Each later currentTimeDiff call converts two efforts into native
 * values and asks the coordinator to compare them. It then wraps the answer in a TimeDiffResult.
 * The coordinator lives as long as this object, so one instance serves one recorded effort.
 */
package io.hammerhead.navigator.services.strava.raceService;

import android.location.Location;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import go.hhGoMobile.HhGoMobile;

import io.hammerhead.navigator.models.strava.StravaEffortValue;
import io.hammerhead.navigator.services.strava.StravaException;

import java.util.List;

public class GoRaceService extends BaseRaceService {
    private HhGoMobile.RaceCoordinator raceCoordinator;



    public GoRaceService(List<StravaEffortValue> list) throws StravaException {
        // The list is serialised with the Gson from getGson, so the native side receives each
        // StravaEffortValue in its adapter's format.
        HhGoMobile.NewRaceCoordinatorResult raceCoordinatorResult = HhGoMobile.NewRaceCoordinator(getGson().toJson(list).getBytes());
        // Only a non-empty error message marks failure; the native code and message are rethrown
        // and no coordinator is kept.
        if (raceCoordinatorResult.getErrMsg() != null && !raceCoordinatorResult.getErrMsg().isEmpty()) {
            throw new StravaException((int) raceCoordinatorResult.getErrCode(), raceCoordinatorResult.getErrMsg());
        } else {
            this.raceCoordinator = raceCoordinatorResult.getRaceCoordinator();
        }

    }

    @Override
    public TimeDiffResult currentTimeDiff(StravaEffortValue currentEffort, StravaEffortValue prevEffort) {
        HhGoMobile.EffortValue currentGoEffort = HhGoMobile.NewEffortValue(currentEffort.getLocation().getLatitude(), currentEffort.getLocation().getLongitude(), currentEffort.getLocation().getTime(), currentEffort.getDistance());
        // Only the previous effort's position and distance reach the native call; its time is
        // always sent as 0.0.
        HhGoMobile.EffortValue prevGoEffort = HhGoMobile.NewEffortValue(prevEffort.getLocation().getLatitude(), prevEffort.getLocation().getLongitude(), 0.0, prevEffort.getDistance());

        HhGoMobile.CurrentTimeDiffResult res = raceCoordinator.CurrentTimeDiff(currentGoEffort, prevGoEffort);

        TimeDiffResult timeDiffResult;

        // When projection failed or the race ended, the matched location is left null and the
        // native point is not converted.
        if(res.getIsProjectionFailed() || res.getIsRaceEnded()){
            timeDiffResult = new TimeDiffResult(res.getDiff(), res.getEffortPercentage(), null, res.getDistance(), res.getPercentage(), res.getIsRaceEnded(), res.getIsProjectionFailed());
        }
        else
            timeDiffResult = new TimeDiffResult(res.getDiff(), res.getEffortPercentage(), getLocation(res.getPoint()), res.getDistance(), res.getPercentage(), res.getIsRaceEnded(), res.getIsProjectionFailed());

        return timeDiffResult;
    }

    @NonNull
    private Location getLocation(HhGoMobile.Point point) {
        // Only latitude and longitude are copied; time, altitude and the other fields keep their
        // defaults.
        Location location = new Location("");
        location.setLatitude(point.getLat());
        location.setLongitude(point.getLng());
        return location;
    }



    @NonNull
    public Gson getGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(StravaEffortValue.class, new StravaEffortValue.StravaEffortValueSerializer());
        return gsonBuilder.create();
    }

}
