/*
 * Shows a BaseException's message in a modal dialog with one OK button. show() may be called from
 * any thread, because the dialog is built and shown on the main looper.
 */
package io.hammerhead.navigator.asynctasks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import io.hammerhead.navigator.exceptions.BaseException;

public class AlertDisplayer {

    private final BaseException baseException;
    private final Context context;

    public AlertDisplayer(BaseException baseException, Context context) {
        this.baseException = baseException;
        this.context = context;
    }

    public void show() {
        runAlertInHandler();
    }

    private void runAlertInHandler() {
        // A Handler on the main looper makes showAlert run on the UI thread even when show() is
        // called from a worker thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showAlert();
            }
        });
    }

    private void showAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so back presses and outside touches do not dismiss it. OK closes it
        // through AlertDialog's default button behaviour, and its handler adds nothing.
        builder.setCancelable(false);
        builder.setMessage(baseException.getMessage());
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
            }
        });
        // Create the AlertDialog object
        AlertDialog dialog = builder.create();
        // The system alert window type lets the dialog appear without an activity window; Android
        // allows it only with the SYSTEM_ALERT_WINDOW permission.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

}
