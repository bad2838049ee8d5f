package io.hammerhead.navigator.asynctasks;

import android.os.AsyncTask;

import io.hammerhead.navigator.models.strava.StravaSegment;
import io.hammerhead.navigator.services.persistance.LocalStorageService;
import io.hammerhead.navigator.services.strava.StravaException;
import io.hammerhead.navigator.services.strava.stravaService.StravaService;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches starred segments from the Strava Service. Upon completion of fetching segments, the listener specified
 * in the constructor will have the onStravaStarredSegmentFetched method called.
 */
public class StravaStarredSegmentsFetchAsyncTask extends AsyncTask <Void, Void, List<StravaSegment>> {

    private static final String TAG = "StarredSegmentAsync";

    public static interface StravaStarredSegmentFetchedListener {
        public void onStravaStarredSegmentFetched(List<StravaSegment> stravaSegments, long fetchedAtTime);
    }

    // Whether to fetch all starred segments or just sync existing ones
    private boolean shouldSyncAll;
    private StravaStarredSegmentFetchedListener listener;
    private StravaService stravaService;
    private LocalStorageService localStorageService;


    public StravaStarredSegmentsFetchAsyncTask(StravaService stravaService,
                                               StravaStarredSegmentFetchedListener listener,
                                               LocalStorageService localStorageService,
                                               boolean shouldSyncAll) {
        this.listener = listener;
        this.localStorageService = localStorageService;
        this.stravaService = stravaService;
        this.shouldSyncAll = shouldSyncAll;
    }

    @Override
    protected List<StravaSegment> doInBackground(Void... params) {
        // A StravaException gives a null list, which is passed on to the listener unchanged.
        try {
            List<StravaSegment> segments;
            if (shouldSyncAll) {
                segments = stravaService.fetchAllStarredSegments();
            } else {
                // In sync mode only newly starred segments are returned, not the full set.
                segments = syncExistingSegments();
            }

            return segments;
        } catch (StravaException e) {
            return null;
        }
    }

    /**
     * Will sync the segments which are actually live on the user's Strava account. Removes any
     * segments that have been deleted and fetches any new ones as well.
     */
    private List<StravaSegment> syncExistingSegments() throws StravaException {
        // Deleted segments must be removed before the server id list is trimmed. getAddedSegments
        // removes local ids from starredSegmentIds in place.
        List<StravaSegment> localSegments = localStorageService.readAllStarredSegments();
        List<Long> starredSegmentIds = stravaService.getStarredSegmentIds();
        List<Long> localSegmentIds = new ArrayList<Long>();
        for(StravaSegment segment: localSegments) {
            localSegmentIds.add(segment.getId());
        }
        removeDeletedSegments(starredSegmentIds, localSegmentIds);
        return getAddedSegments(localSegments, starredSegmentIds);
    }

    /**
     * Checks which segments we do not have locally stored but exist on the strava servers and returns
     * their corresponding StravaSegment object.
     */
    private List<StravaSegment> getAddedSegments(List<StravaSegment> localSegments, List<Long> segmentIds) throws StravaException {
        List<Long> existingLocalSegmentIds = new ArrayList();
        for (StravaSegment existingLocalStarredSegments: localSegments) {
            existingLocalSegmentIds.add(existingLocalStarredSegments.getId());
        }
        // This mutates the caller's list. After it, segmentIds holds only ids starred remotely but
        // missing locally.
        segmentIds.removeAll(existingLocalSegmentIds);
        List<StravaSegment> newStarredSegments = new ArrayList();
        // If there is nothing new, no network fetch is made and an empty list is returned.
        if (segmentIds.size() > 0) {
            newStarredSegments = stravaService.fetchStarredSegments(segmentIds);
        }
        return newStarredSegments;
    }

    /**
     * Removes any segments that the user has deleted from the local database
     */
    private void removeDeletedSegments(List<Long> starredSegmentIds, List<Long> localSegmentIds) {
        // This mutates localSegmentIds, leaving only ids no longer starred remotely. Each one is
        // then deleted.
        localSegmentIds.removeAll(starredSegmentIds);
        for (Long segmentId: localSegmentIds) {
            localStorageService.deleteStarredSegment(segmentId);
        }
    }

    @Override
    protected void onPostExecute(List<StravaSegment> result) {
        // The timestamp is taken when onPostExecute runs on the UI thread, after the fetch has
        // finished.
        listener.onStravaStarredSegmentFetched(result, System.currentTimeMillis());
    }
}
