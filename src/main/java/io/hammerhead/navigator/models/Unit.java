/*
 * Turns measurements given in meters into display strings in either imperial or metric units. It
 * picks the system from the default shared preferences or, when the stored choice is the Automatic
 * entry, from the device locale's country. Each constant supplies its own conversion for distance,
 * elevation and speed and exposes matching unit labels.
 */
package io.hammerhead.navigator.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.utils.DataFormatterUtil;
import io.hammerhead.navigator.utils.MathUtil;

import java.util.Arrays;
import java.util.List;

public enum Unit {
    IMPERIAL("Imperial", "mi", "ft", "mph") {
        @Override
        public final String getDistance(double meters) {
            // Meters are converted to kilometers, then from kilometers to miles, before being
            // rounded off for display.
            return DataFormatterUtil.roundOff(MathUtil.convertKilometersToMiles(MathUtil.convertMetersToKilometers(meters)));
        }

        @Override
        public final String getElevation(double meters) {
            return DataFormatterUtil.formatDecimal(MathUtil.convertMetersToFeet(meters));
        }

        @Override
        public final String getSpeed(double metersPerSecond) {
            return DataFormatterUtil.formatSpeed(MathUtil.convertMetersPerSecondToMPH(metersPerSecond));
        }
    },

    METRIC("Metric", "km", "m", "kph") {
        @Override
        public final String getDistance(double meters) {
            return DataFormatterUtil.roundOff(MathUtil.convertMetersToKilometers(meters));
        }

        @Override
        public final String getElevation(double meters) {
            // Input is already in meters, matching the "m" label, so no conversion is applied
            // before formatting.
            return DataFormatterUtil.formatDecimal(meters);
        }

        @Override
        public final String getSpeed(double metersPerSecond) {
            return DataFormatterUtil.formatSpeed(MathUtil.convertMetersPerSecondToKPH(metersPerSecond));
        }
    };

    private String name;

    private String distanceUnit;

    private String elevationUnit;

    private String speedUnit;

    Unit(String name, String distanceUnit, String elevationUnit, String speedUnit) {
        this.name = name;
        this.distanceUnit = distanceUnit;
        this.elevationUnit = elevationUnit;
        this.speedUnit = speedUnit;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public String getElevationUnit() {
        return elevationUnit;
    }

    public String getSpeedUnit() {
        return speedUnit;
    }

    public abstract String getDistance(double meters);

    public abstract String getElevation(double meters);

    public abstract String getSpeed(double metersPerSecond);

    public static Unit getPreferredUnitSystem(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing preference defaults to the Automatic string, so a fresh install follows the
        // locale.
        String unitString = sharedPreferences.getString(context.getResources().getString(R.string.unit_system_key),
                context.getResources().getString(R.string.Automatic));
        if (unitString.equals(context.getResources().getString(R.string.Automatic))) {
            return getUnitSystemFromLocale(context);
        } else {
            return Unit.getFrom(unitString);
        }
    }

    /**
     * Matches on the constant name ignoring case, so a stored "Imperial" or "metric" resolves. Any
     * other value returns null, and getPreferredUnitSystem passes that null on to its caller.
     */
    private static Unit getFrom(String unit) {
        for (Unit u : values()) {
            if (u.name().equalsIgnoreCase(unit)) {
                return u;
            }
        }
        return null;
    }

    private static Unit getUnitSystemFromLocale(Context context) {
        // Country code of the configured locale; a code listed in the imperial_country_codes
        // resource array gives IMPERIAL, and any code not in that array gives METRIC.
        String countryCode = context.getResources().getConfiguration().locale.getCountry();

        List<String> imperialSet = Arrays.asList(context.getResources().getStringArray(R.array.imperial_country_codes));
        return imperialSet.contains(countryCode) ? IMPERIAL : METRIC;
    }
}
