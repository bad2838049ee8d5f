/*
 * Takes the user through the Strava steps inside one activity by making one of four step layouts
 * visible at a time. The connect button starts the login for a result, and onActivityResult stores
 * the athlete and picks the basic or premium step. Watch demo hands off to the race demo, and done
 * opens the home screen. Every other button shows the build-route step.
 */
package io.hammerhead.navigator.views.activities.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.inject.Inject;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.models.strava.StravaUser;
import io.hammerhead.navigator.services.persistance.LocalStorageService;
import io.hammerhead.navigator.views.activities.home.HomeActivity;
import io.hammerhead.navigator.views.activities.strava.StravaLoginActivity;

import roboguice.activity.RoboActionBarActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Offers to connect Strava or to skip it, one layout a step: a basic athlete is told it is connected, a premium one
 * is offered the race demo; the last step opens the map.
 */
@ContentView(R.layout.activity_onboarding_strava_connection)
public class OnboardingStravaConnectionActivity extends RoboActionBarActivity {

    /**
     * Only marks the login result so onActivityResult can recognise it; any value works as long as
     * both places use it.
     */
    private static final int STRAVA_LOGIN_REQUEST_CODE = 1;

    @Inject
    private LocalStorageService localStorageService;

    @InjectView(R.id.connectToStravaInfoLayout)
    private View connectToStravaInfoLayout;
    @InjectView(R.id.connectToStravaButton)
    private View connectToStravaButton;
    @InjectView(R.id.skipStravaConnectionButton)
    private View skipStravaConnectionButton;
    @InjectView(R.id.basicStravaConnectedLayout)
    private View basicStravaConnectedLayout;
    @InjectView(R.id.basicStravaConnectiondoneButton)
    private View basicStravaConnectiondoneButton;
    @InjectView(R.id.premiumStravaConnectedLayout)
    private View premiumStravaConnectedLayout;
    @InjectView(R.id.premiumStravaWatchDemoButton)
    private View premiumStravaWatchDemoButton;
    @InjectView(R.id.premiumStravaSkipDemoButton)
    private View premiumStravaSkipDemoButton;
    @InjectView(R.id.buildRouteLayout)
    private View buildRouteLayout;
    @InjectView(R.id.doneButton)
    private View doneButton;

    private View[] steps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised here, before any result can arrive, because onActivityResult saves through
        // it.
        localStorageService.init(this);
        // These are the layouts that show switches between; show never hides a layout missing from
        // this array.
        steps = new View[]{connectToStravaInfoLayout, basicStravaConnectedLayout, premiumStravaConnectedLayout, buildRouteLayout};
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked(v);
            }
        };
        // All six buttons share one listener, and onButtonClicked tells them apart by object
        // identity.
        for (View button : new View[]{connectToStravaButton, skipStravaConnectionButton, basicStravaConnectiondoneButton,
                premiumStravaWatchDemoButton, premiumStravaSkipDemoButton, doneButton}) {
            button.setOnClickListener(listener);
        }
        // Starts on the offer to connect, with the other three steps hidden.
        show(connectToStravaInfoLayout);
    }

    private void onButtonClicked(View button) {
        if (button == connectToStravaButton) {
            startActivityForResult(new Intent(this, StravaLoginActivity.class), STRAVA_LOGIN_REQUEST_CODE);
        } else if (button == premiumStravaWatchDemoButton) {
            startActivity(new Intent(this, OnboardingStravaRaceDemoActivity.class));
            finish();
        } else if (button == doneButton) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            // Skip connection, the basic done button and the premium skip button all end up here,
            // on the build-route step.
            show(buildRouteLayout);
        }
    }

    /**
     * A successful login returns the token JSON under "jsonResponse"; the athlete it holds is stored. Any other
     * result leaves the offer to connect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == STRAVA_LOGIN_REQUEST_CODE && data != null && "success".equals(data.getAction())) {
            StravaUser stravaUser = StravaUser.buildStravaUser(data.getStringExtra("jsonResponse"));
            // If the builder returns null or the save fails, the current step stays on screen.
            if (stravaUser != null && localStorageService.saveStravaUser(stravaUser)) {
                show(stravaUser.getAthlete().isPremium() ? premiumStravaConnectedLayout : basicStravaConnectedLayout);
            }
        }
    }

    private void show(View step) {
        for (View view : steps) {
            // Exactly one step becomes visible: for example, show(buildRouteLayout) makes only the
            // fourth layout VISIBLE and sets the others to GONE.
            view.setVisibility(view == step ? View.VISIBLE : View.GONE);
        }
    }
}
