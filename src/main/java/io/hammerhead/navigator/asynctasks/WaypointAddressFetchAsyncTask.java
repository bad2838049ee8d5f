/*
 * An address fetch that also stores the resolved address on a given Waypoint.
 */
package io.hammerhead.navigator.asynctasks;

import android.content.Context;

import io.hammerhead.navigator.models.Waypoint;
import io.hammerhead.navigator.models.WaypointAddress;

public class WaypointAddressFetchAsyncTask extends AddressFetchAsyncTask {

    private final Waypoint waypoint;

    public WaypointAddressFetchAsyncTask(Context context, AddressFetchListener addressFetchListener, Waypoint waypoint) {
        super(context, addressFetchListener);
        this.waypoint = waypoint;

    }

    @Override
    protected void onPostExecute(WaypointAddress result) {
        // Stored before super.onPostExecute so the listener sees the waypoint already updated;
        // this is the parent's own check, so a null or no-network result changes nothing.
        if(!connectionError && result != null) {
            waypoint.setAddress(result);
        }
        super.onPostExecute(result);
    }
}
