/*
 * Translates a separate set of maneuver codes into ManeuverType constants, one constant per
 * supported code. fromSKManeueverCode finds the constant for a code and getManeuverType yields its
 * ManeuverType; constants cross a Parcel by ordinal.
 */
package io.hammerhead.deviceService.enums;

import android.os.Parcel;
import android.os.Parcelable;

public enum SkManeuverType implements Parcelable {
    STRAIGHT(0, ManeuverType.STRAIGHT),
    SLIGHT_RIGHT(1, ManeuverType.SLIGHT_RIGHT),
    /**
     * These codes do not follow ManeuverType's numbering: code 4 maps to RIGHT and 3 to LEFT,
     * whose ManeuverType codes are 2 and 6, and code 11 maps to ROUNDABOUT_LEFT.
     */
    RIGHT(4, ManeuverType.RIGHT),
    SHARP_RIGHT(5, ManeuverType.SHARP_RIGHT),
    SHARP_LEFT(6, ManeuverType.SHARP_LEFT),
    LEFT(3, ManeuverType.LEFT),
    SLIGHT_LEFT(2, ManeuverType.SLIGHT_LEFT),
    LEFT_UTURN(7, ManeuverType.LEFT_UTURN),
    UNKNOWN(-1, ManeuverType.UNKNOWN),
    ROUNDABOUT(11, ManeuverType.ROUNDABOUT_LEFT);
    private int skManeuverCode;
    private ManeuverType maneuverType;

    public int getSkManeuverCode() {
        return skManeuverCode;
    }

    public ManeuverType getManeuverType() {
        return maneuverType;
    }

    SkManeuverType(int skManeuverCode, ManeuverType maneuverType) {
        this.skManeuverCode = skManeuverCode;
        this.maneuverType = maneuverType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ordinal and code differ here, e.g. RIGHT is written as 2 though its code is 4.
        dest.writeInt(this.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SkManeuverType> CREATOR = new Creator<SkManeuverType>() {
        @Override
        public SkManeuverType createFromParcel(Parcel source) {
            return SkManeuverType.values()[source.readInt()];
        }

        @Override
        public SkManeuverType[] newArray(int size) {
            return new SkManeuverType[size];
        }
    };

    /**
     * Returns null for codes with no constant, such as 8, 9 or 10, while -1 gives UNKNOWN.
     */
    public static SkManeuverType fromSKManeueverCode(int maneuverCode) {
        SkManeuverType maneuverTypeToReturn = null;
        for (SkManeuverType maneuverType : SkManeuverType.values()) {
            if (maneuverCode == maneuverType.skManeuverCode)
                maneuverTypeToReturn = maneuverType;
        }
        return maneuverTypeToReturn;
    }
}
