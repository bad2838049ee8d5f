/*
 * Holds the app's fixed values with no logic, grouped into nested static classes by area: HTTP
 * status codes and negative error codes, broadcast IDs, service paths and base URLs, map-overlay
 * colors, animation timings, and the query settings sent with every route request. Callers read
 * them as `Constants.<Group>.<NAME>`. The only values built at class-load time are the overlay
 * colors and the route query map.
 */
package io.hammerhead.navigator.constants;

import android.graphics.Color;

import java.util.HashMap;

/**
 * This class should only contain constants without any logic
 *
 */
public class Constants {

    /**
     * Config Related URL
     */
    public static final String CONFIG_URL = "/app";


    /**
     * Small shared values: the tolerance for comparing coordinates, fixed labels, and a -1 marker
     * for "no value".
     */
    public static final class Common {
        /**
         * Minimum distance to check for two doubles to be equal
         */
        public static final double LOCATION_EPSILON = 0.0000001;

        public static final String ANDROID = "HH1-Android";

        public static final String NOT_APPLICABLE = "N/A";

        public static final int NONE = -1;
    }

    /**
     * Standard HTTP status codes for comparing against server responses.
     */
    public static final class StatusCode {
        public static final int SUCCESS = 200;
        public static final int BAD_REQUEST = 400;
        public static final int NOT_MODIFIED = 304;
    }

    public static final class NavigationService {

        /**
         * App Notification number for this service.
         * Cannot be zero
         */
        public static final int NOTIFICATION_ID = 100002;

        /**
         * Consecutive requests go beyond this threshold
         */
        public static final int REROUTING_THRESHOLD = 3;

        /**
         * Grouped by hundreds: 1xx for the service lifecycle, 200 for commands, 90x for
         * home-button presses, where the last digit rises with the press count.
         */
        public static final class BroadcastConstants {
            public static final int NAVIGATION_SERVICE_STARTED = 100;
            public static final int NAVIGATION_SERVICE_SHUTTING_DOWN = 101;
            public static final int NAVIGATION_SERVICE_SENDING_COMMAND = 200;
            public static final int DEVICE_HOME_BUTTON_SINGLE_PRESSED = 900;
            public static final int DEVICE_HOME_BUTTON_DOUBLE_PRESSED = 901;
            public static final int DEVICE_HOME_BUTTON_TRIPLE_PRESSED = 902;
        }
    }

    public static final class LocalFileStorage {
        public static final String RIDE_LOG_DIR = "rideLog";
    }

    public static final class BackendFacade {
        public static final class URL {
            public static final String RIDE_URL = "/ride";
            public static final String RIDE_LOG_URL = "/ridelog";
            public static final String ROUTE_URL = "/route";
        }

        public static final class DirectionServiceURL {
            public static final String DEV_BASE_URL = "http://dev-directions.routing.example";
            public static final String BETA_BASE_URL = "http://beta-directions.routing.example";
            public static final String PROD_BASE_URL = "http://directions.routing.example";
            public static final String LOCAL_URL = "http://192.168.1.116";

        }

        /**
         * Negative, so these can never equal an HTTP status from StatusCode; the -2xx range also
         * keeps them apart from the -1xx codes in AsyncHttpService.
         */
        public static final class ERRORS {
            public static final int NOT_LOGGED_IN = -201;
            public static final int UNABLE_TO_PARSE_RESPONSE = -202;
        }
    }

    public static final class AsyncHttpService {
        public static final class ERRORS {

            /**
             * Connectivity issues
             */
            public static final int NO_CONNECTION = -101;

            /**
             * Exception thrown while making request
             */
            public static final int EXCEPTION_THROWN = -102;
        }
    }

    /**
     * String error keys rather than ints, so they can be matched by text.
     */
    public static final class AuthStrategies {
        public static final class ERRORS {
            public static final String NON_200_STATUS = "NON_200_STATUS";
            public static final String CONNECTION_ERROR = "CONNECTION_ERROR";
            public static final String DIGIT_EXCEPTION = "DIGIT_EXCEPTION";
            public static final String NO_CONNECTION = "NO_CONNECTION";
        }
    }

    public static final class Animations {
        public static final int LONG_ANIMATION_DURATION = 600;
        public static final int MEDIUM_ANIMATION_DURATION = 400;
        public static final int SHORT_ANIMATION_DURATION = 200;
    }

    public static final class LoginService {
        public static final String LOGIN_SERVICE_PORT = "4000";
        public static final String DIGIT_REGISTER_URL = "/register/digit";
    }

    public static final class MapQuest {

        /**
         * http://open.mapquestapi.com/elevation/v1/profile/?key=YOUR_KEY_HERE
         */
        public static final String ELEVATION_URL = "http://open.mapquestapi.com/elevation/v1/profile/?key=";
        /**
         * http://open.mapquestapi.com/directions/v2/route?key=KEY
         * Use Extract series from directions service for richer data
         */
        public static final String DIRECTION_URL = "http://open.mapquestapi.com/directions/v2/route?key=";

        /**
         * MapQuest Key for the App.
         */
        public static final String KEY = "YOUR_MAPQUEST_KEY";
        /**
         * Filled by double-brace initialization, which creates an anonymous HashMap subclass. The
         * map is raw, and its values mix String, Boolean, Integer and Double, so readers must cast
         * each value. Inside Constants, the simple name Map refers to the nested class
         * Constants.Map, which is why java.util.Map is written out in full. `final` fixes only the
         * reference, so every caller shares this one instance and any `put` changes it for all
         * later readers.
         */
        public static final java.util.Map QUERY_PARAMETERS = new HashMap() {{
            put("unit", "k");
            put("routeType", "bicycle");
            put("doReverseGeocode", false);
            put("narrativeType", "text");
            put("enhancedNarrative", true);
            put("maxLinkId", 0);
            put("locale", "en_US");
            put("sideOfStreetDisplay", false);
            put("destinationManeuverDisplay", false);
            // SHAPE_FORMAT is declared below, but it is a compile-time String constant, so the
            // compiler inlines "cmp" here; it is not null during class initialization.
            put("shapeFormat", Constants.MapQuest.SHAPE_FORMAT);
            put("generalize", 0);
            put("manMaps", false);
            put("walkingSpeed", 2.5);
            put("ambiguities", "ignore");
            put("avoids", "Ferry");
            put("outFormat", "json");
            put("roadGradeStrategy", "DEFAULT_STRATEGY");
            put("cyclingRoadFactor", 5.0);
            put("useTraffic", true);
            put("timeType",1);
        }};

        public static final String SHAPE_FORMAT = "cmp";

    }

    public static final class Map {
        public static final int MAP_ORIENTATION_TIME_MS = 300;
        public static final int GO_TO_MY_LOCATION_THRESHOLD_IN_METERS = 100;
        public static final int CURRENT_LOCATION_THRESHOLD = 10;
    }

    public static final class Ride {
        public static final int END_RIDE_THRESHOLD = 10;
    }

    public static final class Time {
        /**
         * 30 × 60 × 1000 = 1,800,000 milliseconds.
         */
        public static final int MINUTES_30 = 30 * 60 * 1000;
    }

    public static final class Distance {
        public static final int MIN_DISTANCE_FOR_KM = 100;
        public static final int MIN_DISTANCE_FOR_MILES = 161;
    }

    public static final class DirectionService {
        public static final String ROUTE_URL= "/route";
    }

    /**
     * Packed ARGB ints from android.graphics.Color.
     */
    public static final class Overlays {
        public static final int UNSELECTED_PATH_COLOR = Color.GRAY;
        /**
         * An alpha of 178 out of 255 gives about 70% opacity, so the map shows through the path.
         */
        public static final int TRANSPARENT_BLUE_COLOR = Color.argb(178, 61, 126, 235);
        public static final int TRANSPARENT_GREEN_COLOR = Color.argb(178, 0, 196, 185);
        public static final int TRANSPARENT_BROWN_COLOR = Color.argb(178, 165, 42, 42);
        public static final int TRANSPARENT_YELLOW_COLOR = Color.argb(178, 241, 196, 8);
        public static final int TRANSPARENT_RED_COLOR = Color.argb(178, 234, 64, 47);
        public static final int TRANSPARENT_ORANGE_COLOR = Color.argb(178, 238, 91, 69);
        public static final int GPX_PATH_COLOR = Color.rgb(72, 130, 150);
        public static final int ORIGINAL_GPX_PATH_COLOR = Color.argb(178, 136, 136, 136);
        /**
         * Alpha 100 of 255 (about 39%), fainter than the 178 used by the other translucent paths.
         */
        public static final int STRAVA_STARRED_SEGMENT_COLOR = Color.argb(100, 0, 18, 255);
        public static final int USER_RIDDEN_PATH_COLOR = Color.argb(178, 42, 172, 230);
        public static final int USER_RIDDEN_PATH_BORDER_COLOR = Color.argb(178, 16, 68, 219);
    }


    public static final class RoutePlanning {
        public static final float ROUTE_TOUCH_THRESHOLD_IN_DP = 20;
    }

    public static final class StringConstants {
        public static final String EMPTY_STRING = "";
    }

    public static final class StepMatcher {
        public static final float DEFAULT_ROAD_WIDTH = 20;
    }


}
