/*
 * Describes a waypoint marker. Its START or END position and its index are fixed at construction,
 * while the address and the AddressFetchAsyncTask that loads it are attached later through
 * setters. MasterRoute.getNextMarkerPos creates these for the next marker to place.
 */
package io.hammerhead.navigator.models;

import io.hammerhead.navigator.asynctasks.AddressFetchAsyncTask;

public class MarkerMetadata {

    private WaypointPosition waypointPosition;
    private
    int index;
    private WaypointAddress waypointAddress;
    private AddressFetchAsyncTask addressFetchAsyncTask;

    public WaypointPosition getWaypointPosition() {
        return waypointPosition;
    }

    public int getIndex() {
        return index;
    }

    public void setWaypointAddress(WaypointAddress waypointAddress) {
        this.waypointAddress = waypointAddress;
    }

    public WaypointAddress getWaypointAddress() {
        return waypointAddress;
    }

    public void setAddressFetchAsyncTask(AddressFetchAsyncTask addressFetchAsyncTask) {
        this.addressFetchAsyncTask = addressFetchAsyncTask;
    }

    public AddressFetchAsyncTask getAddressFetchAsyncTask() {
        return addressFetchAsyncTask;
    }

    public MarkerMetadata(WaypointPosition waypointPosition, int index) {
        this.waypointPosition = waypointPosition;
        this.index = index;
    }

}
