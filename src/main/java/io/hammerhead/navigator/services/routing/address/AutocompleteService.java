/*
 * Defines the contract for autocompleting text and for resolving a picked suggestion to a place.
 * It also holds the Gson-mapped suggestion types that the implementations pass around.
 */
package io.hammerhead.navigator.services.routing.address;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

import io.hammerhead.navigator.models.LocationWithAddress;

import java.io.IOException;
import java.util.List;

public interface AutocompleteService {

    LocationWithAddress fetchLocationAndAddress(AutocompleteResponseFromServer place) throws IOException;

    List<AutocompleteResponseFromServer> getAutocompleteResults(String query, Location currentLocation);


    // an entry of an autocomplete response
    class AutocompleteResponse {
        /**
         * Gson fills these final fields by reflection from the JSON keys address and name.
         */
        @SerializedName("address")
        protected final String address;

        @SerializedName("name")
        protected final String name;

        public AutocompleteResponse(String address, String name) {
            this.address = address;
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        /**
         * Joins the name and the address with one space, e.g. "Cafe 1 Main St".
         */
        @Override
        public String toString() {
            return getName() + " " + getAddress();
        }
    }

    class AutocompleteResponseFromServer extends AutocompleteResponse {
        /**
         * The id read from place_key is the value that implementations send back to fetch the full
         * place.
         */
        @SerializedName("place_key")
        private final String id;

        public String getId() {
            return id;
        }

        public AutocompleteResponseFromServer(String id, String address, String name) {
            super(address, name);
            this.id = id;
        }
    }

    class AutocompleteResponseWithLocation extends AutocompleteResponse {
        @SerializedName("location")
        private final LocationWithAddress locationWithAddress;

        public LocationWithAddress getLocationWithAddress() {
            return locationWithAddress;
        }

        /**
         * The address is taken from the location's formatted address, so locationWithAddress and
         * its address must not be null.
         */
        public AutocompleteResponseWithLocation(LocationWithAddress locationWithAddress, String name) {
            super(locationWithAddress.getAddress().getFormattedAddress(), name);
            this.locationWithAddress = locationWithAddress;
        }
    }
}
