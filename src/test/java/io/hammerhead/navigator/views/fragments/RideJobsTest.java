/*
 * Rides planned routes end to end through the home screen, with GPS fixes played along the route
 * and main-looper time advanced by JobsHost. The tests cover turn advice on screen and on the
 * device, rerouting, ending by holding the end button, the device's home button, and the cue
 * sheet. They also cover arrival and the feedback prompt, a race keeping the ride going, a
 * disabled GPS, and a mock-location replay. Device frames are filtered by shown() and compared
 * with assertInOrder as a subsequence. Stored rides and routes are read back from the server's
 * database paths through stored().
 */
package io.hammerhead.navigator.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.LatLng;

import io.hammerhead.navigator.FlurryEvents;
import io.hammerhead.navigator.JobsHost;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.managers.AppPreferenceManager;
import io.hammerhead.navigator.models.LocationUpdate;
import io.hammerhead.navigator.services.navigation.NavigationService;
import io.hammerhead.navigator.services.strava.proximityService.BaseProximityService;
import io.hammerhead.navigator.services.strava.proximityService.StravaRaceState;
import io.hammerhead.navigator.views.activities.cueSheet.CueSheetActivity;
import io.hammerhead.navigator.views.fragments.mapview.MapViewFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class RideJobsTest extends JobsHost {
    /** A left turn on the way from the Ferry Building to Coit Tower. */
    private static final LatLng TURN = new LatLng(37.80330, -122.40250);
    /** Device frames: straight on (far), keep left, turn left now, the rerouted icon, the ride-ended icon. */
    private static final List<String> STRAIGHT = Arrays.asList("01 89 07 FF"), KEEP_LEFT = Arrays.asList("01 5A 0E FF"),
            LEFT = Arrays.asList("01 40 12 FF"), REROUTED = Arrays.asList("03 FF 08 0B"), ENDED = Arrays.asList("03 FF 0D 02"),
            AT_DESTINATION = Arrays.asList("03 FF 04 02");
    @Rule
    public final TestName name = new TestName();

    @Override
    protected void before() {
        // Only test names containing DevMode switch the app to dev mode before launch; here that
        // is aMockLocationRideInDevModeReplaysTheUpdates.
        if (name.getMethodName().contains("DevMode")) {
            PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(app().getString(R.string.app_mode_key), "dev").commit();
        }
        rememberDevice();
    }

    private void plan(LatLng... destinations) throws InterruptedException {
        for (int i = 0; i < destinations.length; i++) {
            // A route holds the start plus each destination, so after the i-th destination it must
            // have i + 2 waypoints. plan(TURN, COIT_TOWER) waits for 2, then for 3. The value is
            // copied into a final local so the lambda can capture it.
            final int waypoints = i + 2;
            addWaypoint(destinations[i]);
            await(() -> routed(waypoints));
        }
        run(Duration.ofSeconds(1));
    }

    private List<Location> startRide() {
        home.findViewById(R.id.rideFabButton).performClick();
        run(Duration.ofSeconds(2));
        // Returns the seed route's coordinates for the GPS to play back.
        return routeManager.getSelectedRoute().getSeedRoute().getAllCoordinates();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The frames the device received, without the ones it is polled with, in order. */
    private List<String> shown() {
        List<String> shown = new ArrayList<>();
        for (String frame : device.received()) {
            // Keeps the frames that start with 01, 02 or 03.
            if (frame.startsWith("01") || frame.startsWith("02") || frame.startsWith("03")) shown.add(frame);
        }
        return shown;
    }

    /** The expected frames come in this order among the ones shown (others may come between). */
    private static void assertInOrder(List<String> expected, List<String> shown) {
        // Walks shown once and moves to the next expected frame on each match, so extra frames in
        // between are ignored. For example, expected [A, B] against [A, X, A, B] matches A, skips
        // X and the second A, then matches B, giving 2. An empty expected list always passes, and
        // the failure message is the shown list.
        int at = 0;
        for (String frame : shown) {
            if (at < expected.size() && frame.equals(expected.get(at))) at++;
        }
        assertEquals(shown.toString(), expected.size(), at);
    }

    private static List<String> frames(List<String>... parts) {
        List<String> all = new ArrayList<>();
        for (List<String> part : parts) all.addAll(part);
        return all;
    }

    @Test
    public void ridesTheRouteWithAdviceOnScreenAndDeviceReroutesAndEndsByHolding() throws Exception {
        plan(TURN, COIT_TOWER);
        List<Location> route = startRide();
        MapViewFragment map = mapFragment();
        assertEquals(MapViewFragment.MapViewFragmentState.RIDE_STATE, map.getCurrentState());
        assertTrue(map.getChildFragmentManager().findFragmentByTag("RideFragment").isResumed());
        NavigationService navigation = service(NavigationService.class);
        assertTrue(app().getSKNavigationHelper().isInRide());

        // With pace 5, each 100 ms step of run also parks for 5 real ms. The 30-second run below
        // is therefore 300 steps and about 1.5 real seconds, which gives the device's real-time
        // queue time to send frames.
        pace = 5;
        gps.play(route, 8, 1000);
        run(Duration.ofSeconds(30));
        assertEquals("Turn left", text(R.id.rideCuesheetDirectionText));
        home.findViewById(R.id.pauseButton).performClick();
        run(Duration.ofSeconds(2));
        assertTrue(navigation.isPaused());
        home.findViewById(R.id.playButton).performClick();
        run(Duration.ofSeconds(2));
        assertFalse(navigation.isPaused());
        // runUntil gives up silently after three minutes of main-looper time, so the assertion
        // that follows is what fails if the cue never changes.
        runUntil(() -> text(R.id.rideCuesheetDirectionText).equals("Go straight"), Duration.ofMinutes(3));
        assertEquals("Go straight", text(R.id.rideCuesheetDirectionText));
        // await yields the shown list once the left-turn frame is there, and the three advice
        // frames must appear in that order.
        assertInOrder(frames(STRAIGHT, KEEP_LEFT, LEFT), await(() -> shown().containsAll(LEFT) ? shown() : null));

        // Off the route: a new route from here to the destination.
        gps.stop();
        Location here = app().getUserLocationProvider().getLastKnownLocation();
        gps.fix(here.getLatitude() - 0.001, here.getLongitude());
        run(Duration.ofSeconds(2));
        List<Location> rerouted = app().getSKNavigationHelper().getReRoutedCoordinates(routeManager.getSelectedRouteMode());
        // The new route starts at the offset fix and ends at Coit Tower's longitude.
        assertEquals(here.getLatitude() - 0.001, rerouted.get(0).getLatitude(), 1e-6);
        assertEquals(COIT_TOWER.getLongitude(), rerouted.get(rerouted.size() - 1).getLongitude(), 1e-6);
        assertInOrder(frames(STRAIGHT, KEEP_LEFT, LEFT, REROUTED), await(() -> shown().containsAll(REROUTED) ? shown() : null));

        home.findViewById(R.id.pauseButton).performClick();
        run(Duration.ofSeconds(2));
        View end = home.findViewById(R.id.endButton);
        long down = SystemClock.uptimeMillis();
        // Only a down event reaches the end button, with no up event, and six seconds pass while
        // it is held.
        end.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        run(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rideDoneLayout).getVisibility());
        // The first word of the distance text must equal the covered distance as formatted by
        // AppPreferenceManager.
        assertEquals(AppPreferenceManager.getDistanceAndUnit(app().getRideManager().getDistanceCovered(), 1).distance,
                text(R.id.milesView).split(" ")[0]);
        List<String> shown = await(() -> shown().containsAll(ENDED) ? shown() : null);
        assertInOrder(frames(STRAIGHT, KEEP_LEFT, LEFT, REROUTED, ENDED), shown);
        // The ended icon is also the last frame shown.
        assertEquals(ENDED.get(0), shown.get(shown.size() - 1));

        String rideId = app().getRideManager().getRide().getId(), routeId = routeManager.getSelectedRoute().getId();
        // The ride id, the route id and the fix count are read before the ride screen is closed.
        int fixes = app().getRideManager().getRide().getLocations().size();
        home.findViewById(R.id.closeRideButton).performClick();
        String posted = await(() -> stored("/database/rides/" + rideId));
        assertTrue(posted.contains("\"routeId\":\"" + routeId + "\""));
        // The stored ride has one "lat" key per fix. Splitting on that key gives one more piece
        // than there are matches, so 3 fixes give 4 pieces.
        assertEquals(fixes, posted.split("\"lat\"").length - 1);
        assertTrue(await(() -> stored("/database/routes/" + routeId)).startsWith("{\"id\":\"" + routeId + "\""));
        // The first two Flurry events are the ride start and its end summary, which carries the
        // manual-end reason.
        assertEquals("Ride", FlurryEvents.logged.get(0));
        assertTrue(FlurryEvents.logged.get(1).startsWith("RiddenState {"));
        assertTrue(FlurryEvents.logged.get(1).contains("reasonForRideEnd=Ride ended manually"));
    }

    @Test
    public void theDevicesHomeButtonPausesResumesAndEndsTheRide() throws Exception {
        plan(COIT_TOWER);
        startRide();
        NavigationService navigation = service(NavigationService.class);
        // Presses are made only after this frame has reached the device. Two presses pause, two
        // more resume, and three end the ride.
        await(() -> device.received().contains("B3 01 FF FF"));
        device.press(2);
        await(navigation::isPaused);
        device.press(2);
        await(() -> !navigation.isPaused());
        device.press(3);
        await(() -> home.findViewById(R.id.rideDoneLayout).getVisibility() == View.VISIBLE);
    }

    private static String stored(String path) {
        // Returns null while reading the path fails, so await keeps waiting until the record is
        // stored.
        try {
            return read(path);
        } catch (Exception notYet) {
            return null;
        }
    }

    /** The highlighted row of the cue sheet. */
    private static int active(ListView rows) {
        // Builds a fresh view for each row from the adapter and returns the first row whose
        // background colour equals the highlight, or -1 if none does. Views built this way reflect
        // the adapter's state, not the rows on screen. A row background that is not a
        // ColorDrawable would throw here.
        int highlight = rows.getResources().getColor(R.color.hh_offWhite_darker);
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (((android.graphics.drawable.ColorDrawable) row.getBackground()).getColor() == highlight) return i;
        }
        return -1;
    }

    private static String instruction(ListView rows, int row) {
        return ((TextView) rows.getAdapter().getView(row, null, rows).findViewById(R.id.instruction)).getText().toString();
    }

    @Test
    public void theCueSheetListsTheRouteFromTheMenuAndFollowsTheRide() throws Exception {
        plan(TURN, COIT_TOWER);
        menu(R.id.button_cue_sheet);
        // The menu's cue-sheet button only starts an intent, so the test builds the activity from
        // that intent itself.
        ActivityController<CueSheetActivity> closed = Robolectric.buildActivity(CueSheetActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ListView rows = (ListView) closed.get().findViewById(R.id.listView);
        // Before the ride the sheet lists three rows, the turn is the second row, and the first
        // row is highlighted.
        assertEquals(3, rows.getCount());
        assertTrue(instruction(rows, 1).startsWith("Turn left"));
        assertEquals(0, active(rows));
        // This first sheet is destroyed before the ride starts, and its list is checked again at
        // the end.
        closed.pause().stop().destroy();

        List<Location> route = startRide();
        home.findViewById(R.id.cueSheetLayout).performClick();
        // A second sheet is opened from the ride screen and must follow the rider: row 1 after 30
        // seconds, then row 2 later.
        CueSheetActivity sheet = Robolectric.buildActivity(CueSheetActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView riding = (ListView) sheet.findViewById(R.id.listView);
        gps.play(route, 8, 1000);
        run(Duration.ofSeconds(30));
        assertEquals(1, active(riding));
        runUntil(() -> active(riding) == 2, Duration.ofMinutes(3));
        assertEquals(2, active(riding));
        // The sheet closed before the ride no longer follows it.
        assertEquals(0, active(rows));
    }
    /**
     * A short destination from the Ferry Building, used where a test must reach the destination
     * within a couple of minutes.
     */
    private static final LatLng PIER = new LatLng(37.79900, -122.39750);

    /** Taps a button of the bottom dialog that is showing. */
    private void tapDialog(int button) {
        // Clicks the button in the most recently shown dialog, then runs one second so the next
        // dialog can appear.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        run(Duration.ofSeconds(1));
    }

    @Test
    public void arrivingEndsTheRideAndTheEighthRideOffersFeedback() throws Exception {
        // The rating is pending, a first successful ride is recorded as now, and there are seven
        // rides so far. That makes this ride the eighth, the one the feedback prompt is expected
        // for.
        AppPreferenceManager.setAppRatingStatus(app(), app().getString(R.string.pending));
        AppPreferenceManager.setFirstSuccessfulRideDateInMillis(app(), System.currentTimeMillis());
        AppPreferenceManager.setSuccessfulRideCount(app(), 7);
        plan(PIER);
        gps.play(startRide(), 8, 1000);
        runUntil(() -> home.findViewById(R.id.rideDoneLayout).getVisibility() == View.VISIBLE, Duration.ofMinutes(2));
        assertFalse(app().getSKNavigationHelper().isInRide());
        // The last frame shown is the at-destination icon.
        assertEquals(AT_DESTINATION, await(() -> shown().contains(AT_DESTINATION.get(0)) ? shown().subList(shown().size() - 1, shown().size()) : null));
        assertEquals(8, AppPreferenceManager.getSuccessfulRideCount());

        home.findViewById(R.id.closeRideButton).performClick();
        run(Duration.ofSeconds(1));
        // The first dialog is answered with its negative button and the next with its positive
        // one. That leads to the Helpshift activity and the feedback event.
        tapDialog(R.id.negative_action);
        tapDialog(R.id.positive_action);
        Intent help = await(() -> shadowOf(home).getNextStartedActivity()); // Helpshift opens it from its own thread
        assertTrue(help.getComponent().getClassName().startsWith("com.helpshift."));
        assertTrue(FlurryEvents.logged.contains("Feedback Option Selected {noOfSuccessfulRides=8}"));
    }

    @Test
    public void aRaceOnKeepsTheRideGoingAtTheDestination() throws Exception {
        plan(PIER);
        List<Location> route = startRide();
        ((BaseProximityService) app().getProximityService()).currentState = StravaRaceState.IN_RACE;
        gps.play(route, 8, 1000);
        run(Duration.ofMinutes(2));
        assertFalse(app().getSKNavigationHelper().isInRide());
        assertEquals(View.GONE, home.findViewById(R.id.rideDoneLayout).getVisibility());
        assertTrue(mapFragment().getChildFragmentManager().findFragmentByTag("RideFragment").isResumed());
    }

    @Test
    public void withTheGpsOffTheRideWaitsForIt() throws Exception {
        plan(PIER);
        View card = home.findViewById(R.id.dialogCard);
        // GPS is off when the ride button is pressed, so the location message card shows and no
        // ride starts. Turning GPS back on hides the card.
        gps.setEnabled(false);
        home.findViewById(R.id.rideFabButton).performClick();
        run(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(app().getString(R.string.locationServiceMsg), ((TextView) home.findViewById(R.id.messageView)).getText().toString());
        assertFalse(mapFragment().getCurrentState() == MapViewFragment.MapViewFragmentState.RIDE_STATE);
        assertFalse(app().getSKNavigationHelper().isInRide());

        gps.setEnabled(true);
        run(Duration.ofSeconds(1));
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void aMockLocationRideInDevModeReplaysTheUpdates() throws Exception {
        plan(PIER);
        List<LocationUpdate> updates = new ArrayList<>();
        for (Location point : routeManager.getSelectedRoute().getSeedRoute().getAllCoordinates()) {
            // Every seed coordinate becomes an update with speed 8 and accuracy 5.
            point.setSpeed(8);
            point.setAccuracy(5);
            updates.add(new LocationUpdate(point, 1000));
        }
        mapFragment().startNavigationWithMockLocations(updates);
        run(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, home.findViewById(R.id.debugLayout).getVisibility());
        // One second of main-looper time is run per update, so every update has been replayed by
        // the time the last location is read.
        run(Duration.ofSeconds(updates.size()));
        Location last = app().getUserLocationProvider().getLastKnownLocation();
        assertEquals("MockLocationProvider", last.getProvider());
        assertEquals(PIER.getLatitude(), last.getLatitude(), 1e-6);
    }
}
