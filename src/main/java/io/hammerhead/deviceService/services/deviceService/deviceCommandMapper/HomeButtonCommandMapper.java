/*
 * Builds fixed four-byte status commands for the home button from network speed and GPS accuracy.
 * Every command is the id byte 0xC1 followed by three parameter bytes from generateCommandBytes.
 * Network and GPS results go out as DISRUPTIVE. The default command uses the same bytes as the
 * good GPS and good network commands but has HIGH priority.
 */
package io.hammerhead.deviceService.services.deviceService.deviceCommandMapper;

import io.hammerhead.deviceService.models.CommandPriority;
import io.hammerhead.deviceService.models.DeviceCommand;

public class HomeButtonCommandMapper {

    /**
     * Threshold in kilobytes per second, compared after the kilobit input is converted; 100
     * kilobits per second becomes 12.5 and maps to the bad network command.
     */
    public static final double MINIMUM_DOWNLOAD_SPEED_KBPS = 20;

    public DeviceCommand getNetworkCommand(double downloadSpeedKilobitsPerSecond) {
        // Multiplying by 0.125 divides kilobits by 8 to get kilobytes; 160 kilobits per second
        // gives 20.0 and counts as good, since the threshold is inclusive.
        double downloadSpeedKBPS = downloadSpeedKilobitsPerSecond * 0.125;
        return downloadSpeedKBPS >= MINIMUM_DOWNLOAD_SPEED_KBPS ? getGoodNetworkQualityCommand() : getBadNetworkQualityCommand();
    }

    public DeviceCommand getGPSCommand(boolean isAccurate) {
        return isAccurate ? getGoodGPSAccuracyCommand() : getBadGPSAccuracyCommand();
    }

    private DeviceCommand getBadGPSAccuracyCommand() {
        byte[] commandData = generateCommandBytes(
                (byte)0x80, //bad gps
                (byte)0x00,
                (byte)0x80);
        return new DeviceCommand(CommandPriority.DISRUPTIVE, commandData);
    }

    private DeviceCommand getGoodGPSAccuracyCommand() {
        byte[] commandData = generateCommandBytes(
                (byte)0x00, //good gps
                (byte)0xFF,
                (byte)0xFF);
        return new DeviceCommand(CommandPriority.DISRUPTIVE, commandData);
    }

    private DeviceCommand getGoodNetworkQualityCommand() {
        byte[] commandData = generateCommandBytes(
                (byte)0x0, //good network
                (byte)0xFF,
                (byte)0xFF);
        return new DeviceCommand(CommandPriority.DISRUPTIVE, commandData);
    }

    /**
     * The byte commented as bad network sits in the second position, while the other builders
     * carry their commented byte first.
     */
    private DeviceCommand getBadNetworkQualityCommand() {
        byte[] commandData = generateCommandBytes(
                (byte)0xFF,
                (byte)102, //bad network
                (byte)0x00);
        return new DeviceCommand(CommandPriority.DISRUPTIVE, commandData);
    }

    public DeviceCommand getDefaultCommand() {
        byte[] commandData = generateCommandBytes(
                (byte)0x00, //good gps and network
                (byte)0xFF,
                (byte)0xFF);
        return new DeviceCommand(CommandPriority.HIGH, commandData);
    }

    /**
     * Returns a new four-element array on each call, so no two commands share one array.
     */
    private byte[] generateCommandBytes(byte param1, byte param2, byte param3) {
        byte commandId = (byte) 0xC1;
        return new byte[] {
                commandId, param1, param2, param3
        };
    }
}
