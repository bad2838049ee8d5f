/*
 * Maps one-letter sex codes to constants: exactly "M" gives MALE and "F" gives FEMALE, while null,
 * "", lowercase letters or any other text give UNSPECIFIED.
 */
package io.hammerhead.navigator.models.strava;

/**
 * Represents stravas athlete sex values
 */
public enum StravaAthleteSex {
	MALE,FEMALE,UNSPECIFIED;

	public static StravaAthleteSex getAthleteSexFromString(String value){
		if(value == null){
			return StravaAthleteSex.UNSPECIFIED;

		}else{
			if(value.equals("M")){
				return StravaAthleteSex.MALE;
			}else if(value.equals("F")){
				return StravaAthleteSex.FEMALE;
			}else{
				return StravaAthleteSex.UNSPECIFIED;
			}
		}
	}
}
