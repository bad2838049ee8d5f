/*
 * Resolves one autocomplete suggestion into a LocationWithAddress on a background thread and hands
 * the outcome to a LocationForAddressFetchListener. doInBackground wraps either the service's
 * answer or an IOException into a result holding a status code. onPostExecute sends SUCCESS
 * results to locationFetched and every other status to onError. A missing network cancels the task
 * through the base class, so neither callback runs then.
 */
package io.hammerhead.navigator.asynctasks;

import android.content.Context;

import com.google.inject.Inject;

import io.hammerhead.navigator.models.LocationWithAddress;
import io.hammerhead.navigator.services.routing.address.AutocompleteService;
import io.hammerhead.navigator.services.routing.address.AutocompleteService.AutocompleteResponseFromServer;

import java.io.IOException;

/**
 * Async task which fetches the latitude and longitude corresponding to an autocomplete address.
 */
public class LocationForAddressAsyncTask extends BaseNetworkAsyncTask<AutocompleteResponseFromServer, Void, LocationForAddressAsyncTask.LocationForAddressAsyncTaskResult> {

    public static final String TAG = "LocationForAddressAsyncTask";

    /**
     * Status codes carried by the result; onError receives EXCEPTION_THROWN, which is 1.
     */
    public static final int SUCCESS = 0;
    public static final int EXCEPTION_THROWN = 1;

    public interface LocationForAddressFetchListener extends NetworkAsyncTaskFailureListener {
        void locationFetched(LocationWithAddress locationWithAddress);
        void onError(int status);
    }

    /**
     * Kept with its specific type so onPostExecute needs no cast; the base class holds the same
     * object as its failure listener.
     */
    private LocationForAddressFetchListener locationForAddressFetchListener;

    /**
     * Injected by the base constructor; with no initializer here, the injected value is kept.
     */
    @Inject
    private AutocompleteService autocompleteService;

    public LocationForAddressAsyncTask(Context context, LocationForAddressFetchListener locationForAddressFetchListener) {
        super(context, locationForAddressFetchListener);
        this.locationForAddressFetchListener = locationForAddressFetchListener;
    }

    @Override
    protected LocationForAddressAsyncTaskResult doInBackground(AutocompleteResponseFromServer... params) {
        super.doInBackground(params);
        if (isCancelled()) {
            // This null reaches onCancelled, not onPostExecute, because AsyncTask calls
            // onCancelled for a cancelled task; the result seen in onPostExecute is therefore
            // never null.
            return null;
        }
        AutocompleteResponseFromServer autocompleteResponseFromServer = params[0];
        try {
            LocationWithAddress locationWithAddress = autocompleteService.fetchLocationAndAddress(autocompleteResponseFromServer);
            return new LocationForAddressAsyncTaskResult(locationWithAddress, SUCCESS);
        } catch (IOException e) {
            e.printStackTrace();
            // The IOException is printed and turned into a status, so the failure reaches the
            // listener on the UI thread.
            return new LocationForAddressAsyncTaskResult(null, EXCEPTION_THROWN);
        }

    }

    @Override
    protected void onPostExecute(LocationForAddressAsyncTaskResult result) {
        if (result.status == SUCCESS) {
            locationForAddressFetchListener.locationFetched(result.locationWithAddress);
        } else {
            locationForAddressFetchListener.onError(result.status);
        }
    }

    /**
     * Pairs the fetched location with a status. The private constructor means only this task
     * creates results, and locationWithAddress is null when status is EXCEPTION_THROWN.
     */
    public static class LocationForAddressAsyncTaskResult {

        LocationWithAddress locationWithAddress;
        int status;

        private LocationForAddressAsyncTaskResult(LocationWithAddress locationWithAddress, int status) {
            this.locationWithAddress = locationWithAddress;
            this.status = status;
        }
    }

}
