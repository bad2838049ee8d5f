/*
 * Picks the place object from one of three geocoding answer shapes in the constructor, then reads
 * coordinates and address fields from it. Coordinates come from geometry.location lat and lng when
 * geometry is present, otherwise from location x and y. The address comes from address_components
 * when that array exists, otherwise from the ArcGIS attributes object.
 * getWaypointAddressFromReverseGeocoding reads the answer it is given and ignores the stored
 * place.
 */
package io.hammerhead.navigator.utils;

import android.location.Location;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.hammerhead.navigator.models.WaypointAddress;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a place from a place details answer ({"result": {geometry.location{lat,lng},
 * address_components[], formatted_address}}), an ArcGIS findAddressCandidates answer (first of
 * "candidates": location{x,y}, attributes{}) or an ArcGIS reverseGeocode answer (address{},
 * location{x,y}). Missing address parts read as empty strings.
 */
public class GeocodeParserUtil {

    /**
     * Null only when the answer has an empty candidates array.
     */
    private final JsonObject place;

    public GeocodeParserUtil(JsonObject response) {
        JsonArray candidates = response.getAsJsonArray("candidates");
        if (candidates != null) {
            // An empty candidates array gives no place, and getLocation then returns null.
            place = candidates.size() > 0 ? candidates.get(0).getAsJsonObject() : null;
        } else if (response.has("result")) {
            place = response.getAsJsonObject("result");
        } else {
            // Used for answers with neither key, such as a reverseGeocode answer, whose location
            // sits at the top level.
            place = response;
        }
    }

    public Location getLocation() {
        if (place == null) {
            return null;
        }
        if (place.has("geometry")) {
            JsonObject location = place.getAsJsonObject("geometry").getAsJsonObject("location");
            return LocationUtil.locationFromLatLng(location.get("lat").getAsDouble(), location.get("lng").getAsDouble());
        }
        JsonObject location = place.getAsJsonObject("location");
        // ArcGIS gives x as longitude and y as latitude, so they are passed in swapped order; e.g.
        // x -122.4 and y 37.8 give latitude 37.8.
        return LocationUtil.locationFromLatLng(location.get("y").getAsDouble(), location.get("x").getAsDouble());
    }

    public WaypointAddress getWaypointAddress() {
        JsonArray components = place.getAsJsonArray("address_components");
        if (components == null) {
            return getArcGISAddress(place.getAsJsonObject("attributes"));
        }
        Map<String, String> parts = new HashMap<>();
        for (JsonElement element : components) {
            JsonObject component = element.getAsJsonObject();
            // A component with several types is stored under each of them, and a later component
            // with the same type overwrites an earlier one; e.g. types ["locality","political"]
            // fill both keys.
            for (JsonElement type : component.getAsJsonArray("types")) {
                parts.put(type.getAsString(), component.get("long_name").getAsString());
            }
        }
        // The arguments run number, street, city, region, country, postal code, formatted address;
        // getArcGISAddress must keep this order.
        return new WaypointAddress(part(parts, "street_number"), part(parts, "route"), part(parts, "locality"),
                part(parts, "administrative_area_level_1"), part(parts, "country"), part(parts, "postal_code"),
                getString(place, "formatted_address"));
    }

    public WaypointAddress getWaypointAddressFromReverseGeocoding(JsonObject response) {
        return getArcGISAddress(response.getAsJsonObject("address"));
    }

    private WaypointAddress getArcGISAddress(JsonObject address) {
        // Address falls back to StAddr, and CountryCode to Country, when the first key is absent
        // or JSON null.
        return new WaypointAddress(getString(address, "AddNum"), getString(address, "Address", "StAddr"),
                getString(address, "City"), getString(address, "Region"), getString(address, "CountryCode", "Country"),
                getString(address, "Postal"), getString(address, "Match_addr"));
    }

    private static String part(Map<String, String> parts, String type) {
        // A type that no component listed reads as an empty string, not null.
        return parts.containsKey(type) ? parts.get(type) : "";
    }

    // The first of the keys present, or empty.
    private static String getString(JsonObject object, String... keys) {
        for (String key : keys) {
            JsonElement element = object.get(key);
            // Skips JSON nulls as well as absent keys, so {"City": null} moves on to the next key.
            if (element != null && !element.isJsonNull()) {
                return element.getAsString();
            }
        }
        return "";
    }
}
