package io.hammerhead.navigator.views.fragments.mapview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.ServerTest;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.services.routing.IRouteManager;
import io.hammerhead.navigator.views.activities.home.HomeActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubgps.GpsReceiver;

public class RouteJobsTest extends ServerTest {
    private GpsReceiver gps;
    private HomeActivity home;

    @Before
    public void launch() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("onboardingShown", true).commit();
        gps = new GpsReceiver(app());
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private MapView mapView() {
        return (MapView) ((ViewGroup) home.findViewById(R.id.mapview_container)).getChildAt(0);
    }

    private long down;
    private void touch(MapView map, int action, LatLng at) {
        android.graphics.PointF p = map.getProjection().toPixels(at, null);
        if (action == android.view.MotionEvent.ACTION_DOWN) down = android.os.SystemClock.uptimeMillis();
        System.out.println("touch " + action + " at " + p);
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, p.x, p.y, 0));
    }

    @Test
    public void plansARouteFromTheFirstFixToALongPressedDestination() throws Exception {
        IRouteManager routeManager = app().getRouteManager();
        gps.fix(37.79554, -122.39370);
        idle();
        MapView map = mapView();
        System.out.println("MAP " + map.getWidth() + "x" + map.getHeight() + " zoom " + map.getZoomLevel() + " center " + map.getCenter());
        map.setZoom(15);
        map.setCenter(new LatLng(37.7995, -122.4));
        idle();
        LatLng a = new LatLng(37.80239, -122.40582), b = new LatLng(37.80560, -122.40560);
        map.onLongPress(a);
        idle();
        touch(map, android.view.MotionEvent.ACTION_DOWN, a);
        touch(map, android.view.MotionEvent.ACTION_MOVE, new LatLng((a.getLatitude()+b.getLatitude())/2, (a.getLongitude()+b.getLongitude())/2));
        touch(map, android.view.MotionEvent.ACTION_MOVE, b);
        touch(map, android.view.MotionEvent.ACTION_UP, b);
        idle();
        home.findViewById(R.id.tracker_check_button).performClick();
        MasterRoute route = await(() -> routeManager.getSelectedRoute().getWaypoints().size() == 2 && routeManager.getCurrentState() == io.hammerhead.navigator.services.routing.RouteManager.RouteManagerState.IDLE
                && !routeManager.getSelectedRoute().getSeedRoute().getSteps().isEmpty() ? routeManager.getSelectedRoute() : null);
        System.out.println("TO " + route.getTo().getLocation() + " dist " + route.getSeedRoute().getRouteDistance());
        idle();
        // tap the To marker then drag it back to a
        android.graphics.PointF pb = map.getProjection().toPixels(b, null);
        long t = android.os.SystemClock.uptimeMillis();
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, pb.x, pb.y - 15, 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, 1, pb.x, pb.y - 15, 0));
        idle();
        for (Object o : map.getOverlays()) System.out.println("OVL " + o.getClass().getSimpleName());
        io.hammerhead.navigator.views.fragments.mapview.overlays.TraceableMarkerOverlay tov = null;
        for (Object o : map.getOverlays()) if (o instanceof io.hammerhead.navigator.views.fragments.mapview.overlays.TraceableMarkerOverlay) tov = (io.hammerhead.navigator.views.fragments.mapview.overlays.TraceableMarkerOverlay) o;
        System.out.println("items " + tov.size() + " item0 " + tov.getItem(0).getPoint() + " item1 " + tov.getItem(1).getPoint());
        android.graphics.RectF r = new android.graphics.RectF();
        try { java.lang.reflect.Method m = com.mapbox.mapboxsdk.overlay.Marker.class.getDeclaredMethod("getHitBounds", com.mapbox.mapboxsdk.views.util.Projection.class, android.graphics.RectF.class); m.setAccessible(true);
          System.out.println("hit " + m.invoke(tov.getItem(1), map.getProjection(), r) + " pb " + pb); } catch (Exception e) { e.printStackTrace(); }
        System.out.println("direct " + tov.onSingleTapConfirmed(android.view.MotionEvent.obtain(t, t + 50, 1, pb.x, pb.y - 15, 0), map));
        System.out.println("STATE " + ((MapViewFragment) home.getFragmentManager().findFragmentByTag(MapViewFragment.TAG)).getCurrentState() + " monocle " + home.findViewById(R.id.monocle).getVisibility());
        touch(map, android.view.MotionEvent.ACTION_DOWN, b);
        touch(map, android.view.MotionEvent.ACTION_MOVE, a);
        touch(map, android.view.MotionEvent.ACTION_UP, a);
        idle();
        home.findViewById(R.id.tracker_check_button).performClick();
        idle();
        route = await(() -> routeManager.getCurrentState() == io.hammerhead.navigator.services.routing.RouteManager.RouteManagerState.IDLE ? routeManager.getSelectedRoute() : null);
        System.out.println("TO2 " + route.getTo().getLocation() + " dist " + route.getSeedRoute().getRouteDistance());
    }
}
