/*
 * Notifies an implementer of a pan through a single no-argument onPan call.
 */
package io.hammerhead.navigator.views.interfaces;

public interface HHMapViewPanListener {

    void onPan();
}
