/*
 * Builds a StravaUser.Athlete from JSON with lowercase keys firstname, lastname, premium, id and
 * sex, mapping the sex code through StravaAthleteSex.
 */
package io.hammerhead.navigator.models.strava;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class StravaAthleteSerializer implements JsonDeserializer<StravaUser.Athlete> {

	@Override
	public StravaUser.Athlete deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		JsonObject root = json.getAsJsonObject();
		// The first four keys are required: a missing key makes get return null and the chained
		// getAs call throw, while only sex is allowed to be absent or null.
		String firstname = root.get("firstname").getAsString();
		String lastname = root.get("lastname").getAsString();
		boolean premium = root.get("premium").getAsBoolean();
		long id = root.get("id").getAsLong();
		String gender = "";
		// a JSON null "sex" value is treated as unspecified
		if(root.get("sex") != null && !(root.get("sex") instanceof JsonNull))
			gender = root.get("sex").getAsString();

		return new StravaUser.Athlete(firstname, lastname, premium,id,StravaAthleteSex.getAthleteSexFromString(gender) );


	}


}
