/*
 * Contract for reducing a route to one elevation figure, with a sentinel for failure.
 */
package io.hammerhead.navigator.services.routing.directionAndElevation;

import io.hammerhead.navigator.models.Route;

public interface ElevationService {

	Double INVALID_VALUE = -1.0;
	int INVALID_ELEVATION_VALUE = -1;
	Double getRouteElevation(Route route);

}
