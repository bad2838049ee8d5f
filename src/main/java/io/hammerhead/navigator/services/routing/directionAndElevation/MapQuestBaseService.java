/*
 * Shared base for services whose request URL is apiUrl with the API key appended, and whose
 * replies report success in an info.statuscode field rather than through the HTTP status.
 */
package io.hammerhead.navigator.services.routing.directionAndElevation;

import android.net.Uri;

import com.google.gson.JsonObject;

import io.hammerhead.navigator.exceptions.directionService.DirectionServiceException;
import io.hammerhead.navigator.exceptions.directionService.ErrorCode;

public abstract class MapQuestBaseService extends JsonHttpService
{
	protected String apiUrl;
	
	protected String mapQuestApiKey = "YOUR_MAPQUEST_API_KEY";

	protected MapQuestBaseService(String string) {
		apiUrl = string;
	}

	protected Uri.Builder getInitialBuilder() {
		return Uri.parse(apiUrl + mapQuestApiKey).buildUpon();
	}

	/**
	 * A status code of 0 means success; any other value is mapped by the subclass to a message,
	 * and the thrown exception carries -1 as its code.
	 */
	protected void throwExceptionIfStatusCodeIsInvalid(JsonObject jsonObject, String tag) {
		int statusCode = jsonObject.getAsJsonObject("info").getAsJsonPrimitive("statuscode").getAsInt();
		if(statusCode != 0) {
			ErrorCode errorCode = getMapQuestErrorCode(statusCode);
			throw new DirectionServiceException(tag, errorCode.getMessage(), -1, null);
		}
	}

	protected abstract ErrorCode getMapQuestErrorCode(int statusCode);
}
