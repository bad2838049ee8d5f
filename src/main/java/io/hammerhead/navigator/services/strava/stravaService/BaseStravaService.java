/*
 * Finds which locally stored segments a fetched route passes near and fetches the effort to race
 * on each in background tasks. onRouteFetch asks the application's proximity service for segment
 * ids within the route box. It skips ids that are already being fetched or that still hold an
 * unexpired cached activity, and starts an EffortFetchTask for the rest. Each task keeps its id in
 * pendingEffortTasks until its result arrives. It then caches an activity in memory and saves the
 * effort to local storage. onRouteReset drops both collections and the stored activities, and
 * subclasses supply the network calls such as getEffort.
 */
package io.hammerhead.navigator.services.strava.stravaService;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.models.BoundingBox;
import io.hammerhead.navigator.models.strava.EffortType;
import io.hammerhead.navigator.models.strava.SegmentActivity;
import io.hammerhead.navigator.models.strava.SegmentBbox;
import io.hammerhead.navigator.models.strava.StravaAthleteSex;
import io.hammerhead.navigator.models.strava.StravaSegment;
import io.hammerhead.navigator.models.strava.StravaUser;
import io.hammerhead.navigator.services.persistance.LocalStorageService;
import io.hammerhead.navigator.services.strava.StravaException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import roboguice.RoboGuice;

public abstract class BaseStravaService implements StravaService {

    private static final String TAG = BaseStravaService.class.getSimpleName();

    private final Context context;
    /**
     * Stays null until setLocalSegments is called; onRouteFetch needs it set, because
     * createSegmentBoxes iterates it.
     */
    private List<StravaSegment> segments;
    private final LocalStorageService localStorageService;

    // contains all segments that we have fetched an initial effort until now
    private Map<Integer, SegmentActivity> partialActivities;

    // contains all the segment ids that we are fetching effort
    private List<Integer> pendingEffortTasks;
    private Logger Log;

    public BaseStravaService(Context context) {
        this.context = context;
        this.partialActivities = new HashMap<>();
        // The storage service comes from the RoboGuice injector and is initialised with this
        // context before any read or save.
        this.localStorageService = RoboGuice.getInjector(context).getInstance(LocalStorageService.class);
        this.localStorageService.init(context);
        this.pendingEffortTasks = new ArrayList<>();
        this.Log = LoggerFactory.getLogger(BaseStravaService.class);
    }

    @Override
    public List<StravaSegment> localSegments() {
        return segments;
    }

    /**
     * Set the local segments
     * @param segments
     */
    @Override
    public void setLocalSegments(List<StravaSegment> segments) {
        this.segments = segments;
    }

    @Override
    public void onRouteFetch(BoundingBox box) throws StravaException {
        // The context must be the NavigationApplication instance, otherwise this cast throws
        // ClassCastException.
        NavigationApplication application = (NavigationApplication) context;

        int[] idsWithinRoute = application.getProximityService().segmentsWithin(box, createSegmentBoxes(), 2.0F);
        // A null or empty id array means no segment is near the route, so nothing is fetched.
        if(idsWithinRoute != null && idsWithinRoute.length > 0) {

            StravaUser user = localStorageService.readStravaUser();
            if(user == null) {
                Log.error("Strava User is null after route fetch");
                Toast.makeText(context, "There was a glitch while fetching segments. Please make a route again.", Toast.LENGTH_LONG).show();
                return;
            }
            // The athlete's sex is read once and passed to every task started below.
            StravaAthleteSex athleteSex = user.getAthlete().getSex();

            // for each of those segments, fetch the user's initial effort, if the initial effort is not within array and id in not already fetching
            for (int segmentId : idsWithinRoute) {
                // onPreExecute runs before executeOnExecutor returns, so an id repeated in
                // idsWithinRoute, say [7, 7], starts only one task: the second 7 is already
                // pending.
                if(pendingEffortTasks.contains(segmentId))
                    continue;

                // A segment is fetched when it has no cached activity or its cached one reports
                // expired; a failed fetch caches nothing, so that segment is tried again on the
                // next route fetch.
                if (!partialActivities.containsKey(segmentId) ||
                        partialActivities.get(segmentId).isExpired()) {
                    Log.info("Fetching effort for segment " + segmentId);
                    new EffortFetchTask(segmentId, athleteSex).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    @Override
    public void onRouteReset() {
        Log.info("Clearing all segment activities.");
        // The in-memory cache, the pending ids and the stored activities are cleared together, so
        // the next route starts with no efforts.
        partialActivities.clear();
        pendingEffortTasks.clear();
        localStorageService.deleteAllSegmentActivity();
    }



    @Override
    public boolean isStillFetchingEfforts() {
        // True from a task's onPreExecute until its onPostExecute, that is while any fetch is in
        // flight.
        return pendingEffortTasks.size() > 0;
    }

    @Override
    public Map<Integer, SegmentActivity> getPartialActivities() {
        // Returns the map itself, so callers see entries that finishing tasks add later.
        return partialActivities;
    }


    /**
     * Pairs each segment id with its bounding box for the proximity query; this throws if segments
     * was never set.
     */
    private List<SegmentBbox> createSegmentBoxes() {
        List<SegmentBbox> boundingBoxes = new ArrayList<>();
        for (StravaSegment segment : segments) {
            boundingBoxes.add(new SegmentBbox(segment.getId(), segment.getBoundingBox()));
        }
        return boundingBoxes;
    }


    /**
     * Used as a result for the EffortFetchTask
     */
    private class EffortFetchResult {

        SegmentActivity effort;
        /**
         * Null on success; on failure it holds the exception message and effort stays null.
         */
        String errorMsg;
        int segmentID;

        public SegmentActivity getEffort() {
            return effort;
        }

        public EffortFetchResult(int segmentID, SegmentActivity effort, String errorMsg) {
            this.effort = effort;
            this.errorMsg = errorMsg;
            this.segmentID = segmentID;
        }

    }


    /**
     * Used in order to fetch the initial effort of the user
     * on a given segment
     */
    private class EffortFetchTask extends AsyncTask<Void, Void, EffortFetchResult> {

        int segmentId;
        StravaAthleteSex stravaAthleteSex;

        public EffortFetchTask(int segmentId, StravaAthleteSex stravaAthleteSex) {
            this.segmentId = segmentId;
            this.stravaAthleteSex = stravaAthleteSex;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the thread that starts the task, so the id is pending before the background
            // work begins.
            pendingEffortTasks.add(segmentId);
        }

        @Override
        protected EffortFetchResult doInBackground(Void... voids) {
            try {
                // Runs on a worker thread; the effort type is read from the preference through
                // EffortType.getPreferredEffortType on each fetch.
                return new EffortFetchResult(segmentId, getEffort(segmentId, EffortType.getPreferredEffortType(context), stravaAthleteSex), null);
            } catch (StravaException e) {
                e.printStackTrace();
                // Only StravaException becomes an error result; any other exception escapes the
                // task.
                return new EffortFetchResult(segmentId, null, e.getMessage());
            }
        }

        @Override
        protected void onPostExecute(EffortFetchResult effortFetchResult) {
            // The Integer cast selects List.remove(Object); a plain int would be read as an index
            // and remove the wrong element or throw.
            pendingEffortTasks.remove((Integer)segmentId);
            if(effortFetchResult.errorMsg != null) {
                Log.error("NO RACE : Error while fetching effort for id " + effortFetchResult.segmentID + ". " + effortFetchResult.errorMsg);
            }
            else {
                    // cache the segment activity we created from the partials
                partialActivities.put(effortFetchResult.segmentID, SegmentActivity.createPartialActivity(effortFetchResult.effort));

                // Local storage receives the fetched effort itself, while the map above keeps the
                // activity that createPartialActivity derives from it.
                localStorageService.saveSegmentActivity(effortFetchResult.effort);

                Log.info("Fetched effort type " + effortFetchResult.getEffort().getEffort().getEffortType().toString());
                Log.info("Fetched effort for segment " + segmentId);
                Log.info("Total " + partialActivities.size() + " segments within route");
            }
        }
    }

}
