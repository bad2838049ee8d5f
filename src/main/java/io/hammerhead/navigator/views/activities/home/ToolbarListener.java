package io.hammerhead.navigator.views.activities.home;

/**
 * Told when the toolbar's back action is taken.
 */
public interface ToolbarListener {
    /**
     * Returns nothing, so a listener cannot report the back action as handled.
     */
    void onToolbarBackPressed();
}
