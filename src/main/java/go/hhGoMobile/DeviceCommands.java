package go.hhGoMobile;

import io.hammerhead.deviceService.constants.DeviceProtocolConstants.ActionDisplayFreqency;
import io.hammerhead.deviceService.constants.DeviceProtocolConstants.CommandActionColor;
import io.hammerhead.deviceService.constants.DeviceProtocolConstants.DeviceCommand;
import io.hammerhead.deviceService.constants.DeviceProtocolConstants.DeviceIcon;
import io.hammerhead.deviceService.enums.ManeuverType;
import io.hammerhead.deviceService.services.deviceService.commandMappings.VersionedCommandMapper;

import static io.hammerhead.deviceService.constants.DeviceProtocolConstants.EMPTY_BYTE;

/**
 * DeviceCommand structs {Priority, Command, Repeat, WaitTimeInSec, RepetitionCount} for the device. Priority is
 * a CommandPriority ordinal. Frames are 4 bytes: ride {RIDE, display frequency, action, FF}, icon {ICON, FF
 * (whole display), icon, colour} and bar {UTIL, bar, lit rows 0..8, colour}.
 */
final class DeviceCommands {
    private static final int NORMAL = 0, HIGH = 1, DISRUPTIVE = 2, INTERRUPT = 3;
    /**
     * A turn within NEAR metres (or seconds at the rider's speed) is shown as it is, one within FAR by its side
     * only (keep right/left), one further away as straight on.
     */
    private static final double NEAR_M = 50, NEAR_S = 10, FAR_M = 200, FAR_S = 40;
    private static final byte VERTICAL_BAR = 0x01, HORIZONTAL_BAR = 0x02, BAR_ROWS = 8;
    /** Seconds ahead or behind per lit row of the time bar. */
    private static final double SECONDS_PER_ROW = 5;

    private DeviceCommands() {
    }

    /** Maneuver {Distance m, Speed m/s, ManeuverType name} for a device of the given att code version. */
    static GoStruct maneuver(GoStruct maneuver, long attCodeVersion) {
        ManeuverType type = ManeuverType.valueOf(maneuver.s(2));
        VersionedCommandMapper mapper = new VersionedCommandMapper(attCodeVersion);
        double distance = maneuver.f(0);
        double speed = maneuver.f(1);
        if (distance <= NEAR_M || distance < speed * NEAR_S) {
            return ride(DISRUPTIVE, ActionDisplayFreqency.IMMEDIATE, mapper.getManeuverForImmediateBin(type));
        }
        if (distance <= FAR_M || distance < speed * FAR_S) {
            // Roundabouts, transit and unknown maneuvers (declared from TAKE_TRANSIT on) have no side of their own.
            boolean sided = type.ordinal() < ManeuverType.TAKE_TRANSIT.ordinal();
            return ride(HIGH, ActionDisplayFreqency.EVERY_3_SEC,
                    sided ? mapper.getManeuverForHighBin(type) : mapper.getManeuverForImmediateBin(type));
        }
        return ride(NORMAL, ActionDisplayFreqency.EVERY_9_SEC, mapper.getManeuverForHighBin(ManeuverType.STRAIGHT));
    }

    private static GoStruct ride(int priority, byte frequency, byte action) {
        return command(priority, new byte[] {DeviceCommand.RIDE, frequency, action, EMPTY_BYTE}, 0);
    }

    private static GoStruct command(int priority, byte[] bytes, int waitTimeInSec) {
        return new GoStruct("iybii", priority, bytes, false, waitTimeInSec, 0);
    }

    private static GoStruct icon(int priority, byte icon, byte colour, int waitTimeInSec) {
        return command(priority, new byte[] {DeviceCommand.ICON, EMPTY_BYTE, icon, colour}, waitTimeInSec);
    }

    static GoStruct raceStart() {
        return icon(INTERRUPT, DeviceIcon.CLOCKWISE_MOVING_SQUARE, CommandActionColor.ORANGE, 3);
    }

    /** Clears the display, as the ride frame with no action does. */
    static GoStruct raceStop() {
        return ride(DISRUPTIVE, ActionDisplayFreqency.IMMEDIATE, EMPTY_BYTE);
    }

    static GoStruct raceWon(boolean onboarding) {
        return icon(onboarding ? DISRUPTIVE : INTERRUPT, DeviceIcon.CHECK_MARK, CommandActionColor.GREEN, onboarding ? 0 : 5);
    }

    static GoStruct raceLost(boolean onboarding) {
        return icon(onboarding ? DISRUPTIVE : INTERRUPT, DeviceIcon.X, CommandActionColor.RED, onboarding ? 0 : 5);
    }

    static GoStruct raceDeviated(boolean onboarding) {
        return icon(onboarding ? DISRUPTIVE : INTERRUPT, DeviceIcon.INVERTED_TRIANGLE, CommandActionColor.YELLOW, onboarding ? 0 : 5);
    }

    /** Seconds ahead (green) or behind (red) as a vertical bar. */
    static GoStruct timeDiff(double seconds) {
        return verticalBar(seconds / SECONDS_PER_ROW, seconds >= 0);
    }

    /** Effort ahead (green) or behind (red), one row per base percent. */
    static GoStruct effortPercentage(double effort, double base) {
        return verticalBar(effort / base, effort >= 0);
    }

    private static GoStruct verticalBar(double rows, boolean ahead) {
        byte lit = (byte) Math.min(BAR_ROWS, Math.round(Math.abs(rows)));
        return command(NORMAL, new byte[] {DeviceCommand.UTIL, VERTICAL_BAR, lit,
                ahead ? CommandActionColor.GREEN : CommandActionColor.RED}, 0);
    }

    /** Share of the segment done, 0..100, as a horizontal bar. */
    static GoStruct distancePercentage(double percentage) {
        byte lit = (byte) Math.round(Math.max(0, Math.min(100, percentage)) * BAR_ROWS / 100);
        return command(NORMAL, new byte[] {DeviceCommand.UTIL, HORIZONTAL_BAR, lit, CommandActionColor.ORANGE}, 0);
    }
}
