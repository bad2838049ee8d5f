package io.hammerhead.navigator.services.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import io.hammerhead.navigator.ServerTest;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.Ride;
import io.hammerhead.navigator.models.Route;
import io.hammerhead.navigator.models.RouteMode;
import io.hammerhead.navigator.models.RouteType;
import io.hammerhead.navigator.models.Step;
import io.hammerhead.navigator.services.backend.syncService.BackendSyncServiceImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class BackendPostsTest extends ServerTest {
    private final AtomicReference<String> answer = new AtomicReference<>();

    @Test
    public void postsARideAndTheServerKeepsIt() throws Exception {
        Ride ride = new Ride("ride-1", "route-1");
        ride.addLocation(location(37.7955, -122.3937));
        ride.addLocation(location(37.7979, -122.3958));
        app().getBackendFactory().rideFacade().postOne(ride, listener());
        assertEquals("200 {\"id\":\"ride-1\"}", await(answer::get));
        assertTrue(read("/ride/ride-1").contains("\"routeId\":\"route-1\""));
    }

    @Test
    public void postsTheRouteForAnalyticsAndReadsItBack() {
        MasterRoute route = new MasterRoute();
        route.setRouteName("Ferry Building to Coit Tower");
        route.setSource(RouteType.USER);
        route.setRouteMode(RouteMode.BICYCLE_FASTEST);
        route.setSeedRoute(new Route(1500, 300, 12, new ArrayList<Step>()));
        app().getDatabaseAnalyticsService().postRoute(route);
        assertTrue(app().getDatabaseAnalyticsService().routeExists(route.getId()));
        assertEquals("Ferry Building to Coit Tower", app().getDatabaseAnalyticsService().getRoute(route.getId()).getRouteName());
    }

    @Test
    public void syncsRideLogsAndDeletesTheAcceptedFiles() throws Exception {
        File dir = new File(app().getCacheDir(), "rideLog");
        dir.mkdirs();
        File log = new File(dir, "ride-2.log");
        Files.write(log.toPath(), "37.7955,-122.3937".getBytes(StandardCharsets.UTF_8));
        new BackendSyncServiceImpl(app()).syncRideLogs();
        await(() -> log.exists() ? null : "deleted");
        assertFalse(log.exists());
        assertEquals("\"37.7955,-122.3937\"", read("/ridelog/ride-2.log"));
    }

    @Test
    public void aMissingResourceGivesItsStatusAndNoNetworkAnError() throws Exception {
        app().getBackendFactory().configFacade().getOne("missing", getListener());
        assertEquals("404 null", await(answer::get));

        answer.set(null);
        disconnect();
        app().getBackendFactory().rideFacade().postOne(new Ride("ride-3", "route-1"), listener());
        assertEquals("error -101", await(answer::get));
    }

    private BackendFacadeListeners.PostListener listener() {
        return new BackendFacadeListeners.PostListener() {
            public void onPostOne(int statusCode, String response) { answer.set(statusCode + " " + response); }
            public void onPostError(int errorCode) { answer.set("error " + errorCode); }
        };
    }

    private <R> BackendFacadeListeners.GetListener<R> getListener() {
        return new BackendFacadeListeners.GetListener<R>() {
            public void onGetOne(int statusCode, R returned) { answer.set(statusCode + " " + returned); }
            public void onGetError(int errorCode) { answer.set("error " + errorCode); }
        };
    }
}
