/*
 * Checks how distances, elevations, speeds and times become display strings, both straight from
 * the Unit values and through AppPreferenceManager once a unit system is stored.
 */
package io.hammerhead.navigator.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.managers.AppPreferenceManager;
import io.hammerhead.navigator.models.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnitFormatTest {

    @Test
    public void unitsConvertMetersAndMetersPerSecond() {
        // 3218.688 m is exactly 2 miles (2 × 1609.344) or 3.22 km, each shown with one decimal.
        assertEquals("2.0", Unit.IMPERIAL.getDistance(3218.688));
        assertEquals("3.2", Unit.METRIC.getDistance(3218.688));
        // 100 m is 328.08 ft and rounds to a whole number; 10 m/s is 22.37 mph or 36 km/h.
        assertEquals("328", Unit.IMPERIAL.getElevation(100));
        assertEquals("100", Unit.METRIC.getElevation(100.4));
        assertEquals("22.4", Unit.IMPERIAL.getSpeed(10));
        assertEquals("36.0", Unit.METRIC.getSpeed(10));
    }

    @Test
    public void shortImperialDistancesShowInFeet() {
        Context context = RuntimeEnvironment.getApplication();
        // The unit system is written and committed before init, so AppPreferenceManager reads
        // Imperial when it starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.unit_system_key), context.getString(R.string.Imperial)).commit();
        AppPreferenceManager.init(context);
        AppPreferenceManager.DistanceAndUnit near = AppPreferenceManager.getDistanceAndUnit(100, 1);
        assertEquals("328 ft", near.distance + " " + near.unit);
        AppPreferenceManager.DistanceAndUnit far = AppPreferenceManager.getDistanceAndUnit(3218.688, 2);
        assertEquals("2.00 mi", far.distance + " " + far.unit);
    }

    @Test
    public void timesFormatAsStopwatchMinutesAndUtcForStrava() {
        // 3723000 ms is 1 h 2 min 3 s, and its 62.05 minutes show as 62.
        assertEquals("01:02:03", DataFormatterUtil.getElapsedTimeString(3723000).toString());
        assertEquals("62 min", DataFormatterUtil.getTotalTimeInMinutes(3723000).toString());
        // 123456 s is one day plus 37056 s, that is 10:17:36 on the second day from the epoch,
        // printed in UTC with a Z suffix.
        assertEquals("1970-01-02T10:17:36Z", DataFormatterUtil.getStravaTimeFormat(123456000));
    }
}
