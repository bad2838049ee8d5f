/*
 * Replays a list of LocationUpdate entries through an Android test location provider. setup
 * registers the provider and rewinds playback, setMockLocationUpdates supplies the list, and start
 * sends a handler message. Each message posts the current entry's location and, while running,
 * schedules the next entry after that entry's delay. pause ends the chain after the pending
 * message, and shutdown cancels messages and removes the provider. The public methods and the
 * handler share currentIndex.
 */
package io.hammerhead.navigator.services.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import io.hammerhead.navigator.models.LocationUpdate;
import io.hammerhead.navigator.utils.Log;

import java.lang.ref.WeakReference;
import java.util.List;

public class MockLocationProvider {

    public static final String TAG = "MockLocationProvider";
    /**
     * The single message type, which removeMessages uses to cancel pending playback.
     */
    private static final int MESSAGE = 0;

    private Handler handler;
    private List<LocationUpdate> locationUpdates;
    private LocationManager locationManager;
    private boolean running;
    /**
     * Index of the entry to post. setup sets it to -1, so the first start advances it to 0.
     */
    private volatile int currentIndex = -1;
    private String providerName;

    public MockLocationProvider(String providerName, Context context) {
        this.providerName = providerName;
        this.handler = new LocationUpdateHandler(this);
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Removes any provider already registered under this name before adding it again, then enables
     * it so it can deliver locations.
     */
    public void setup() {
        currentIndex = -1;
        removeProviderIfExist();
        locationManager.addTestProvider(providerName,
                /* requiresNetwork */ false,
                /* requiresSatellite */ false,
                /* requiresCell */ false,
                /* hasMonetaryCost */ false,
                /* supportsAltitude */ false,
                /* supportsSpeed */ true,
                /* supportsBearing */ true,
                /* powerRequirement */ Criteria.POWER_LOW,
                /* accuracy */ Criteria.ACCURACY_FINE);
        locationManager.setTestProviderEnabled(providerName, true);
    }

    public void setMockLocationUpdates(List<LocationUpdate> locationUpdates) {
        this.locationUpdates = locationUpdates;
    }

    /**
     * Clears pending messages so only one playback chain runs, then advances the index before
     * sending. The list must already be set, because its size is read here. The first entry is
     * posted at once, without waiting for its delay.
     */
    public void start() {
        handler.removeMessages(MESSAGE);
        running = true;
        if (++currentIndex < locationUpdates.size()) {
            handler.sendEmptyMessage(MESSAGE);
        }
    }

    /**
     * After this, the next start advances the index to 1 before posting.
     */
    public void reset() {
        currentIndex = 0;
    }

    public void pause() {
        running = false;
    }

    public void shutdown() {
        handler.removeMessages(MESSAGE);
        locationManager.removeTestProvider(providerName);
    }

    private void removeProviderIfExist() {
        if (locationManager.getProvider(providerName) != null) {
            locationManager.removeTestProvider(providerName);
        }
    }

    static class LocationUpdateHandler extends Handler {
        /**
         * The weak reference stops queued messages from keeping the provider alive; once the
         * provider is collected, messages are ignored.
         */
        private final WeakReference<MockLocationProvider> mockLocationProviderWeakReference;

        LocationUpdateHandler(MockLocationProvider mockLocationProvider) {
            this.mockLocationProviderWeakReference = new WeakReference<>(mockLocationProvider);
        }

        @Override
        public void handleMessage(Message msg) {
            MockLocationProvider mockLocationProvider = mockLocationProviderWeakReference.get();
            if (mockLocationProvider != null) {
                LocationUpdate currentLocationUpdate = mockLocationProvider.locationUpdates.get(mockLocationProvider.currentIndex);
                Location nextMockLocation = getNextMockLocation(mockLocationProvider, currentLocationUpdate);

                Log.e(MockLocationProvider.TAG, "nextMockLocation " + nextMockLocation.getLatitude() + "," + nextMockLocation.getLongitude());
                mockLocationProvider.locationManager.setTestProviderLocation(mockLocationProvider.providerName, nextMockLocation);
                // When paused, short-circuit evaluation leaves the index unchanged, so the next
                // start moves on to the entry after the one just posted.
                if (mockLocationProvider.running && ++mockLocationProvider.currentIndex < mockLocationProvider.locationUpdates.size()) {
                    LocationUpdate nextLocationUpdate = mockLocationProvider.locationUpdates.get(mockLocationProvider.currentIndex);
                    sendEmptyMessageDelayed(MESSAGE, nextLocationUpdate.getDelay());
                }
            }
        }

        private Location getNextMockLocation(MockLocationProvider mockLocationProvider, LocationUpdate currentLocationUpdate) {
            // Copy the update into a new Location that carries the test provider's name
            Location operationMockLocation = currentLocationUpdate.getLocation();

            Location nextMockLocation = new Location(mockLocationProvider.providerName);
            nextMockLocation.setLatitude(operationMockLocation.getLatitude());
            nextMockLocation.setLongitude(operationMockLocation.getLongitude());
            nextMockLocation.setBearing(operationMockLocation.getBearing());
            nextMockLocation.setAccuracy(operationMockLocation.getAccuracy());
            nextMockLocation.setSpeed(operationMockLocation.getSpeed());
            nextMockLocation.setTime(System.currentTimeMillis());
            nextMockLocation.setElapsedRealtimeNanos(100);
            return nextMockLocation;
        }
    }
}
