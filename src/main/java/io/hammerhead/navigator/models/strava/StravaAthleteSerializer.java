package io.hammerhead.navigator.models.strava;

import com.google.a.j;
import com.google.a.k;
import com.google.a.l;
import com.google.a.n;
import com.google.a.o;

import java.lang.reflect.Type;

/**
 * Builds an Athlete from "firstname", "lastname", "premium", "id" and an optional "sex" field.
 */
public class StravaAthleteSerializer implements k<StravaUser.Athlete> {

	@Override
	public StravaUser.Athlete deserialize(l json, Type typeOfT, j context) {
		o root = json.n();
		String firstname = root.b("firstname").b();
		String lastname = root.b("lastname").b();
		boolean premium = root.b("premium").l();
		long id = root.b("id").g();
		// Defaults to an empty string, which maps to UNSPECIFIED below.
		String gender = "";
		// a JSON null "sex" value is treated as unspecified
		if(!(root.b("sex") instanceof n))
			gender = root.b("sex").b();

		return new StravaUser.Athlete(firstname, lastname, premium,id,StravaAthleteSex.getAthleteSexFromString(gender) );


	}


}
