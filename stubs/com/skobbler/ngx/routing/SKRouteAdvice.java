package com.skobbler.ngx.routing;

/** Stand-in for the Skobbler SDK's route advice: what to do at a point of the route, and how far along it that point is. */
public class SKRouteAdvice {
    public enum SKStreetDirection {
        DIRECTION_INVALID(-1), DIRECTION_STRAIGHT_AHEAD(0), DIRECTION_SLIGHT_RIGHT(1), DIRECTION_SLIGHT_LEFT(2),
        DIRECTION_LEFT(3), DIRECTION_RIGHT(4), DIRECTION_HARD_RIGHT(5), DIRECTION_HARD_LEFT(6), DIRECTION_U_TURN(7),
        DIRECTION_T_STREET(8), DIRECTION_BIFURCATION(9), DIRECTION_ROUNDABOUT(11);

        private final int value;

        SKStreetDirection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final int adviceID;
    private final SKStreetDirection streetDirection;
    private final int distanceToAdvice;

    SKRouteAdvice(int adviceID, SKStreetDirection streetDirection, int distanceToAdvice) {
        this.adviceID = adviceID;
        this.streetDirection = streetDirection;
        this.distanceToAdvice = distanceToAdvice;
    }

    public int getAdviceID() {
        return adviceID;
    }

    public SKStreetDirection getStreetDirection() {
        return streetDirection;
    }

    /** Without road data the route has no street names. */
    public String getStreetName() {
        return "";
    }

    /** Meters from the start of the route to this advice. */
    public int getDistanceToAdvice() {
        return distanceToAdvice;
    }
}
