package io.hammerhead.navigator;

import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;

import io.hammerhead.deviceService.services.deviceService.DeviceHost;
import io.hammerhead.navigator.services.navigation.NavigationService;
import io.hammerhead.navigator.utils.BuildType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubgps.GpsReceiver;
import stubserver.StubServer;

/**
 * The program's start (README): with the stand-in server, device and GPS running, it launches the activity the
 * manifest marks MAIN/LAUNCHER, walks each screen the app opens until the home map, runs the main looper, then makes
 * the rider's taps given in -Dtaps (README), saving a screenshot of each screen under target/screens/. It plays the
 * parts of the phone that Robolectric leaves out: it follows the screens the app opens and hands a finished screen's
 * result to the one below, prints the intents that leave the app, draws and taps the dialog in front, and ends
 * circular reveals after their duration. -DbuildType=debug starts the debug build. Not one of the tests: run it with
 * `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp", shadows = {GpsReceiver.TestProviders.class, AppStart.Reveals.class})
public class AppStart extends DeviceHost {
    private final File screens = new File("target/screens");
    private int shots;
    private Activity activity;
    private ActivityController<? extends Activity> controller;
    // Screens below the one in front, paused and stopped; the top is the one a back returns to.
    private final Deque<ActivityController<? extends Activity>> opened = new ArrayDeque<>();
    /** The intent each screen that was started for a result was started with. */
    private final Map<Activity, Intent> requests = new HashMap<>();
    private GpsReceiver gps;
    private LatLng pressed;
    // walking is true only for the first walk, while onboarding pagers are tapped through. located
    // makes the first fix happen once.
    private boolean walking = true, located;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start("stubs/stubserver/data.json");
        // Set before the service and the launcher start, so the settings are already in place when
        // they start.
        System.getProperties().putAll(server.settings());
        System.out.println("stand-in server at " + server.settings().get("hh.backend.url"));
        if ("debug".equals(System.getProperty("buildType"))) { // a debug APK is debuggable
            // Set before BuildType.init reads the application.
            app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            BuildType.init(app);
        }
        gps = new GpsReceiver(app);
        screens.mkdirs();
        host(new Intent(app, NavigationService.class));

        open(launcher());
        follow();
        // From here on, a screen with a pager is opened as it is, not tapped through.
        walking = false;
        locate();
        String taps = System.getProperty("taps", "");
        // An empty property gives no taps; splitting "" would give one empty tap.
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(";")) {
            System.out.println("tap " + tap);
            // Each tap is NAME or NAME:ARG. Only the first colon splits, so the ARG may itself
            // hold colons, as in a link.
            tap(tap.trim().split(":", 2)[0], tap.contains(":") ? tap.split(":", 2)[1] : "");
            run(1);
            // follow has already saved a screenshot whenever the screen in front changed.
            if (!follow()) {
                shot();
            }
            // The home map may appear only after some tap, so the first fix is tried again after
            // each one.
            locate();
        }
        System.out.println("the device received " + device.received());
        gps.stop();
        server.stop();
    }

    /** The rider's first fix, at the start of the track, once the home map is in front. */
    private void locate() throws Exception {
        // Only the home map has this container; located keeps the fix to one.
        if (!located && activity.findViewById(R.id.mapview_container) != null) {
            located = true;
            Location first = GpsReceiver.track("stubs/stubgps/track.csv").get(0);
            gps.fix(first.getLatitude(), first.getLongitude());
            run(2);
            shot();
        }
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Follows what the screen in front did: each screen it started opens, each intent that leaves the app is printed,
     * and a screen that finished returns to the one below with its result. Tells whether the screen in front changed.
     */
    private boolean follow() throws Exception {
        boolean moved = false;
        List<Intent> forResult = new ArrayList<>();
        while (true) {
            // An intent started for a result is also returned by getNextStartedActivity. Draining
            // these first tells which of those intents asked for a result. The contains checks
            // below match the same Intent object.
            for (ShadowActivity.IntentForResult request; (request = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                forResult.add(request.intent);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // No component means the intent names no screen of the app, so it leaves the app.
            if (next != null && next.getComponent() == null) {
                leaves(next, forResult.contains(next));
            } else if (next != null) {
                open(next); // a screen that finishes as it starts another gives its place to it
                if (forResult.contains(next)) requests.put(activity, next);
                moved = true;
            } else if (activity.isFinishing() && !opened.isEmpty()) {
                back();
                shot();
                moved = true;
            } else {
                // Returns only when nothing more was started and the screen in front is not
                // finishing.
                return moved;
            }
        }
    }

    /** Opens the screen; on the first start, an onboarding screen is tapped through its pages. */
    private void open(Intent next) throws Exception {
        System.out.println("opens " + next.getComponent().getClassName());
        // A screen still running is kept below the new one; a finished one is destroyed.
        if (activity != null && !activity.isFinishing()) {
            opened.push(controller.pause().stop());
        } else if (activity != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        activity = controller.get();
        run(2);
        shot();
        View pager = activity.findViewById(R.id.pager);
        // Taps through the pages until the onboarding screen finishes; this loop ends only then.
        while (walking && pager instanceof ViewPager && !activity.isFinishing()) {
            page((ViewPager) pager).findViewById(R.id.button_layout).performClick();
            run(1);
        }
    }

    private static View page(ViewPager pager) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Closes the screen in front and returns to the one below, handing it the result, as Android does. */
    private void back() {
        Activity done = activity;
        controller.pause().stop().destroy();
        // The result is handed over after the restart and before the resume, the order in which
        // Android calls onActivityResult.
        controller = opened.pop().restart();
        activity = controller.get();
        // Only a screen that was started for a result gets one.
        Intent request = requests.remove(done);
        if (request != null) {
            System.out.println("result " + shadowOf(done).getResultCode() + " to " + activity.getClass().getName());
            shadowOf(activity).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        controller.resume();
    }

    /** Prints an intent that leaves the app (a chooser's, its target); the phone answers a Bluetooth-enable request. */
    private void leaves(Intent intent, boolean forResult) {
        Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        StringBuilder line = new StringBuilder("leaves the app: " + shown.getAction() + (shown.getData() == null ? "" : " " + shown.getData()));
        for (String key : new String[] {Intent.EXTRA_EMAIL, Intent.EXTRA_SUBJECT, Intent.EXTRA_TEXT}) {
            Object value = shown.getExtras() == null ? null : shown.getExtras().get(key);
            // A String[] extra, such as the email addresses, is printed by its contents.
            if (value != null) line.append(' ').append(key).append('=').append(value instanceof String[] ? Arrays.toString((String[]) value) : value);
        }
        System.out.println(line);
        // The stub device's Bluetooth is switched on before RESULT_OK reaches the screen, so the
        // screen finds it on.
        if (forResult && BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(intent.getAction())) { // the rider allows it
            device.setBluetooth(true);
            shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        }
    }

    private void tap(String what, String arg) throws Exception {
        switch (what) {
            case "press": // a long press on the map, as a waypoint is set
                pressed = latLng(arg);
                map().onLongPress(pressed);
                break;
            case "drag": // the marker just set, dragged there
                long start = SystemClock.uptimeMillis();
                LatLng[] path = {pressed, latLng(arg)};
                // Runs path.length + 1 times. With 2 points: down at the marker, move to the
                // target, then up at the target, as Math.min clamps the index.
                for (int i = 0; i <= path.length; i++) {
                    PointF point = map().getProjection().toPixels(path[Math.min(i, path.length - 1)], null);
                    int action = i == 0 ? MotionEvent.ACTION_DOWN : i < path.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                    map().dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, point.x, point.y, 0));
                }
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
            case "pick": // LIST,N: the list's Nth row; LIST "dialog" is the item list of the dialog in front
                AdapterView<?> list = arg.startsWith("dialog,") ? ((AlertDialog) dialog()).getListView() : (AdapterView<?>) view(arg.split(",")[0]);
                int row = Integer.parseInt(arg.split(",")[1]);
                // A row view is built only to pass it as the clicked view.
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
                    // An empty arg matches the first row: the open drawer is saved as a screenshot
                    // and nothing is clicked.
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
            case "button": // presses of the device's home button, and the frames after them until the gesture ends
                device.press(Integer.parseInt(arg));
                // Looper time and real time advance together in 100 ms steps. For example, 3
                // presses give 24 steps, which is 2.4 s.
                for (int i = 0; i < 3 * Integer.parseInt(arg) + 15; i++) { // in real time: the app times the gesture so
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(100);
                }
                break;
            case "web": // the browser's part: the page the web view was told to load answers with a redirect
                WebView web = find(activity.getWindow().getDecorView(), WebView.class);
                HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
                page.setInstanceFollowRedirects(false);
                // Only a 3xx answer counts as a redirect; for any other answer, to stays null.
                String to = page.getResponseCode() / 100 == 3 ? page.getHeaderField("Location") : null;
                System.out.println("web " + page.getURL() + " redirects to " + to);
                WebViewClient client = shadowOf(web).getWebViewClient();
                // The client's page start is only called when the client does not take over the
                // redirected URL itself.
                if (to != null && !client.shouldOverrideUrlLoading(web, to)) client.onPageStarted(web, to, null);
                break;
            case "notification": // the rider taps the newest notification
                Notification newest = null;
                for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                    // With >=, the later of two notifications with equal times wins.
                    if (newest == null || n.when >= newest.when) newest = n;
                }
                System.out.println("notification " + newest.extras.get(Notification.EXTRA_TITLE) + ": " + newest.extras.get(Notification.EXTRA_TEXT));
                newest.contentIntent.send();
                break;
            case "link": // the rider taps a link elsewhere: Android gives it to the app's screen whose intent-filter takes it
                Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE);
                ResolveInfo taker = app.getPackageManager().resolveActivity(link, 0);
                link.setClassName(app, taker.activityInfo.name);
                // A single-top screen that is already in front gets the link through onNewIntent;
                // any other case opens a new screen.
                if (activity.getClass().getName().equals(taker.activityInfo.name) && taker.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                    controller.newIntent(link); // the screen in front takes it
                } else {
                    open(link);
                }
                break;
            case "restart": // every screen closes, and the rider opens the app again
                while (!opened.isEmpty()) opened.pop().destroy();
                controller.pause().stop().destroy();
                activity = null;
                open(launcher());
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

    private static LatLng latLng(String text) {
        return new LatLng(Double.parseDouble(text.split(",")[0]), Double.parseDouble(text.split(",")[1]));
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The named view of the dialog in front, else of the page in front, else of the screen; a name of the app's or of Android's. */
    private View view(String name) {
        View pager = activity.findViewById(R.id.pager);
        View[] fronts = {dialog() == null ? null : dialog().getWindow().getDecorView(), pager instanceof ViewPager ? page((ViewPager) pager) : null};
        for (View front : fronts) {
            View view = front == null ? null : find(front, name);
            if (view != null) return view;
        }
        return find(activity.getWindow().getDecorView(), name);
    }

    private View find(View root, String name) {
        View view = root.findViewById(id(name));
        // Falls back to Android's own ids, which dialog buttons use.
        return view != null ? view : root.findViewById(app.getResources().getIdentifier(name, "id", "android"));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The dialog showing over the screen, or null. */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private MapView map() {
        // The map view is the container's first child.
        return (MapView) ((ViewGroup) activity.findViewById(R.id.mapview_container)).getChildAt(0);
    }

    private void settle(DrawerLayout drawer) throws InterruptedException {
        // 50 steps of 20 ms each, 1 s in all. computeScroll moves the drawer on by one step of its
        // animation each time.
        for (int i = 0; i < 50; i++) {
            run(0.02);
            drawer.computeScroll();
        }
    }

    /** Runs the main looper for a while in real time, so that its clock and the real one (the app's stopwatches) keep together. */
    private void run(double seconds) throws InterruptedException {
        long start = System.nanoTime();
        // Runs in 50 ms steps. Each sleep waits until (k + 1) × 50 ms of real time has passed
        // since the start, so one slow step shortens the next wait instead of pushing every later
        // step back.
        for (long ms = 0; ms < seconds * 1000; ms += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(Math.max(0, ms + 50 - (System.nanoTime() - start) / 1000000));
        }
    }

    /** Saves the screen in front, with the dialog showing over it. */
    private void shot() throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View over = dialog.getWindow().getDecorView();
            boolean bottom = (dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
            // A dim layer sits between the screen and the dialog. The dialog is centred across,
            // and placed at the bottom or in the middle according to its window gravity.
            canvas.drawColor(0x99000000);
            canvas.translate((view.getWidth() - over.getWidth()) / 2f, bottom ? view.getHeight() - over.getHeight() : (view.getHeight() - over.getHeight()) / 2f);
            over.draw(canvas);
        }
        // The counter leads the name, as in 07-<screen>-dialog.png, so the files sort in the order
        // the shots were taken.
        File file = new File(screens, String.format("%02d-%s%s.png", ++shots, activity.getClass().getSimpleName(), dialog == null ? "" : "-dialog"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + file);
    }

    /** A circular reveal runs on the render thread, which Robolectric lacks: one of the same duration ends it as a phone does. */
    @Implements(ViewAnimationUtils.class)
    public static class Reveals {
        @Implementation
        protected static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
            // A plain animator over the same radii. The caller's duration and listeners apply to
            // it, so it ends when the caller set it to.
            return ValueAnimator.ofFloat(startRadius, endRadius);
        }
    }
}
