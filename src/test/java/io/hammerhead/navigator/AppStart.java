package io.hammerhead.navigator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import io.hammerhead.deviceService.services.deviceService.DeviceHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubgps.GpsReceiver;
import stubserver.StubServer;

/**
 * The program's start (README): with the stand-in server, device and GPS running, it launches the activity the
 * manifest marks MAIN/LAUNCHER, walks each screen the app opens until the home map, runs the main looper, and saves a
 * screenshot of each screen under target/screens/. Not one of the tests: run it with `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends DeviceHost {
    private final File screens = new File("target/screens");
    private int shots;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start("stubs/stubserver/data.json");
        System.getProperties().putAll(server.settings());
        System.out.println("stand-in server at " + server.settings());
        GpsReceiver gps = new GpsReceiver(app);
        gps.play(GpsReceiver.track("stubs/stubgps/track.csv"), 5, 1000);
        screens.mkdirs();

        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (next != null) {
            System.out.println("opens " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            run(2);
            shot(activity);
            // An onboarding screen: the rider taps its button through the pages.
            View pager = activity.findViewById(R.id.pager);
            while (pager instanceof ViewPager && !activity.isFinishing()) {
                ViewPager pages = (ViewPager) pager;
                ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView().findViewById(R.id.button_layout).performClick();
                run(1);
            }
            next = shadowOf(activity).getNextStartedActivity();
        }
        run(5);
        shot(activity);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        drawer.openDrawer(Gravity.LEFT);
        for (int i = 0; i < 50; i++) {
            run(0.02);
            drawer.computeScroll();
        }
        shot(activity);
        System.out.println("the device received " + device.received());
        gps.stop();
        server.stop();
    }

    private void run(double seconds) throws InterruptedException {
        for (long ms = 0; ms < seconds * 1000; ms += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    private void shot(Activity activity) throws IOException {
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
