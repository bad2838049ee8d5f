/*
 * Posts the ride manager's logs on a background thread.
 */
package io.hammerhead.navigator.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.services.navigation.IRideManager;

public class LogAnaylticsTask extends AsyncTask<Void, Void, Void> {

    private final IRideManager rideManager;

    public LogAnaylticsTask(Context context) {
        // The context must be the NavigationApplication itself, such as the application context;
        // an Activity fails this cast.
        rideManager = ((NavigationApplication) context).getRideManager();
    }

    @Override
    protected Void doInBackground(Void... params) {
        rideManager.postLogs();
        return null;
    }

}
