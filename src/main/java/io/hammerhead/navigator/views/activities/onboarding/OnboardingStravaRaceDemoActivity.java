/*
 * Reuses the intro pager with one race demo page for every int from SEGMENTS through
 * RACE_WON_PATTERN inclusive. Next on the last page opens the home screen.
 */
package io.hammerhead.navigator.views.activities.onboarding;

import android.support.v4.app.Fragment;

import io.hammerhead.navigator.views.activities.home.HomeActivity;
import io.hammerhead.navigator.views.fragments.onboarding.StravaRaceDemoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks through a Strava segment race as the device shows it, then opens the map.
 */
public class OnboardingStravaRaceDemoActivity extends OnboardingAppIntroActivity {

    @Override
    protected List<Fragment> getPages() {
        List<Fragment> race = new ArrayList<>();
        for (int type = StravaRaceDemoFragment.SEGMENTS; type <= StravaRaceDemoFragment.RACE_WON_PATTERN; type++) {
            race.add(StravaRaceDemoFragment.newInstance(type));
        }
        return race;
    }

    @Override
    protected Class<?> getNextScreen() {
        // The base class finishes this screen after starting the home screen, so the home screen
        // replaces it.
        return HomeActivity.class;
    }
}
