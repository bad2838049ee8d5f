/*
 * Stages of the map view; IGNORANT lasts until a location fix starts a route.
 */
package io.hammerhead.navigator.views.fragments.mapview;

public enum MapViewStates {

    IGNORANT,
    INITIATED,
    ADDING_NEW_MARKER,
    EDITING_EXISTING_MARKER,
    IN_RIDE,
    POST_RIDE

}
