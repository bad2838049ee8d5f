/*
 * Contract for fetching a route through ordered waypoints, with a numeric factor or a second
 * routing path, and for uploading a route.
 */
package io.hammerhead.navigator.services.routing.directionAndElevation;

import android.location.Location;

import io.hammerhead.navigator.models.MasterRoute;

import java.util.List;

public interface DirectionService {

	public abstract MasterRoute getRoute(List<Location> waypoints, double d);
	
	public abstract String postRoute(MasterRoute route);
	
	public abstract MasterRoute getGoogleRoute(List<Location> waypoints);
	
}
