/*
 * Sends the currently selected route to the analytics database service on a background thread.
 */
package io.hammerhead.navigator.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.services.persistance.DatabaseAnalyticsService;
import io.hammerhead.navigator.services.routing.IRouteManager;

public class RouteAnalyticsTask extends AsyncTask<Void, Void, Void> {

    IRouteManager routeManager;
    DatabaseAnalyticsService databaseAnalyticsService;

    public RouteAnalyticsTask(Context context) {
        // Both casts need the NavigationApplication as context; an Activity here would throw
        // ClassCastException.
        routeManager = ((NavigationApplication) context).getRouteManager();
        databaseAnalyticsService = ((NavigationApplication) context).getDatabaseAnalyticsService();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The route is read when the task runs, not when it is built, so a selection made in
        // between is the one posted.
        databaseAnalyticsService.postRoute(routeManager.getSelectedRoute());
        return null;
    }

}
