/*
 * Requests an elevation profile for a route and reduces it to total climb. getRouteElevation
 * builds the URL, fetches and status-checks the JSON, then sums upward steps; any failure is
 * logged, reported to analytics and turned into INVALID_VALUE instead of being thrown. The
 * analyticsService field is filled by injection and must be set before a failure is tracked.
 */
package io.hammerhead.navigator.services.routing.directionAndElevation;

import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.inject.Inject;

import io.hammerhead.navigator.exceptions.directionService.DirectionServiceException;
import io.hammerhead.navigator.exceptions.directionService.ElevationServiceErrorCode;
import io.hammerhead.navigator.exceptions.directionService.ErrorCode;
import io.hammerhead.navigator.models.Route;
import io.hammerhead.navigator.services.analytics.AnalyticsService;
import io.hammerhead.navigator.services.analytics.FlurryAnalyticsService;
import io.hammerhead.navigator.utils.CompressionUtil;
import io.hammerhead.navigator.utils.Log;

public class MapQuestElevationService extends MapQuestBaseService implements ElevationService {

	private static final String TAG = "MapQuestElevationService";
	@Inject private AnalyticsService analyticsService;

	public MapQuestElevationService(){
		super("https://open.mapquestapi.com/elevation/v1/profile/?key=");
	}

	@Override
	public Double getRouteElevation(Route route) {
		try {
			Uri uri = buildUri(route);
			JsonObject json = getJsonObject(uri);

			throwExceptionIfStatusCodeIsInvalid(json, TAG);

			return getElevation(json.getAsJsonArray("elevationProfile"));
		} catch (Exception e) {
			trackElevationRequestFailure(e);
			Log.e("Routing Elevation", "Error processing Elevation URL", e);
			return INVALID_VALUE;
		}
	}

	/**
	 * Reports the over-400 km event only when the exception is a DirectionServiceException whose
	 * error code maps to LONGER_ROUTE; every other failure counts as a generic failed request.
	 */
	private void trackElevationRequestFailure(Exception e) {
		if(e instanceof DirectionServiceException && ElevationServiceErrorCode.fromStatusCode(((DirectionServiceException) e).getErrorCode()) == ElevationServiceErrorCode.LONGER_ROUTE) {
			analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.ELEVATION_REQUEST_FOR_ROUTE_OVER_400_KM);
		} else {
			analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.ELEVATION_REQUEST_FAILED);
		}
	}

	private Uri buildUri(Route route){
		Uri.Builder builder = getInitialBuilder().appendQueryParameter("shapeFormat", "cmp");

		buildQueryParametersFromCoordinates(builder, route);

		return builder.build();
	}

	private void buildQueryParametersFromCoordinates(Uri.Builder builder, Route route) {
	}

	@SuppressWarnings("unused")
	private String getLatitudeLongitudeCollection(Route route) {
		return "cmp".equals("raw") ? route.getCommaSeparatedCoordinates() : CompressionUtil.encodeCompressed(route.getCoordinates());
	}
	
	/**
	 * Adds only rises between neighbouring points and ignores descents, so heights 100, 120, 110,
	 * 130 give 20 + 20 = 40; an empty or one-point array skips the loop and returns 0.
	 */
	private double getElevation(JsonArray points) {
		double elevation = 0;
		for(int x = 0; x < points.size() - 1; x++)
		{
			double lhs = points.get(x).getAsJsonObject().get("height").getAsDouble();
			double rhs = points.get(x + 1).getAsJsonObject().get("height").getAsDouble();
			
			if(rhs > lhs) {
				elevation += (rhs - lhs);
			}
		}
		
		return elevation;
	}

	@Override
	protected ErrorCode getMapQuestErrorCode(int statusCode) {
		return ElevationServiceErrorCode.fromStatusCode(statusCode);
	}
}
