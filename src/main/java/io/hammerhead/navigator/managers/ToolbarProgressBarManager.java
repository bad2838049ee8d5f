/*
 * Keeps a single static ProgressBarDivider, registered by manage, and forwards show and hide calls
 * to it; these calls do nothing while none is registered.
 */
package io.hammerhead.navigator.managers;

import io.hammerhead.navigator.views.custom.ProgressBarDivider;

public class ToolbarProgressBarManager {

    private static ProgressBarDivider divider;

    public static void manage(ProgressBarDivider divider) {
        ToolbarProgressBarManager.divider = divider;
    }

    public static void showProgressBar() {
        if (divider != null) {
            divider.showProgress();
        }
    }

    public static void hideProgressBar() {
        if (divider != null) {
            divider.hideProgress();
        }
    }

}
