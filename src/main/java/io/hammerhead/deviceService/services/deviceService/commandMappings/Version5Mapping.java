/*
 * Keeps the base high bin lookup but replaces the immediate bin lookup with its own table, which
 * separates maneuvers more finely than the high bin. RIGHT, SHARP_RIGHT and RIGHT_MERGE share one
 * byte, SLIGHT_RIGHT and RIGHT_FORK share another, and the two right ramps share a third. The left
 * side is grouped the same way. STRAIGHT and STRAIGHT_FORK share one byte, and REVERSE keeps the
 * same byte it has in the high bin.
 */
package io.hammerhead.deviceService.services.deviceService.commandMappings;

import io.hammerhead.deviceService.enums.ManeuverType;

import java.util.HashMap;

public class Version5Mapping extends BaseVersionMapping {
    protected HashMap<ManeuverType, Byte> IMMEDIATE_BIN_DIRECTION_MAP;

    public Version5Mapping() {
        super();
        // The table is built after the base constructor has run, so it stays null until then.
        setupMappings();
    }

    private void setupMappings() {
        IMMEDIATE_BIN_DIRECTION_MAP = new HashMap<ManeuverType, Byte>() {
            {
                put(ManeuverType.RIGHT, (byte) 0x11);
                put(ManeuverType.SLIGHT_RIGHT, (byte) 0x14);
                put(ManeuverType.SHARP_RIGHT, (byte) 0x11);
                put(ManeuverType.RIGHT_UTURN, (byte) 0x18);
                put(ManeuverType.RIGHT_MERGE, (byte) 0x11);
                put(ManeuverType.RIGHT_ON_RAMP, (byte) 0x16);
                put(ManeuverType.RIGHT_OFF_RAMP, (byte) 0x16);
                put(ManeuverType.RIGHT_FORK, (byte) 0x14);
                put(ManeuverType.LEFT, (byte) 0x12);
                put(ManeuverType.SLIGHT_LEFT, (byte) 0x15);
                put(ManeuverType.SHARP_LEFT, (byte) 0x12);
                put(ManeuverType.LEFT_UTURN, (byte) 0x19);
                put(ManeuverType.LEFT_MERGE, (byte) 0x12);
                put(ManeuverType.LEFT_ON_RAMP, (byte) 0x17);
                put(ManeuverType.LEFT_OFF_RAMP, (byte) 0x17);
                put(ManeuverType.LEFT_FORK, (byte) 0x15);
                put(ManeuverType.REVERSE, (byte) 0x08);
                put(ManeuverType.STRAIGHT, (byte) 0x13);
                put(ManeuverType.STRAIGHT_FORK, (byte) 0x13);
            }
        };

    }

    @Override
    public byte getManeuverImmediateBin(ManeuverType maneuver) {
        Byte immediateMapping = IMMEDIATE_BIN_DIRECTION_MAP.get(maneuver);
        // Any maneuver missing from the table, including null, returns -1 (0xFF unsigned) instead
        // of throwing, unlike the base high bin lookup.
        if (immediateMapping != null) return immediateMapping;
        return -1;

    }
}
