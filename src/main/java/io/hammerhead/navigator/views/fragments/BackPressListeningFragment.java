/*
 * Lets a fragment handle a back press and report the outcome as a boolean.
 */
package io.hammerhead.navigator.views.fragments;

public interface BackPressListeningFragment {

    boolean onBackPressed();

}
