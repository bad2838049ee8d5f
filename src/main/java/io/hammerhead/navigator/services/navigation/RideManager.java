/*
 * Tracks a ride against the latest route from the route manager. Each location update is processed
 * on a background HandlerThread: it is added to the traversed track, matched to a route step, and
 * the outcome is posted as listener callbacks through the handler created in the constructor.
 * startRide must run before onLocationUpdate because it creates the worker handler, and endRide
 * quits that thread. When no step matches, the counter-based reroute manager decides whether
 * listeners hear of an exceeded reroute threshold, an off-track notice, a reroute request or a
 * plain match failure. postLogs sends the finished ride, and for premium Strava users its race
 * logs, through the application's analytics service.
 */
package io.hammerhead.navigator.services.navigation;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.google.inject.Injector;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.models.ActiveStep;
import io.hammerhead.navigator.models.LocationUpdate;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.Ride;
import io.hammerhead.navigator.models.RideMeta;
import io.hammerhead.navigator.models.Step;
import io.hammerhead.navigator.models.strava.StravaUser;
import io.hammerhead.navigator.services.fileStorage.LocalFileStorage;
import io.hammerhead.navigator.services.fileStorage.LocalFileStorageImpl;
import io.hammerhead.navigator.services.navigation.endRideDetectors.EndRideDetector;
import io.hammerhead.navigator.services.navigation.endRideDetectors.IEndRideDetector;
import io.hammerhead.navigator.services.navigation.rerouteManagers.CounterBasedRerouteManager;
import io.hammerhead.navigator.services.navigation.rerouteManagers.IRerouteManager;
import io.hammerhead.navigator.services.navigation.stepMatchers.HybridStepMatcher;
import io.hammerhead.navigator.services.navigation.stepMatchers.IStepMatcher;
import io.hammerhead.navigator.services.persistance.DatabaseAnalyticsService;
import io.hammerhead.navigator.services.persistance.LocalStorageService;
import io.hammerhead.navigator.services.routing.IRouteManager;
import io.hammerhead.navigator.services.strava.proximityService.ProximityService;
import io.hammerhead.navigator.services.strava.proximityService.Race;
import io.hammerhead.navigator.utils.GPSMonitoringUtil;
import io.hammerhead.navigator.utils.LocationUtil;
import io.hammerhead.navigator.utils.Log;
import io.hammerhead.navigator.utils.NetworkMonitoringUtil;
import io.hammerhead.navigator.utils.OSUtil;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;

/**
 * Base ride manager: the worker thread reads and writes the step, distance and track fields, and
 * the UI runnables read them.
 */
public class RideManager implements IRideManager {

    /**
     * Limit passed to Step.isFarAway in isOffTrack, checked against the last matched step, or
     * against the route's first step when there is no last match.
     */
    public static final int THRESHOLD = 30;

    public static final String TAG = "RideManager";

    private final LocalFileStorage localFileStorage;
    protected final Context context;

    /**
     * Listeners notified on the constructor thread's handler. registerRideManagerListener keeps
     * out nulls and duplicates.
     */
    protected List<RideManagerListener> rideManagerListeners;

    private final IRouteManager routeManager;

    private final IStepMatcher stepMatcher;

    private final IEndRideDetector endRideDetector;

    /**
     * Result of the most recent step match. It is null when the latest update matched nothing, and
     * it is handed back to the matcher as the previous step.
     */
    private ActiveStep activeStep;

    /**
     * Most recent non-null match. Unlike activeStep it survives misses, so isOffTrack and reroute
     * measure from it. reroute and forgetRideInfo clear it.
     */
    private ActiveStep lastActiveStep;

    /**
     * Every processed location in arrival order. The last entry is the reference for the next
     * update's speed, bearing and distance increment.
     */
    private List<LocationUpdate> traversedLocations = new ArrayList<>();

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructed this manager. Every listener callback goes through it.
     */
    private Handler uiThreadHandler;

    /**
     * Not assigned in this class; SkobblerRideManager.startRide creates it, and postLogs
     * dereferences it.
     */
    protected Ride ride;

    private IRerouteManager rerouteManager;

    /**
     * A new thread is created on each startRide, and endRide quits it.
     */
    private HandlerThread worker;

    private Handler workerHandler;

    /**
     * Moves NOT_IN_RIDE to IN_RIDE in startRide, to POST_RIDE in endRide, and back to NOT_IN_RIDE
     * in forgetRideInfo. Location work is skipped unless the state is IN_RIDE.
     */
    protected RideManagerStates currentState = RideManagerStates.NOT_IN_RIDE;

    /**
     * Wall-clock time of the previous addLocationUpdate. Zero means no entry yet, so the next
     * entry records an interval of 0.
     */
    private long lastUpdateTime = 0;

    private long elapsedTimeInMilliseconds;

    final private LocalStorageService localStorageService;

    /**
     * Sum of Location.distanceTo between successive processed locations, in metres.
     */
    protected float distanceCovered;

    /**
     * Only the subclass writes this; this class just returns it.
     */
    protected float averageSpeed;

    /**
     * This variable is true only after the first actual match is found. Before that. it is false.
     */
    private boolean firstMatchFound = false;

    private Runnable notifyRerouteThresholdExceededRunnable = new Runnable() {
        @Override
        public void run() {
            for (final RideManagerListener rideManagerListener : rideManagerListeners) {
                rideManagerListener.onRerouteThresholdExceeded();
            }
        }
    };

    private Runnable notifyDestinationReachedRunnable = new Runnable() {
        @Override
        public void run() {
            for (final RideManagerListener rideManagerListener : rideManagerListeners) {
                rideManagerListener.onDestinationReached();
            }
        }
    };

    private Runnable notifyStepMatchFailedRunnable = new Runnable() {
        @Override
        public void run() {
            for (final RideManagerListener rideManagerListener : rideManagerListeners) {
                rideManagerListener.stepMatchFailed();
            }
        }
    };

    /**
     * Cancels any pending reroute before telling listeners about the match. It reads
     * lastActiveStep when it runs, so it passes the value current at that moment.
     */
    private Runnable notifyStepMatchedRunnable = new Runnable() {
        @Override
        public void run() {
            routeManager.cancelReroute();
            for (final RideManagerListener rideManagerListener : rideManagerListeners) {
                rideManagerListener.onActiveStepMatch(lastActiveStep);
            }
        }
    };

    private Runnable notifyGPXOffTrackRunnable = new Runnable() {
        @Override
        public void run() {
            for (final RideManagerListener rideManagerListener : rideManagerListeners) {
                rideManagerListener.onGPXOffTrack();
            }
        }
    };

    /**
     * Must run on a thread with a Looper, because the no-argument Handler constructor throws
     * otherwise.
     */
    public RideManager(final Context context, final IRouteManager routeManager) {
        this.context = context;
        this.routeManager = routeManager;

        final Injector injector = RoboGuice.getInjector(context);
        this.rideManagerListeners = new ArrayList<>();
        this.stepMatcher = new HybridStepMatcher();
        endRideDetector = new EndRideDetector();
        uiThreadHandler = new Handler();
        setupRerouteManager();

        localFileStorage = new LocalFileStorageImpl(context);
        localStorageService = injector.getInstance(LocalStorageService.class);
        localStorageService.init(context);
    }

    @Override
    public Ride getRide() {
        return ride;
    }

    private void setupRerouteManager() {
        rerouteManager = new CounterBasedRerouteManager();
    }

    @Override
    public void startRide() {
        // Location processing gets its own looper thread, so step matching stays off the listener
        // thread.
        worker = new HandlerThread("RideManager");
        worker.start();
        workerHandler = new Handler(worker.getLooper());

        startMonitoring();

        // The state is set after monitoring starts, and listeners are notified last, so they see
        // IN_RIDE in onRideStart.
        currentState = RideManagerStates.IN_RIDE;

        for (final RideManagerListener rideManagerListener : rideManagerListeners) {
            rideManagerListener.onRideStart();
        }
    }

    /**
     * Relays network bandwidth changes and GPS accuracy changes to listeners through the UI
     * handler.
     */
    private void startMonitoring() {
        NetworkMonitoringUtil.getInstance().startMonitoring(
                new ConnectionClassManager.ConnectionClassStateChangeListener() {
                    @Override
                    public void onBandwidthStateChange(final ConnectionQuality bandwidthState) {
                        sendNetworkStateChangeEvent();
                    }
                });

        GPSMonitoringUtil.getInstance(context).startMonitoring(
                new GPSMonitoringUtil.GPSAccuracyChangedListener() {
                    @Override
                    public void onAccuracyChanged(boolean state) {
                        sendGPSEvent(state);
                    }
                });
    }

    @Override
    public void endRide() {
        // Quitting the looper discards location updates still queued, without running them.
        worker.quit();

        NetworkMonitoringUtil.getInstance().stopMonitoring();
        GPSMonitoringUtil.getInstance(context).stopMontioring();

        currentState = RideManagerStates.POST_RIDE;

        for (final RideManagerListener rideManagerListener : rideManagerListeners) {
            rideManagerListener.onRideEnd();
        }
    }

    /**
     * Resets the per-ride tracking for a new ride. It does not touch elapsed time, averageSpeed,
     * ride or the reroute manager's counters.
     */
    @Override
    public void forgetRideInfo() {
        distanceCovered = 0;
        traversedLocations.clear();
        activeStep = null;
        lastActiveStep = null;
        currentState = RideManagerStates.NOT_IN_RIDE;
        lastUpdateTime = 0;
        firstMatchFound = false;
    }

    @Override
    public void onLocationUpdate(final Location location) {
        // The newest update jumps to the front of the queue, and when it runs it removes
        // everything still waiting. For example, with A and B queued, C runs first and drops them,
        // so under load only the freshest fix is processed.
        workerHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                workerHandler.removeCallbacksAndMessages(null);
                // The state is checked when the runnable runs, not when it is posted.
                if (currentState != RideManagerStates.IN_RIDE) {
                    return;
                }

                // Processing and distance both read the last traversed entry, so they must come
                // before addLocationUpdate appends this one.
                final Location processedLocation = processLocation(location);
                distanceCovered += getDistanceFromLastLocation(processedLocation);
                addLocationUpdate(processedLocation);

                final MasterRoute masterRoute = routeManager.getLatestRoute();
                final RideMeta rideMeta = new RideMeta(processedLocation, distanceCovered);
                activeStep = stepMatcher.findActiveStep(masterRoute.getSeedRoute().getSteps(), activeStep, rideMeta);

                // Arrival is checked first, so reaching the destination is reported even when no
                // step matched.
                if (endRideDetector.isDestinationReached(masterRoute.getSeedRoute().getSteps(), activeStep, lastActiveStep, processedLocation)) {
                    uiThreadHandler.post(notifyDestinationReachedRunnable);
                } else if (activeStep == null) {
                    // A miss is recorded before the threshold check, so this miss counts toward
                    // the threshold.
                    rerouteManager.recordMiss();
                    if (rerouteManager.rerouteThresholdReached()) {
                        uiThreadHandler.post(notifyRerouteThresholdExceededRunnable);
                    } else if (isOffTrack(processedLocation)) {
                        // For GPX routes or bad network quality, listeners get an off-track notice
                        // instead of a route request; otherwise a reroute is asked for from the
                        // current position.
                        rerouteManager.onReroute();
                        if (routeManager.isGpxRoute() || NetworkMonitoringUtil.getInstance().isBadQuality()) {
                            uiThreadHandler.post(notifyGPXOffTrackRunnable);
                        } else {
                            reroute(processedLocation);
                        }
                    } else {
                        uiThreadHandler.post(notifyStepMatchFailedRunnable);
                    }
                } else {
                    // A hit marks the first match, which enables isOffTrack, and updates
                    // lastActiveStep, which later off-track checks and reroutes measure from.
                    firstMatchFound = true;
                    rerouteManager.recordHit();
                    lastActiveStep = activeStep;
                    uiThreadHandler.post(notifyStepMatchedRunnable);
                }

                // Every processed update reaches listeners, whichever branch ran.
                notifyLocationUpdate(processedLocation);
            }
        });
    }

    /**
     * Off track requires that a step has matched at least once and that the reroute manager allows
     * a reroute. Distance is measured from the last matched step; after reroute clears that step,
     * it falls back to the first step of the latest route, and a null or empty step list gives
     * false.
     */
    private boolean isOffTrack(final Location currentLocation) {
        boolean isOffTrack = false;
        if (lastActiveStep != null) {
            isOffTrack = firstMatchFound &&
                rerouteManager.canReroute() &&
                lastActiveStep.getStep().isFarAway(currentLocation, THRESHOLD);
        } else {
            final List<Step> seedSteps = routeManager.getLatestRoute().getSeedRoute().getSteps();
            if (seedSteps == null || seedSteps.size() == 0) {
                isOffTrack = false;
            } else {
                final Step step = seedSteps.get(0);
                isOffTrack = firstMatchFound &&
                        rerouteManager.canReroute() &&
                        step.isFarAway(currentLocation, THRESHOLD);
            }

        }
        return isOffTrack;
    }

    @Override
    public long getRideTimeInMilliseconds() {
        return elapsedTimeInMilliseconds;
    }

    @Override
    public void updateRideTimeInMilliseconds(final long newElapsedTimeInMillis) {
        this.elapsedTimeInMilliseconds = newElapsedTimeInMillis;
    }

    /**
     * Runs on the UI handler. It finds the last matched step's index in the latest seed route and
     * the index of its matched coordinate within that step; each is -1 when there is no last match
     * or indexOf finds nothing. It then asks the route manager to reroute, clears lastActiveStep
     * and tells listeners whether this is the first reroute.
     */
    private void reroute(final Location currentLocation) {
        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                final MasterRoute masterRoute = routeManager.getLatestRoute();
                int lastActiveStepIndex = -1;
                int indexOfActiveStepCoordinate = -1;
                if (lastActiveStep != null) {
                    lastActiveStepIndex = masterRoute.getSeedRoute().getSteps().indexOf(lastActiveStep.getStep());
                    indexOfActiveStepCoordinate = lastActiveStep.getStep().getCoordinates().indexOf(lastActiveStep.getLocationMatchedInStep());
                }
                routeManager.reRoute(lastActiveStepIndex, indexOfActiveStepCoordinate, currentLocation);

                lastActiveStep = null;
                for (final RideManagerListener rideManagerListener : rideManagerListeners) {
                    rideManagerListener.initiatingReroute(rerouteManager.isFirstTime());
                }
            }
        });
    }

    @Override
    public RideManagerStates getCurrentState() {
        return currentState;
    }

    @Override
    public ActiveStep getActiveStep() {
        return activeStep;
    }

    @Override
    public List<LocationUpdate> getLocationUpdates() {
        return traversedLocations;
    }

    @Override
    public void registerRideManagerListener(final RideManagerListener rideManagerListener) {
        // Duplicates are detected with List.contains, which uses equals.
        if (rideManagerListener != null && !rideManagerListeners.contains(rideManagerListener)) {
            rideManagerListeners.add(rideManagerListener);
        }
    }

    @Override
    public void unRegisterRideManagerListener(final RideManagerListener rideManagerListener) {
        rideManagerListeners.remove(rideManagerListener);
    }

    @Override
    public float getDistanceCovered() {
        return distanceCovered;
    }

    @Override
    public float getAverageSpeed() {
        return averageSpeed;
    }

    @Override
    public void postLogs() {
        DatabaseAnalyticsService databaseAnalyticsService =
                ((NavigationApplication) context).getDatabaseAnalyticsService();
        // The posts run after the map has reset the route, so a ride started on a route keeps that route's id.
        if (ride.getRouteId() == null) ride.setRouteId(routeManager.getSelectedRoute().getId());
        // Requires ride to be non-null, which means startRide of a subclass that creates it must
        // have run.
        databaseAnalyticsService.postRide(ride);
        Log.d("LogAnalytics", "Posted ride log " + ride.getId());
        StravaUser stravaUser = localStorageService.readStravaUser();
        // Race logs are sent only when a stored Strava user's athlete is premium.
        if(stravaUser != null && stravaUser.getAthlete().isPremium()){
            postRaceLog(ride);
        }
    }

    /**
     * Each race from the proximity service is tagged with the ride and route ids, the proximity
     * service's full location list, a client tag and the algorithm version, then posted. The
     * time-difference map is cleared afterwards. With an empty location list, nothing is posted
     * and nothing is cleared.
     */
    private void postRaceLog(Ride ride){
        DatabaseAnalyticsService databaseAnalyticsService =
                ((NavigationApplication) context).getDatabaseAnalyticsService();
        ProximityService proximityService =
                ((NavigationApplication) context).getProximityService();
        List<android.location.Location> locationList = proximityService.getLocationUpdates();
        if(!locationList.isEmpty()) {
            List<Race> raceList = proximityService.getRacesList();
            String version =((NavigationApplication) context).getProximityService().getAlgoCommitVersion();
            for (Race race : raceList) {
                race.setRouteId(ride.getRouteId());
                race.setRideId(ride.getId());
                race.setLocations(locationList);
                race.setClient("HH1-Android");
                race.setAlgoCommitVersion(version);
                databaseAnalyticsService.postRace(race);
            }
            Log.d("LogAnalytics", "Posted race log");
            proximityService.clearTimeDiffMap();
        }
    }



    /**
     * The interval uses the wall clock between calls, not the fix timestamps. For example, adds at
     * 1000 and 3500 ms store intervals 0 and 2500.
     */
    protected void addLocationUpdate(final Location processedLocation) {
        if (lastUpdateTime == 0) {
            lastUpdateTime = System.currentTimeMillis();
            traversedLocations.add(new LocationUpdate(processedLocation, 0));
        } else {
            long currentTime = System.currentTimeMillis();
            traversedLocations.add(new LocationUpdate(processedLocation, currentTime - lastUpdateTime));
            lastUpdateTime = currentTime;
        }
    }

    /**
     * This is the distance from the previous stored location in metres, or 0 for the first update.
     * For example, 12 m apart adds 12 to distanceCovered.
     */
    protected float getDistanceFromLastLocation(final Location currentLocation) {
        final float distanceIncrement;
        if (traversedLocations.size() == 0) {
            distanceIncrement = 0;
        } else {
            final LocationUpdate lastLocationUpdate = traversedLocations.get(traversedLocations.size() - 1);
            final Location lastLocation = lastLocationUpdate.getLocation();
            distanceIncrement = currentLocation.distanceTo(lastLocation);
        }

        return distanceIncrement;
    }

    /**
     * Uses the fixes' own timestamps, in seconds. For example, 12000 and 10000 ms give 2.0, and
     * the first location gives 0.
     */
    protected float getTimeDifference(final Location currentLocation) {
        final float timeDifference;
        if (traversedLocations.size() == 0) {
            timeDifference = 0;
        } else {
            final LocationUpdate lastLocationUpdate = traversedLocations.get(traversedLocations.size() - 1);
            final Location lastLocation = lastLocationUpdate.getLocation();
            final long currentTime = currentLocation.getTime();
            final long lastTime = lastLocation.getTime();
            timeDifference = (float) ((currentTime - lastTime) / 1000.0);
        }
        return timeDifference;
    }

    /**
     * The first location is returned unchanged. Later ones are copied into a new Location that
     * keeps position, accuracy, altitude and time, but replaces the device's speed and bearing
     * with values computed by LocationUtil from the previous stored location. Other fields are not
     * copied.
     */
    protected Location processLocation(final Location currentLocation) {
        final Location processedLocation;
        if (traversedLocations.size() == 0) {
            processedLocation = currentLocation;
        } else {
            final LocationUpdate lastLocationUpdate = traversedLocations.get(traversedLocations.size() - 1);
            final Location lastLocation = lastLocationUpdate.getLocation();

            final float speed = LocationUtil.speed(lastLocation, currentLocation);
            final float bearing = LocationUtil.bearing(lastLocation, currentLocation);

            processedLocation = new Location(currentLocation.getProvider());
            processedLocation.setLatitude(currentLocation.getLatitude());
            processedLocation.setLongitude(currentLocation.getLongitude());
            processedLocation.setAccuracy(currentLocation.getAccuracy());
            processedLocation.setAltitude(currentLocation.getAltitude());
            processedLocation.setBearing(bearing);
            processedLocation.setSpeed(speed);
            processedLocation.setTime(currentLocation.getTime());
        }
        return processedLocation;
    }

    @Override
    public void notifyLocationUpdate(final Location processedLocation) {
        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                for (final RideManagerListener rideManagerListener : rideManagerListeners) {
                    rideManagerListener.onRideLocationUpdate(processedLocation);
                }
            }
        });
    }

    private void sendNetworkStateChangeEvent() {
        final Runnable networkStateChangedRunnable = new Runnable() {
            @Override
            public void run() {
                for (final RideManagerListener rideManagerListener : rideManagerListeners) {
                    rideManagerListener.onNetworkStateChanged();
                }
            }
        };
        uiThreadHandler.post(networkStateChangedRunnable);
    }

    private void sendGPSEvent(final boolean state) {
        final Runnable gpsStateChangedRunnable = new Runnable() {
            @Override
            public void run() {
                for (final RideManagerListener rideManagerListener : rideManagerListeners) {
                    rideManagerListener.onGPSAccuracyChanged(state);
                }
            }
        };

        uiThreadHandler.post(gpsStateChangedRunnable);
    }

    private void syncIfWifiIsAvailable() {
        if (OSUtil.isConnectedToWifi(context)) {
            ((NavigationApplication) context.getApplicationContext()).getBackendSyncService();
        }
    }
}
