package io.hammerhead.navigator.models;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import io.hammerhead.navigator.asynctasks.AddressFetchAsyncTask;
import io.hammerhead.navigator.asynctasks.WaypointAddressFetchAsyncTask;
import io.hammerhead.navigator.utils.LocationUtil;

/**
 * The type of point of interest typically represented by a pin on the map as a leg point during the creation or editing of a route.
 */
public class Waypoint implements Parcelable {

    private static final String TAG = "Waypoint";

    private static final String LOCATION = "Location";

    private static final String ELEVATION = "Elevation";

    private static final String INDEX = "Index";

    private static final String WAYPOINT_POSITION = "Waypoint Position";

    private Location location;

    private Double elevation = 0.0;

    private WaypointAddress address;

    private WaypointPosition position;

    private int index;

    private AddressFetchAsyncTask addressFetchAsyncTask;

    public Waypoint(){

    }

    /**
     * Instantiates a new Waypoint.
     *
     * @param location the location associated with this point
     */
    public Waypoint(Location location) {
        // Rejects null locations; the parcel creator also goes through this constructor, so a
        // parcel with a null location fails to restore.
        if(location == null){
            throw new IllegalStateException();
        }
        this.location = location;
    }

    /**
     * Instantiates a new Waypoint.
     *
     * @param location  the location associated with this point
     * @param elevation the elevation associated with this point
     * @param address   the address associated with this point
     */
    public Waypoint(Location location, double elevation, WaypointAddress address, WaypointPosition position, int index) {
        // Unlike the single-argument constructor, this one accepts a null location without
        // checking.
        this.location = location;
        this.elevation = elevation;
        this.address = address;
        this.position = position;
        this.index = index;
    }

    /**
     * Instantiates a new Waypoint.
     *
     * @param location the location associated with this point
     * @param position the position associated with this point
     */
    public Waypoint(Location location, WaypointPosition position) {
        this(location);
        this.position = position;
    }

    /**
     * Gets elevation.
     *
     * @return the elevation
     */
    public Double getElevation() {
        return elevation;
    }

    /**
     * Gets address.
     *
     * @return the address
     */
    public WaypointAddress getAddress() {
        return address;
    }

    /**
     * Gets location.
     *
     * @return the location
     */
    public Location getLocation() {
        return location;
    }

    public AddressFetchAsyncTask getAddressFetchAsyncTask() {
        return addressFetchAsyncTask;
    }

    /**
     * Gets position.
     *
     * @return the position
     */
    public WaypointPosition getPosition() {
        return position;
    }

    /**
     * Gets index.
     *
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets the index and position of the waypoint
     *
     * @param index    the index in the list
     * @param position the position in the route
     */
    public void setIndexAndPostion(int index, WaypointPosition position) {
        this.index = index;
        this.position = position;
    }

    /**
     * Fetches the human readable address given a coordinate
     *
     * @param context         the application's context
     * @param addressListener the listener for when address is fetched.
     */
    public void fetchAddress(final Context context, final AddressFetchListener addressListener) {

        //cancel pending address fetch request
        if (addressFetchAsyncTask != null && addressFetchAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Any unfinished earlier fetch is cancelled without interrupting it, so only the
            // newest task is kept on this waypoint.
            addressFetchAsyncTask.cancel(false);
        }

        // The listener is told only of success or of no network; the fetched address is passed to
        // the async task along with this waypoint rather than set here.
        addressFetchAsyncTask = new WaypointAddressFetchAsyncTask(context, new AddressFetchAsyncTask.AddressFetchListener() {
            @Override
            public void onReverseGeoCodingComplete(AddressFetchAsyncTask addressFetchAsyncTask, WaypointAddress waypointAddress) {

                if (addressListener != null) {
                    addressListener.onAddressFetchFinish();
                }
            }

            @Override
            public void onNoNetworkConnection() {

                if (addressListener != null) {
                    addressListener.onAddressFetchError();
                }
            }
        }, Waypoint.this);

        // Passes the current location at call time; a later setLocation does not affect a fetch
        // already started.
        addressFetchAsyncTask.execute(getLocation());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match createFromParcel exactly: location, elevation, address,
     * position, index.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, 0);
        // writeDouble unboxes elevation, so a null set through setElevation throws here.
        dest.writeDouble(elevation);
        dest.writeParcelable(address, 0);
        dest.writeParcelable(position, 0);
        dest.writeInt(index);
    }

    public static final Creator<Waypoint> CREATOR = new Creator<Waypoint>() {
        @Override
        public Waypoint createFromParcel(Parcel in) {
            Location location = in.readParcelable(Location.class.getClassLoader());
            Waypoint waypoint = new Waypoint(location);
            waypoint.elevation = in.readDouble();
            waypoint.address = in.readParcelable(WaypointAddress.class.getClassLoader());
            waypoint.position = in.readParcelable(WaypointPosition.class.getClassLoader());
            waypoint.index = in.readInt();
            return waypoint;
        }

        @Override
        public Waypoint[] newArray(int size) {
            return new Waypoint[size];
        }
    };

    public void setAddress(WaypointAddress address) {
        this.address = address;
    }

    public void setAddressFetchAsyncTask(AddressFetchAsyncTask addressFetchAsyncTask) {
        this.addressFetchAsyncTask = addressFetchAsyncTask;
    }

    public void setElevation(Double elevation) {
        this.elevation = elevation;
    }

    public String getStreetName() {
        // Falls back to "N/A" when there is no address or no street name.
        return address != null && address.getStreetName() != null ? address.getStreetName() : "N/A";
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setPosition(WaypointPosition position) {
        this.position = position;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final Waypoint other = (Waypoint) o;
        // Equality covers index and position, so the same place at a different list slot is not
        // equal.
        if (index != other.index) return false;
        if (this.getAddress() == null ? other.getAddress() != null : !this.getAddress().equals(other.getAddress())) {
            return false;
        }
        if (this.getElevation() == null ? other.getElevation() != null : !this.getElevation().equals(other.getElevation())) {
            return false;
        }
        // Location comparison is delegated to LocationUtil rather than Location.equals.
        if (!LocationUtil.isEqualLocation(this.getLocation(), ((Waypoint) o).getLocation())) {
            return false;
        }

        // Positions are enum constants, so reference comparison is enough.
        if (this.getPosition() != other.getPosition()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        //add logic to compute hashcode if required
        return 0;
    }

    /**
     * Listener notified when an address fetch finishes or fails.
     */
    public interface AddressFetchListener {

        /**
         * Invoked on fetching address.
         */
        void onAddressFetchFinish();

        /**
         * Invoked on address fetch error.
         */
        void onAddressFetchError();
    }
}
