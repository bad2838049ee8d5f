package io.hammerhead.navigator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;

import io.hammerhead.deviceService.services.deviceService.DeviceHost;
import io.hammerhead.navigator.services.navigation.NavigationService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubgps.GpsReceiver;
import stubserver.StubServer;

/**
 * The program's start (README): with the stand-in server, device and GPS running, it launches the activity the
 * manifest marks MAIN/LAUNCHER, walks each screen the app opens until the home map, runs the main looper, then makes
 * the rider's taps given in -Dtaps (README), saving a screenshot of each screen under target/screens/. Not one of the
 * tests: run it with `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp", shadows = GpsReceiver.TestProviders.class)
public class AppStart extends DeviceHost {
    private final File screens = new File("target/screens");
    private int shots;
    private Activity activity;
    private ActivityController<? extends Activity> controller;
    private final Deque<ActivityController<? extends Activity>> opened = new ArrayDeque<>();
    private GpsReceiver gps;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start("stubs/stubserver/data.json");
        System.getProperties().putAll(server.settings());
        System.out.println("stand-in server at " + server.settings().get("hh.backend.url"));
        gps = new GpsReceiver(app);
        screens.mkdirs();
        host(new Intent(app, NavigationService.class));

        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The rider's first fix, at the start of the track.
        Location first = GpsReceiver.track("stubs/stubgps/track.csv").get(0);
        gps.fix(first.getLatitude(), first.getLongitude());
        run(2);
        shot();
        String taps = System.getProperty("taps", "");
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(";")) {
            System.out.println("tap " + tap);
            tap(tap.trim().split(":", 2)[0], tap.contains(":") ? tap.split(":", 2)[1] : "");
            run(1);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (activity.isFinishing() && !opened.isEmpty()) {
                controller.pause().stop().destroy();
                controller = opened.pop().restart().resume(); // back to the screen below
                activity = controller.get();
            }
            if (next != null && next.getComponent() != null) {
                open(next);
            } else {
                shot();
            }
        }
        System.out.println("the device received " + device.received());
        gps.stop();
        server.stop();
    }

    /** Opens the screen and each one it leads to; an onboarding screen is tapped through its pages. */
    private void open(Intent next) throws Exception {
        while (next != null && next.getComponent() != null) {
            System.out.println("opens " + next.getComponent().getClassName());
            if (activity != null && !activity.isFinishing()) {
                opened.push(controller.pause().stop());
            }
            controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            activity = controller.get();
            run(2);
            shot();
            View pager = activity.findViewById(R.id.pager);
            while (pager instanceof ViewPager && !activity.isFinishing()) {
                ViewPager pages = (ViewPager) pager;
                ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView().findViewById(R.id.button_layout).performClick();
                run(1);
            }
            next = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
    }

    private void tap(String what, String arg) throws Exception {
        switch (what) {
            case "press": // a long press on the map, as a waypoint is set
                String[] at = arg.split(",");
                map().onLongPress(new LatLng(Double.parseDouble(at[0]), Double.parseDouble(at[1])));
                break;
            case "tap":
                view(arg).performClick();
                break;
            case "hold": // ID,SECONDS: a finger held on the view
                View held = view(arg.split(",")[0]);
                long down = SystemClock.uptimeMillis();
                held.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
                run(Double.parseDouble(arg.split(",")[1]));
                held.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
                break;
            case "type": // ID,TEXT
                ((TextView) view(arg.split(",", 2)[0])).setText(arg.split(",", 2)[1]);
                break;
            case "pick": // LIST,N: the list's Nth row
                ListView list = (ListView) view(arg.split(",")[0]);
                int row = Integer.parseInt(arg.split(",")[1]);
                list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
                break;
            case "menu":
                shadowOf(activity).clickMenuItem(id(arg));
                break;
            case "drawer":
                DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
                drawer.openDrawer(Gravity.LEFT);
                settle(drawer);
                ListView items = (ListView) activity.findViewById(R.id.nav_drawer_list);
                for (int i = 0; i < items.getCount(); i++) {
                    if (arg.equals(items.getItemAtPosition(i)) || arg.isEmpty()) {
                        shot();
                        if (!arg.isEmpty()) items.performItemClick(null, i, i);
                        break;
                    }
                }
                settle(drawer);
                break;
            case "gps": // track, route (the selected route's points), off, on
                gps.stop();
                if (arg.equals("track")) gps.play(GpsReceiver.track("stubs/stubgps/track.csv"), 6, 1000);
                if (arg.equals("route")) gps.play(((NavigationApplication) app).getRouteManager().getSelectedRoute().getSeedRoute().getAllCoordinates(), 6, 1000);
                if (arg.equals("off") || arg.equals("on")) gps.setEnabled(arg.equals("on"));
                break;
            case "button": // presses of the device's home button
                device.press(Integer.parseInt(arg));
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "wait":
                run(Double.parseDouble(arg));
                break;
            default:
                throw new IllegalArgumentException("no such tap: " + what);
        }
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private View view(String name) {
        return activity.findViewById(id(name));
    }

    private MapView map() {
        return (MapView) ((ViewGroup) activity.findViewById(R.id.mapview_container)).getChildAt(0);
    }

    private void settle(DrawerLayout drawer) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            run(0.02);
            drawer.computeScroll();
        }
    }

    private void run(double seconds) throws InterruptedException {
        for (long ms = 0; ms < seconds * 1000; ms += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    private void shot() throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + file);
    }
}
