/*
 * Turns waypoint lists into GET requests against one routing endpoint and deserializes the JSON
 * reply into a MasterRoute, or serializes a MasterRoute and POSTs it to that endpoint. Both
 * fetches share a query builder that adds a source parameter ("0" or "1") and the origin, waypoint
 * and destination coordinates. Each request goes through the inherited JsonHttpService helpers,
 * then a status check that turns any non-200 reply into a DirectionServiceException before the
 * body is read. getResponse must run before gson is used, since that call is what assigns the
 * inherited field.
 */
package io.hammerhead.navigator.services.routing.directionAndElevation;

import android.location.Location;
import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Response;

import io.hammerhead.navigator.exceptions.directionService.DirectionServiceErrorCodes;
import io.hammerhead.navigator.exceptions.directionService.DirectionServiceException;
import io.hammerhead.navigator.exceptions.directionService.ErrorCode;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.typeadapters.MasterRouteTypeAdapter;
import io.hammerhead.navigator.utils.Log;

import java.io.IOException;
import java.util.List;

public class HHDirectionService extends JsonHttpService implements DirectionService {

	private static final String TAG = "HHDirectionService";
	
	public static final String SOURCE_MAPQUEST = "0";
	public static final String SOURCE_GOOGLE = "1";
	
	private MasterRouteTypeAdapter masterRouteTypeAdapter = new MasterRouteTypeAdapter();
	
	public HHDirectionService(){}
	
	public MasterRoute getRoute(List<Location> waypoints, double cyclingRoadFactor) {
		Uri uri = buildUri(waypoints, cyclingRoadFactor);
		Log.d(TAG, uri.toString());
		Response response;
		// Any exception here, including the one thrown for a non-200 status, is caught and
		// rewrapped with code -1, so the HTTP-derived code survives only inside the cause.
		try {
			response = getResponse(uri);
			
			throwExceptionIfStatusCodeIsInvalid(response, TAG);
			
			return createRoute(gson.fromJson(response.body().charStream(), JsonObject.class));
		} catch(Exception e) {
			throw new DirectionServiceException(TAG, e.getMessage(), -1, e);
		}
	}
	
	public String postRoute(MasterRoute route){
		Uri uri = getRouteUriBuilder().build();
        JsonElement routeJson = masterRouteTypeAdapter.serialize(route, null, null);

		Response response;
		// Only IOException is caught, so a non-200 status escapes with its
		// DirectionServiceErrorCodes status code intact; on success the raw body is returned as
		// text.
		try {
			response = postJson(uri, routeJson.toString());
			
			throwExceptionIfStatusCodeIsInvalid(response, TAG);
			
			return response.body().string();
		} catch (IOException e) {
			throw new DirectionServiceException(TAG, e.getMessage(), -1, e);
		}
	}

	@Override
	public MasterRoute getGoogleRoute(List<Location> waypoints) {
		Uri uri = buildGoogleUri(waypoints);
		Log.d(TAG, uri.toString());
		Response response;
		try {
			response = getResponse(uri);
			
			throwExceptionIfStatusCodeIsInvalid(response, TAG);
			
			return createRoute(gson.fromJson(response.body().charStream(), JsonObject.class));
		} catch(Exception e) {
			throw new DirectionServiceException(TAG, e.getMessage(), -1, e);
		}
	}
	
	/**
	 * Same query layout as buildUri, but with source "1" and no cyclingRoadFactor.
	 */
	private Uri buildGoogleUri(List<Location> waypoints) {
		Uri.Builder builder = getRouteUriBuilder();
		
		builder.appendQueryParameter("source", SOURCE_GOOGLE);
		buildQueryParametersFromWayPoints(builder, waypoints);

		return builder.build();
	}
	
	private void throwExceptionIfStatusCodeIsInvalid(Response response, String tag) {
		if(response.code() != 200) {
			ErrorCode errorCode = getErrorCode(response.code());
			throw new DirectionServiceException(tag, errorCode.getMessage(), errorCode.getStatusCode(), null);
		}
	}
	
	private ErrorCode getErrorCode(int statusCode) {
		return DirectionServiceErrorCodes.fromStatusCode(statusCode);
	}

	private MasterRoute createRoute(JsonObject ser) {
		MasterRouteTypeAdapter adapter = new MasterRouteTypeAdapter();
		return adapter.deserialize(ser, null, null);
	}

	private Uri buildUri(List<Location> waypoints, double cyclingRoadFactor)
	{
		Uri.Builder builder = getRouteUriBuilder();
		
		builder.appendQueryParameter("cyclingRoadFactor", Double.toString(cyclingRoadFactor));
		builder.appendQueryParameter("source", SOURCE_MAPQUEST);
		buildQueryParametersFromWayPoints(builder, waypoints);

		return builder.build();
	}

	private Uri.Builder getRouteUriBuilder() {
		return Uri.parse("https://directions.routing.example/route").buildUpon();
	}

	/**
	 * The first location becomes origin, the last becomes destination, and each one between
	 * becomes a repeated waypoint parameter; three locations give origin, one waypoint,
	 * destination, a single location fills both ends, and an empty list throws at get(0).
	 */
	private void buildQueryParametersFromWayPoints(Uri.Builder builder, List<Location> waypoints) {
		builder.appendQueryParameter("origin",
				String.format("%s,%s", waypoints.get(0).getLatitude(), waypoints.get(0).getLongitude()));

		for (int x = 1; x < waypoints.size() - 1; x++) {
			builder.appendQueryParameter("waypoint",
					String.format("%s,%s", waypoints.get(x).getLatitude(), waypoints.get(x).getLongitude()));
		}

		builder.appendQueryParameter("destination",
				String.format("%s,%s", waypoints.get(waypoints.size() - 1).getLatitude(), waypoints.get(waypoints.size() - 1).getLongitude()));
	}
}
