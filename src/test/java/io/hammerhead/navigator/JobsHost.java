package io.hammerhead.navigator;

import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;

import io.hammerhead.navigator.services.navigation.NavigationService;
import io.hammerhead.navigator.services.routing.IRouteManager;
import io.hammerhead.navigator.services.routing.RouteManager;
import io.hammerhead.navigator.views.activities.home.HomeActivity;
import io.hammerhead.navigator.views.fragments.mapview.MapViewFragment;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.concurrent.locks.LockSupport;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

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
    protected ActivityController<HomeActivity> homeScreen;
    protected HomeActivity home;
    protected IRouteManager routeManager;

    @Before
    public void launch() {
        FlurryEvents.logged.clear();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("onboardingShown", true).commit();
        before();
        gps = new GpsReceiver(app());
        host(new Intent(app(), NavigationService.class));
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        homeScreen = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        home = homeScreen.get();
        routeManager = app().getRouteManager();
        gps.fix(FERRY_BUILDING.getLatitude(), FERRY_BUILDING.getLongitude());
        run(Duration.ofSeconds(1));
    }

    /** What the phone holds before the app starts. */
    protected void before() {
    }

    /** Real milliseconds that pass with each 100 ms of main-looper time, for the device's command queue, which keeps real time. */
    protected long pace;

    /** Lets the app run for a while of main-looper time. */
    protected void run(Duration duration) {
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            idle(Duration.ofMillis(100));
            LockSupport.parkNanos(pace * 1000000);
        }
    }

    /** Lets the app run, at most for a while of main-looper time, until the condition holds. */
    protected void runUntil(BooleanSupplier condition, Duration most) {
        for (long ms = 0; ms < most.toMillis() && !condition.getAsBoolean(); ms += 1000) {
            run(Duration.ofSeconds(1));
        }
    }

    protected boolean routed(int waypoints) {
        return routeManager.getSelectedRoute().getWaypoints().size() == waypoints && routeManager.getCurrentState() == RouteManager.RouteManagerState.IDLE
                && !routeManager.getSelectedRoute().getSeedRoute().getSteps().isEmpty();
    }

    protected void planToCoitTower() {
        addWaypoint(COIT_TOWER);
        await(() -> routed(2));
        run(Duration.ofSeconds(1));
    }

    /** Opens the route's menu and taps the button in it. */
    protected void menu(int button) {
        home.findViewById(R.id.menuButton).performClick();
        run(Duration.ofSeconds(1));
        home.findViewById(button).performClick();
        run(Duration.ofSeconds(1));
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
