/*
 * Turns a device location into a WaypointAddress by calling the ArcGIS reverseGeocode endpoint
 * with a search distance of 500, then parsing the reply with GeocodeParserUtil. Failed lookups
 * come back as null rather than as exceptions.
 */
package io.hammerhead.navigator.services.routing.address;

import android.location.Location;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.inject.Inject;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.hammerhead.navigator.models.WaypointAddress;
import io.hammerhead.navigator.utils.GeocodeParserUtil;
import io.hammerhead.navigator.utils.Log;

import java.io.IOException;

public class ArcGISReverseGeocodingService implements ReverseGeoCodingService {

    private static final String TAG = "ArcGISReverseGeocodingService";

    private static final String API_URL = "https://geocode.arcgis.com/arcgis/rest/services/World/GeocodeServer/reverseGeocode";

    /**
     * Filled by Guice injection; calling reverseGeoCode before injection throws a
     * NullPointerException that nothing catches.
     */
    @Inject
    private OkHttpClient client;


    @Override
    public WaypointAddress reverseGeoCode(Location location) {
        WaypointAddress address = null;
        // The system property hh.arcgis.reverse.url, when set, replaces the endpoint.
        String url = System.getProperty("hh.arcgis.reverse.url", API_URL);

        try {
            Uri uri = Uri.parse(url).buildUpon()
                    .appendQueryParameter("f", "json")
                    .appendQueryParameter("distance", "500")
                    .appendQueryParameter("location", location.getLongitude() + "," + location.getLatitude()).build();

            Request request = new Request.Builder()
                    .url(uri.toString())
                    .build();

            Response response = client.newCall(request).execute();
            Gson gson = new Gson();
            JsonObject result = gson.fromJson(response.body().charStream(), JsonObject.class);
            if (!error(result)) {
                GeocodeParserUtil parser = new GeocodeParserUtil(result);
                address = parser.getWaypointAddressFromReverseGeocoding(result);
            } else {
                Log.e(TAG, "Error processing response as json");
            }
        } catch (IOException | JsonSyntaxException e) {
            Log.e(TAG, "Error processing GeoCoding URL", e);
        }
        return address;
    }

    /**
     * Counts a null result, which Gson returns for an empty body, or any top-level "error" member
     * as a failed lookup.
     */
    private boolean error(JsonObject json) {
        return json == null || json.get("error") != null;
    }
}
