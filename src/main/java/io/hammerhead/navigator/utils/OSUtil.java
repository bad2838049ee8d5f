/*
 * Adds navigator-side helpers to the inherited OSUtil: connectivity checks, screen measurements
 * and a no-connection dialog.
 */
package io.hammerhead.navigator.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.hammerhead.navigator.R;
import io.hammerhead.remotefilehandler.util.NetworkUtil;

/**
 * Navigator additions to the device service's OSUtil (service and notification helpers).
 */
public class OSUtil extends io.hammerhead.deviceService.utils.OSUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isConnectedToNetwork(context);
    }

    public static boolean isConnectedToWifi(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // False when there is no active network, when it is not connected, or when it is not
        // Wi-Fi; e.g. a connected mobile network gives false.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int getStatusBarHeight(Resources resources) {
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 for
        // a missing resource, and the height is then 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static float convertDpToPixel(float dp) {
        // Uses the system display metrics, so no Context is needed; e.g. 16 dp at density 2.0
        // gives 32 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static void showDisruptiveNetworkConnectionDialog(Activity activity) {
        // Built and shown at once, so the activity must be able to show a window when this is
        // called.
        UIUtil.buildNonActionableErrorMessageAlertDialog(activity, activity.getString(R.string.no_connection_msg)).show();
    }
}
