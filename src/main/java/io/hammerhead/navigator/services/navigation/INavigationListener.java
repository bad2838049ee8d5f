/*
 * Callback that asks for a reroute, given a reason code and the current location.
 */
package io.hammerhead.navigator.services.navigation;

import android.location.Location;

public interface INavigationListener {

    void reroute(int rerouteReason, Location currentLocation);

}
