/*
 * Maps each SDK street direction to two English instruction texts: a format with one %s for the
 * street name, and a fallback for when the name is empty. Both lookups scan values() in
 * declaration order and return the texts of the first constant whose direction is identical to the
 * argument. A direction that matches no constant, including null, gets the INVALID texts.
 */
package io.hammerhead.navigator.views.activities.cueSheet;

import com.skobbler.ngx.routing.SKRouteAdvice;

public enum SkobblerInstruction {

    LEFT(SKRouteAdvice.SKStreetDirection.DIRECTION_LEFT, "Turn left onto %s", "Turn left"),
    RIGHT(SKRouteAdvice.SKStreetDirection.DIRECTION_RIGHT, "Turn right onto %s", "Turn right"),
    SLIGHT_LEFT(SKRouteAdvice.SKStreetDirection.DIRECTION_SLIGHT_LEFT, "Turn slight left onto %s", "Turn slight left"),
    SLIGHT_RIGHT(SKRouteAdvice.SKStreetDirection.DIRECTION_SLIGHT_RIGHT, "Turn slight right onto %s", "Turn slight right"),
    SHARP_LEFT(SKRouteAdvice.SKStreetDirection.DIRECTION_HARD_LEFT, "Turn sharp left onto %s", "Turn sharp left"),
    SHARP_RIGHT(SKRouteAdvice.SKStreetDirection.DIRECTION_HARD_RIGHT, "Turn sharp right onto %s", "Turn sharp right"),
    U_TURN(SKRouteAdvice.SKStreetDirection.DIRECTION_U_TURN, "Turn U turn onto %s", "Take U turn"),
    STRAIGHT(SKRouteAdvice.SKStreetDirection.DIRECTION_STRAIGHT_AHEAD, "Go straight toward %s", "Go straight"),
    T_TURN(SKRouteAdvice.SKStreetDirection.DIRECTION_T_STREET, "Take T turn toward %s", "Take T turn"),
    /**
     * Its empty-street text is the same as STRAIGHT's, so without a street name the two directions
     * read alike.
     */
    BIFURCATION(SKRouteAdvice.SKStreetDirection.DIRECTION_BIFURCATION, "Go straight across %s", "Go straight"),
    ROUNDABOUT(SKRouteAdvice.SKStreetDirection.DIRECTION_ROUNDABOUT, "Take a roundabout and join %s", "Take a round about"),
    /**
     * The INVALID format has no %s, so String.format with a street name returns it unchanged and
     * ignores the extra argument.
     */
    INVALID(SKRouteAdvice.SKStreetDirection.DIRECTION_INVALID, "Unknown instruction", "Unknown instruction");

    String instruction;
    SKRouteAdvice.SKStreetDirection direction;
    String emptyStreetInstruction;

    SkobblerInstruction(SKRouteAdvice.SKStreetDirection direction ,String instruction, String emptyStreetInstruction) {
        this.instruction = instruction;
        this.direction = direction;
        this.emptyStreetInstruction = emptyStreetInstruction;
    }

    /**
     * Linear search over all twelve constants, comparing by identity with ==.
     */
    public static String getInstruction(SKRouteAdvice.SKStreetDirection direction) {
        for (SkobblerInstruction instruction : values()) {
            if (instruction.direction == direction) {
                return instruction.instruction;
            }
        }
        // This is reached only when no constant's direction matches the argument.
        return INVALID.instruction;
    }

    /**
     * This uses the same scan as getInstruction but returns the fallback text for an empty street
     * name.
     */
    public static String getEmptyStreetInstruction(SKRouteAdvice.SKStreetDirection direction) {
        for (SkobblerInstruction instruction : values()) {
            if (instruction.direction == direction) {
                return instruction.emptyStreetInstruction;
            }
        }
        return INVALID.emptyStreetInstruction;
    }
}
