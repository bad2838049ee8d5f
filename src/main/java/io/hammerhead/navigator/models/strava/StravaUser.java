/*
 * Parses JSON of the form {"access_token": ..., "athlete": {...}} into a user holding an access
 * token and an athlete. Both builders register StravaAthleteSerializer, so the athlete is read
 * from its lowercase keys and its sex code is mapped to StravaAthleteSex; each call builds a fresh
 * Gson.
 */
package io.hammerhead.navigator.models.strava;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class StravaUser {

	@SerializedName("access_token")
	String accessToken;

	@SerializedName("athlete")
	Athlete athlete;

	public static class Athlete{
		public String firstName;
		String lastName;
		boolean premium;
		public long id;
		public StravaAthleteSex sex;


		public Athlete(String firstName, String lastName, boolean premium, long id, StravaAthleteSex sex) {
			this.firstName = firstName;
			this.lastName = lastName;
			this.premium = premium;
			this.id = id;
			this.sex = sex;
		}

		public Athlete() {
		}

		public String getFirstName() {
			return firstName;
		}



		public String getLastName() {
			return lastName;
		}



		public boolean isPremium() {
			return premium;
		}



		public long getId() {
			return id;
		}

		public StravaAthleteSex getSex() {
			return sex;
		}


		/** @return A formatted string that represents the name of the athlete
		 */
		public String getDisplayName(){
			StringBuilder b = new StringBuilder();
			if(firstName != null){
				b.append(firstName);
			}

			if(lastName != null){
				// The space is added only after a first name: "X" and "Y" give "X Y", a last name
				// "Y" alone gives "Y", and both null give the empty string.
				b.append(firstName != null ? " " : "");
				b.append(lastName);
			}

			return b.toString();
		}
	}


	public String getAccessToken() {
		return accessToken;
	}

	public void setAthlete(Athlete athlete) {
		this.athlete = athlete;
	}

	public Athlete getAthlete() {
		return athlete;
	}

	public static StravaUser buildStravaUser(String serializedSelf){
		GsonBuilder gsonBuilder =  new GsonBuilder();
		gsonBuilder.registerTypeAdapter(Athlete.class, new StravaAthleteSerializer());
		Gson gson = gsonBuilder.create();
		return gson.fromJson(serializedSelf, StravaUser.class);
	}

	/**
	 * Parses a bare athlete object, without the access_token wrapper.
	 */
	public static Athlete buildAthlete(String serializedSelf){
		GsonBuilder gsonBuilder =  new GsonBuilder();
		gsonBuilder.registerTypeAdapter(Athlete.class, new StravaAthleteSerializer());
		Gson gson = gsonBuilder.create();
		return gson.fromJson(serializedSelf, Athlete.class);
	}
}
