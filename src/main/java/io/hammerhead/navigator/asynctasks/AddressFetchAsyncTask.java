/*
 * Reverse geocodes one Location into a WaypointAddress on a background thread, after the base
 * class's network check, and reports the address to an AddressFetchListener. The toolbar progress
 * bar is shown as soon as the task is built and hidden whether the task finishes or is cancelled.
 */
package io.hammerhead.navigator.asynctasks;

import android.content.Context;
import android.location.Location;

import com.google.inject.Inject;

import io.hammerhead.navigator.managers.ToolbarProgressBarManager;
import io.hammerhead.navigator.models.WaypointAddress;
import io.hammerhead.navigator.services.routing.address.ReverseGeoCodingService;

public class AddressFetchAsyncTask extends BaseNetworkAsyncTask<Location, Void, WaypointAddress> {

    public interface AddressFetchListener extends NetworkAsyncTaskFailureListener {
        void onReverseGeoCodingComplete(AddressFetchAsyncTask addressFetchAsyncTask, WaypointAddress address);
    }

    /**
     * Filled in by the base constructor's RoboGuice injection; the field has no initializer, so
     * nothing overwrites the injected value afterwards.
     */
    @Inject
    ReverseGeoCodingService reverseGeoCodingService;

    public AddressFetchAsyncTask(Context context, AddressFetchListener listener) {
        super(context, listener);
        this.listener = listener;
        ToolbarProgressBarManager.showProgressBar();
    }

    @Override
    protected WaypointAddress doInBackground(Location... params) {
        super.doInBackground(params);
        if(isCancelled()) {
            return null;
        }
        // Only the first Location is used, and at least one must be passed.
        Location location = params[0];
        return reverseGeoCodingService.reverseGeoCode(location);
    }

    @Override
    protected void onPostExecute(WaypointAddress result) {
        ToolbarProgressBarManager.hideProgressBar();
        // A null address is dropped with no callback at all.
        if(!connectionError && result != null) {
            ((AddressFetchListener) listener).onReverseGeoCodingComplete(this, result);
        }
    }

    @Override
    protected void onCancelled(WaypointAddress result) {
        // The super call reaches AsyncTask's no-argument onCancelled, which the base class
        // overrides to report onNoNetworkConnection after a failed network check.
        super.onCancelled(result);
        ToolbarProgressBarManager.hideProgressBar();
    }
}
