/*
 * Picks a mapping once, from the device software version, and forwards both lookups to it.
 * Example: version 4 takes immediate bytes from the maneuver enum, while version 5 or higher uses
 * the Version5Mapping table and gets -1 for maneuvers it does not list.
 */
package io.hammerhead.deviceService.services.deviceService.commandMappings;

import io.hammerhead.deviceService.enums.ManeuverType;

public class VersionedCommandMapper {
    private BaseVersionMapping versionMapping;

    public VersionedCommandMapper(long softwareVersion) {
        // The choice is fixed at construction; a mapper must be rebuilt if the version changes.
        if (softwareVersion < 5) {
            versionMapping = new BaseVersionMapping();
        } else {
            versionMapping = new Version5Mapping();
        }

    }


    public byte getManeuverForHighBin(ManeuverType maneuver) {
        return versionMapping.getManeuverForHighBin(maneuver);

    }

    public byte getManeuverForImmediateBin(ManeuverType maneuver) {
        return versionMapping.getManeuverImmediateBin(maneuver);

    }


}
