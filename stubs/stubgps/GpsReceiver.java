/*
 * Stands in for the phone's GPS receiver, played through Robolectric's location shadows. It grants the app the
 * location permissions, switches the GPS provider on, and plays a track (a CSV file of "lat,lng[,elevation]" lines,
 * such as stubs/stubgps/track.csv, or any list of points, such as a route's own) as fixes of the GPS provider: one fix
 * every interval of main-looper time, moving along the track at the speed the run sets, or single fixes where the run
 * puts them. Each fix carries its accuracy, time, and the speed and bearing of the move from the fix before. It can
 * switch the GPS off and on: the shadow tells the provider's listeners and broadcasts PROVIDERS_CHANGED. Run the main
 * looper (idleFor) to let the fixes arrive. TestProviders, a shadow the run adds (@Config(shadows =
 * GpsReceiver.TestProviders.class)), hands the fixes the app sets on a test provider to that provider's listeners, as
 * the phone does for mock locations in developer mode.
 */
package stubgps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class GpsReceiver {
    private static final float ACCURACY = 5;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable next;
    private Location last;

    public GpsReceiver(Context context) {
        shadowOf((Application) context.getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        setEnabled(true);
    }

    /** The points of a track file; lines starting with # are comments. */
    public static List<Location> track(String file) throws IOException {
        List<Location> points = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(file))) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] v = line.split(",");
            Location point = new Location(LocationManager.GPS_PROVIDER);
            point.setLatitude(Double.parseDouble(v[0].trim()));
            point.setLongitude(Double.parseDouble(v[1].trim()));
            if (v.length > 2) point.setAltitude(Double.parseDouble(v[2].trim()));
            points.add(point);
        }
        return points;
    }

    /** Switches the GPS provider on or off, as the rider does in the phone's settings. */
    public void setEnabled(boolean enabled) {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
    }

    /** One fix at a point, now. */
    public void fix(double latitude, double longitude) {
        Location point = new Location(LocationManager.GPS_PROVIDER);
        point.setLatitude(latitude);
        point.setLongitude(longitude);
        send(point);
    }

    /** Plays the track from its first point: a fix now, then one every intervalMs, moving at metersPerSecond. */
    public void play(final List<Location> track, final double metersPerSecond, final long intervalMs) {
        stop();
        next = new Runnable() {
            int leg;
            double along;

            @Override
            public void run() {
                Location from = track.get(leg), to = track.get(Math.min(leg + 1, track.size() - 1));
                double length = from.distanceTo(to);
                while (leg < track.size() - 1 && along > length) {
                    along -= length;
                    from = track.get(++leg);
                    to = track.get(Math.min(leg + 1, track.size() - 1));
                    length = from.distanceTo(to);
                }
                boolean end = leg == track.size() - 1;
                double t = end || length == 0 ? 0 : along / length;
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(from.getLatitude() + (to.getLatitude() - from.getLatitude()) * t);
                fix.setLongitude(from.getLongitude() + (to.getLongitude() - from.getLongitude()) * t);
                fix.setAltitude(from.getAltitude() + (to.getAltitude() - from.getAltitude()) * t);
                send(fix);
                along += metersPerSecond * intervalMs / 1000;
                if (!end) handler.postDelayed(this, intervalMs);
            }
        };
        handler.post(next);
    }

    public void stop() {
        handler.removeCallbacks(next);
    }

    @Implements(LocationManager.class)
    public static class TestProviders extends ShadowLocationManager {
        @Implementation
        protected void setTestProviderEnabled(String provider, boolean enabled) {
            // Any provider named is switched, with no addTestProvider call needed first.
            setProviderEnabled(provider, enabled);
        }

        @Implementation
        protected void setTestProviderLocation(String provider, Location location) {
            // The provider argument is ignored, and no test provider has to be added first,
            // whereas Android throws IllegalArgumentException for a test provider that was never
            // added with addTestProvider.
            simulateLocation(location);
        }
    }

    private void send(Location fix) {
        // Every fix claims 5 m accuracy, whereas a phone's GPS receiver reports an accuracy that
        // varies from fix to fix.
        fix.setAccuracy(ACCURACY);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        long nanos = last == null ? 0 : fix.getElapsedRealtimeNanos() - last.getElapsedRealtimeNanos();
        if (nanos > 0) {
            fix.setSpeed((float) (last.distanceTo(fix) * 1e9 / nanos));
            if (fix.getSpeed() > 0) fix.setBearing(last.bearingTo(fix));
        }
        last = fix;
        shadowOf(locationManager).simulateLocation(fix);
    }
}
