/*
 * Uploads the ride manager's location updates as a Strava activity on a background thread, then
 * reports the outcome to a RideFragment. The Strava service and ride manager come from the
 * NavigationApplication, reached through the Activity context. The fragment is held only by a
 * WeakReference and is notified only if it still exists and is added, so a closed screen gets no
 * callback.
 */
package io.hammerhead.navigator.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.services.navigation.IRideManager;
import io.hammerhead.navigator.services.strava.StravaException;
import io.hammerhead.navigator.services.strava.stravaService.StravaService;
import io.hammerhead.navigator.services.strava.stravaService.StravaUploadListener;
import io.hammerhead.navigator.views.fragments.RideFragment;

import java.lang.ref.WeakReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Upload location updates as a Strava Activity
 */
public class StravaUploadTask extends AsyncTask<Void, Void, Long> {

    private final Logger Log;
    private final Context context;
    private final WeakReference<RideFragment> rideFragmentWeakReference;
    private final StravaUploadListener listener;

    /**
     * context must be an Activity, since doInBackground casts it to reach the application.
     */
    public StravaUploadTask(Context context,
                            WeakReference<RideFragment> rideFragmentWeakReference,
                            StravaUploadListener listener) {
        this.context = context;
        this.rideFragmentWeakReference = rideFragmentWeakReference;
        this.listener = listener;
        Log = LoggerFactory.getLogger(StravaUploadTask.class);
    }

    @Override
    protected Long doInBackground(Void... params) {
        StravaService stravaService = ((NavigationApplication)((Activity)context).getApplication()).getStravaService();
        IRideManager rideManager = ((NavigationApplication)((Activity)context).getApplication()).getRideManager();

        // Stays -1 when uploadActivity returns without a StravaException; otherwise it becomes
        // that exception's code, which onPostExecute passes on.
        long errorCode = -1;

        try {
            stravaService.uploadActivity(rideManager.getLocationUpdates(), listener);
        } catch (StravaException e) {
            errorCode = e.code;
            Log.error("Strava upload failed " + e.getMessage());
            e.printStackTrace();
        }
        return errorCode;
    }

    @Override
    protected void onPostExecute(Long errorCode) {
        final RideFragment rideFragment = rideFragmentWeakReference.get();
        // isAdded() excludes a fragment that still exists but is no longer attached to its
        // activity.
        if(context != null && rideFragment != null && rideFragment.isAdded()) {
            rideFragment.onStravaUploadDone(errorCode);
        }
    }

}
