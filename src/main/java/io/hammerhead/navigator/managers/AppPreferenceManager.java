/*
 * Reads and writes app settings in Android shared preferences through static methods. Most methods
 * use the Context stored by init; the setters use the Context argument they are given instead.
 * Nearly all keys come from string resources and live in the default preferences, while getBoolean
 * and setBoolean use a named private file chosen by the caller. Distance display runs through
 * getPreferredUnitSystem, which resolves "Automatic" from the locale's country, and then through
 * unitForDistance, distance and getDistanceAndUnit, which convert meters and pick a unit label.
 * Most setters write with commit, which blocks until stored; setBoolean uses apply.
 */
package io.hammerhead.navigator.managers;

import android.content.Context;
import android.preference.PreferenceManager;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.utils.DataFormatterUtil;
import io.hammerhead.navigator.utils.MathUtil;

import java.util.Arrays;

public class AppPreferenceManager {
    private static final String TAG = "AppPreferenceManager";
    /**
     * Read by every method without a Context parameter, so init must run before any of them; until
     * then it is null.
     */
    private static Context context;

    /**
     * Keeps the given Context for the rest of the process; calling again replaces it.
     */
    public static void init(Context context) {
        AppPreferenceManager.context = context;
    }

    /**
     * Converts to kilometers first, then to miles only when the resolved system equals the
     * Imperial string; every other value, Metric included, yields kilometers. Example: 1609 m
     * becomes 1.609 km, about 1.0 under Imperial.
     */
    public static double distance(double distanceInMeters) {
        double distanceInKm = MathUtil.convertMetersToKilometers(distanceInMeters);
        if (getPreferredUnitSystem().equals(context.getResources().getString(R.string.Imperial))) {
            return MathUtil.convertKilometersToMiles(distanceInKm);
        } else {
            return distanceInKm;
        }
    }

    /**
     * Returns the label matching the number distance() produces: miles for Imperial, kilometers
     * for anything else.
     */
    public static String unitForDistance() {
        if (getPreferredUnitSystem().equals(context.getString(R.string.Imperial))) {
            return context.getString(R.string.unit_mi);
        } else {
            return context.getString(R.string.unit_km);
        }
    }

    public static String getPreferredUnitSystem() {
        // An unset key reads as the Automatic string, so both "never chosen" and an explicit
        // Automatic fall through to the locale; any other stored string is returned unchanged.
        String unitSystemString = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getResources().getString(R.string.unit_system_key), context.getResources().getString(R.string.Automatic));
        if (unitSystemString.equals(context.getResources().getString(R.string.Automatic))) {
            return getUnitSystemFromLocale();
        } else {
            return unitSystemString;
        }
    }

    /**
     * Readers compare the stored string with the Imperial and Automatic resource strings, so any
     * other value makes distance() report kilometers.
     */
    public static void setPreferredUnitSystem(Context context, String measurementSystem) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getResources().getString(R.string.unit_system_key), measurementSystem).commit();
    }

    public static boolean isPreferredDirectionLeft() {
        // An unset key reads as an empty string.
        String preferredDirection = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getResources().getString(R.string.driving_direction_key), "");
        // Compares with the first entry of the driving_directions array, ignoring case.
        return preferredDirection.equalsIgnoreCase(context.getResources().getStringArray(R.array.driving_directions)[0]);
    }

    public static String getPreferredAppMode() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getResources().getString(R.string.app_mode_key), "");
    }

    /**
     * Uses a caller-named private preferences file, not the default one, and the Context argument,
     * not the stored one.
     */
    public static boolean getBoolean(Context context, String fileName, String key, boolean defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String fileName, String key, boolean value) {
        // apply returns before the write reaches disk, unlike the commit used by the other setters
        // here.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * Matches the Configuration locale's country code exactly, case included, against the
     * imperial_country_codes array; a country missing from the array gives Metric.
     */
    private static String getUnitSystemFromLocale() {
        String countryCode = context.getResources().getConfiguration().locale.getCountry();
        String[] imperialCountries = context.getResources().getStringArray(R.array.imperial_country_codes);
        if (Arrays.asList(imperialCountries).contains(countryCode)) {
            return context.getString(R.string.Imperial);
        }
        return context.getString(R.string.Metric);
    }

    public static String getLastSavedVersion(Context context) {
        // "-1" comes back when no version has been saved yet.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.last_saved_version), "-1");
    }

    public static void saveAppVersion(Context context, String appVersion) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(R.string.last_saved_version), appVersion).commit();
    }

    public static String getDefaultDrivingMode() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getResources().getString(R.string.driving_mode_key), "Bicycle");
    }

    public static String getPreferredRouteHistoryOrderCriterion() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getResources().getString(R.string.route_history_order_criterion), "date");
    }

    public static void setPreferredRouteHistoryOrderCriterion(Context context, String orderingCriterion) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getResources().getString(R.string.route_history_order_criterion), orderingCriterion).commit();
    }

    public static String getPreferredRouteHistoryOrderSorting() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getResources().getString(R.string.route_history_order_sorting), "0");
    }

    public static String getPreferredStravaPatternsMode() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getResources().getString(R.string.patterns_key), "Time");
    }

    public static int getStravaEffortBase() {
        String effortBase = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getResources().getString(R.string.effort_patterns_key), "1");
        // The value is stored as a string; parseInt throws NumberFormatException when it is not a
        // whole number. The default when unset is "1".
        return Integer.parseInt(effortBase);
    }

    public static void setPreferredRouteHistoryOrderSorting(Context context, String orderSorting) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getResources().getString(R.string.route_history_order_sorting), orderSorting).commit();
    }

    /**
     * Below a threshold the small unit is used: under 161 m (about a tenth of a mile) miles mode
     * gives whole feet, and under 100 m kilometer mode gives whole meters. Above the threshold,
     * distance() is formatted to the given precision. Example: 2000 m in metric gives 2 km rounded
     * to that precision, while 50 m gives "50" meters.
     */
    public static DistanceAndUnit getDistanceAndUnit(double distanceInMeters, int precision) {
        String unit = unitForDistance();
        String distance = "";
        if (unit.equals(context.getResources().getString(R.string.unit_mi))) {
            if (distanceInMeters < 161) {
                // The int cast drops the fractional feet rather than rounding.
                distance = Integer.toString((int) MathUtil.convertMetersToFeet(distanceInMeters));
                unit = context.getResources().getString(R.string.unit_feet);
            } else {
                distance = DataFormatterUtil.roundOff(distance(distanceInMeters), precision);
                unit = context.getResources().getString(R.string.unit_mi);
            }
        } else if (unit.equals(context.getResources().getString(R.string.unit_km))) {
            if (distanceInMeters < 100) {
                distance = Integer.toString((int) distanceInMeters);
                unit = context.getResources().getString(R.string.unit_meters);
            } else {
                distance = DataFormatterUtil.roundOff(distance(distanceInMeters), precision);
                unit = context.getResources().getString(R.string.unit_km);
            }
        }
        return new DistanceAndUnit(distance, unit);
    }

    public static void markStravaUserMigrated() {
        // Only ever sets the flag to true; nothing in this class clears it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(context.getResources().getString(R.string.strava_user_migrated), true).commit();
    }

    public static boolean isStravaUserMigrated() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getResources().getString(R.string.strava_user_migrated), false);
    }

    public static String getPreferredStravaRaceType() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getResources().getString(R.string.race_type_key), context.getResources().getString(R.string.neighbour));
    }

    public static void setPreferredStravaRaceType(Context context, String text) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getResources().getString(R.string.race_type_key), text).commit();

    }

    public static String getPreferredRideUploadMode() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getResources().getString(R.string.preferred_strava_ride_upload_mode), "None");
    }

    public static void setPreferredRideUploadMode(Context context,String someChoice) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getResources().getString(R.string.preferred_strava_ride_upload_mode), someChoice).commit();
    }

    public static String getAppRatingStatus() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getResources().getString(R.string.app_rating_status), "None");
    }

    public static void setAppRatingStatus(Context context, String status) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getResources().getString(R.string.app_rating_status), status).commit();
    }

    /**
     * 0 means no first ride has been recorded.
     */
    public static long getFirstSuccessfulRideDateInMillis() {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(context.getResources().getString(R.string.first_ride_date), 0);
    }

    public static void setFirstSuccessfulRideDateInMillis(Context context, long firstRideCompletedDateInMillis) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(context.getResources().getString(R.string.first_ride_date), firstRideCompletedDateInMillis).commit();
    }

    public static int getSuccessfulRideCount() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getResources().getString(R.string.successful_ride_count), 0);
    }

    public static void setSuccessfulRideCount(Context context, int successfulRideCount) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(context.getResources().getString(R.string.successful_ride_count), successfulRideCount).commit();
    }

    /**
     * Result of getDistanceAndUnit: the distance already formatted as text, plus its unit label.
     * Both fields are public and can be reassigned.
     */
    public static class DistanceAndUnit {
        public DistanceAndUnit(String distance, String unit) {
            this.distance = distance;
            this.unit = unit;
        }

        public String distance;
        public String unit;
    }
}
