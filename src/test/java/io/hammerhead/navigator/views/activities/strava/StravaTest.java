/*
 * Exercises the app's Strava link against the test server reached through ServerTest's server
 * field. Connecting must yield a user for athlete 501 with a token, and a premium athlete's
 * starred segments must come back through the async fetch task in server order. A service built
 * with an unknown token must fail with the authorization error code. The segment test initialises
 * the storage and saves the connected user before the task starts, since the task is handed that
 * same storage.
 */
package io.hammerhead.navigator.views.activities.strava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import io.hammerhead.navigator.ServerTest;
import io.hammerhead.navigator.asynctasks.StravaStarredSegmentsFetchAsyncTask;
import io.hammerhead.navigator.models.strava.StravaSegment;
import io.hammerhead.navigator.models.strava.StravaUser;
import io.hammerhead.navigator.services.persistance.LocalStorageService;
import io.hammerhead.navigator.services.strava.StravaErrorCodes;
import io.hammerhead.navigator.services.strava.StravaException;
import io.hammerhead.navigator.services.strava.stravaService.GoStravaService;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import roboguice.RoboGuice;

public class StravaTest extends ServerTest {

    @Test
    public void connectsThroughTheAuthorizePageAndExchangesTheCodeForAToken() throws Exception {
        StravaUser user = connectStrava();
        assertEquals(501, user.getAthlete().getId());
        assertEquals("Sam Rider", user.getAthlete().getDisplayName());
        assertFalse(user.getAccessToken().isEmpty());
    }

    @Test
    public void syncsTheConnectedAthletesStarredSegments() throws Exception {
        // The storage comes from the app's RoboGuice injector, and init must run before the
        // connected user is saved into it.
        LocalStorageService storage = RoboGuice.getInjector(app()).getInstance(LocalStorageService.class);
        storage.init(app());
        // Athlete 501 is the id that connectStrava returns, so the premium flag is set for the
        // user who is synced next.
        server.makePremium(501);
        storage.saveStravaUser(connectStrava());
        AtomicReference<List<StravaSegment>> segments = new AtomicReference<>();
        // The callback stores the fetched list in the AtomicReference, so the result is handed
        // safely from the task's thread to the test thread.
        new StravaStarredSegmentsFetchAsyncTask(app().getStravaService(), (fetched, at) -> segments.set(fetched), storage, true).execute();
        await(segments::get);
        assertEquals(2, segments.get().size());
        assertEquals("Embarcadero Sprint", segments.get().get(0).getName());
        // A double is compared within 1e-6 degrees rather than exactly.
        assertEquals(37.8056, segments.get().get(0).getEndLocation().getLatitude(), 1e-6);
        assertEquals(1002, segments.get().get(1).getId());
    }

    @Test
    public void anUnknownTokenIsAnAuthorizationError() throws Exception {
        try {
            new GoStravaService(app(), "not-a-token", 501).getStarredSegmentIds();
            // Reached only if the call returned normally; the catch takes only StravaException, so
            // this AssertionError fails the test.
            throw new AssertionError("no StravaException");
        } catch (StravaException e) {
            assertEquals(StravaErrorCodes.ERROR_STRAVA_AUTHORIZATION, e.code);
        }
    }
}
