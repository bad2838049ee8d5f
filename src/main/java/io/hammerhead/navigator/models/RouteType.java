/*
 * Route sources; MasterRoute parcels store the constant name, so renaming a constant breaks
 * reading.
 */
package io.hammerhead.navigator.models;

public enum  RouteType {
    GPX,
    USER,
    STRAVA,
    UNKNOWN
}
