package io.hammerhead.navigator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import io.hammerhead.deviceService.services.deviceService.DeviceHost;
import io.hammerhead.navigator.models.strava.StravaUser;
import io.hammerhead.navigator.views.activities.strava.StravaLoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** Starts the stand-in server for the test class and points the app's settings at it. */
public abstract class ServerTest extends DeviceHost {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start("stubs/stubserver/data.json");
        // The server's settings go into the process-wide system properties, so the app under test
        // is pointed at it.
        System.getProperties().putAll(server.settings());
    }

    @AfterClass
    public static void stopServer() {
        // Clears only the keys the server set, so other system properties survive into the next
        // test class.
        server.settings().keySet().forEach(System::clearProperty);
        server.stop();
    }

    protected static NavigationApplication app() {
        return (NavigationApplication) RuntimeEnvironment.getApplication();
    }

    protected static void disconnect() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static Location location(double lat, double lng) {
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    /** What the server answers a plain GET on one of its paths (what it kept, or where it redirects). */
    protected static String read(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // Redirects are not followed, so a redirect answer yields its target (such as the callback
        // with a code) rather than the page behind it.
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        // A redirect's target is returned in place of a body.
        if (location != null) return location;
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Connects Strava as the rider does: the login screen's web view opens the authorize page, which redirects to the callback with a code. */
    protected StravaUser connectStrava() throws IOException {
        return StravaUser.buildStravaUser(login(new Intent(app(), StravaLoginActivity.class)).getStringExtra("jsonResponse"));
    }

    /** The result the login screen started with the intent finishes with, once the rider has signed in. */
    protected Intent login(Intent intent) throws IOException {
        StravaLoginActivity login = Robolectric.buildActivity(StravaLoginActivity.class, intent).setup().get();
        WebView webView = (WebView) login.findViewById(R.id.webview);
        String page = shadowOf(webView).getLastLoadedUrl();
        // The page the web view loaded, made relative to the server, is fetched. Its redirect
        // target is handed to the web view client as a page start, as a browser would after the
        // redirect. This requires the loaded URL to begin with the server's URL.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, read(page.substring(server.url().length())), null);
        await(login::isFinishing);
        return shadowOf(login).getResultIntent();
    }
}
