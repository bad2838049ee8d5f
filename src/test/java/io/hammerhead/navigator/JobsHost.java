package io.hammerhead.navigator;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;

import io.hammerhead.deviceService.services.deviceService.DeviceService;
import io.hammerhead.deviceService.services.deviceService.HomeButtonDeviceMonitor;
import io.hammerhead.navigator.services.navigation.NavigationService;
import io.hammerhead.navigator.services.routing.IRouteManager;
import io.hammerhead.navigator.services.routing.RouteManager;
import io.hammerhead.navigator.views.activities.home.HomeActivity;
import io.hammerhead.navigator.views.fragments.mapview.MapViewFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubgps.GpsReceiver;

/**
 * Runs the app from its launcher as a phone would, against the stand-in server and GPS: the services the app starts
 * run, the first fix is at the Ferry Building, the map's gestures are made with touches, and Flurry events are kept.
 */
@Config(shadows = {FlurryEvents.class, GpsReceiver.TestProviders.class}, instrumentedPackages = "com.flurry.android")
public abstract class JobsHost extends ServerTest {
    protected static final LatLng FERRY_BUILDING = new LatLng(37.79554, -122.39370);
    protected static final LatLng COIT_TOWER = new LatLng(37.80239, -122.40582);
    protected GpsReceiver gps;
    protected HomeActivity home;
    protected IRouteManager routeManager;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<String> created = new ArrayList<>(), started = new ArrayList<>();

    @Before
    public void launch() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        HomeButtonDeviceMonitor.instance = null;
        FlurryEvents.logged.clear();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("onboardingShown", true).commit();
        before();
        gps = new GpsReceiver(app());
        host(NavigationService.class);
        host(DeviceService.class);
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        routeManager = app().getRouteManager();
        gps.fix(FERRY_BUILDING.getLatitude(), FERRY_BUILDING.getLongitude());
        run(Duration.ofSeconds(1));
    }

    /** What the phone holds before the app starts. */
    protected void before() {
    }

    @After
    public void stopServices() {
        for (String name : created) {
            services.get(name).destroy();
        }
    }

    /**
     * Made before the app binds, so that a bind reaches it; created when the app starts it, or at once when it is
     * bound while being started (the DeviceService), so that the bind finds it created.
     */
    private void host(Class<? extends Service> type) {
        ServiceController<? extends Service> service = Robolectric.buildService(type);
        services.put(type.getName(), service);
        Intent intent = new Intent(app(), type);
        if (type == DeviceService.class) create(type.getName());
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.get().onBind(intent));
    }

    private void create(String name) {
        if (!created.contains(name)) {
            created.add(name);
            services.get(name).create();
        }
    }

    /** Runs what the app started; a service that stopped itself is destroyed, to be made anew if started again. */
    private void runStartedServices() {
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) continue;
            create(name);
            // Robolectric lists binds among the starts; the app starts a service only when it is not running.
            if (started.contains(name)) continue;
            started.add(name);
            services.get(name).withIntent(intent).startCommand(0, 0);
        }
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : new ArrayList<>(started)) {
            Service service = services.get(name).get();
            if (shadowOf(service).isStoppedBySelf()) {
                created.remove(name);
                started.remove(name);
                services.get(name).destroy();
                host(service.getClass());
            } else {
                running.add(new ActivityManager.RunningServiceInfo());
                running.get(running.size() - 1).service = new ComponentName(app(), name);
            }
        }
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    /** The running instance of a service the app started. */
    protected <T extends Service> T service(Class<T> type) {
        return type.cast(services.get(type.getName()).get());
    }

    /** Real milliseconds that pass with each 100 ms of main-looper time, for the device's command queue, which keeps real time. */
    protected long pace;

    /** Lets the app run for a while of main-looper time. */
    protected void run(Duration duration) {
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(pace * 1000000);
        }
        runStartedServices();
    }

    /** Lets the app run, at most for a while of main-looper time, until the condition holds. */
    protected void runUntil(BooleanSupplier condition, Duration most) {
        for (long ms = 0; ms < most.toMillis() && !condition.getAsBoolean(); ms += 1000) {
            run(Duration.ofSeconds(1));
        }
    }

    /** Lets the app run, with the network threads, until the answer is there. */
    protected <T> T until(Supplier<T> answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            run(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return answer.get();
    }

    protected boolean routed(int waypoints) {
        return routeManager.getSelectedRoute().getWaypoints().size() == waypoints && routeManager.getCurrentState() == RouteManager.RouteManagerState.IDLE
                && !routeManager.getSelectedRoute().getSeedRoute().getSteps().isEmpty();
    }

    protected MapViewFragment mapFragment() {
        return (MapViewFragment) home.getFragmentManager().findFragmentByTag(MapViewFragment.TAG);
    }

    protected MapView map() {
        return (MapView) ((ViewGroup) home.findViewById(R.id.mapview_container)).getChildAt(0);
    }

    /** Touches the map at a point: down, moving to the other points, up at the last. */
    protected void touch(LatLng... points) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            PointF at = map().getProjection().toPixels(points[i], null);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            map().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y, 0));
            if (i == points.length - 1) {
                map().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0));
            }
        }
    }

    /** A long press on the map, then the new marker dragged to the last point and confirmed. */
    protected void addWaypoint(LatLng pressed, LatLng... draggedTo) {
        map().onLongPress(pressed);
        run(Duration.ofMillis(500));
        if (draggedTo.length > 0) {
            LatLng[] path = new LatLng[draggedTo.length + 1];
            path[0] = pressed;
            System.arraycopy(draggedTo, 0, path, 1, draggedTo.length);
            touch(path);
        }
        home.findViewById(R.id.tracker_check_button).performClick();
    }
}
