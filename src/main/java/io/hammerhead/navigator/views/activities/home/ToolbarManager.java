package io.hammerhead.navigator.views.activities.home;

/**
 * Implemented by the activity that owns the toolbar and the drawer.
 */
public interface ToolbarManager {
    void registerToolbarListener(ToolbarListener listener);

    void unRegisterToolbarListener(ToolbarListener listener);

    void toggle();

    /**
     * The three switch methods each select one toolbar mode: back, default or locked.
     */
    void switchToolbarToBackMode();

    void switchToolbarToDefaultMode();

    void switchToolbarToLockedMode();

    void toolbarBackPressed();
}
