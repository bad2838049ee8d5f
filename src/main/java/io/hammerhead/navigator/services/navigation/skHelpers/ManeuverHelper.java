/*
 * Builds a Maneuver by mapping the integer turn code through SkManeuverType to a ManeuverType and
 * unboxing the three Double values.
 */
package io.hammerhead.navigator.services.navigation.skHelpers;

import io.hammerhead.deviceService.enums.ManeuverType;
import io.hammerhead.deviceService.enums.SkManeuverType;
import io.hammerhead.deviceService.models.Maneuver;

public class ManeuverHelper {

    public static Maneuver getManeuverForTurn(int turnAngle, Double dip, Double rollAngle, Double turnModeThreshold) {
        ManeuverType maneuverType = SkManeuverType.fromSKManeueverCode(turnAngle).getManeuverType();
        // A null Double throws NullPointerException here, and the constructor takes dip,
        // threshold, roll, not the parameter order.
        Maneuver maneuver = new Maneuver(dip.doubleValue(), turnModeThreshold.doubleValue(), rollAngle.doubleValue(), maneuverType);
        return maneuver;
    }

}
