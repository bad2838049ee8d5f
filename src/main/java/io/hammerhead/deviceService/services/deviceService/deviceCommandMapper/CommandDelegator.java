/*
 * Turns navigation maneuvers and Strava race events into DeviceCommand objects by asking the
 * HhGoMobile binding for a command and copying its fields across. Every method follows the same
 * path. It calls one HhGoMobile function, translates the numeric priority it returns through
 * prioritySparseArray, and builds a DeviceCommand from the command bytes. Most methods also copy
 * the repeat flag, wait time and repetition count. Only mapManeuverToCommand reads stored state,
 * the version value held by DeviceSharedPreferenceHelper; the rest depend only on their arguments
 * and the binding.
 */
package io.hammerhead.deviceService.services.deviceService.deviceCommandMapper;

import android.content.Context;
import android.util.SparseArray;

import go.hhGoMobile.HhGoMobile;

import io.hammerhead.deviceService.models.CommandPriority;
import io.hammerhead.deviceService.models.DeviceCommand;
import io.hammerhead.deviceService.models.Maneuver;
import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;

public class CommandDelegator {

    /**
     * Maps the binding's integer priority codes 0 to 3 onto CommandPriority; SparseArray.get
     * returns null for any other code, so a DeviceCommand built from an unknown code is given null
     * as its priority.
     */
    private SparseArray<CommandPriority> prioritySparseArray = new SparseArray<CommandPriority>(){{
        put(0, CommandPriority.NORMAL);
        put(1, CommandPriority.HIGH);
        put(2, CommandPriority.DISRUPTIVE);
        put(3, CommandPriority.INTERRUPT);
    }};

    /**
     * Created once per delegator from the Context given to the constructor, and used only to
     * supply the version passed into maneuver mapping.
     */
    private DeviceSharedPreferenceHelper deviceSharedPreferenceHelper;

    public CommandDelegator(Context context) {
        this.deviceSharedPreferenceHelper = new DeviceSharedPreferenceHelper(context);
    }

    /**
     * The maneuver type goes to the binding as its toString() text. The wait time and repetition
     * count come back as wider numbers and are narrowed to short, so they keep their value only
     * while they fit in short range, up to 32767.
     */
    public DeviceCommand mapManeuverToCommand(Maneuver maneuver) {
        HhGoMobile.DeviceCommand maneuverCommand = HhGoMobile.ManeuverToCommand(
            HhGoMobile.NewManeuver(
                maneuver.getDistance(),
                maneuver.getSpeed(),
                maneuver.getManeuverType().toString()
            ),
            deviceSharedPreferenceHelper.getDeviceAttCodeVersion()
        );
        return new DeviceCommand(
            prioritySparseArray.get((int) maneuverCommand.getPriority()),
            maneuverCommand.getCommand(),
            maneuverCommand.getRepeat(),
            (short) maneuverCommand.getWaitTimeInSec(),
            (short) maneuverCommand.getRepetitionCount()
        );
    }

    /**
     * Like the other fixed race commands below, this takes no input: the binding supplies the
     * whole command, and this method only converts the priority and narrows the timing fields.
     */
    public DeviceCommand getStravaRaceStartCommand() {
        HhGoMobile.DeviceCommand stravaCommand = HhGoMobile.GetStravaRaceStartAnimationCommandByte();
        return new DeviceCommand(
                prioritySparseArray.get((int) stravaCommand.getPriority()),
                stravaCommand.getCommand(),
                stravaCommand.getRepeat(),
                (short) stravaCommand.getWaitTimeInSec(),
                (short) stravaCommand.getRepetitionCount()
        );
    }

    /**
     * Same conversion as the start command, using the binding's stop animation command.
     */
    public DeviceCommand getStravaRaceStopCommand() {
        HhGoMobile.DeviceCommand stravaCommand = HhGoMobile.GetStravaRaceStopAnimationCommandByte();
        return new DeviceCommand(
                prioritySparseArray.get((int) stravaCommand.getPriority()),
                stravaCommand.getCommand(),
                stravaCommand.getRepeat(),
                (short) stravaCommand.getWaitTimeInSec(),
                (short) stravaCommand.getRepetitionCount()
        );
    }

    public DeviceCommand getStravaRaceDeviatedCommand() {
        HhGoMobile.DeviceCommand stravaCommand = HhGoMobile.GetStravaRaceDeviatedCommandByte();
        return new DeviceCommand(
                prioritySparseArray.get((int) stravaCommand.getPriority()),
                stravaCommand.getCommand(),
                stravaCommand.getRepeat(),
                (short) stravaCommand.getWaitTimeInSec(),
                (short) stravaCommand.getRepetitionCount()
        );
    }

    public DeviceCommand getStravaRaceWonCommand() {
        HhGoMobile.DeviceCommand stravaCommand = HhGoMobile.GetStravaRaceWonCommandByte();
        return new DeviceCommand(
                prioritySparseArray.get((int) stravaCommand.getPriority()),
                stravaCommand.getCommand(),
                stravaCommand.getRepeat(),
                (short) stravaCommand.getWaitTimeInSec(),
                (short) stravaCommand.getRepetitionCount()
        );
    }

    public DeviceCommand getStravaRaceLostCommand() {
        HhGoMobile.DeviceCommand stravaCommand = HhGoMobile.GetStravaRaceLostCommandByte();
        return new DeviceCommand(
                prioritySparseArray.get((int) stravaCommand.getPriority()),
                stravaCommand.getCommand(),
                stravaCommand.getRepeat(),
                (short) stravaCommand.getWaitTimeInSec(),
                (short) stravaCommand.getRepetitionCount()
        );
    }

    /**
     * The distance, time and effort mappers use the two-argument DeviceCommand constructor, so
     * they carry only the priority and bytes from the binding; repeat, wait time and repetition
     * count are left to that constructor.
     */
    public DeviceCommand mapStravaDistancePercentageToCommand(double distance) {
        HhGoMobile.DeviceCommand stravaEffortCommand = HhGoMobile.StravaDistancePercentageToCommand(distance);
        return new DeviceCommand(
                prioritySparseArray.get((int) stravaEffortCommand.getPriority()),
                stravaEffortCommand.getCommand()
        );
    }

    public DeviceCommand mapStravaTimeDiffToCommand(double timediff) {
        HhGoMobile.DeviceCommand stravaTimeDiffCommand = HhGoMobile.StravaTimeDiffToCommand(timediff);
        return new DeviceCommand(
                prioritySparseArray.get((int) stravaTimeDiffCommand.getPriority()),
                stravaTimeDiffCommand.getCommand()
        );
    }

    /**
     * Both the absolute effort difference and its percentage are passed to a single binding call.
     */
    public DeviceCommand mapStravaEffortDiffToCommand(double effortDiff, double effortPercentageDiff) {
        HhGoMobile.DeviceCommand stravaEffortCommand = HhGoMobile.StravaEffortPercentageToCommand(effortDiff, effortPercentageDiff);
        return new DeviceCommand(
                prioritySparseArray.get((int) stravaEffortCommand.getPriority()),
                stravaEffortCommand.getCommand()
        );
    }

    /**
     * The onboarding variants mirror the race won, lost and deviated commands but call the
     * binding's onboarding functions instead.
     */
    public DeviceCommand getOnboardingStravaRaceWonCommand() {
        HhGoMobile.DeviceCommand onboardingStravaCommand = HhGoMobile.GetStravaOnboardingRaceWonCommandByte();
        return new DeviceCommand(
                prioritySparseArray.get((int) onboardingStravaCommand.getPriority()),
                onboardingStravaCommand.getCommand(),
                onboardingStravaCommand.getRepeat(),
                (short) onboardingStravaCommand.getWaitTimeInSec(),
                (short) onboardingStravaCommand.getRepetitionCount()
        );
    }

    public DeviceCommand getOnboardingStravaRaceLostCommand() {
        HhGoMobile.DeviceCommand onboardingStravaCommand = HhGoMobile.GetStravaOnboardingRaceLostCommandByte();
        return new DeviceCommand(
                prioritySparseArray.get((int) onboardingStravaCommand.getPriority()),
                onboardingStravaCommand.getCommand(),
                onboardingStravaCommand.getRepeat(),
                (short) onboardingStravaCommand.getWaitTimeInSec(),
                (short) onboardingStravaCommand.getRepetitionCount()
        );
    }

    public DeviceCommand getOnboardingStravaRaceDeviatedCommand() {
        HhGoMobile.DeviceCommand onboardingStravaCommand = HhGoMobile.GetStravaOnboardingRaceDeviatedCommandByte();
        return new DeviceCommand(
                prioritySparseArray.get((int) onboardingStravaCommand.getPriority()),
                onboardingStravaCommand.getCommand(),
                onboardingStravaCommand.getRepeat(),
                (short) onboardingStravaCommand.getWaitTimeInSec(),
                (short) onboardingStravaCommand.getRepetitionCount()
        );
    }
}
