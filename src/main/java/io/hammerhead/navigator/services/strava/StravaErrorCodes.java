/*
 * Distinct int codes, numbered 0 to 13 with no gaps, that name kinds of Strava-related failure:
 * API and authorization errors, missing leaderboard or stream data, an empty token or location
 * list, projection, GPX and polyline decoding, and methods not implemented.
 */
package io.hammerhead.navigator.services.strava;

public class StravaErrorCodes {

    public final static int ERROR_STRAVA_API = 0;

    public final static int ERROR_NO_LEADERBOARD_ENTRIES = 1;

    public final static int ERROR_ATHLETE_NOT_FOUND_IN_LEADERBOARD = 2;

    public final static int ERROR_STREAM_NO_LOCATION = 3;

    public final static int ERROR_STREAM_NO_TIME = 4;

    public final static int ERROR_STREAM_NO_DISTANCE = 5;

    public final static int ERROR_EMPTY_ACCESS_TOKEN = 6;

    public final static int ERROR_PROJECTION = 7;

    public final static int ERROR_INVALID_EFFORT = 8;

    public final static int ERROR_EMPTY_LOCATIONS_LIST = 9;

    public final static int ERROR_GPX_PARSER = 10;

    public final static int ERROR_STRAVA_AUTHORIZATION = 11;

    public final static int ERROR_POLYLINE_DECODE = 12;

    public final static int ERROR_METHOD_NOT_IMPLEMENTED = 13;
}
