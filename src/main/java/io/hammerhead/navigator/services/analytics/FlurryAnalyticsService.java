/*
 * Implements analytics by forwarding each event's display name to FlurryAgent.logEvent, with an
 * optional parameter map. The AnalyticsEvent enum fixes the set of loggable event names, so
 * callers pass constants rather than raw strings. RideEnded holds readable descriptions for the
 * ways a ride can end. The public string constants are parameter key names for callers to place in
 * the map.
 */
package io.hammerhead.navigator.services.analytics;

import com.flurry.android.FlurryAgent;

import java.util.Map;

public class FlurryAnalyticsService implements AnalyticsService {

    /**
     * Key names for the params map of trackEvent; nothing in this class reads them.
     */
    public static final String ERROR_CODE = "errorCode";
    public static final String DISTANCE_TRAVELLED = "distanceTravelled";
    public static final String TIME_TAKEN = "timeTaken";
    public static final String VERSION = "version";
    public static final String TIME_ZONE = "timeZone";
    public static final String REASON_FOR_RIDE_END = "reasonForRideEnd";

    @Override
    public void trackEvent(AnalyticsEvent analyticsEvent) {
        // The display string is logged, not the constant name, so SEGMENTS_AUTO_SYNC is recorded
        // as "Segments automatic sync".
        FlurryAgent.logEvent(analyticsEvent.getEventName());
    }

    @Override
    public void trackEvent(AnalyticsEvent analyticsEvent, Map<String, String> params) {
        // The parameter map is handed on as given, and its keys and values appear beside the
        // event.
        FlurryAgent.logEvent(analyticsEvent.getEventName(),params);
    }

    /**
     * Each constant carries the exact name sent to the analytics backend. Renaming a constant
     * leaves the logged name alone, but editing its string changes what is recorded from then on.
     */
    public static enum AnalyticsEvent{
        RIDE("Ride"),
        RIDDEN_STATE("RiddenState"),
        ROUTE_REQUEST_FAILED("Route Request Failed"),
        ELEVATION_REQUEST_FAILED("Elevation Request Failed"),
        MAKE_ROUTE("MakeRoute"),
        REROUTE_THRESHOLD_EXCEEDED("Reroute Threshold Exceeded"),
        ELEVATION_REQUEST_FOR_ROUTE_OVER_400_KM("ElevationRequestForRouteOver400km"),
        FIRMWARE_UPGRADE_STARTED("Firmware Upgrade Started"),
        FIRMWARE_UPGRADE_CANCELED("Firmware Upgrade Canceled"),
        FIRMWARE_UPGRADE_FAILED("Firmware Upgrade Failed"),
        FIRMWARE_UPGRADE_SUCCESS("Firmware Upgrade SUCCESS"),
        FIRMWARE_UPGRADE_NOTIFIED("Firmware Upgrade Notified"),
        ROUTE_TYPE_CHANGED("RouteType"),
        GPX_IMPORT_DONE("Import_GPX_Success"),
        GPX_IMPORT_FAILURE("Import_GPX_Failure"),
        GPX_OSRM_ERROR("Import_GPX_OSRM_Failure"),
        FIRMWARE_DOWNLOAD_ERROR("Firmware Download AWS Error"),
        RIDE_EXPERIENCE_GOOD("Ride Experience Good"),
        RIDE_EXPERIENCE_BAD("Ride Experience Bad"),
        FEEDBACK_SELECTED("Feedback Option Selected"),
        FEEDBACK_SKIPPED("Feedback Option Skipped"),
        APP_RATING_SKIPPED("App Rating Skipped"),
        APP_RATING_LATER_SELECTED("App Rating Postponed"),
        APP_RATING_SELECTED("App Rating Selected"),
        SEGMENTS_MANUAL_SYNC("Segments manual sync"),
        SEGMENTS_AUTO_SYNC("Segments automatic sync"),
        RACE_STARTED("Race started event"),
        RACE_ENDED("Race ended event"),
        RACE_DEVIATED("Race deviated event"),
        STRAVA_AUTO_UPLOAD("Strava auto upload"),
        STRAVA_MANUAL_UPLOAD("Strava manual upload");




        /**
         * Set only by the constructor and then read through getEventName.
         */
        private String eventName;

        public final String getEventName(){
            return eventName;
        }

        private AnalyticsEvent(String eventName)
        {
            this.eventName = eventName;
        }
    }

    /**
     * Readable reasons for a ride ending, read through getDescription.
     */
    public static enum RideEnded{
        DESTINATION_REACHED("Destination Reached"),
        RIDE_ENDED_MANUALLY("Ride ended manually"),
        UNKNOWN("Unknown");


        private String description;

        public final String getDescription(){
            return description;
        }

        private RideEnded(String description)
        {
            this.description = description;
        }

    }
}
