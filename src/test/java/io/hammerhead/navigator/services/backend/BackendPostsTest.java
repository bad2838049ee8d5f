/*
 * Tests the backend client against the stub server that ServerTest starts. A ride log written to
 * the cache is uploaded and then deleted. A config lookup reports the status of a missing
 * resource, and an error code once the network is off. Each listener callback writes its outcome
 * into the shared answer reference, and the test reads it back with await.
 */
package io.hammerhead.navigator.services.backend;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import io.hammerhead.navigator.ServerTest;
import io.hammerhead.navigator.services.backend.syncService.BackendSyncServiceImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

public class BackendPostsTest extends ServerTest {
    /**
     * Holds the last listener outcome as text, for example "404 null" or "error -101", so one
     * string comparison checks both the code and the body.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();

    @Test
    public void syncsRideLogsAndDeletesTheAcceptedFiles() throws Exception {
        // syncRideLogs sends files from the rideLog folder under the app cache, so the test log
        // must sit there.
        File dir = new File(app().getCacheDir(), "rideLog");
        dir.mkdirs();
        File log = new File(dir, "ride-2.log");
        Files.write(log.toPath(), "37.7955,-122.3937".getBytes(StandardCharsets.UTF_8));
        new BackendSyncServiceImpl(app()).syncRideLogs();
        // The file is deleted once the server has accepted it, so its removal shows the upload
        // finished.
        await(() -> !log.exists());
        // The stub keeps the file's text as a JSON string, so the value it returns carries
        // surrounding quotes.
        assertEquals("\"37.7955,-122.3937\"", read("/ridelog/ride-2.log"));
    }

    @Test
    public void aMissingResourceGivesItsStatusAndNoNetworkAnError() throws Exception {
        app().getBackendFactory().configFacade().getOne("missing", getListener());
        // A 404 arrives through onGetOne with its status code and a null body, not through
        // onGetError.
        assertEquals("404 null", await(answer::get));

        // Clearing the answer stops await from returning the first lookup's result for the second
        // lookup.
        answer.set(null);
        disconnect();
        app().getBackendFactory().configFacade().getOne("config", getListener());
        // With no active network the lookup goes to onGetError with code -101 instead of reaching
        // the server.
        assertEquals("error -101", await(answer::get));
    }

    private <R> BackendFacadeListeners.GetListener<R> getListener() {
        return new BackendFacadeListeners.GetListener<R>() {
            public void onGetOne(int statusCode, R returned) { answer.set(statusCode + " " + returned); }
            public void onGetError(int errorCode) { answer.set("error " + errorCode); }
        };
    }
}
