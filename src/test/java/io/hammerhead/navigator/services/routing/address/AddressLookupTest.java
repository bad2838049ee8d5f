/*
 * Tests address lookup against the stub server. An autocomplete search is followed by a place
 * details fetch in LocationForAddressAsyncTask, and WaypointAddressFetchAsyncTask reverse-geocodes
 * a waypoint. A point far from any place gets no address, and an unreachable server or a missing
 * network make the lookups fail. Services come from the app's RoboGuice injector, and they read
 * their server URLs from system properties. Every listener callback writes into answer, which the
 * test awaits and then casts.
 */
package io.hammerhead.navigator.services.routing.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import io.hammerhead.navigator.ServerTest;
import io.hammerhead.navigator.asynctasks.AddressFetchAsyncTask;
import io.hammerhead.navigator.asynctasks.LocationForAddressAsyncTask;
import io.hammerhead.navigator.asynctasks.WaypointAddressFetchAsyncTask;
import io.hammerhead.navigator.models.LocationWithAddress;
import io.hammerhead.navigator.models.Waypoint;
import io.hammerhead.navigator.models.WaypointAddress;
import io.hammerhead.navigator.services.routing.address.AutocompleteService.AutocompleteResponseFromServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import roboguice.RoboGuice;

public class AddressLookupTest extends ServerTest {
    /**
     * This can hold a LocationWithAddress, a WaypointAddress, an Integer status or "offline",
     * depending on which callback fired.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    @Test
    public void searchesAnAddressAndFetchesThePlaceDetails() throws Exception {
        AutocompleteService service = RoboGuice.getInjector(app()).getInstance(AutocompleteService.class);
        // For this query and bias location the stub returns exactly one prediction.
        List<AutocompleteResponseFromServer> places = service.getAutocompleteResults("tower", location(37.7955, -122.3937));
        assertEquals(1, places.size());
        assertEquals("Coit Tower", places.get(0).getName());

        new LocationForAddressAsyncTask(app(), new LocationForAddressAsyncTask.LocationForAddressFetchListener() {
            public void locationFetched(LocationWithAddress place) { answer.set(place); }
            public void onError(int status) { answer.set(status); }
            public void onNoNetworkConnection() { answer.set("offline"); }
        }).execute(places.get(0));
        LocationWithAddress place = (LocationWithAddress) await(answer::get);
        // A tolerance of 1e-6 degrees, about 0.1 m, requires the stub's coordinates to come
        // through practically unchanged.
        assertEquals(37.80239, place.getLocation().getLatitude(), 1e-6);
        assertEquals(-122.40582, place.getLocation().getLongitude(), 1e-6);
        assertEquals("Telegraph Hill Blvd", place.getAddress().getStreetName());
    }

    @Test
    public void fetchesAWaypointAddressFromTheNearestPlace() throws Exception {
        Waypoint waypoint = new Waypoint(location(37.7957, -122.3941));
        // The task gets the waypoint, so it can store the address on it, and separately gets the
        // waypoint's location as the lookup input.
        new WaypointAddressFetchAsyncTask(app(), listener(), waypoint).execute(waypoint.getLocation());
        assertEquals("1 Ferry Building", ((WaypointAddress) await(answer::get)).getStreetName());
        // Besides reporting the address to the listener, the task also stored it on the waypoint
        // itself.
        assertEquals("San Francisco", waypoint.getAddress().getLocality());
    }

    @Test
    public void aFarLocationHasNoAddress() {
        ReverseGeoCodingService reverse = RoboGuice.getInjector(app()).getInstance(ReverseGeoCodingService.class);
        // This point is about 10 km from the stub's places, and reverseGeoCode returns null for it
        // rather than an address.
        assertNull(reverse.reverseGeoCode(location(37.75, -122.50)));
    }

    @Test
    public void anUnreachableServerGivesNullAndNoNetworkReachesTheListener() throws Exception {
        // Port 1 on loopback refuses connections, and the property is changed before the service
        // is obtained, so this lookup fails.
        System.setProperty("hh.places.autocomplete.url", "http://127.0.0.1:1/place/autocomplete");
        assertNull(RoboGuice.getInjector(app()).getInstance(AutocompleteService.class).getAutocompleteResults("tower", location(37.7955, -122.3937)));
        // Restores the stub server settings so later lookups, in this class too, use the stub
        // again.
        System.getProperties().putAll(server.settings());

        disconnect();
        // Without an active network the task reports onNoNetworkConnection instead of an address.
        new WaypointAddressFetchAsyncTask(app(), listener(), new Waypoint(location(37.7957, -122.3941))).execute(location(37.7957, -122.3941));
        assertEquals("offline", await(answer::get));
    }

    /**
     * This listener maps a reverse-geocoding result to its address and a missing network to
     * "offline".
     */
    private AddressFetchAsyncTask.AddressFetchListener listener() {
        return new AddressFetchAsyncTask.AddressFetchListener() {
            public void onReverseGeoCodingComplete(AddressFetchAsyncTask task, WaypointAddress address) { answer.set(address); }
            public void onNoNetworkConnection() { answer.set("offline"); }
        };
    }
}
