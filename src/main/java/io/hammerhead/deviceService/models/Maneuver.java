/*
 * Carries one maneuver as a distance, a time, a speed and a ManeuverType, and moves it across a
 * Parcel. writeToParcel writes the three doubles and then the type, and CREATOR rebuilds an
 * instance by reading them back in that same order through the four-argument constructor.
 */
package io.hammerhead.deviceService.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.hammerhead.deviceService.enums.ManeuverType;

public class Maneuver implements Parcelable {

    /**
     * This creator is the static CREATOR used by the platform, and is also reachable through
     * getCREATOR().
     */
    public static final Creator<Maneuver> CREATOR = new Creator<Maneuver>() {
        @Override
        public Maneuver createFromParcel(Parcel source) {
            // The reads must match writeToParcel's order of distance, time, speed and then type,
            // because Parcel values are positional; swapping two reads would silently exchange
            // values.
            double distance = source.readDouble();
            double time = source.readDouble();
            double mphSpeed = source.readDouble();
            ManeuverType maneuverType = source.readParcelable(ManeuverType.class.getClassLoader());
             return new Maneuver(distance, time, mphSpeed,maneuverType);
        }

        @Override
        public Maneuver[] newArray(int size) {
            return new Maneuver[size];
        }
    };
    private double distance;
    private double time;
    private double speed;
    private ManeuverType maneuverType;

    /**
     * Leaves every double at zero and the maneuver type null.
     */
    public Maneuver() {
    }

    public double getDistance() {
        return distance;
    }

    public double getTime() {
        return time;
    }

    public double getSpeed() {
        return speed;
    }

    public ManeuverType getManeuverType(){
        return maneuverType;
    }

    public Maneuver(double distance, double time, double speed,ManeuverType maneuverType) {
        this.distance = distance;
        this.time = time;
        this.speed = speed;

        this.maneuverType = maneuverType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(distance);
        dest.writeDouble(time);
        dest.writeDouble(speed);
        dest.writeParcelable(maneuverType,0);
    }

    public Creator<Maneuver> getCREATOR() {
        return CREATOR;
    }
}
