/*
 * Callback receiving the previous and the new state on each change.
 */
package io.hammerhead.navigator.views.fragments.editRoute;

public interface EditRouteStateChangeListener {
    void onStateChange(EditRouteFragmentStates oldState, EditRouteFragmentStates newState);
}
