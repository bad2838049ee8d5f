/*
 * Pairs each icon action with an icon byte, a color byte and a CommandPriority, all fixed per
 * constant and read through getters.
 */
package io.hammerhead.deviceService.enums;

import io.hammerhead.deviceService.models.CommandPriority;

public enum IconAction {
    /**
     * Icon bytes repeat: HARD_STOP and GPX_OFF_TRACK both use 0x02 and differ only in color and
     * priority, so the icon byte alone cannot identify an action.
     */
    HARD_STOP((byte) 0x02, (byte) 0x03, CommandPriority.DISRUPTIVE),
    CHECK_POINT((byte) 0x05, (byte) 0x04, CommandPriority.HIGH),
    AT_DESTINATION((byte) 0x04, (byte) 0x02, CommandPriority.DISRUPTIVE),
    RIDE_ENDED((byte) 0x0d, (byte) 0x02, CommandPriority.DISRUPTIVE),
    REROUTED((byte) 0x08, (byte) 0x0b, CommandPriority.DISRUPTIVE),
    GPX_OFF_TRACK((byte) 0x02, (byte) 0x07, CommandPriority.NORMAL),
    SQUARE((byte) 0x0C, (byte) 0x03, CommandPriority.HIGH);

    private byte icon;
    private byte color;
    private CommandPriority commandPriority;

    public byte getIcon() {
        return icon;
    }

    public byte getColor() {
        return color;
    }

    public CommandPriority getCommandPriority() {
        return commandPriority;
    }

    IconAction(byte icon, byte color, CommandPriority commandPriority) {
        this.icon = icon;
        this.color = color;
        this.commandPriority = commandPriority;
    }
}
