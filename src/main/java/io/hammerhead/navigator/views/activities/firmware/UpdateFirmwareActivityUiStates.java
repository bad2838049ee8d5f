/*
 * Base for each firmware update step: it holds the owning activity for callbacks, requires
 * in-progress, failed and done transitions, and gives empty lifecycle hooks that the activity
 * forwards to every step.
 */
package io.hammerhead.navigator.views.activities.firmware;

public abstract class UpdateFirmwareActivityUiStates {
    protected UpdateFirmwareActivity updateFirmwareActivity;

    protected UpdateFirmwareActivityUiStates(UpdateFirmwareActivity activity) {
        updateFirmwareActivity = activity;
    }

    public abstract void switchToInProgress();
    public abstract void switchToFailed();
    public abstract void switchToDone();

    public void onCreate() {}
    public void onStart() {}
    public void onStop() {}
    public void onDestroy() {}
}
