package io.hammerhead.navigator.views.activities.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.inject.Inject;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.constants.NavigationDrawerConstants;
import io.hammerhead.navigator.managers.ToolbarProgressBarManager;
import io.hammerhead.navigator.models.LocationUpdate;
import io.hammerhead.navigator.services.analytics.AnalyticsService;
import io.hammerhead.navigator.services.analytics.FlurryAnalyticsService;
import io.hammerhead.navigator.services.gpx.GPXParser;
import io.hammerhead.navigator.services.routing.IRouteManager;
import io.hammerhead.navigator.services.turfGo.TurfGoException;
import io.hammerhead.navigator.utils.FileUtils;
import io.hammerhead.navigator.utils.Log;
import io.hammerhead.navigator.utils.UIUtil;
import io.hammerhead.navigator.views.activities.DeviceDetailsActivity;
import io.hammerhead.navigator.views.activities.DevicePairActivity;
import io.hammerhead.navigator.views.activities.DeviceServiceTestActivity;
import io.hammerhead.navigator.views.activities.UserPreferenceActivity;
import io.hammerhead.navigator.views.activities.cueSheet.CueSheetActivity;
import io.hammerhead.navigator.views.activities.onboarding.OnboardingAppIntroActivity;
import io.hammerhead.navigator.views.activities.routeHistory.RouteHistoryActivity;
import io.hammerhead.navigator.views.custom.ProgressBarDivider;
import io.hammerhead.navigator.views.fragments.RideFragment;
import io.hammerhead.navigator.views.fragments.editRoute.EditRouteFragment;
import io.hammerhead.navigator.views.fragments.editRoute.EditRouteFragmentStates;
import io.hammerhead.navigator.views.fragments.mapview.MapViewFragment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboActionBarActivity;

/**
 * The launcher: the map with the navigation drawer. Shows the onboarding once, on the first start.
 */
public class HomeActivity extends RoboActionBarActivity implements ToolbarManager {

    private static final String TAG = "HomeActivity";
    private static final String ONBOARDING_SHOWN = "onboardingShown";

    @Inject
    private AnalyticsService analyticsService;

    private final List<ToolbarListener> toolbarListeners = new ArrayList<>();
    private DrawerManager drawerManager;
    private MapViewFragment mapViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reopened from the ride notification over the running task: show that task as it was.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (!preferences.getBoolean(ONBOARDING_SHOWN, false)) {
            preferences.edit().putBoolean(ONBOARDING_SHOWN, true).apply();
            startActivity(new Intent(this, OnboardingAppIntroActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_home);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        NavigationApplication application = (NavigationApplication) getApplication();
        drawerManager = new DrawerManager(this, (DrawerLayout) findViewById(R.id.drawerLayout), application.getNavigationDrawerConstants());
        ToolbarProgressBarManager.manage((ProgressBarDivider) findViewById(R.id.toolbarProgressBar));

        mapViewFragment = (MapViewFragment) getFragmentManager().findFragmentById(R.id.mapContainer);
        if (mapViewFragment == null) {
            mapViewFragment = new MapViewFragment();
            getFragmentManager().beginTransaction().add(R.id.mapContainer, mapViewFragment, MapViewFragment.TAG).commit();
        }
        application.getDailyAlarm().setAlarmIfRequired();
        openSharedRoute(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openSharedRoute(intent);
    }

    /**
     * A share link (share_route_url and the route's share id) fetches the shared route; the map redraws it through
     * its route listeners.
     */
    private void openSharedRoute(Intent intent) {
        String prefix = getString(R.string.share_route_url);
        String link = intent.getDataString();
        if (link == null || !link.startsWith(prefix)) {
            return;
        }
        ((NavigationApplication) getApplication()).getRouteManager().fetchRemoteRoute(link.substring(prefix.length()), new IRouteManager.FetchRouteListener() {
            @Override
            public void onFetchSuccess(List<LocationUpdate> updates) {
            }

            @Override
            public void onFetchFailure() {
                UIUtil.buildNonActionableErrorMessageAlertDialog(HomeActivity.this, getString(R.string.route_error_message)).show();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerManager != null) {
            drawerManager.syncState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (drawerManager != null) {
            drawerManager.onResume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerManager.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerManager.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.primary_button:
                // Ride on the route overview; save or export while naming the route.
                EditRouteFragment editRouteFragment = (EditRouteFragment) mapViewFragment.getChildFragmentManager().findFragmentByTag(EditRouteFragment.TAG);
                findViewById(editRouteFragment.getCurrentState() == EditRouteFragmentStates.ROUTE_METADATA ? R.id.rideFabButton : R.id.saveButton).performClick();
                return true;
            case R.id.save_route:
                mapViewFragment.onSaveRouteButtonClicked();
                return true;
            case R.id.export_gpx:
                mapViewFragment.onExportGpxButtonClicked();
                return true;
            case R.id.share_route:
                mapViewFragment.onShareButtonClicked();
                return true;
            case R.id.cue_sheet:
                mapViewFragment.onCueSheetButtonClicked();
                return true;
            case R.id.reset_route:
                mapViewFragment.onResetRouteButtonClicked();
                return true;
            case R.id.end_ride:
                ((RideFragment) mapViewFragment.getChildFragmentManager().findFragmentByTag("RideFragment")).onRideEndPressed();
                return true;
            case R.id.cue_sheet_menu:
                startActivity(new Intent(this, CueSheetActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawerManager.onBackPressed() || mapViewFragment.onBackPressed()) {
            return;
        }
        if (drawerManager.getCurrentToolbarState() == DrawerManager.ToolbarState.BACK_MODE) {
            toolbarBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    public void onDrawerOpened() {
        mapViewFragment.onDrawerOpened();
    }

    public void onDrawerClosed(int position) {
        mapViewFragment.onDrawerClosed();
        NavigationDrawerConstants.NavigationDrawerItem item = ((NavigationApplication) getApplication())
                .getNavigationDrawerConstants().getNavigationDrawerItems().get(position);
        Class<?> screen = null;
        if (item == NavigationDrawerConstants.ROUTE_HISTORY) {
            screen = RouteHistoryActivity.class;
        } else if (item == NavigationDrawerConstants.SETTINGS) {
            screen = UserPreferenceActivity.class;
        } else if (item == NavigationDrawerConstants.DEVICE) {
            screen = DeviceDetailsActivity.class;
        } else if (item == NavigationDrawerConstants.PAIR_DEVICE) {
            screen = DevicePairActivity.class;
        } else if (item == NavigationDrawerConstants.DEVICE_TEST) {
            screen = DeviceServiceTestActivity.class;
        } else if (item == NavigationDrawerConstants.IMPORT_GPX) {
            showGpxFiles();
        } else if (item == NavigationDrawerConstants.UPDATE_APP) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        }
        if (screen != null) {
            startActivity(new Intent(this, screen));
        }
    }

    /**
     * Lists the GPX files in the app's storage folder, where exported routes are written.
     */
    private void showGpxFiles() {
        final File[] files = FileUtils.getHammerheadStorageDirectory().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".gpx");
            }
        });
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        new AlertDialog.Builder(this).setTitle(NavigationDrawerConstants.IMPORT_GPX.actionbarText)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        importGpx(files[which]);
                    }
                }).show();
    }

    private void importGpx(File file) {
        try {
            List<Location> points = GPXParser.parseLocalGPX(file);
            if (points != null) {
                mapViewFragment.addGPXOverlay(points);
                analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.GPX_IMPORT_DONE);
                return;
            }
        } catch (TurfGoException e) {
            Log.e(TAG, "GPX parse failed: " + e.getMessage());
        }
        analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.GPX_IMPORT_FAILURE);
        Toast.makeText(this, R.string.gpx_import_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void registerToolbarListener(ToolbarListener listener) {
        toolbarListeners.add(listener);
    }

    @Override
    public void unRegisterToolbarListener(ToolbarListener listener) {
        toolbarListeners.remove(listener);
    }

    @Override
    public void toggle() {
        drawerManager.toggle();
    }

    @Override
    public void switchToolbarToBackMode() {
        drawerManager.switchToBackMode();
    }

    @Override
    public void switchToolbarToDefaultMode() {
        drawerManager.switchToDefaultMode();
    }

    @Override
    public void switchToolbarToLockedMode() {
        drawerManager.switchToLockedMode();
    }

    @Override
    public void toolbarBackPressed() {
        for (ToolbarListener listener : toolbarListeners) {
            listener.onToolbarBackPressed();
        }
    }
}
