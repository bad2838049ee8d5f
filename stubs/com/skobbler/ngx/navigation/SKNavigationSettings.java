package com.skobbler.ngx.navigation;

import com.skobbler.ngx.SKMaps;

/**
 * Stand-in for the Skobbler SDK's navigation settings. They choose the map display, the kind of
 * navigation and the unit; the stand-in has no map, follows real positions only and counts in
 * meters, so they change nothing.
 */
public class SKNavigationSettings {
    public enum SKNavigationType { REAL }

    public enum SKNavigationMode { BIKE }

    public void setNavigationType(SKNavigationType navigationType) {
    }

    public void setPositionerVerticalAlignment(float alignment) {
    }

    public void setShowRealGPSPositions(boolean show) {
    }

    public void setCcpAsCurrentPosition(boolean ccpAsCurrentPosition) {
    }

    public void setDistanceUnit(SKMaps.SKDistanceUnitType distanceUnit) {
    }

    public void setNavigationMode(SKNavigationMode navigationMode) {
    }
}
