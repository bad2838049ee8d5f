package io.hammerhead.navigator.services.strava.stravaService;

import io.hammerhead.navigator.models.BoundingBox;
import io.hammerhead.navigator.models.LocationUpdate;
import io.hammerhead.navigator.models.strava.EffortType;
import io.hammerhead.navigator.models.strava.SegmentActivity;
import io.hammerhead.navigator.models.strava.StravaAthleteSex;
import io.hammerhead.navigator.models.strava.StravaSegment;
import io.hammerhead.navigator.services.strava.StravaException;

import java.util.List;
import java.util.Map;

public interface StravaService {

    /**
     * Upload an activity
     *
     * @param locations the locations of the activity
     */
    public void uploadActivity(List<LocationUpdate> locations, StravaUploadListener stravaUploadListener) throws StravaException;


    /**
     * fetch all the starred segments by first getting the segment ids, then the segments
     *
     * @return the list of the fetched segments
     * @throws StravaException
     */
    public List<StravaSegment> fetchAllStarredSegments() throws StravaException;


    /**
     * fetch strava segments
     *
     * @return the list of the fetched segments
     * @throws StravaException
     */
    public List<StravaSegment> fetchStarredSegments(List<Long> segmentIds) throws StravaException;


    /**
     * get the starred segment ids
     *
     * @return the starred segment ids
     * @throws StravaException
     */
    public List<Long> getStarredSegmentIds() throws StravaException;


    /**
     * Get Strava effort
     *
     * @return the segmentEffort
     * @throws StravaException
     */
    public SegmentActivity getEffort(long segmentId, EffortType effortType, StravaAthleteSex sex) throws StravaException;

    /**
     * Get the indication if there is still fetch of efforts are ongoing
     */
    boolean isStillFetchingEfforts();

    /**
     * Segment activities fetched so far for the current route, keyed by segment id.
     */
    Map<Integer, SegmentActivity> getPartialActivities();

    /**
     * Perform a proximity check between the fetched route
     * and all the fetched segments.
     * The efforts of the segments found are fetched in background tasks
     *
     * @param box      the route's bounding box
     */
    void onRouteFetch(BoundingBox box) throws StravaException;

    /**
     * When route is reset, we need to clear:
     * - The partialActivities
     * - The pending effort tasks
     */
    void onRouteReset();


    /**
     * Return the current segments we have stored locally
     *
     * @return the segments we fetched once and they have not been changed until now
     */
    List<StravaSegment> localSegments();

    /**
     * Replaces the segments that later proximity checks run against.
     */
    void setLocalSegments(List<StravaSegment> segments);
}
