package io.hammerhead.navigator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Supplier;

import stubserver.StubServer;

/** Starts the stand-in server for the test class and points the app's settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start("stubs/stubserver/data.json");
        System.getProperties().putAll(server.settings());
    }

    @AfterClass
    public static void stopServer() {
        server.settings().keySet().forEach(System::clearProperty);
        server.stop();
    }

    protected static NavigationApplication app() {
        return (NavigationApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the answer arrives from the network threads. */
    protected static <T> T await(Supplier<T> answer) throws InterruptedException {
        T value = answer.get();
        for (int i = 0; i < 1000 && value == null; i++, value = answer.get()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return value;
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
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        if (location != null) return location;
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
