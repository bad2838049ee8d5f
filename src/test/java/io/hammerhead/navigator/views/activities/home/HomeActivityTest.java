/*
 * Launches HomeActivity as the launcher does and checks what follows: the map with its navigation
 * drawer once onboarding is marked shown, an immediate finish when reopened outside the task root,
 * each drawer row opening its screen, and on a first start the whole onboarding walk back to the
 * map. The helpers replay rider actions and advance the main looper's clock so drawer slides and
 * page changes complete. Preferences are written before launch because the activity reads them as
 * it starts.
 */
package io.hammerhead.navigator.views.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import io.hammerhead.deviceService.services.deviceService.DeviceService;
import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.views.activities.DeviceDetailsActivity;
import io.hammerhead.navigator.views.activities.DevicePairActivity;
import io.hammerhead.navigator.views.activities.DeviceServiceTestActivity;
import io.hammerhead.navigator.views.activities.UserPreferenceActivity;
import io.hammerhead.navigator.views.activities.onboarding.OnboardingStravaConnectionActivity;
import io.hammerhead.navigator.views.activities.routeHistory.RouteHistoryActivity;
import io.hammerhead.navigator.views.fragments.mapview.MapViewFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final NavigationApplication app = (NavigationApplication) RuntimeEnvironment.getApplication();

    private ActivityController<HomeActivity> launch() {
        // The launch intent comes from the package manager, so this also checks that the manifest
        // names HomeActivity as the launcher entry.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, launcher).setup();
    }

    private void onboardingShown() {
        // The flag that keeps launch from leaving for onboarding; it has to be committed before
        // launch().
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboardingShown", true).commit();
    }

    private static void idle() {
        // Moves the main looper's clock one second ahead, running everything due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void assertMap(HomeActivity home) {
        assertTrue(home.getFragmentManager().findFragmentByTag(MapViewFragment.TAG).isResumed());
        assertEquals("Map", ((ListView) home.findViewById(R.id.nav_drawer_list)).getItemAtPosition(0));
    }

    @Test
    public void theLauncherShowsTheMapWithItsDrawer() {
        onboardingShown();
        HomeActivity home = launch().get();
        assertMap(home);
    }

    @Test
    public void reopeningFromTheRideNotificationLeavesTheRunningMapInFront() {
        onboardingShown();
        ActivityController<HomeActivity> reopened = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class));
        // Set before setup, since the activity must already be finishing when setup returns.
        shadowOf(reopened.get()).setIsTaskRoot(false);
        assertTrue(reopened.setup().get().isFinishing());
    }

    /** Runs the drawer's slide frame by frame, as drawing does on a device. */
    private static void settle(DrawerLayout drawer) {
        // 50 frames of 20 ms make one second of looper time, and computeScroll after each frame
        // moves the drawer's slide on.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    /** Opens the drawer, taps the row and lets the drawer close, as a rider does. */
    private static Intent select(HomeActivity home, String item) {
        ListView list = (ListView) home.findViewById(R.id.nav_drawer_list);
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawerLayout);
        drawer.openDrawer(Gravity.LEFT);
        settle(drawer);
        // Rows are clicked with the drawer fully open, and the second settle lets it close before
        // the started intent is read, which is null if the row started nothing.
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        settle(drawer);
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertOpens(HomeActivity home, String item, Class<? extends Activity> screen) {
        Intent intent = select(home, item);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A screen that finishes itself during setup fails here even when its intent matched.
        assertFalse(Robolectric.buildActivity(screen, intent).setup().get().isFinishing());
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        onboardingShown();
        // These three preferences are committed before launch, and the drawer built at launch must
        // then offer every row this test selects.
        app.getSharedPreferences("hhSharedPref", Context.MODE_PRIVATE).edit().putBoolean("appUpdateAvailable", true).commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.app_mode_key), "dev").commit();
        app.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE).edit().putString("deviceAddress", "00:11:22:33:44:55").commit();
        // The device screens open without a device; the device stand-in's tests cover binding.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, DeviceService.class));
        ActivityController<HomeActivity> controller = launch();
        HomeActivity home = controller.get();

        assertOpens(home, "Route History", RouteHistoryActivity.class);
        assertOpens(home, "Settings", UserPreferenceActivity.class);
        assertOpens(home, "Device Test", DeviceServiceTestActivity.class);
        assertOpens(home, "Device", DeviceDetailsActivity.class);
        // Update App starts a view intent on the store URI for the app's own package rather than a
        // screen of the app.
        assertEquals("market://details?id=" + app.getPackageName(), select(home, "Update App").getDataString());
        select(home, "Import GPX");
        // Import GPX shows a dialog instead of starting an activity, so only the dialog is
        // checked.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        app.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE).edit().clear().commit();
        // After the stored address is cleared, pausing and resuming the same activity is enough
        // for the drawer to offer Pair Device.
        controller.pause().resume();
        assertOpens(home, "Pair Device", DevicePairActivity.class);
    }

    @Test
    public void theFirstStartWalksTheOnboardingPagesToTheMap() {
        Activity activity = launch().get();
        // Without the onboarding flag the launched HomeActivity finishes and starts the first
        // onboarding screen.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        int pages = 0;
        while (!next.getComponent().getClassName().equals(OnboardingStravaConnectionActivity.class.getName())) {
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
            // Each pass taps the current page's button and idles one second; the screen finishes
            // after its last page.
            while (!activity.isFinishing()) {
                ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView()
                        .findViewById(R.id.button_layout).performClick();
                idle();
                pages++;
            }
            next = shadowOf(activity).getNextStartedActivity();
        }
        // Seven taps in all across the onboarding screens before the Strava connection screen.
        assertEquals(3 + 4, pages);
        // Without Strava, the race demo is left out.
        activity = Robolectric.buildActivity(OnboardingStravaConnectionActivity.class, next).setup().get();
        activity.findViewById(R.id.skipStravaConnectionButton).performClick();
        activity.findViewById(R.id.doneButton).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        // The intent from the done button opens HomeActivity, which must now show the map.
        assertMap(Robolectric.buildActivity(HomeActivity.class, next).setup().get());
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // A missing class becomes an AssertionError, so the test fails without classOf
            // declaring a checked exception.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
