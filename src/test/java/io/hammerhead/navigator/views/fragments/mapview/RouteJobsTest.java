/*
 * Drives the home map screen through whole route tasks: planning a route by search and by long
 * press, picking the alternative line with a tap, a failed route and a failed search, saving and
 * reloading through route history, and GPX export and import. Small helpers act as the user.
 * searchDestination types into the destination search and waits for its rows, nameAndConfirm fills
 * the name dialog, drawer taps a navigation row, and gpxPaths counts path overlays. Each action is
 * followed by run with a duration before anything is checked, and await is used where a background
 * result must arrive first.
 */
package io.hammerhead.navigator.views.fragments.mapview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.LatLng;

import io.hammerhead.navigator.FlurryEvents;
import io.hammerhead.navigator.JobsHost;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.managers.AppPreferenceManager;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.RouteMode;
import io.hammerhead.navigator.utils.FileUtils;
import io.hammerhead.navigator.views.activities.routeHistory.RouteHistoryActivity;
import io.hammerhead.navigator.views.fragments.mapview.overlays.HHPathOverlay;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RouteJobsTest extends JobsHost {
    /**
     * The long-press target of the first test; the drag there moves a copy of it 0.002 degrees of
     * latitude north.
     */
    private static final LatLng PIER = new LatLng(37.80080, -122.39960);

    /**
     * Latitude and longitude are checked separately within 1e-4 degrees, about 11 m of latitude,
     * so a routed or geocoded point need not equal the constant exactly.
     */
    private static void assertAt(LatLng expected, Location actual) {
        assertEquals(expected.getLatitude(), actual.getLatitude(), 1e-4);
        assertEquals(expected.getLongitude(), actual.getLongitude(), 1e-4);
    }

    /** Searches an address for the destination field until the search ends with this many rows (the first is the current location). */
    private ListView searchDestination(String text, int rows) {
        // A bare ACTION_DOWN at (1, 1) is sent to the destination field instead of a click, and
        // 500 ms are run before any text is typed.
        home.findViewById(R.id.waypointToValue).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        run(Duration.ofMillis(500));
        ((EditText) home.findViewById(R.id.route_name_edit)).setText(text);
        run(Duration.ofMillis(600));
        final ListView suggestions = (ListView) home.findViewById(R.id.autocompleteSuggestionList);
        View progress = home.findViewById(R.id.progress_bar);
        // Both conditions are needed, because the row count alone can already match while a search
        // is still showing its progress bar. For "Coit" the caller expects 2 rows (the current
        // location plus one match); for "Atlantis" 1 row means no match.
        await(() -> suggestions.getCount() == rows && progress.getVisibility() != View.VISIBLE);
        run(Duration.ofMillis(500));
        return suggestions;
    }

    private void nameAndConfirm(String name) {
        ((EditText) home.findViewById(R.id.routeNameEditText)).setText(name);
        home.findViewById(R.id.saveButton).performClick();
        run(Duration.ofSeconds(1));
    }

    /** Taps the drawer row; Robolectric draws no frames, so the close animation is ended as the drawer ends it. */
    private void drawer(String item) {
        ListView list = (ListView) home.findViewById(R.id.nav_drawer_list);
        for (int i = 0; i < list.getCount(); i++) {
            // Every row whose text equals item is clicked, not only the first, and onDrawerClosed
            // gets that row's index.
            if (item.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                home.onDrawerClosed(i);
            }
        }
        run(Duration.ofSeconds(1));
    }

    /** The plain path overlays on the map with this many points. */
    private int gpxPaths(int points) {
        int count = 0;
        for (Object overlay : map().getOverlays()) {
            // The class is compared exactly, so subclasses of HHPathOverlay are not counted, and
            // only paths with exactly this point count are counted.
            if (overlay.getClass() == HHPathOverlay.class && ((HHPathOverlay) overlay).getNumberOfPoints() == points) count++;
        }
        return count;
    }

    @Test
    public void plansARouteFromTheFirstFixBySearchAndByALongPressWithItsMetadata() throws Exception {
        // Right after setup the selected route holds one waypoint, the start at the first fix, and
        // no destination.
        assertEquals(1, routeManager.getSelectedRoute().getWaypoints().size());
        assertAt(FERRY_BUILDING, routeManager.getSelectedRoute().getFrom().getLocation());

        ListView suggestions = searchDestination("Coit", 2);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        // The last row is the single match that follows the current-location row.
        suggestions.performItemClick(null, suggestions.getCount() - 1, 0);
        MasterRoute route = await(() -> routed(2) ? routeManager.getSelectedRoute() : null);
        List<Location> points = route.getSeedRoute().getAllCoordinates();
        assertAt(FERRY_BUILDING, points.get(0));
        assertAt(COIT_TOWER, points.get(points.size() - 1));
        // The seed route must have 54 points, and its distance must be within 2 m of the
        // straight-line distance between its two ends.
        assertEquals(54, points.size());
        assertEquals(points.get(0).distanceTo(points.get(points.size() - 1)), route.getSeedRoute().getRouteDistance(), 2);
        assertTrue(route.getTo().getAddress().getFormattedAddress().contains("Telegraph Hill"));

        // A long press on the pier, dragged north before it is confirmed, becomes the new destination.
        LatLng dragged = new LatLng(PIER.getLatitude() + 0.002, PIER.getLongitude());
        addWaypoint(PIER, dragged);
        // The destination must match the dragged point within 2e-4 degrees (about 22 m of
        // latitude), not the pier where the press began.
        route = await(() -> routed(3) ? routeManager.getSelectedRoute() : null);
        assertEquals(dragged.getLatitude(), route.getTo().getLocation().getLatitude(), 2e-4);
        // getRoutes is keyed by RouteMode, as the alternative-line test shows, so 2 means two
        // modes were routed.
        assertEquals(2, routeManager.getRoutes().size());
        run(Duration.ofSeconds(1));

        // The expected distance text comes from the same AppPreferenceManager helper rather than a
        // literal string.
        AppPreferenceManager.DistanceAndUnit distance = AppPreferenceManager.getDistanceAndUnit(route.getSeedRoute().getRouteDistance(), 1);
        assertEquals(distance.distance, ((TextView) home.findViewById(R.id.route_overview_distance)).getText().toString());
        // The gain is recomputed from the extended points of the fastest bicycle route and must
        // equal the seed route's elevation exactly (delta 0).
        int gain = app().getSKNavigationHelper().getElevationGain(app().getSKNavigationHelper().getExtendedRoutePoints(RouteMode.BICYCLE_FASTEST));
        assertTrue(gain > 0);
        assertEquals(gain, route.getSeedRoute().getElevation(), 0);
        assertTrue(((TextView) home.findViewById(R.id.maxElevationText)).getText().length() > 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rideFabButton).getVisibility());

        // A reset goes back to the start waypoint alone and hides the ride button again.
        menu(R.id.button_reset_route);
        assertEquals(1, routeManager.getSelectedRoute().getWaypoints().size());
        assertEquals(View.GONE, home.findViewById(R.id.rideFabButton).getVisibility());
    }

    @Test
    public void aTapNearTheAlternativeLineSelectsIt() throws Exception {
        planToCoitTower();
        assertEquals(RouteMode.BICYCLE_FASTEST, routeManager.getSelectedRouteMode());
        // The shortest route's corner on the street grid, far from the fastest route's line.
        touch(new LatLng(COIT_TOWER.getLatitude(), FERRY_BUILDING.getLongitude()));
        run(Duration.ofSeconds(1));
        // The selected mode and the selected route both have to switch to the shortest route.
        assertEquals(RouteMode.BICYCLE_SHORTEST, routeManager.getSelectedRouteMode());
        assertEquals(routeManager.getRoutes().get(RouteMode.BICYCLE_SHORTEST), routeManager.getSelectedRoute());
    }

    @Test
    public void aDestinationOnTheStartFindsNoRoute() throws Exception {
        // A destination on the start point must give the route initialization error toast and
        // leave the start as the only waypoint.
        addWaypoint(FERRY_BUILDING);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app().getString(R.string.rotue_initialization_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, routeManager.getSelectedRoute().getWaypoints().size());
    }

    @Test
    public void aSearchWithNoMatchLeavesTheDestinationEmpty() throws Exception {
        ListView suggestions = searchDestination("Atlantis", 1);
        assertEquals(1, suggestions.getCount());
        home.onBackPressed();
        run(Duration.ofSeconds(1));
        // Backing out of a search with no match must leave getTo null and keep the ride button
        // hidden.
        assertNull(routeManager.getSelectedRoute().getTo());
        assertEquals(View.GONE, home.findViewById(R.id.rideFabButton).getVisibility());
    }

    @Test
    public void savesARouteSeesItInHistoryAndLoadsItAgain() throws Exception {
        planToCoitTower();
        // The planned route's id is kept so the route loaded later can be shown to carry a
        // different one.
        String id = routeManager.getSelectedRoute().getId();
        menu(R.id.button_save_route);
        nameAndConfirm("Coit Climb");
        assertEquals("Route Saved", ShadowToast.getTextOfLatestToast());
        menu(R.id.button_reset_route);

        drawer("Route History");
        // The drawer's intent is only recorded here, so the history activity is built and set up
        // from it by hand.
        Intent history = shadowOf(home).getNextStartedActivity();
        RouteHistoryActivity activity = Robolectric.buildActivity(RouteHistoryActivity.class, history).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.routeHistoryList);
        await(() -> list.getCount() > 0);
        assertTrue(((MasterRoute) list.getItemAtPosition(0)).getRouteName().equals("Coit Climb"));
        list.performItemClick(null, 0, 0);
        // A click on a history row finishes the activity; the following second of run lets the
        // home screen take the loaded route.
        assertTrue(activity.isFinishing());
        run(Duration.ofSeconds(1));

        MasterRoute loaded = routeManager.getSelectedRoute();
        assertEquals("Coit Climb", loaded.getRouteName());
        assertAt(COIT_TOWER, loaded.getTo().getLocation());
        assertTrue(!id.equals(loaded.getId()));
    }

    @Test
    public void exportsTheRouteAsGpxAndImportsItFromTheDrawer() throws Exception {
        planToCoitTower();
        int points = routeManager.getSelectedRoute().getSeedRoute().getAllCoordinates().size();
        menu(R.id.button_export_gpx);
        nameAndConfirm("Coit Ride");
        // The name "Coit Ride" is expected as the file Coit-Ride.gpx in the storage directory,
        // with the space replaced by a hyphen.
        File gpx = new File(FileUtils.getHammerheadStorageDirectory(), "Coit-Ride.gpx");
        String text = new String(Files.readAllBytes(gpx.toPath()), "UTF-8");
        // split gives one more piece than there are "<trkpt" matches, so two track points give
        // three pieces, and minus one yields the count.
        assertEquals(points, text.split("<trkpt").length - 1);

        // The count is taken before the import, so the later check is relative to any path of that
        // size already drawn.
        int paths = gpxPaths(points);
        drawer("Import GPX");
        ListView files = null;
        // The last shown AlertDialog that has a list view is taken as the file picker.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) files = ((AlertDialog) dialog).getListView();
        }
        assertEquals("Coit-Ride.gpx", files.getItemAtPosition(0));
        files.performItemClick(null, 0, 0);
        run(Duration.ofSeconds(1));
        assertEquals("Import_GPX_Success", FlurryEvents.logged.get(FlurryEvents.logged.size() - 1));
        // The import must add exactly one plain path overlay with the exported point count.
        assertEquals(paths + 1, gpxPaths(points));
    }
}
