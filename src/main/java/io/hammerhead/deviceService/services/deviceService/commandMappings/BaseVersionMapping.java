/*
 * Maps maneuver types to the single command bytes sent to the device for two slots. The high bin
 * groups every right variant under one byte, every left variant under another, and straight with
 * the straight fork under a third, while reverse has its own byte. The immediate bin byte comes
 * from the maneuver enum itself. Subclasses can replace either lookup.
 */
package io.hammerhead.deviceService.services.deviceService.commandMappings;

import io.hammerhead.deviceService.enums.ManeuverType;

import java.util.HashMap;

public class BaseVersionMapping {

    /**
     * Filled by an instance initializer, so each mapping object builds its own copy. It is
     * protected so subclasses can read or change it.
     */
    protected HashMap<ManeuverType, Byte> HIGH_BIN_DIRECTION_MAP = new HashMap<ManeuverType, Byte>() {
        {
            put(ManeuverType.RIGHT, (byte) 0x0D);
            put(ManeuverType.SLIGHT_RIGHT, (byte) 0x0D);
            put(ManeuverType.SHARP_RIGHT, (byte) 0x0D);
            put(ManeuverType.RIGHT_UTURN, (byte) 0x0D);
            put(ManeuverType.RIGHT_MERGE, (byte) 0x0D);
            put(ManeuverType.RIGHT_ON_RAMP, (byte) 0x0D);
            put(ManeuverType.RIGHT_OFF_RAMP, (byte) 0x0D);
            put(ManeuverType.RIGHT_FORK, (byte) 0x0D);
            put(ManeuverType.LEFT, (byte) 0x0E);
            put(ManeuverType.SLIGHT_LEFT, (byte) 0x0E);
            put(ManeuverType.SHARP_LEFT, (byte) 0x0E);
            put(ManeuverType.LEFT_UTURN, (byte) 0x0E);
            put(ManeuverType.LEFT_MERGE, (byte) 0x0E);
            put(ManeuverType.LEFT_ON_RAMP, (byte) 0x0E);
            put(ManeuverType.LEFT_OFF_RAMP, (byte) 0x0E);
            put(ManeuverType.LEFT_FORK, (byte) 0x0E);
            put(ManeuverType.REVERSE, (byte) 0x08);
            put(ManeuverType.STRAIGHT, (byte) 0x07);
            put(ManeuverType.STRAIGHT_FORK, (byte) 0x07);
        }
    };


    public byte getManeuverForHighBin(ManeuverType instruction) {
        // Only maneuvers present in the map may be passed. For any other value, get returns null,
        // and unboxing it to byte throws NullPointerException.
        return HIGH_BIN_DIRECTION_MAP.get(instruction);
    }


    public byte getManeuverImmediateBin(ManeuverType maneuver) {
        // No table is used here; each maneuver supplies its own byte through getDeviceRideCommand.
        return maneuver.getDeviceRideCommand();
    }

}
