/*
 * Points the Go package's network services at an address where nothing answers, through hh.*
 * system properties, and checks what their callers get. GoStravaService rejects an empty token in
 * its constructor and reports a failed upload through its listener, on another thread. The
 * database and route share services return false or null. clearSettings removes the three
 * properties after each test so no later test sees them.
 */
package io.hammerhead.navigator.services.strava.stravaService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.location.Location;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.hammerhead.navigator.models.LocationUpdate;
import io.hammerhead.navigator.services.persistance.GoDatabaseService;
import io.hammerhead.navigator.services.persistance.GoRouteSharingService;
import io.hammerhead.navigator.services.strava.StravaErrorCodes;
import io.hammerhead.navigator.services.strava.StravaException;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The Go package's network services as their callers see them when the servers can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class GoServicesOfflineTest {
    /**
     * Port 1 on loopback refuses the connection, so each request fails at once.
     */
    private static final String NOWHERE = "http://127.0.0.1:1";
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearSettings() {
        System.clearProperty("hh.strava.url");
        System.clearProperty("hh.database.url");
        System.clearProperty("hh.routeshare.url");
    }

    @Test
    public void stravaNeedsATokenAndReportsAFailedUploadToTheListener() throws Exception {
        try {
            // The empty token is rejected in the constructor, before any network setting is
            // involved.
            new GoStravaService(context, "", 501);
            fail();
        } catch (StravaException e) {
            assertEquals(StravaErrorCodes.ERROR_EMPTY_ACCESS_TOKEN, e.code);
        }

        System.setProperty("hh.strava.url", NOWHERE);
        Location location = new Location("");
        location.setLatitude(37.7955);
        location.setLongitude(-122.3937);
        // The listener hands its error code, message and calling thread to the future, so the test
        // can wait with a bound and inspect them afterwards.
        final CompletableFuture<Object[]> done = new CompletableFuture<>();
        new GoStravaService(context, "token", 501).uploadActivity(Arrays.asList(new LocationUpdate(location, 0)), new StravaUploadListener() {
            @Override
            public void onUploadFinished(long errCode, String errMsg, long activityId) {
                done.complete(new Object[] {errCode, errMsg, Thread.currentThread()});
            }
        });
        // If the upload never reports back, get throws a TimeoutException after 20 s instead of
        // blocking the run.
        Object[] answer = done.get(20, TimeUnit.SECONDS);
        // errCode arrives as a long, so the expected code is cast to long for the boxed values to
        // compare equal.
        assertEquals((long) StravaErrorCodes.ERROR_STRAVA_API, answer[0]);
        assertFalse(((String) answer[1]).isEmpty());
        // The callback runs on a different thread from the caller's, so listeners must not assume
        // they run on the calling thread.
        assertNotEquals(Thread.currentThread(), answer[2]);
    }

    @Test
    public void databaseAndRouteShareGiveNothingBackOnFailure() {
        System.setProperty("hh.database.url", NOWHERE);
        System.setProperty("hh.routeshare.url", NOWHERE);
        // A failed request comes back as false or null rather than as an exception.
        assertFalse(new GoDatabaseService().routeExists("r"));
        assertNull(new GoDatabaseService().getRoute("r"));
        assertNull(new GoRouteSharingService().getSharedRoute("r"));
    }
}
