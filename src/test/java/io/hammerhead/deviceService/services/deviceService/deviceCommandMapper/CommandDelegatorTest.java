/*
 * Checks the byte commands and priorities CommandDelegator builds for turn maneuvers and for race
 * feedback, under Robolectric so that a real Context and shared preferences exist. Each maneuver
 * case goes through the helper below: it stores a device version, builds a fresh delegator and
 * maps one maneuver. The assertions then compare the whole four-byte array and the priority.
 */
package io.hammerhead.deviceService.services.deviceService.deviceCommandMapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.hammerhead.deviceService.enums.ManeuverType;
import io.hammerhead.deviceService.models.CommandPriority;
import io.hammerhead.deviceService.models.DeviceCommand;
import io.hammerhead.deviceService.models.Maneuver;
import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommandDelegatorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private DeviceCommand maneuver(long attCodeVersion, double distance, ManeuverType type) {
        // The version must be stored before mapping. The expected third byte for the same turn
        // differs between version 5 (0x11) and version 0 (0x01).
        new DeviceSharedPreferenceHelper(context).changeDeviceAttCodeVersion(attCodeVersion);
        // Only distance and type vary across these tests; the two middle Maneuver arguments stay
        // 0.
        return new CommandDelegator(context).mapManeuverToCommand(new Maneuver(distance, 0, 0, type));
    }

    @Test
    public void aTurnNowUsesTheImmediateByteOfTheDevicesVersion() {
        DeviceCommand v5 = maneuver(5, 40, ManeuverType.RIGHT);
        assertEquals(CommandPriority.DISRUPTIVE, v5.getCommandPriority());
        assertArrayEquals(new byte[] {0x01, 0x40, 0x11, (byte) 0xFF}, v5.getCommand());
        assertArrayEquals(new byte[] {0x01, 0x40, 0x01, (byte) 0xFF}, maneuver(0, 40, ManeuverType.RIGHT).getCommand());
        // Two separate mappings of the same maneuver compare equal, so DeviceCommand equality goes
        // by content, not identity.
        assertEquals(v5, maneuver(5, 40, ManeuverType.RIGHT));
    }

    @Test
    public void furtherTurnsShowTheSideThenStraightOn() {
        DeviceCommand next = maneuver(5, 100, ManeuverType.SLIGHT_LEFT);
        assertEquals(CommandPriority.HIGH, next.getCommandPriority());
        assertArrayEquals(new byte[] {0x01, 0x5A, 0x0E, (byte) 0xFF}, next.getCommand());
        // At 500, a right turn expects third byte 0x07 rather than a side byte, while its second
        // byte changes with distance (0x40 at 40, 0x5A at 100, 0x89 at 500).
        assertArrayEquals(new byte[] {0x01, (byte) 0x89, 0x07, (byte) 0xFF}, maneuver(5, 500, ManeuverType.RIGHT).getCommand());
    }

    @Test
    public void aRoundaboutNowShowsItsOwnDirectionNotAReverse() {
        assertArrayEquals(new byte[] {0x01, 0x40, 0x0C, (byte) 0xFF}, maneuver(0, 40, ManeuverType.ROUNDABOUT_LEFT).getCommand());
        assertArrayEquals(new byte[] {0x01, 0x40, 0x0B, (byte) 0xFF}, maneuver(0, 40, ManeuverType.ROUNDABOUT_RIGHT).getCommand());
    }

    @Test
    public void aManeuverWithoutADeviceByteShowsNoAction() {
        // A maneuver type with no device byte puts 0xFF in the third slot, the same value as the
        // closing byte.
        assertArrayEquals(new byte[] {0x01, 0x40, (byte) 0xFF, (byte) 0xFF}, maneuver(5, 10, ManeuverType.UNKNOWN).getCommand());
    }

    @Test
    public void racePatternsInterruptAndBarsShowWhoIsAhead() {
        CommandDelegator delegator = new CommandDelegator(context);
        assertEquals(CommandPriority.INTERRUPT, delegator.getStravaRaceWonCommand().getCommandPriority());
        assertEquals(5, delegator.getStravaRaceLostCommand().getWaitTimeInSeconds());
        // Only the sign of the time difference changes the last byte (0x04 for +12, 0x03 for -12);
        // the magnitude byte is 2 in both.
        assertArrayEquals(new byte[] {0x02, 0x01, 2, 0x04}, delegator.mapStravaTimeDiffToCommand(12).getCommand());
        assertArrayEquals(new byte[] {0x02, 0x01, 2, 0x03}, delegator.mapStravaTimeDiffToCommand(-12).getCommand());
        assertArrayEquals(new byte[] {0x02, 0x02, 4, 0x06}, delegator.mapStravaDistancePercentageToCommand(50).getCommand());
    }
}
