/*
 * Contract for posting a route to get a share key, and for fetching a route back by that key.
 */
package io.hammerhead.navigator.services.persistance;

import io.hammerhead.navigator.models.MasterRoute;

public interface RouteSharingService {
    MasterRoute getSharedRoute(String shareMapKey);
    String postSharedRoute(MasterRoute route);
}
