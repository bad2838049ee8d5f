package io.hammerhead.navigator.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.hammerhead.navigator.R;

/**
 * A waypoint position can be any of the following:
 * --- start
 * --- in between
 * --- end.
 */
public enum WaypointPosition implements Parcelable {

    /**
     * Arguments are marker, tracker, selected tracker and post-ride marker drawables, then a
     * numeric type.
     */
    START(R.drawable.ic_from, R.drawable.ic_tracker_from, R.drawable.ic_tracker_from_selected, R.drawable.ic_postridestartpoint, 0),

    IN_BETWEEN(R.drawable.ic_waypoint, R.drawable.ic_tracker_inbetween, R.drawable.ic_tracker_inbetween_selected, R.drawable.ic_postridewaypoint, 1),

    END(R.drawable.ic_to, R.drawable.ic_tracker_to, R.drawable.ic_tracker_to_selected, R.drawable.ic_postrideendpoint, 2);

    private int markerResource;

    private int trackerResource;

    private int selectedTrackerResource;

    private int postRideMarkerResource;

    private int type;

    /**
     * Gets marker resource.
     *
     * @return the marker resource
     */
    public final int getMarkerResource() {
        return markerResource;
    }

    /**
     * Gets tracker resource.
     *
     * @return the tracker resource
     */
    public final int getTrackerResource() {
        return trackerResource;
    }

    /**
     * Gets selected tracker resource.
     *
     * @return the selected tracker resource
     */
    public final int getSelectedTrackerResource() {
        return selectedTrackerResource;
    }

    /**
     * Gets post ride marker resource.
     *
     * @return the post ride marker resource
     */
    public final int getPostRideMarkerResource() {
        return postRideMarkerResource;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public final int getType() {
        return type;
    }

    /**
     * The type values 0, 1, 2 currently equal the ordinals, but parceling uses ordinal and
     * fromType uses type, so the two must be kept apart if constants change.
     */
    private WaypointPosition(int markerResource, int trackerResource, int selectedTrackerResource, int postRideMarkerResource, int type) {
        this.markerResource = markerResource;
        this.trackerResource = trackerResource;
        this.selectedTrackerResource = selectedTrackerResource;
        this.postRideMarkerResource = postRideMarkerResource;
        this.type = type;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Stores the ordinal, so reordering constants breaks reading parcels written before the
        // change.
        dest.writeInt(this.ordinal());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator<WaypointPosition> CREATOR = new Creator<WaypointPosition>() {
        public WaypointPosition createFromParcel(Parcel in) {
            // An ordinal out of range throws ArrayIndexOutOfBoundsException.
            return WaypointPosition.values()[in.readInt()];
        }

        public WaypointPosition[] newArray(int size) {
            return new WaypointPosition[size];
        }
    };

    /**
     * From type waypoint position.
     *
     * @param type the type
     * @return the waypoint position
     */
    public static WaypointPosition fromType(int type) {
        WaypointPosition[] values = WaypointPosition.values();
        for (WaypointPosition value : values) {
            if (value.getType() == type) {
                return value;
            }
        }
        // An unknown type maps to START rather than null.
        return START;
    }
}
