/*
 * Callback a host implements to be told the next button was pressed.
 */
package io.hammerhead.navigator.views.fragments.onboarding;

public interface IntroFragmentListener {
    void onNextClicked();
}
