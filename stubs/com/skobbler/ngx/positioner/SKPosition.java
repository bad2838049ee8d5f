package com.skobbler.ngx.positioner;

import android.location.Location;

import com.skobbler.ngx.SKCoordinate;

/** Stand-in for the Skobbler SDK's GPS position, read from an Android Location. */
public class SKPosition {
    private final Location location;

    public SKPosition(Location location) {
        this.location = location;
    }

    public SKCoordinate getCoordinate() {
        return new SKCoordinate(location.getLatitude(), location.getLongitude());
    }

    public double getHorizontalAccuracy() {
        return location.getAccuracy();
    }

    public double getSpeed() {
        return location.getSpeed();
    }
}
