package io.hammerhead.navigator.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.hammerhead.navigator.R;

public class UIUtil {

    /**
     * A dialog along the bottom of the screen: a message (messageView) over the actions
     * other_action (hidden until a caller shows it), negative_action and positive_action.
     */
    public static Dialog buildDialogWithBottomTheme(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(buildTextView(context, R.id.messageView));
        LinearLayout actions = new LinearLayout(context);
        actions.setGravity(Gravity.END);
        actions.addView(buildTextView(context, R.id.other_action));
        actions.addView(buildTextView(context, R.id.negative_action));
        actions.addView(buildTextView(context, R.id.positive_action));
        content.addView(actions);
        dialog.setContentView(content);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.other_action).setVisibility(View.GONE);
        return dialog;
    }

    private static TextView buildTextView(Context context, int id) {
        TextView textView = new TextView(context);
        textView.setId(id);
        int padding = (int) OSUtil.convertDpToPixel(16);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * Indeterminate and not cancelable; the caller shows and dismisses it.
     */
    public static ProgressDialog buildProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * An error message whose only button closes it.
     */
    public static Dialog buildNonActionableErrorMessageAlertDialog(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public static void requestFocusAndShowKeyboard(Context context, View view) {
        view.requestFocus();
        getInputMethodManager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void clearFocusAndHideKeyboard(Context context, View view) {
        view.clearFocus();
        getInputMethodManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static Drawable getProgressDrawable(Context context) {
        return new ProgressBar(context).getIndeterminateDrawable();
    }

    private static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
