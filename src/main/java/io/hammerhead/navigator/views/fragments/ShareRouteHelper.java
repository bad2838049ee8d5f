/*
 * Shares the current route as a link. initiateShare shows a progress dialog and asks the
 * application's route manager to share the original route. On success it builds the text from the
 * prefix string, the share URL string and the returned id, then opens a chooser for a plain-text
 * ACTION_SEND. On failure it shows an error dialog instead. In both cases the progress dialog is
 * dismissed first.
 */
package io.hammerhead.navigator.views.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.services.routing.IRouteManager;
import io.hammerhead.navigator.utils.UIUtil;

public class ShareRouteHelper {
    private Context context;
    private IRouteManager routeManager;

    public ShareRouteHelper(Context context) {
        this.context = context;
        // The cast requires the context's application to be NavigationApplication; any other
        // application class throws ClassCastException here.
        this.routeManager = ((NavigationApplication) context.getApplicationContext()).getRouteManager();
    }

    private void shareRoute(String id, boolean shareRide) {
        // For example, a prefix P, URL base U and id 42 give the text "P U42"; the ride parameter
        // string is appended directly after the id.
        String sendText = context.getResources().getString(R.string.share_route_prefix) + " "
                + context.getResources().getString(R.string.share_route_url) + id;
        // The only call, from initiateShare, passes false, so the ride parameter is not added on
        // that path.
        if (shareRide) {
            sendText = sendText + context.getResources().getString(R.string.share_ride_parameter);
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing Route");
        sendIntent.putExtra(Intent.EXTRA_TEXT, sendText);
        context.startActivity(Intent.createChooser(sendIntent, "Share URL"));
    }

    public void initiateShare(ProgressDialog dialog) {
        final ProgressDialog shareProgressDialog = UIUtil.buildProgressDialog(context);
        shareProgressDialog.show();
        // Both callbacks close the progress dialog before doing anything else, so it does not stay
        // on screen after either outcome.
        routeManager.shareOriginalRoute(new IRouteManager.ShareRouteListener() {
            @Override
            public void onSaveSuccess(String urlString) {
                shareProgressDialog.dismiss();
                shareRoute(urlString, false);
            }

            @Override
            public void onSaveFailure() {
                shareProgressDialog.dismiss();
                UIUtil.buildNonActionableErrorMessageAlertDialog(context,
                        context.getResources().getString(R.string.unable_to_share_route)).show();
            }
        });
    }
}
