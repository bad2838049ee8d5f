/*
 * Opens the settings and web view screens with Robolectric and checks that the choices made on
 * them reach AppPreferenceManager, or the loaded page and the toolbar.
 */
package io.hammerhead.navigator.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.managers.AppPreferenceManager;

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
        // Idling first lets the list fill before it is searched; idling after lets the click's
        // handlers and any dialog run.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Rows that are not Preference items are skipped, and every row with a matching title
            // is clicked, so a repeated title would be clicked more than once.
            if (item instanceof Preference && title.equals(((Preference) item).getTitle().toString())) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsAndUnitsChangeThePreferencesTheAppReads() {
        UserPreferenceActivity settings = Robolectric.buildActivity(UserPreferenceActivity.class).setup().get();
        // The settings fragment is found by the tag UserPreferenceActivity adds it under.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("UserPreferenceActivity");
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);

        tap(list, app.getString(R.string.traffic_side));
        // Item 0 of the traffic side dialog is the choice that must make isPreferredDirectionLeft
        // true.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreferenceManager.isPreferredDirectionLeft());

        tap(list, app.getString(R.string.unit_selection));
        // The settings screen only starts the unit selection screen; the test builds that screen
        // itself from the started intent.
        Intent units = shadowOf(settings).getNextStartedActivity();
        UnitSelectionActivity unitSelection = Robolectric.buildActivity(UnitSelectionActivity.class, units).setup().get();
        unitSelection.findViewById(R.id.metricUnitLayout).performClick();
        assertEquals(app.getString(R.string.Metric), AppPreferenceManager.getPreferredUnitSystem());
    }

    @Test
    public void theWebViewOpensTheUrlItIsGiven() {
        // Both extras are keyed by string resources, the keys WebViewActivity is expected to read.
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra(app.getString(R.string.url), "http://localhost/help")
                .putExtra(app.getString(R.string.toolbar_title), "Help");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        // The shadow records the last URL handed to the WebView, so no page is actually fetched.
        assertEquals("http://localhost/help", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Help", ((TextView) web.findViewById(R.id.toolbarTitle)).getText().toString());
    }
}
