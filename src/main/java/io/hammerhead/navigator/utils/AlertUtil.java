/*
 * Builds a two-button confirmation dialog without showing it; the caller must call show on the
 * returned Dialog.
 */
package io.hammerhead.navigator.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.common.base.Function;

public class AlertUtil {

    /**
     * A confirmation: the positive button runs onPositive, cancel only closes it.
     */
    public static Dialog alertWithTitle(Context context, String title, String message, String positiveText,
                                        final Function<Void, Void> onPositive) {
        // The negative button's label is the platform's standard cancel string, so it follows the
        // device language.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // onPositive gets null as its Void argument, and its result is ignored.
                        onPositive.apply(null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
