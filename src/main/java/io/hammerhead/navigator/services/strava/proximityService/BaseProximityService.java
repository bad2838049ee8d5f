/*
 * Watches the rider's position once per second during a ride to detect approach to a stored Strava
 * segment, entry onto it, and live comparison against a saved effort until the rider finishes or
 * deviates. onRideStart retries segment setup every 2 s until the data is ready, then registers
 * for GPS fixes and starts a Timer. onLocationChanged only caches the fix, and the timer task does
 * all the work on the timer thread. State moves from AWAY to CLOSE (nearest segment under 40 m),
 * to IN_RACE (after isSegmentEntered), and back to AWAY on end, deviation or loss of proximity.
 * Each finished, deviated or ride-ended race is stored as a Race, and listeners and the bound
 * device service receive start, update, end and deviation events.
 */
package io.hammerhead.navigator.services.strava.proximityService;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import io.hammerhead.deviceService.services.deviceService.DeviceServiceInterface;
import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.managers.AppPreferenceManager;
import io.hammerhead.navigator.models.strava.SegmentActivity;
import io.hammerhead.navigator.models.strava.StravaEffortValue;
import io.hammerhead.navigator.models.strava.StravaSegment;
import io.hammerhead.navigator.models.strava.StravaSegmentMeta;
import io.hammerhead.navigator.models.strava.StravaUser;
import io.hammerhead.navigator.services.device.DeviceServiceConnector;
import io.hammerhead.navigator.services.location.GpsLocationChangeListener;
import io.hammerhead.navigator.services.location.UserLocationProvider;
import io.hammerhead.navigator.services.navigation.skHelpers.SKNavigationHelper;
import io.hammerhead.navigator.services.persistance.DatabaseAnalyticsService;
import io.hammerhead.navigator.services.persistance.LocalStorageService;
import io.hammerhead.navigator.services.strava.StravaException;
import io.hammerhead.navigator.services.strava.raceCoordinator.RaceCoordinatorI;
import io.hammerhead.navigator.services.strava.raceCoordinator.StravaRaceCoordinator;
import io.hammerhead.navigator.services.strava.stravaService.StravaService;
import io.hammerhead.navigator.utils.LocationUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import roboguice.RoboGuice;

public abstract class BaseProximityService implements GpsLocationChangeListener, ProximityService {

    /**
     * Distance in meters at or beyond which the nearest segment pauses scanning for SEC_10;
     * covering 500 m in 10 s would take more than 50 m/s.
     */
    private final static int MAX_DISTANCE_IN_10_SEC = 500;

    /**
     * Scan pause in milliseconds, added to the fix time in runProxmityCheck.
     */
    private final static int SEC_10 = 10000;

    private final static String TAG = "BaseProximityService";
    /**
     * Written from the timer thread and from onRideEnd; stays AWAY until a segment is within
     * SEGMENT_PROXIMITY_DISTANCE.
     */
    public StravaRaceState currentState = StravaRaceState.AWAY;

    private final Context context;

    private final UserLocationProvider userLocationProvider;

    private RaceCoordinatorI raceCoordinator;

    /**
     * Partial activities of segments that came within SEGMENT_PROXIMITY_DISTANCE; grown by
     * areNewCloseSegmentFound, searched on race start and in failure reports, and cleared by
     * resetValues.
     */
    private List<SegmentActivity> closeByPartialEfforts = Collections.synchronizedList(new ArrayList<>());

    /**
     * Nearest segment id at the last close scan, or -1 after resetValues; used to avoid posting
     * two failure reports for one segment.
     */
    private long closestSegmentId;

    //Meters
    private final static int SEGMENT_PROXIMITY_DISTANCE = 40;

    /**
     * True when StravaService had partial activities at setup; it gates both starting the timer
     * and cancelling it when the ride ends.
     */
    private boolean hasSegmentsInProximity;

    private Timer timer;

    private TimerTask timerTask;

    /**
     * Latest fix from the location provider, read by the timer thread on each tick.
     */
    private Location lastKnownLocation;

    /**
     * Fix from the previous tick, needed to detect segment entry and idling and passed to the race
     * coordinator.
     */
    private Location previousLocation;

    /**
     * Fix time in ms before which proximity scans are skipped; it starts at zero, so the first
     * scan runs.
     */
    private long nextProximityScanTime;

    private List<RaceUpdatesListener> raceUpdatesListeners = new ArrayList<>();

    private Handler handler;

    private long currentSegmentId;

    /**
     * Id of the stored effort being raced against, set on segment entry; resetValues does not
     * clear it.
     */
    private long competitorEffortId;

    protected LocalStorageService localStorageService;

    private boolean isDeviated;

    private boolean isEnded;

    /**
     * Wall-clock ms at the closest approach to a segment, used as the race start.
     */
    private long startTime;

    /**
     * Reposts itself every 2000 ms on handler until initSegmentMetas reports ready; onRideEnd
     * removes it so that a pending retry cannot start detection after the ride.
     */
    private Runnable initSegmentsRunnable = new Runnable() {
        @Override
        public void run() {
            if (initSegmentMetas()) {
                startProximityDetection();
            } else {
                handler.postDelayed(this, 2000l);
            }
        }
    };

    /**
     * Every recorded race, kept across rides until clearTimeDiffMap replaces the list.
     */
    private List<Race> races = new ArrayList<>();

    /**
     * Time diffs sent during the current race, handed to the Race in populateRaces and then
     * replaced.
     */
    private List<Double> timeDiff = new ArrayList<>();

    /**
     * Last non-null coordinator result; reused while the rider is idle and read by notifyRaceEnd
     * to pick won or lost.
     */
    private StravaRaceCoordinator.EffortMatchResult previousEffortMatchResult;

    private RaceFailureData raceFailureData;

    Logger Log;

    /**
     * Fixes collected while in proximity or racing; returned by getLocationUpdates and sliced for
     * failure reports.
     */
    ArrayList<Location> locations = new ArrayList<>();

    private DeviceServiceInterface deviceService;

    private DeviceServiceConnector deviceServiceConnector;

    /**
     * Sentinel above the 40 m proximity limit, so the first close scan always sets startTime; for
     * example, a 35 m reading replaces 1001, and a later 20 m reading replaces 35.
     */
    private Double minClosestDistance = 1001.0;

    public BaseProximityService(Context context) {
        this.context = context;
        // The context must be the NavigationApplication, or these casts throw ClassCastException.
        userLocationProvider = ((NavigationApplication) context).getUserLocationProvider();
        raceCoordinator = ((NavigationApplication) context).getRaceCoordinator();
        localStorageService = RoboGuice.getInjector(context).getInstance(LocalStorageService.class);
        localStorageService.init(context);
        // The no-arg Handler binds to the calling thread's Looper, so the retry runnable runs on
        // the thread that built this service.
        this.handler = new Handler();
        Log = LoggerFactory.getLogger(BaseProximityService.class);
        initLocationFetchTask();
        // deviceServiceCallback is declared further down, but as an instance initializer it is
        // already assigned before this constructor body runs.
        deviceServiceConnector = new DeviceServiceConnector(
                "BaseProximityServiceConnector", deviceServiceCallback);
    }

    @Override
    public void onRideStart() {
        // Resets the state and the fix list, then tries setup at once; if that fails, the runnable
        // schedules its own retry.
        currentState = StravaRaceState.AWAY;
        locations = new ArrayList<>();
        initSegmentsRunnable.run();
    }

    @Override
    public void onRideEnd() {
        // A race still running when the ride stops is recorded as deviated, before resetValues
        // clears the flags and the segment id.
        if (currentState == StravaRaceState.IN_RACE) {
            isDeviated = true;
            calculateRaces();
        }
        resetValues();

        handler.removeCallbacks(initSegmentsRunnable);
        userLocationProvider.unregisterLocationChangeListener(this);

        // The timer exists only if detection started, and detection needed segments at setup.
        if (hasSegmentsInProximity && timer != null) timer.cancel();

        destroySegmentMetas();
    }

    protected abstract void destroySegmentMetas();

    @Override
    public void onLocationChanged(Location location) {
        // Only caches the fix, so the processing happens at most once per second on the timer
        // tick.
        lastKnownLocation = location;
    }


    @Override
    public void calculateRaces() {
        populateRaces();
    }

    /**
     * Builds a Race from the current segment, the start time, now as the end time, the stored
     * athlete id and token, and the collected time diffs, flagged with isEnded and isDeviated;
     * callers run it before resetValues clears those values.
     */
    private void populateRaces() {
        StravaUser stravaUser = localStorageService.readStravaUser();
        long memberId = stravaUser.getAthlete().getId();
        long endTime = Calendar.getInstance().getTimeInMillis();
        Race race = new Race(currentSegmentId, startTime, endTime, memberId, competitorEffortId, stravaUser.getAccessToken(), timeDiff);
        Log.debug("Race Start time " + startTime);
        Log.debug("Race id " + race.getId());
        race.setEnded(isEnded);
        race.setDeviated(isDeviated);
        races.add(race);
        // Assigns a new list, so this class no longer writes to the list passed to the Race.
        resetCurrentTimeDiff();
    }

    @Override
    public List<Location> getLocationUpdates() {
        return locations;
    }

    private void initLocationFetchTask() {
        // On each tick with a cached fix, a race in progress updates race progress; otherwise a
        // proximity scan runs, and if it left the state CLOSE, entry is checked on the same fix.
        // previousLocation is set last, so the next tick compares against this fix.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (lastKnownLocation != null) {
                    if (currentState == StravaRaceState.IN_RACE) {
                        updateRaceInfo(lastKnownLocation);
                    } else {
                        runProxmityCheck(lastKnownLocation);
                        if (currentState == StravaRaceState.CLOSE) {
                            checkRaceStart(lastKnownLocation);
                        }
                    }
                    previousLocation = lastKnownLocation;
                }
            }
        };
    }

    private void checkRaceStart(Location location) {
        // Entry is detected between two fixes, so nothing happens until a previous fix exists.
        if (null != previousLocation) {
            try {
                SegmentEnteredResult segmentEnteredResult = isSegmentEntered(previousLocation,
                        location);
                if (segmentEnteredResult.isEntered()) {
                    Log.debug("Segment is entered " + segmentEnteredResult.getEffortId());
                    this.competitorEffortId = segmentEnteredResult.getEffortId();

                    // The effort is read from local storage; null means no SegmentActivity is
                    // saved under that id, and the state then stays CLOSE.
                    List<StravaEffortValue> efforts = getRaceEffort(this.competitorEffortId);
                    if (null == efforts) {
                        Log.error("RACE EFFORT NULL. SHOULD NEVER HAPPEN");
                    } else {
                        raceCoordinator.initRaceEffort(efforts, startTime);
                        Log.debug("Init race effort " + this.competitorEffortId);
                        // find the segment with competingEffort is
                        for (SegmentActivity s : closeByPartialEfforts) {
                            // The last close activity whose effort id matches wins; with no match,
                            // currentSegmentId keeps its prior value.
                            if (s.getEffort().getEffortId() == competitorEffortId)
                                currentSegmentId = s.getId();
                        }
                        if (currentSegmentId == -1)
                            Log.debug("SEGMENT IS NOT SAVED in Close efforts. Should never happen");
                        // Listeners are notified and the device service bound before the state
                        // flips, so the next tick runs updateRaceInfo.
                        notifyRaceStart();
                        currentState = StravaRaceState.IN_RACE;
                    }
                }
            } catch (StravaException e) {
                Log.error("Error while calling isSegmentEntered " + e.getMessage());
            }
        }
    }


    private void notifyRaceStart() {
        for (RaceUpdatesListener raceUpdatesListener : raceUpdatesListeners) {
            raceUpdatesListener.onRaceStarted();
        }
        // Binding leads to onServiceConnected, which shows the start animation once the service is
        // available.
        deviceServiceConnector.startDeviceServiceIfRequiredAndBind(context);
    }


    private void updateRaceInfo(Location location) {
        // Equal consecutive fixes mean no movement. With a 1 s tick, each idle tick lowers the
        // stored time diff by 1, for example 5 to 4 to 3, and the changed value is sent and
        // recorded again.
        if (LocationUtil.isEqualLocation(location, previousLocation)) {
            //Device in idle. Will shift the previous time diff by 1
            if (null != previousEffortMatchResult) {
                Log.info("User idle. Increasing time diff");
                previousEffortMatchResult.timeDiff -= 1;
                notifyRaceUpdate(previousEffortMatchResult.timeDiff, previousEffortMatchResult.effortDiff, previousEffortMatchResult.percentageFinished);
            }
        } else {
            // A null result leaves the state unchanged and the fix unrecorded.
            StravaRaceCoordinator.EffortMatchResult effortMatchResult = raceCoordinator.onLocationUpdate(location, previousLocation);
            if (null != effortMatchResult) {
                previousEffortMatchResult = effortMatchResult;
                locations.add(location);
                if (effortMatchResult.isDeviated) {
                    notifyDeviated();
                    // Deviation ends the race without a final update; notifyDeviated has already
                    // recorded the race and reset the values.
                    currentState = StravaRaceState.AWAY;
                } else if (effortMatchResult.isRaceEnded) {
                    // The final diff is sent before notifyRaceEnd resets the state.
                    notifyRaceUpdate(effortMatchResult.timeDiff, effortMatchResult.effortDiff, effortMatchResult.percentageFinished);
                    notifyRaceEnd();
                    currentState = StravaRaceState.AWAY;
                } else {
                    notifyRaceUpdate(effortMatchResult.timeDiff, effortMatchResult.effortDiff, effortMatchResult.percentageFinished);
                }
            }
        }
    }

    private void notifyRaceUpdate(double timeDiff, double effortsDiff, Double percentageFinished) {
        // Recorded even when no device service is bound.
        this.timeDiff.add(timeDiff);
        for (RaceUpdatesListener raceUpdatesListener : raceUpdatesListeners) {
            raceUpdatesListener.onRaceUpdate(timeDiff, effortsDiff, percentageFinished);
        }
        if (deviceService != null) {
            // Only the exact preference string "Time" selects time diffs; any other value sends
            // effort diffs with the configured effort base. The distance percentage is sent in
            // either case.
            if (AppPreferenceManager.getPreferredStravaPatternsMode().equals("Time")) {
                deviceService.updateStravaRaceTimeDiff(timeDiff);
            } else {
                int effortBase = AppPreferenceManager.getStravaEffortBase();
                deviceService.updateStravaRaceEffortDiff(effortsDiff, effortBase);
            }

            deviceService.updateStravaRaceDistancePercentage(percentageFinished);
        } else {
            Log.error("Device service null. Cannot send race time diff");
        }
    }

    private void notifyRaceEnd() {
        // Set before calculateRaces so the recorded Race is marked ended. The won/lost check reads
        // previousEffortMatchResult before resetValues nulls it: a positive time diff shows the
        // won pattern, zero or negative the lost one.
        isEnded = true;
        calculateRaces();
        if (deviceService != null) {
            if (previousEffortMatchResult.timeDiff > 0) {
                deviceService.showStravaRaceWonPattern();
            } else {
                deviceService.showStravaRaceLostPattern();
            }
        }
        resetValues();
        for (RaceUpdatesListener raceUpdatesListener : raceUpdatesListeners) {
            raceUpdatesListener.onRaceEnded();
        }
        checkAndEndRide();
        deviceServiceConnector.unbind(context);
    }

    private void checkAndEndRide() {
        //onDestinationReached is run on the main thread
        final SKNavigationHelper skNavigationHelper = ((NavigationApplication) context)
                .getSKNavigationHelper();
        // This runs on the timer thread, so onDestinationReached is posted to the main looper, and
        // only when the navigation helper reports no ride in progress.
        if (!skNavigationHelper.isInRide()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    skNavigationHelper.onDestinationReached();
                }
            });
        }
    }

    /**
     * Leaves competitorEffortId, startTime, locations, timeDiff and races untouched; -1 marks no
     * current or closest segment.
     */
    private void resetValues() {
        if (null != raceCoordinator) raceCoordinator.resetValues();
        previousEffortMatchResult = null;
        raceFailureData = null;
        isDeviated = false;
        isEnded = false;
        currentState = StravaRaceState.AWAY;
        closeByPartialEfforts.clear();
        currentSegmentId = -1;
        closestSegmentId = -1;
        minClosestDistance = 1001.0;
    }

    private void notifyDeviated() {
        // Marks, records and resets before notifying, so listeners see a cleared service.
        isDeviated = true;
        calculateRaces();
        resetValues();
        if (null != deviceService) deviceService.showStravaRaceDeviatedPattern();
        for (RaceUpdatesListener raceUpdatesListener : raceUpdatesListeners) {
            raceUpdatesListener.onRaceDeviated();
        }
        checkAndEndRide();
    }


    private void resetCurrentTimeDiff() {
        this.timeDiff = new ArrayList<>();
    }

    private void runProxmityCheck(Location location) {
        try {
            // Uses the fix's own time, so the 10 s pause follows GPS time, not the wall clock.
            long currentTime = location.getTime();
            if (currentTime >= nextProximityScanTime) {
                // Element 0 is read as the nearest segment, which requires a non-empty array.
                ClosestSegmentsResult closestSegmentsResult = closestSegments(location);
                ClosestSegment[] closestSegments = closestSegmentsResult.getClosestSegments();
                Log.debug("Running proximity check. Closest segment distance:" + closestSegments[0].getDistance());
                if (closestSegmentsResult.isInProximity()) {
                    locations.add(location);
                    // isInProximity alone does not set CLOSE; the nearest segment must also be
                    // under SEGMENT_PROXIMITY_DISTANCE.
                    if (atleastOneSegmentCloseby(closestSegments)) {
                        // Efforts are sent again only when a new segment joined the close list.
                        if (areNewCloseSegmentFound(closestSegments)) {
                            setEfforts();
                        }
                        // The race start time is taken at the closest approach to a segment
                        if (closestSegments[0].getDistance() < minClosestDistance) {
                            minClosestDistance = closestSegments[0].getDistance();
                            // Wall-clock time, unlike nextProximityScanTime, which uses fix time.
                            startTime = Calendar.getInstance().getTimeInMillis();
                        }
                        this.currentState = StravaRaceState.CLOSE;
                        Log.debug("Segment is within proximity for effort detection " + closestSegmentsResult
                                .getClosestSegments()[0].getId());
                        closestSegmentId = closestSegmentsResult.getClosestSegments()[0].getId();
                    } else {
                        // Leaving the 40 m band after being CLOSE, while still in proximity and
                        // without entering a segment, posts a failure report.
                        if (currentState == StravaRaceState.CLOSE) {
                            postRaceFailureData();
                        }
                    }
                } else {
                    // Example: with the nearest segment at 600 m and a fix time of 1,000,000,
                    // scans skip until fix time 1,010,000; at 300 m, scanning continues every
                    // tick.
                    if (isTooFar(closestSegments)) {
                        //If the closest segment is too far, then we are safe to pause the location checking for sometime.
                        nextProximityScanTime = currentTime + SEC_10;
                        Log.debug(String
                                .format("Closest segment is too far. Will check after %d ms",
                                        SEC_10));
                    }
                    // Dropping out of proximity returns to AWAY without a failure report.
                    currentState = StravaRaceState.AWAY;
                }
            }
        } catch (StravaException e) {
            //Failed to fetch closest segments, will try again on the next tick
            Log.error("Error while finding closestSegments " + e.getMessage());
        }
    }

    private void postRaceFailureData() {
        // Reports for the same segment are skipped until resetValues clears raceFailureData.
        if (raceFailureData != null && raceFailureData.getSegmentId() == closestSegmentId) {
            //Already posted
            Log.debug(TAG, "Already posted race failure data");
        } else {
            DatabaseAnalyticsService databaseAnalyticsService =
                    ((NavigationApplication) context).getDatabaseAnalyticsService();
            List<SegmentActivity> segmentActivities = closeByPartialEfforts;
            for (SegmentActivity activity : segmentActivities) {
                if (activity.getId() == closestSegmentId) {
                    List<Location> startLocations = new ArrayList<>();
                    List<StravaEffortValue> efforts = getRaceEffort(activity.getEffort().getEffortId());
                    if (null == efforts) {
                        Log.debug("Race Effort was not saved. Should never happen");
                        continue;
                    } else {
                        // i <= 15 takes up to the first 16 effort points as start locations.
                        for (int i = 0; i < efforts.size() && i <= 15; i++)
                            startLocations.add(efforts.get(i).getLocation());
                    }
                    // The end slice leaves out the newest fix: with 100 fixes it is subList(70,
                    // 99), 29 fixes. locations holds at least the current fix, because
                    // runProxmityCheck added it before calling here.
                    int endFrom = Math.max(locations.size() - 30, 0);
                    raceFailureData =
                            new RaceFailureData(startLocations, locations.subList(endFrom,
                                    locations.size() - 1), getAlgoCommitVersion(), closestSegmentId);
                    databaseAnalyticsService.postRaceFailureData(raceFailureData);
                }
            }
        }
    }

    private List<StravaEffortValue> getRaceEffort(long competitorEffortId) {
        Log.debug("effortId = [" + competitorEffortId + "]");
        // Returns null when no SegmentActivity is stored for the id.
        SegmentActivity keyedSegment = localStorageService.readSegmentActivity(competitorEffortId);
        List<StravaEffortValue> efforts = null;
        if (null != keyedSegment) {
            efforts = keyedSegment.getEffort().getEfforts();
        }
        return efforts;
    }

    @Override
    public StravaRaceState getCurrentStravaRaceState() {
        return currentState;
    }


    private boolean areNewCloseSegmentFound(ClosestSegment[] closestSegmentsArray) {
        boolean isChanged = false;
        Map<Integer, SegmentActivity> currentCloseByActivities = ((NavigationApplication) context)
                .getStravaService().getPartialActivities();
        for (ClosestSegment closestSegment : closestSegmentsArray) {
            // The activity map is keyed by int, so the long segment id is narrowed for the lookup;
            // the method returns true only if the close list grew.
            SegmentActivity currentCloseSegment = currentCloseByActivities.get((int) closestSegment
                    .getId());
            if (closestSegment.getDistance() < SEGMENT_PROXIMITY_DISTANCE
                    && !closeByPartialEfforts.contains(currentCloseSegment)) {
                closeByPartialEfforts.add(currentCloseSegment);
                isChanged = true;
            }
        }

        return isChanged;
    }


    private boolean isTooFar(ClosestSegment[] closestSegmentsArray) {
        // Both distance checks look only at element 0.
        return closestSegmentsArray[0].getDistance() >= MAX_DISTANCE_IN_10_SEC;
    }

    private boolean atleastOneSegmentCloseby(ClosestSegment[] closestSegments) {
        return closestSegments[0].getDistance() < SEGMENT_PROXIMITY_DISTANCE;
    }

    private void setEfforts() {
        // Raw list of each close activity's effort; if setEffortSubstrings throws StravaException,
        // the error is logged and detection continues.
        ArrayList stravaEfforts = new ArrayList<>();
        for (SegmentActivity segmentActivity : closeByPartialEfforts) {
            stravaEfforts.add(segmentActivity.getEffort());
        }
        try {
            Log.debug("Setting efforts " + stravaEfforts.size());
            setEffortSubstrings(stravaEfforts);
        } catch (StravaException e) {
            //If this fails, then just continue
            Log.error("Error occurred while setting partial efforts, should never happen");
            e.printStackTrace();
        }
    }

    private boolean initSegmentMetas() {
        StravaService stravaService = ((NavigationApplication) context).getStravaService();
        // Returns false, so a retry follows in 2 s, while StravaService is still fetching or any
        // starred segment is not yet stored. With no partial activities it returns true but leaves
        // hasSegmentsInProximity false, so no timer starts.
        if (!stravaService.isStillFetchingEfforts()) {
            Map<Integer, SegmentActivity> partialActivities = stravaService.getPartialActivities();
            if (!partialActivities.isEmpty()) {
                hasSegmentsInProximity = true;
                List<StravaSegmentMeta> segmentMetas = new ArrayList<>();
                for (SegmentActivity segmentActivity : partialActivities.values()) {
                    StravaSegment starredSegment = localStorageService.getStarredSegment((int) segmentActivity
                            .getId());
                    if (null != starredSegment) {
                        segmentMetas.add(new StravaSegmentMeta(starredSegment.getId(), starredSegment
                                .getStartLocation()));
                    } else {
                        //If segment null(Starred segment not yet saved), then we need to re-try
                        Log.debug("Starred segment not yet saved");
                        return false;
                    }
                }
                try {
                    // Each meta pairs a starred segment's id with its start location; a failure
                    // here is logged and setup still counts as done.
                    setSegmentMetas(segmentMetas);
                } catch (StravaException e) {
                    e.printStackTrace();
                    //If this fails, then just continue
                    Log.error("Error occurred while setting segment meta, should never happen");
                }
                return true;
            } else {
                hasSegmentsInProximity = false;
            }
        } else {
            return false;
        }
        return true;
    }

    private void startProximityDetection() {
        if (hasSegmentsInProximity) {
            Log.debug("Starting proximity detection for " + closeByPartialEfforts.size() + " segments");
            userLocationProvider.registerLocationChangeListener(this);
            timer = new Timer();
            // A TimerTask can be scheduled only once, so each start builds a new one.
            initLocationFetchTask();
            // First tick runs immediately, then every 1000 ms on the timer's own thread.
            timer.schedule(timerTask, 0, 1000);
        }
    }


    @Override
    public void registerRaceUpdatesListener(RaceUpdatesListener raceUpdatesListener) {

        raceUpdatesListeners.add(raceUpdatesListener);
    }

    @Override
    public void unRegisterRaceUpdatesListener(RaceUpdatesListener raceUpdatesListener) {
        raceUpdatesListeners.remove(raceUpdatesListener);
    }

    @Override
    public List<Race> getRacesList() {
        return races;
    }

    @Override
    public void clearTimeDiffMap() {
        // Replaces the list of recorded races.
        races = new ArrayList<>();
    }

    private DeviceServiceConnector.DeviceServiceConnectionCallbacks
            deviceServiceCallback = new DeviceServiceConnector.DeviceServiceConnectionCallbacks() {
        @Override
        public void onServiceConnected() {
            // The connection is requested in notifyRaceStart, so its arrival triggers the start
            // animation.
            deviceService = deviceServiceConnector.deviceService();
            if (deviceService != null) {
                Log.info("Sending race start animation");
                deviceService.showStravaRaceStartAnimation();
            } else {
                Log.error("Device service is null.");
            }
        }

        @Override
        public void onServiceDisconnected() {
            // With no service, notifyRaceUpdate logs instead of sending, and the end and deviation
            // patterns are skipped.
            deviceService = null;
        }
    };
}
