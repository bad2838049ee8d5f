/*
 * Holds one command for the device: a raw byte payload with a priority, plus repeat settings for
 * whether to repeat, a wait in seconds and a repetition count. The priority and payload are fixed
 * once constructed, while the repeat settings can be changed later through the setters.
 */
package io.hammerhead.deviceService.models;

import java.util.Arrays;

public class DeviceCommand {

    private final CommandPriority commandPriority;
    private final byte[] command;

    private boolean repeat;
    private short waitTimeInSeconds;
    private short repetitionCount;

    public DeviceCommand(CommandPriority commandPriority, byte[] command, boolean repeat, short waitTimeInSeconds, short repetitionCount) {
        this.commandPriority = commandPriority;
        this.command = command;

        this.repeat = repeat;
        this.waitTimeInSeconds = waitTimeInSeconds;
        this.repetitionCount = repetitionCount;
    }

    public CommandPriority getCommandPriority() {
        return commandPriority;
    }

    public byte[] getCommand() {
        return command;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setWaitTimeInSeconds(short waitTimeInSeconds) {
        this.waitTimeInSeconds = waitTimeInSeconds;
    }

    public short getWaitTimeInSeconds() {
        return waitTimeInSeconds;
    }

    public void setRepetitionCount(short repetitionCount) {
        this.repetitionCount = repetitionCount;
    }

    public short getRepetitionCount() {
        return repetitionCount;
    }

    /**
     * Leaves repeat false and both shorts zero, so this command equals one from the full
     * constructor only if that one was built with false, 0 and 0.
     */
    public DeviceCommand(CommandPriority commandPriority, byte[] command) {
        this.commandPriority = commandPriority;
        this.command = command;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeviceCommand that = (DeviceCommand) o;

        // Arrays.equals compares payload contents, so two distinct arrays holding the same bytes
        // still match.
        if (!Arrays.equals(command, that.command)) return false;
        if (commandPriority != that.commandPriority) return false;
        if (waitTimeInSeconds != that.waitTimeInSeconds) return false;
        if (repetitionCount != that.repetitionCount) return false;
        if (repeat != that.repeat) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only the priority and payload, a subset of what equals compares, so equal
        // commands always share a hash, and commands that differ only in their repeat settings
        // collide.
        int result = commandPriority != null ? commandPriority.hashCode() : 0;
        result = 31 * result + (command != null ? Arrays.hashCode(command) : 0);
        return result;
    }
}
