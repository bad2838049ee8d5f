/*
 * Named states of the route editing screen; lookups run only in PICK_ADDRESS.
 */
package io.hammerhead.navigator.views.fragments.editRoute;

public enum EditRouteFragmentStates {
    FROM_TO,
    PICK_ADDRESS,
    SAVE_ROUTE,
    ROUTE_METADATA,
    EXPORT_GPX
}
