/*
 * Turns WaypointAddress values into display text: one address for showing, or a route name built
 * from two addresses. Both paths treat a null address, or a null or empty formatted address, as no
 * address.
 */
package io.hammerhead.navigator.utils;

import io.hammerhead.navigator.constants.Constants;
import io.hammerhead.navigator.models.WaypointAddress;

public class AddressUtil {
    /**
     * Used only for route names; getDisplayAddress shows Constants.Common.NOT_APPLICABLE instead.
     */
    private static final String UNKNOWN_ADDRESS = "Unknown address";

    /**
     * The formatted address, or N/A while none is known.
     */
    public static String getDisplayAddress(WaypointAddress address) {
        return isEmpty(address) ? Constants.Common.NOT_APPLICABLE : address.getFormattedAddress();
    }

    /**
     * "Source to Destination", each by street name, else by formatted address.
     */
    public static String getRouteName(WaypointAddress source, WaypointAddress destination) {
        return getShortName(source) + " to " + getShortName(destination);
    }

    private static String getShortName(WaypointAddress address) {
        // A non-empty street name wins even when the formatted address is empty.
        if (address != null && address.getStreetName() != null && !address.getStreetName().isEmpty()) {
            return address.getStreetName();
        }
        // Example: source street "Main St" and a null destination give "Main St to Unknown
        // address".
        return isEmpty(address) ? UNKNOWN_ADDRESS : address.getFormattedAddress();
    }

    private static boolean isEmpty(WaypointAddress address) {
        return address == null || address.getFormattedAddress() == null || address.getFormattedAddress().isEmpty();
    }
}
