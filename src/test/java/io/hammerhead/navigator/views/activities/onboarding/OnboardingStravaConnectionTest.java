/*
 * Runs the Strava step of onboarding against the server and login helpers inherited from
 * ServerTest. A basic athlete connects and goes on to the map; after the same athlete is made
 * premium on the server, a new connection offers the race demo, whose pages end on the map.
 */
package io.hammerhead.navigator.views.activities.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.ServerTest;
import io.hammerhead.navigator.services.persistance.LocalStorageService;
import io.hammerhead.navigator.views.activities.home.HomeActivity;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;

import roboguice.RoboGuice;

public class OnboardingStravaConnectionTest extends ServerTest {

    /** Taps Connect on a new connection screen and hands it what the rider's sign-in returns. */
    private OnboardingStravaConnectionActivity connectOnScreen() throws IOException {
        // Each call builds a fresh screen, so the second connection starts from a new layout.
        OnboardingStravaConnectionActivity screen = Robolectric.buildActivity(OnboardingStravaConnectionActivity.class).setup().get();
        screen.findViewById(R.id.connectToStravaButton).performClick();
        // The Connect tap starts an activity for a result; the test takes that request and answers
        // it with login's data under result code 1.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, 1, login(request));
        return screen;
    }

    private static String next(OnboardingStravaConnectionActivity screen) {
        // The screen has to finish itself before its next activity is read.
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aBasicAthleteGoesOnToTheMapAndOnlyAPremiumOneIsOfferedTheRaceDemo() throws Exception {
        OnboardingStravaConnectionActivity screen = connectOnScreen();
        LocalStorageService storage = RoboGuice.getInjector(app()).getInstance(LocalStorageService.class);
        // The injected storage must be initialised before it is read, and the stored athlete id
        // 501 shows the sign-in result was saved.
        storage.init(app());
        assertEquals(501, storage.readStravaUser().getAthlete().getId());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.basicStravaConnectedLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.premiumStravaConnectedLayout).getVisibility());
        screen.findViewById(R.id.basicStravaConnectiondoneButton).performClick();
        // Both buttons are tapped before the screen moves on to HomeActivity.
        screen.findViewById(R.id.doneButton).performClick();
        assertEquals(HomeActivity.class.getName(), next(screen));

        // The server makes athlete 501 premium before the second connection, so the new screen
        // must show the premium layout.
        server.makePremium(501);
        screen = connectOnScreen();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.premiumStravaConnectedLayout).getVisibility());
        screen.findViewById(R.id.premiumStravaWatchDemoButton).performClick();
        assertEquals(OnboardingStravaRaceDemoActivity.class.getName(), next(screen));

        // The demo's pages, then the map.
        OnboardingStravaRaceDemoActivity demo = Robolectric.buildActivity(OnboardingStravaRaceDemoActivity.class).setup().get();
        ViewPager pager = (ViewPager) demo.findViewById(R.id.pager);
        int pages = 0;
        // pages counts taps; the loop stops once the demo finishes, and the assertion below fixes
        // that at 6.
        for (; !demo.isFinishing(); pages++) {
            ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.button_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(6, pages);
        assertEquals(HomeActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
    }
}
