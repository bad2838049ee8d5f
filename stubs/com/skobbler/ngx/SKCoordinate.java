package com.skobbler.ngx;

/** Stand-in for the Skobbler SDK's coordinate: a latitude and longitude in degrees. */
public class SKCoordinate {
    private final double latitude;
    private final double longitude;

    public SKCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
