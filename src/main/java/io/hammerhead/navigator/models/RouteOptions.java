/*
 * Holds route options, here a single DrivingSide, and makes them Parcelable by writing the side's
 * constant name and rebuilding it with valueOf. Two options are equal when they hold the same
 * DrivingSide constant.
 */
package io.hammerhead.navigator.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RouteOptions implements Parcelable{

    private DrivingSide drivingSide;

    public void setDrivingSide(DrivingSide drivingSide) {
        this.drivingSide = drivingSide;
    }

    public RouteOptions(DrivingSide drivingSide) {
        this.drivingSide = drivingSide;
    }

    public DrivingSide getDrivingSide() {
        return drivingSide;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RouteOptions that = (RouteOptions) o;

        return drivingSide == that.drivingSide;

    }

    @Override
    public int hashCode() {
        // A null side hashes to 0; otherwise the result is the side's hash times 31.
        return (drivingSide != null ? drivingSide.hashCode() : 0) * 31;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // name() is called directly, so drivingSide must be non-null when the options are
        // parcelled.
        dest.writeString(drivingSide.name());
    }

    public static final Creator<RouteOptions> CREATOR = new Creator<RouteOptions>() {
        @Override
        public RouteOptions createFromParcel(Parcel in) {
            DrivingSide drivingSide = DrivingSide.valueOf(in.readString());
            return new RouteOptions(drivingSide);
        }

        @Override
        public RouteOptions[] newArray(int size) {
            return new RouteOptions[size];
        }
    };
    
}
