/*
 * Routing modes with fixed integer codes used in parcels; fromCode scans the constants and returns
 * BICYCLE_FASTEST for any code that matches none, such as 5.
 */
package io.hammerhead.navigator.models;

public enum RouteMode {
    
    BICYCLE_FASTEST(0),
    BICYCLE_SHORTEST(1),
    NONE(-1);

    private final int code;

    RouteMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static RouteMode fromCode(int code) {
        RouteMode[] routeModes = values();
        for(RouteMode routeMode : routeModes) {
            if(routeMode.getCode() == code) {
                return routeMode;
            }
        }
        return BICYCLE_FASTEST;
    }

}
