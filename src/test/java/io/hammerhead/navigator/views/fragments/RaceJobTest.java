/*
 * Drives a whole ride that includes a Strava segment race. Setup connects a premium athlete with
 * synced starred segments and a remembered device. The test then routes to the end of a recorded
 * track, starts the ride, leaves and returns to the home screen, and feeds the track at one fix
 * per real second. Finally it checks the race state, the device's race frames, a single race-start
 * event, the ride's upload as recorded by the server, and the race stored for this ride under
 * /database/races.
 */
package io.hammerhead.navigator.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.preference.PreferenceManager;
import android.view.View;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.google.gson.JsonObject;

import io.hammerhead.navigator.FlurryEvents;
import io.hammerhead.navigator.JobsHost;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.services.StarredSegmentFetchService;
import io.hammerhead.navigator.services.persistance.LocalStorageService;
import io.hammerhead.navigator.services.strava.proximityService.StravaRaceState;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import roboguice.RoboGuice;
import stubgps.GpsReceiver;

/**
 * JobsHost.launch calls before() after it clears the Flurry events and marks onboarding as shown.
 * That happens before the GPS receiver, the navigation service and the home activity exist.
 */
public class RaceJobTest extends JobsHost {
    /** A connected premium Strava athlete whose starred segments are synced, riding with a device. */
    @Override
    protected void before() {
        rememberDevice();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(app().getString(R.string.preferred_strava_ride_upload_mode), "Automatic").commit();
        try {
            LocalStorageService storage = RoboGuice.getInjector(app()).getInstance(LocalStorageService.class);
            // Storage is initialised before the Strava user is saved into it.
            storage.init(app());
            server.makePremium(501);
            storage.saveStravaUser(connectStrava());
            // The sync service is created directly and awaited until it stops itself, so the
            // starred segments are in place before launch continues.
            StarredSegmentFetchService sync = Robolectric.buildService(StarredSegmentFetchService.class).create().get();
            await(() -> shadowOf(sync).isStoppedBySelf());
        } catch (IOException e) {
            // before() overrides a method without a throws clause, so the checked IOException is
            // rethrown as an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** The race frames the device shows (pattern bars and icons), in order. */
    private List<String> racePatterns() {
        List<String> shown = new ArrayList<>();
        for (String frame : device.received()) {
            // Keeps the frames that start with 02 or 03, in arrival order.
            if (frame.startsWith("02") || frame.startsWith("03")) shown.add(frame);
        }
        return shown;
    }

    @Test
    public void racesTheSegmentOnTheWayAndUploadsTheRide() throws Exception {
        // The track rides the Embarcadero Sprint segment (1001) of the server's data from the Ferry Building.
        List<Location> track = GpsReceiver.track("stubs/stubgps/track.csv");
        Location end = track.get(track.size() - 1);
        addWaypoint(new LatLng(end.getLatitude(), end.getLongitude()));
        // The ride may only start once the route is ready and the Strava service holds partial
        // activities.
        await(() -> routed(2) && !app().getStravaService().getPartialActivities().isEmpty());
        run(Duration.ofSeconds(1));
        home.findViewById(R.id.rideFabButton).performClick();
        run(Duration.ofSeconds(3));
        // The rider leaves the app and comes back before the race.
        homeScreen.pause().stop().restart().resume();
        run(Duration.ofSeconds(1));

        // One fix a second of real time, as the race's clock ticks.
        for (Location point : track) {
            gps.fix(point.getLatitude(), point.getLongitude());
            run(Duration.ofSeconds(1));
            // run advances one second of main-looper time. The extra 1100 ms real sleep puts each
            // fix at least a real second after the one before.
            Thread.sleep(1100);
        }
        await(() -> home.findViewById(R.id.rideDoneLayout).getVisibility() == View.VISIBLE);
        assertEquals(StravaRaceState.AWAY, app().getProximityService().getCurrentStravaRaceState());
        // The race start, time and distance bars, and the won pattern.
        List<String> patterns = await(() -> racePatterns().contains("03 FF 05 04") ? racePatterns() : null);
        assertEquals("03 FF 08 06", patterns.get(0));
        assertTrue(patterns.contains("02 01 08 04"));
        assertEquals("03 FF 05 04", patterns.get(patterns.size() - 1));
        // Exactly one race start is logged, even though the home screen was paused and resumed
        // earlier.
        assertEquals(1, FlurryEvents.logged.stream().filter("Race started event"::equals).count());

        // The server's private uploads map is read by reflection, and the first upload in it must
        // have a JSON-null error.
        Map<Long, JsonObject> uploads = ReflectionHelpers.getField(server, "uploads");
        JsonObject upload = await(() -> uploads.isEmpty() ? null : uploads.values().iterator().next());
        assertTrue(upload.get("error").isJsonNull());
        assertTrue(app().getRideManager().getRide().isStravaUploaded());

        String rideId = app().getRideManager().getRide().getId();
        home.findViewById(R.id.closeRideButton).performClick();
        // read throws until the races collection exists, and returns text without this ride until
        // the ride is stored. Both cases give null, so await keeps waiting.
        String race = await(() -> {
            try {
                String races = read("/database/races");
                return races.contains(rideId) ? races : null;
            } catch (Exception notYet) {
                return null;
            }
        });
        assertTrue(race.contains("\"segmentId\":1001"));
    }
}
