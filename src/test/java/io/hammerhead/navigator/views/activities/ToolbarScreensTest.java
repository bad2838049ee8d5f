package io.hammerhead.navigator.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.managers.AppPreferenceManager;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.RouteMode;
import io.hammerhead.navigator.services.backend.BackendFacadeListeners;
import io.hammerhead.navigator.views.activities.cueSheet.CueSheetActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ToolbarScreensTest {
    private final NavigationApplication app = (NavigationApplication) RuntimeEnvironment.getApplication();

    /** Taps the settings row holding the preference with this title. */
    private static void tap(ListView list, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Preference && title.equals(((Preference) item).getTitle().toString())) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsAndUnitsChangeThePreferencesTheAppReads() {
        UserPreferenceActivity settings = Robolectric.buildActivity(UserPreferenceActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("UserPreferenceActivity");
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);

        tap(list, app.getString(R.string.traffic_side));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreferenceManager.isPreferredDirectionLeft());

        tap(list, app.getString(R.string.unit_selection));
        Intent units = shadowOf(settings).getNextStartedActivity();
        UnitSelectionActivity unitSelection = Robolectric.buildActivity(UnitSelectionActivity.class, units).setup().get();
        unitSelection.findViewById(R.id.metricUnitLayout).performClick();
        assertEquals(app.getString(R.string.Metric), AppPreferenceManager.getPreferredUnitSystem());
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void theCueSheetListsTheRoutesInstructions() {
        List<Location> waypoints = new ArrayList<>();
        waypoints.add(location(52.520, 13.400));
        waypoints.add(location(52.529, 13.400));
        waypoints.add(location(52.529, 13.4148));
        final List<MasterRoute> routes = new ArrayList<>();
        app.getSKNavigationHelper().buildSkobblerRoute(false, waypoints, RouteMode.BICYCLE_FASTEST,
                new BackendFacadeListeners.GetListener<MasterRoute>() {
                    @Override
                    public void onGetOne(int statusCode, MasterRoute route) {
                        routes.add(route);
                    }

                    @Override
                    public void onGetError(int code) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        app.getRouteManager().setSelectedRoute(routes.get(0), RouteMode.BICYCLE_FASTEST);

        CueSheetActivity cueSheet = Robolectric.buildActivity(CueSheetActivity.class).setup().get();
        ListView list = (ListView) cueSheet.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        TextView turn = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.instruction);
        assertTrue(turn.getText().toString().toLowerCase().contains("right"));
    }

    @Test
    public void theWebViewOpensTheUrlItIsGiven() {
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra(app.getString(R.string.url), "http://localhost/help")
                .putExtra(app.getString(R.string.toolbar_title), "Help");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals("http://localhost/help", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Help", ((TextView) web.findViewById(R.id.toolbarTitle)).getText().toString());
    }
}
