/*
 * Runs route sharing off the main thread. Both fetch and store start an AsyncTask that calls the
 * application's RouteSharingService in the background and then passes the result to the caller's
 * listener. A null route, or a null or empty share key, is reported through onFailure; any other
 * result goes through onSuccess.
 */
package io.hammerhead.navigator.services.persistance;

import android.content.Context;
import android.os.AsyncTask;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.models.MasterRoute;

public class FirebaseRouteStorageService implements RouteStorageService {

    private RouteSharingService routeSharingService;

    public FirebaseRouteStorageService(Context context) {
        // The context is cast straight to NavigationApplication, so callers must pass the
        // application object itself or the constructor throws ClassCastException.
        routeSharingService = ((NavigationApplication) context).getRouteSharingService();
    }

    @Override
    public void fetch(String shareKey,RetrieveListener listener) {
        new RouteFetchTask(listener).execute(shareKey);
    }

    @Override
    public void store(MasterRoute route, StorageListener listener) {
        new RoutePostAsyncTask(listener).execute(route);
    }

    /**
     * One task is created per fetch, holding that call's listener. onPostExecute runs on the UI
     * thread, so listener callbacks arrive there.
     */
    private class RouteFetchTask extends AsyncTask<String, Void, MasterRoute> {

        RetrieveListener listener;

        RouteFetchTask(RetrieveListener listener) {
            this.listener = listener;
        }

        @Override
        protected MasterRoute doInBackground(String... strings) {
            return routeSharingService.getSharedRoute(strings[0]);
        }

        @Override
        protected void onPostExecute(MasterRoute masterRoute) {
            if (masterRoute != null) {
                listener.onSuccess(masterRoute);
            } else {
                listener.onFailure("Error fetching the route");
            }
        }
    }

    private class RoutePostAsyncTask extends AsyncTask<MasterRoute, Void, String> {

        StorageListener listener;

        RoutePostAsyncTask(StorageListener listener) {
            this.listener = listener;
        }

        @Override
        protected String doInBackground(MasterRoute... master) {
            MasterRoute masterRoute = master[0];
            return routeSharingService.postSharedRoute(masterRoute);
        }

        @Override
        protected void onPostExecute(String shareKey) {
            // an empty share key means the post failed
            if (shareKey != null && !shareKey.isEmpty()) {
                listener.onSuccess(shareKey);
            } else {
                // The failure message is empty here, unlike the message the fetch task sends.
                listener.onFailure("");
            }
        }
    }
}
