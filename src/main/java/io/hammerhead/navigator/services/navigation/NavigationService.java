/*
 * Runs one navigation ride as a foreground Android service. onCreate starts a ride on the
 * application's ride manager, starts a stopwatch and wires listeners; onStartCommand subscribes to
 * location updates and binds the device service; onDestroy undoes both. Ride and route events
 * arrive through the two listener adapters and become device commands through
 * DeviceInteractionManager, whose device service the connector callbacks set and clear. The
 * stopwatch backs pause and resume, and its reading is copied into the ride manager on each
 * location fix and before the service stops itself.
 */
package io.hammerhead.navigator.services.navigation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.network.connectionclass.ConnectionClassManager;

import io.hammerhead.deviceService.enums.ManeuverType;
import io.hammerhead.deviceService.models.Maneuver;
import io.hammerhead.deviceService.services.deviceService.DeviceServiceInterface;
import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;
import io.hammerhead.deviceService.utils.OSUtil;
import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.managers.AppPreferenceManager;
import io.hammerhead.navigator.models.ActiveStep;
import io.hammerhead.navigator.models.Step;
import io.hammerhead.navigator.services.device.DeviceServiceConnector;
import io.hammerhead.navigator.services.location.GpsLocationChangeListener;
import io.hammerhead.navigator.services.location.GpsStateChangeListener;
import io.hammerhead.navigator.services.location.UserLocationProvider;
import io.hammerhead.navigator.services.navigation.stepMatchers.StepMatchingAlgo;
import io.hammerhead.navigator.services.routing.IRouteManager;
import io.hammerhead.navigator.services.routing.RouteManagerListenerAdapter;
import io.hammerhead.navigator.services.strava.proximityService.ProximityService;
import io.hammerhead.navigator.services.strava.proximityService.StravaRaceState;
import io.hammerhead.navigator.utils.BuildType;
import io.hammerhead.navigator.views.activities.home.HomeActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.common.base.Stopwatch;

import roboguice.service.RoboService;

public class NavigationService extends RoboService implements SharedPreferences.OnSharedPreferenceChangeListener, GpsLocationChangeListener, GpsStateChangeListener, NavigationServiceInterface {

    public static final String TAG = "NavigationService";
    public static final String USE_MOCK_LOCATIONS = "useMockLocations";
    public static final String NAVIGATION_SERVICE_BROADCAST = "NavigationServiceBroadcast";

    /**
     * Both are application-wide instances taken in onCreate; this service registers listeners on
     * them and has to unregister them in onDestroy.
     */
    private IRideManager rideManager ;
    private IRouteManager routeManager ;

    private final IBinder binder = new LocalBinder();
    private DeviceServiceConnector deviceServiceConnector;
    private DeviceSharedPreferenceHelper deviceSharedPreferenceHelper;

    private DeviceInteractionManager deviceInteractionManager;
    /**
     * isPaused mirrors the stopwatch and changes only when pause or resume actually changes its
     * running state.
     */
    private boolean isPaused;
    private Stopwatch stopwatch;

    /**
     * Refreshed by checkDevMode in onCreate and onSharedPreferenceChanged; it decides whether
     * matched maneuvers are also broadcast locally.
     */
    private boolean devMode;
    private boolean firstCommandSent;

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra(NavigationServiceBroadcaster.BROADCAST_INTENT_MESSAGE, -1);

        }
    };

    /**
     * Keeps the interaction manager in step with the binding: the device service is set on connect
     * and nulled on disconnect, so senders become no-ops while unbound.
     */
    private DeviceServiceConnector.DeviceServiceConnectionCallbacks deviceServiceConnectionCallbacks = new DeviceServiceConnector.DeviceServiceConnectionCallbacks() {
        @Override
        public void onServiceConnected() {
            DeviceServiceInterface deviceService = deviceServiceConnector.deviceService();
            deviceInteractionManager.setDeviceService(deviceService);

        }

        @Override
        public void onServiceDisconnected() {
            deviceInteractionManager.setDeviceService(null);
        }
    };

    /**
     * Ride events map one-to-one onto device calls, except destination reached, which also stops
     * the service.
     */
    private RideManagerListenerAdapter rideManagerListener = new RideManagerListenerAdapter() {
        @Override
        public void onDestinationReached() {
            deviceInteractionManager.sendDestinationReached();
            suicide();
        }

        @Override
        public void onRerouteThresholdExceeded() {
            deviceInteractionManager.sendHardStop();
        }

        @Override
        public void initiatingReroute(boolean manual) {
            // Automatic reroutes in dev mode send a U-turn in the preferred direction; manual
            // reroutes, and every reroute outside dev mode, send the reroute icon.
            if(!manual && BuildType.isDev(AppPreferenceManager.getPreferredAppMode())) {
                ManeuverType maneuver = AppPreferenceManager.isPreferredDirectionLeft() ? ManeuverType.LEFT_UTURN : ManeuverType.RIGHT_UTURN;
                deviceInteractionManager.sendManeuverToDevice(new Maneuver(0, 0, 0, maneuver));
            }else{
                deviceInteractionManager.sendRerouting();
            }
        }

        @Override
        public void onActiveStepMatch(ActiveStep activeStep) {
            // If a remembered device's service is no longer running, the next step match restarts
            // and rebinds it.
            if (deviceSharedPreferenceHelper.isDeviceRemembered() &&
                    !deviceServiceConnector.isServiceRunning(NavigationService.this)) {
                deviceServiceConnector.startDeviceServiceIfRequiredAndBind(NavigationService.this);
            }

            ProximityService stravaService = ((NavigationApplication) getApplication()).getProximityService();
            firstCommandSent = true;

            // The device gets the maneuver only while the proximity service exists and reports
            // AWAY; otherwise the match changes nothing on the device.
            if (stravaService != null && stravaService.getCurrentStravaRaceState() == StravaRaceState.AWAY) {

                Maneuver maneuver = deviceInteractionManager.sendCommandToDevice(activeStep);

                // if dev mode then broadcast the incoming event
                if (devMode) {
                    // This overload needs a Parcelable payload, so the maneuver travels with code
                    // 200 under BROADCAST_MESSAGE_DATA.
                    NavigationServiceBroadcaster.broadcastMsg(NavigationService.this, 200, maneuver);
                }
            }
        }

        @Override
        public void onGPXOffTrack() {
            deviceInteractionManager.sendGPXOffTrack();
        }

        @Override
        public void onNetworkStateChanged() {
            // Connection strength is read from the connection-class library.
            deviceInteractionManager.sendNetworkConnectivityChange(ConnectionClassManager.getInstance().getDownloadKBitsPerSecond());
        }

        @Override
        public void onGPSAccuracyChanged(boolean accurate) {
            deviceInteractionManager.notifyGPSAccuracy(accurate);
        }
    };

    /**
     * A failed reroute is shown on the device with the same hard-stop icon as exceeding the
     * reroute threshold.
     */
    private RouteManagerListenerAdapter routeManagerListener = new RouteManagerListenerAdapter() {
        @Override
        public void onRerouteError() {
            deviceInteractionManager.sendHardStop();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        deviceServiceConnector = new DeviceServiceConnector("NavigationServiceConnector", deviceServiceConnectionCallbacks);
        deviceSharedPreferenceHelper = new DeviceSharedPreferenceHelper(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("deviceConnectionManagerBroadcast"));
        showNotification();
        initStopWatch();
        // Created before the listeners below are registered, because every listener callback
        // dereferences it.
        deviceInteractionManager = new DeviceInteractionManager(((NavigationApplication)getApplication()).getRouteManager());
        rideManager = ((NavigationApplication) getApplication()).getRideManager();
        routeManager = ((NavigationApplication) getApplication()).getRouteManager();
        rideManager.registerRideManagerListener(rideManagerListener);
        routeManager.registerListener(routeManagerListener);
        rideManager.startRide();
        firstCommandSent = false;
        checkDevMode();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The USE_MOCK_LOCATIONS extra picks the provider and defaults to real fine updates.
        registerForLocationUpdates(intent.getBooleanExtra(USE_MOCK_LOCATIONS, false));
        if (deviceSharedPreferenceHelper.isDeviceRemembered()) {
            deviceServiceConnector.startDeviceServiceIfRequiredAndBind(this);
        }
        NavigationServiceBroadcaster.broadcastMsg(this, 100);

        // START_REDELIVER_INTENT makes Android hand the last start intent back after a restart, so
        // the mock-location choice is kept.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // Teardown reverses onCreate and onStartCommand: the location provider drops back to
        // coarse updates, and endRide is called before the ride listener is removed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        deviceServiceConnector.unbind(this);
        cancelNotification();
        unregisterFromLocationUpdates();
        rideManager.endRide();
        rideManager.unRegisterRideManagerListener(rideManagerListener);
        routeManager.unregisterListener(routeManagerListener);
        super.onDestroy();
    }

    @Override
    public void rideEndedBeforeDestination() {
        deviceInteractionManager.sendRideEnded();
        deviceInteractionManager.setDeviceService(null);
        deviceServiceConnector.unbind(this);
        suicide();

    }

    @Override
    public void pause() {
        // The running check makes repeated pauses harmless; Guava's Stopwatch.stop throws on a
        // stopwatch that is already stopped.
        if (stopwatch.isRunning()) {
            stopwatch.stop();
            isPaused = true;
        }
    }

    @Override
    public void resume() {
        if (!stopwatch.isRunning()) {
            stopwatch.start();
            isPaused = false;
        }
    }

    /**
     * Counts only running time, because the stopwatch is stopped while paused. Example: 10 min
     * running, 2 min paused and 5 min running give 900000 ms.
     */
    public long getTotalTimeElapsed() {
        return stopwatch.elapsed(TimeUnit.MILLISECONDS);
    }

    public boolean isPaused() {
        return isPaused;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * In-process binder; clients cast the IBinder to LocalBinder and reach the service only
     * through its interface.
     */
    public class LocalBinder extends Binder {
        public NavigationServiceInterface getService() {
            return NavigationService.this;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        new StringBuilder("onLocationChanged ").append(location.getLatitude()).append(", ").append(location.getLongitude());

        // Each fix pushes the current stopwatch total into the ride manager; the fix itself is not
        // forwarded from here.
        rideManager.updateRideTimeInMilliseconds(getTotalTimeElapsed());

    }

    @Override
    public void gpsOutOfService() {
        // Losing GPS is shown on the device with the hard-stop icon.
        deviceInteractionManager.sendHardStop();
    }

    @Override
    public void gpsAvailable() {

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        checkDevMode();
    }

    private void showNotification(){
        Intent notificationIntent = new Intent(this, HomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Notification notification = OSUtil.getNotification(this, getString(R.string.hammerhead), getString(R.string.activeRideText), false, R.drawable.hh_notification_icon, pendingIntent, null, true);
        // The notification id has to match the one cancelNotification uses; the notification opens
        // HomeActivity.
        startForeground(100002, notification);
    }


    private void cancelNotification() {
        NotificationManager mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(100002);
    }

    /**
     * Registers this service for both state and location callbacks, then switches the shared
     * provider to mock or fine updates; unregisterFromLocationUpdates reverses this and falls back
     * to coarse.
     */
    private void registerForLocationUpdates(boolean useMock){
        UserLocationProvider userLocationProvider = ((NavigationApplication)getApplication()).getUserLocationProvider();
        userLocationProvider.registerStateChangeListener(this);
        userLocationProvider.registerLocationChangeListener(this);

        if(useMock){
            userLocationProvider.switchToMockLocationProvider();
        }else {
            userLocationProvider.switchToFineUpdate();
        }
    }

    private void unregisterFromLocationUpdates(){
        UserLocationProvider userLocationProvider = ((NavigationApplication)getApplication()).getUserLocationProvider();
        userLocationProvider.unregisterStateChangeListener(this);
        userLocationProvider.unregisterLocationChangeListener(this);
        userLocationProvider.switchToCoarseUpdate();
    }

    private void sendFirstCommand(){
        firstCommandSent = true;
        List<Step> steps = routeManager.getLatestRoute().getSeedRoute().getSteps();
        if(steps.size()>0){
            Step step = steps.get(0);
            // Builds a synthetic active step with the first step's start as both locations, so the
            // device gets the upcoming maneuver before any match; an empty route sends nothing.
            deviceInteractionManager.sendCommandToDevice(new ActiveStep(step, step.getStartLocation(), step.getStartLocation(), StepMatchingAlgo.LINEAR_STEP_MATCHER));
        }
    }


    private void checkDevMode() {
        devMode = BuildType.isDev(AppPreferenceManager.getPreferredAppMode());
    }

    private void initStopWatch(){
        stopwatch = Stopwatch.createStarted();
    }

    public void suicide(){
        // Stores the final elapsed time in the ride manager before stopSelf, because the stopwatch
        // goes away with the service.
        rideManager.updateRideTimeInMilliseconds(getTotalTimeElapsed());
        stopSelf();
    }

    @Override
    public void sendManeueverToDeviceForSkobbler(Maneuver maneuver) {
        ProximityService stravaService = ((NavigationApplication)getApplication()).getProximityService();
        // The maneuver is forwarded under the same AWAY gate as step matches.
        if (stravaService != null && stravaService.getCurrentStravaRaceState() == StravaRaceState.AWAY) {
            deviceInteractionManager.sendManeuverToDevice(maneuver);
        }
    }

    @Override
    public void sendDestinationReached() {
        deviceInteractionManager.sendDestinationReached();
        suicide();
    }

    @Override
    public void sendRerouting() {
        ProximityService stravaService = ((NavigationApplication)getApplication()).getProximityService();
        // Gated on AWAY, unlike the reroute path through the ride listener, which sends without
        // that check.
        if(stravaService!=null && stravaService.getCurrentStravaRaceState()==StravaRaceState.AWAY) {
            deviceInteractionManager.sendRerouting();
        }
    }

    @Override
    public void sendOffTrack() {
        deviceInteractionManager.sendGPXOffTrack();
    }
}
