/*
 * Offers place suggestions for typed text and resolves a picked suggestion to a location with an
 * address, using a places service whose endpoints can be replaced through system properties.
 * getAutocompleteResults queries around the current position and maps each entry of the "places"
 * array to an AutocompleteResponseFromServer. fetchLocationAndAddress sends that entry's id as
 * placeKey and parses the reply with GeocodeParserUtil. Both methods share one OkHttpClient, and
 * both block until the server replies.
 */
package io.hammerhead.navigator.services.routing.address;

import android.location.Location;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.hammerhead.navigator.models.LocationWithAddress;
import io.hammerhead.navigator.utils.GeocodeParserUtil;
import io.hammerhead.navigator.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GooglePlacesAutocompleteService implements AutocompleteService {

    public static final String AUTOCOMPLETE_URL = "https://directions.example/place/autocomplete";
    public static final String DETAILS_URL = "https://directions.example/place/details";
    OkHttpClient client = new OkHttpClient();

    @Override
    public LocationWithAddress fetchLocationAndAddress(AutocompleteResponseFromServer placeAutocompleteResponse) throws IOException {
        // The system property hh.places.details.url, when set, replaces the default details
        // endpoint.
        String url = System.getProperty("hh.places.details.url", DETAILS_URL);

        Uri uri = Uri.parse(url).buildUpon()
                .appendQueryParameter("placeKey", placeAutocompleteResponse.getId())
                .build();

        Request request = new Request.Builder()
                .url(uri.toString())
                .build();

        // I/O errors reach the caller as IOException.
        Response response = client.newCall(request).execute();
        Gson gson = new Gson();
        JsonObject jsonResponse = gson.fromJson(response.body().charStream(), JsonObject.class);
        GeocodeParserUtil geocodeParserUtil = new GeocodeParserUtil(jsonResponse);
        return new LocationWithAddress(geocodeParserUtil.getLocation(), geocodeParserUtil.getWaypointAddress());
    }

    @Override
    public List<AutocompleteResponseFromServer> getAutocompleteResults(String input, Location currentLocation) {
        try {
            List<AutocompleteResponseFromServer> autocompleteResponses = new ArrayList<>();

            // Empty text returns an empty list at once, with no request sent.
            if (input.isEmpty()) {
                return autocompleteResponses;
            }

            String url = System.getProperty("hh.places.autocomplete.url", AUTOCOMPLETE_URL);
            Uri uri = Uri.parse(url).buildUpon()
                    .appendQueryParameter("input", input)
                    .appendQueryParameter("radius", "300")
                    .appendQueryParameter("location", getFormattedLocationString(currentLocation))
                    .build();

            Request request = new Request.Builder()
                    .url(uri.toString())
                    .build();

            Response response = client.newCall(request).execute();

            Gson gson = new Gson();
            JsonObject jsonResponse = gson.fromJson(response.body().charStream(), JsonObject.class);

            JsonArray places = jsonResponse.getAsJsonArray("places");
            // A reply without a places array gives null rather than an empty list.
            if (places == null) {
                return null;
            }
            for (JsonElement place : places)
                autocompleteResponses.add(gson.fromJson(place, AutocompleteResponseFromServer.class));

            return autocompleteResponses;
        } catch (Exception e) {
            Log.e("NavApp", "Error processing autocomplete", e);
            return null;
        }
    }

    private String getFormattedLocationString(Location loc) {
        // Latitude comes first here, e.g. "52.5,13.4" for latitude 52.5 and longitude 13.4, which
        // is the reverse of the ArcGIS service's order.
        return String.format("%s,%s", loc.getLatitude(), loc.getLongitude());
    }
}
