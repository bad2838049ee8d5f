/*
 * Maps numeric route-step attribute codes to enum constants, each of which builds the map overlay
 * used to draw that part of a route. Constants without their own getOverlay body fall back to the
 * default solid overlay. fromAttributeCode resolves an incoming code by scanning values() in
 * declaration order.
 */
package io.hammerhead.navigator.models;

import io.hammerhead.navigator.constants.Constants;
import io.hammerhead.navigator.views.fragments.mapview.overlays.DashedPathOverlay;
import io.hammerhead.navigator.views.fragments.mapview.overlays.HHPathOverlay;

/**
 * The enum StepAttribute.
 */
public enum StepAttribute {

    StepModeBicycle(1) {
        @Override
        public final HHPathOverlay getOverlay() {
            return new HHPathOverlay(Constants.Overlays.TRANSPARENT_BLUE_COLOR, 7f);
        }
    },

    StepModeTollRoadPortions(2) {
        @Override
        public final HHPathOverlay getOverlay() {
            return new DashedPathOverlay(DashedPathOverlay.DashedOverlayType.LINE, 10f, 20f, Constants.Overlays.TRANSPARENT_RED_COLOR);
        }
    },

    StepModeUnpavedPortions(3) {
        @Override
        public final HHPathOverlay getOverlay() {
            return new DashedPathOverlay(DashedPathOverlay.DashedOverlayType.LINE, 10f, 20f, Constants.Overlays.TRANSPARENT_BROWN_COLOR);
        }
    },

    StepModeSeasonalClosure(4) {
        @Override
        public final HHPathOverlay getOverlay() {
            return new DashedPathOverlay(DashedPathOverlay.DashedOverlayType.LINE, 10f, 20f, Constants.Overlays.TRANSPARENT_YELLOW_COLOR);
        }
    },

    StepModeGate(5),

    StepModeFerry(6) {
        @Override
        public final HHPathOverlay getOverlay() {
            return new DashedPathOverlay(DashedPathOverlay.DashedOverlayType.LINE, 10f, 20f, Constants.Overlays.TRANSPARENT_RED_COLOR);
        }
    },

    StepModeAvoidingLocations(7),

    StepModeCountryCrossing(8),

    StepModeLimitedAccess(9) {
        @Override
        public final HHPathOverlay getOverlay() {
            return new DashedPathOverlay(DashedPathOverlay.DashedOverlayType.LINE, 10f, 20f, Constants.Overlays.TRANSPARENT_RED_COLOR);
        }
    },

    /**
     * Shares code 1 with StepModeBicycle, so fromAttributeCode(1) returns StepModeBicycle because
     * it is declared first; StepModeNone comes back only as the fallback for a code no constant
     * matches.
     */
    StepModeNone(1);

    private int attributeCode;

    StepAttribute(int i) {
        attributeCode = i;
    }

    /**
     * Gets attribute code.
     *
     * @return the attribute code
     */
    public int getAttributeCode(){
        return attributeCode;
    }

    /**
     * Default overlay for StepModeGate, StepModeAvoidingLocations, StepModeCountryCrossing and
     * StepModeNone, the constants that do not override it; each call returns a new overlay object.
     */
    public HHPathOverlay getOverlay() {
        return new HHPathOverlay(Constants.Overlays.TRANSPARENT_RED_COLOR, 7f);
    }

    /**
     * From attribute code step attribute.
     *
     * @param attributeCode the attribute code
     * @return the step attribute
     */
    public static StepAttribute fromAttributeCode(int attributeCode) {
        // Linear scan that returns the first match: code 6 yields StepModeFerry, while 0 or 42
        // match nothing and yield StepModeNone rather than null.
        for(StepAttribute attr : StepAttribute.values()) {
            if(attr.attributeCode == attributeCode) {
                return attr;
            }
        }
        return StepModeNone;
    }
}
