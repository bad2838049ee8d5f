/*
 * Contract for on-device storage of recent route history, the Strava user, starred segments with
 * their last sync time, and segment activities. Entries are keyed by ride key, segment id or
 * effort id.
 */
package io.hammerhead.navigator.services.persistance;

import android.content.Context;

import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.strava.SegmentActivity;
import io.hammerhead.navigator.models.strava.StravaSegment;
import io.hammerhead.navigator.models.strava.StravaUser;

import java.util.List;

public interface LocalStorageService {
    /**
     * Cap on stored route history. SnappyDBService trims its ride entries to this same count of
     * 20.
     */
    int ROUTE_HISTORY_LIMIT = 20;

    boolean init(Context context);
    boolean save(String rideKey, MasterRoute r);
    List<MasterRoute> readAllRides();
    void syncData();
    void deleteRide(String rideKey);
    void deleteRides(List<String> ids);

    boolean saveStravaUser(StravaUser user);

    boolean checkIfStravaUserExist();

    StravaUser readStravaUser();

    void deleteStravaUser();

    boolean saveStravaStarredSegments(List<StravaSegment> segments);

    List<StravaSegment> readAllStarredSegments();

    StravaSegment getStarredSegment(int index);

    void deleteAllStarredSegments();

    void deleteStarredSegment(long segmentId);

    int starredSegmentCount();

    boolean appendStravaSegments(List<StravaSegment> segments);

    boolean saveLastStravaSegmentsSyncTime(long timestamp);

    long readLastStravaSegmentsSyncTime();

    void saveSegmentActivity(SegmentActivity activity);

    void deleteAllSegmentActivity();

    SegmentActivity readSegmentActivity(long effortId);
}
