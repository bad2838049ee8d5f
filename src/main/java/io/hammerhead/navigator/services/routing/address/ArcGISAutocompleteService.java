/*
 * Looks up place suggestions for typed text through the ArcGIS geocode server, then turns a chosen
 * suggestion into a location with an address. getAutocompleteResults sends the text and the
 * current position, and maps each entry of the "suggestions" array to an
 * AutocompleteResponseFromServer. fetchLocationAndAddress sends that entry's id and address to the
 * details endpoint and hands the JSON to GeocodeParserUtil. Both methods share one OkHttpClient,
 * and both block until the server replies.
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

public class ArcGISAutocompleteService implements AutocompleteService {

    public static final String AUTOCOMPLETE_URL = "https://geocode.arcgis.com/arcgis/rest/services/World/GeocodeServer/suggest";
    public static final String DETAILS_URL = "https://geocode.arcgis.com/arcgis/rest/services/World/GeocodeServer/findAddressCandidates";
    /**
     * One client per service instance, used by both lookups.
     */
    private OkHttpClient client = new OkHttpClient();

    @Override
    public LocationWithAddress fetchLocationAndAddress(AutocompleteResponseFromServer placeAutocompleteResponse) throws IOException {
        String url = DETAILS_URL;

        // The suggestion's id is sent as magicKey, together with its address as SingleLine.
        // maxLocations 1 asks for a single candidate, and outFields * asks for all of its
        // attributes.
        Uri uri = Uri.parse(url).buildUpon()
                .appendQueryParameter("magicKey", placeAutocompleteResponse.getId())
                .appendQueryParameter("SingleLine", placeAutocompleteResponse.getAddress())
                .appendQueryParameter("outFields", "*")
                .appendQueryParameter("maxLocations", "1")
                .appendQueryParameter("f", "json")
                .build();

        Request request = new Request.Builder()
                .url(uri.toString())
                .build();

        // Network failures reach the caller as IOException here, whereas the autocomplete path
        // logs them and returns null.
        Response response = client.newCall(request).execute();
        Gson gson = new Gson();
        JsonObject jsonResponse = gson.fromJson(response.body().charStream(), JsonObject.class);
        GeocodeParserUtil geocodeParserUtil = new GeocodeParserUtil(jsonResponse);
        Location location = geocodeParserUtil.getLocation();
        // An answer with no candidates has no place, and is reported as a failed fetch.
        if (location == null) throw new IOException("no address candidates");
        return new LocationWithAddress(location, geocodeParserUtil.getWaypointAddress());
    }

    @Override
    public List<AutocompleteResponseFromServer> getAutocompleteResults(String input, Location currentLocation) {
        try {

            List<AutocompleteResponseFromServer> autocompleteResponses = new ArrayList<>();
            // Empty text returns an empty list and sends no request. A null input throws inside
            // the try, and the method then returns null.
            if (input.isEmpty()) {
                return autocompleteResponses;
            }

            String url = AUTOCOMPLETE_URL;
            Uri uri = Uri.parse(url).buildUpon()
                    .appendQueryParameter("text", input)
                    .appendQueryParameter("f", "json")
                    .appendQueryParameter("location", getFormattedLocationString(currentLocation))
                    .build();

            Request request = new Request.Builder()
                    .url(uri.toString())
                    .build();

            Response response = client.newCall(request).execute();

            Gson gson = new Gson();
            JsonObject jsonResponse = gson.fromJson(response.body().charStream(), JsonObject.class);

            JsonArray places = jsonResponse.getAsJsonArray("suggestions");
            // A reply without a suggestions array gives null, not an empty list, so callers must
            // handle an empty list, a filled list and null.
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
        // Longitude comes first, e.g. "13.4,52.5" for latitude 52.5 and longitude 13.4.
        return String.format("%s,%s", loc.getLongitude(), loc.getLatitude());
    }
}
