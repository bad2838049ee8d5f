/*
 * Gives each maneuver an integer code, three drawable resource ids (light, dark and a large light
 * variant) and a device ride command byte. fromMapQuestCode turns a code back into a constant.
 * Constants cross a Parcel by ordinal, and ordinal and code differ for the last three constants,
 * so the two numbers must not be mixed. Several maneuvers share drawables and command bytes, so
 * neither one identifies a maneuver.
 */
package io.hammerhead.deviceService.enums;

import android.os.Parcel;
import android.os.Parcelable;

import io.hammerhead.deviceService.R;

public enum ManeuverType implements Parcelable {
    STRAIGHT(0, R.drawable.ic_straight, R.drawable.ic_straight_dark, R.drawable.ic_straight_big, (byte) 7),
    SLIGHT_RIGHT(1, R.drawable.ic_slight_right, R.drawable.ic_slight_right_dark, R.drawable.ic_slight_right_big, (byte) 3),
    RIGHT(2, R.drawable.ic_right, R.drawable.ic_right_dark, R.drawable.ic_right_big, (byte) 1),
    /**
     * SHARP_RIGHT reuses RIGHT's drawables and command byte 1, just as SHARP_LEFT reuses LEFT's
     * drawables and byte 2.
     */
    SHARP_RIGHT(3, R.drawable.ic_right, R.drawable.ic_right_dark, R.drawable.ic_right_big, (byte) 1),
    REVERSE(4, R.drawable.ic_reverse, R.drawable.ic_reverse_dark, R.drawable.ic_reverse_big, (byte) 8),
    SHARP_LEFT(5, R.drawable.ic_left, R.drawable.ic_left_dark, R.drawable.ic_left_big, (byte) 2),
    LEFT(6, R.drawable.ic_left, R.drawable.ic_left_dark, R.drawable.ic_left_big, (byte) 2),
    SLIGHT_LEFT(7, R.drawable.ic_slight_left, R.drawable.ic_slight_left_dark, R.drawable.ic_slight_left_big, (byte) 4),
    RIGHT_UTURN(8, R.drawable.ic_right_u_turn, R.drawable.ic_right_u_turn_dark, R.drawable.ic_right_u_turn_big, (byte) 5),
    LEFT_UTURN(9, R.drawable.ic_left_u_turn, R.drawable.ic_left_u_turn_dark, R.drawable.ic_left_u_turn_big, (byte) 6),
    /**
     * Merge, on-ramp and off-ramp maneuvers all fall onto the merge drawables, with byte 9 on the
     * right side and 10 on the left.
     */
    RIGHT_MERGE(10, R.drawable.ic_merge_right, R.drawable.ic_merge_right_dark, R.drawable.ic_merge_right_big, (byte) 9),
    LEFT_MERGE(11, R.drawable.ic_merge_left, R.drawable.ic_merge_left_dark, R.drawable.ic_merge_left_big, (byte) 10),
    RIGHT_ON_RAMP(12, R.drawable.ic_merge_right, R.drawable.ic_merge_right_dark, R.drawable.ic_merge_right_big, (byte) 9),
    LEFT_ON_RAMP(13, R.drawable.ic_merge_left, R.drawable.ic_merge_left_dark, R.drawable.ic_merge_left_big, (byte) 10),
    RIGHT_OFF_RAMP(14, R.drawable.ic_merge_right, R.drawable.ic_merge_right_dark, R.drawable.ic_merge_right_big, (byte) 9),
    LEFT_OFF_RAMP(15, R.drawable.ic_merge_left, R.drawable.ic_merge_left_dark, R.drawable.ic_merge_left_big, (byte) 10),
    RIGHT_FORK(16, R.drawable.ic_slight_right, R.drawable.ic_slight_right_dark, R.drawable.ic_slight_right_big, (byte) 3),
    LEFT_FORK(17, R.drawable.ic_slight_left, R.drawable.ic_slight_left_dark, R.drawable.ic_slight_left_big, (byte) 4),
    STRAIGHT_FORK(18, R.drawable.ic_straight, R.drawable.ic_straight_dark, R.drawable.ic_straight_big, (byte) 7),
    /**
     * Transit maneuvers and UNKNOWN use the straight drawables and command byte -1, which reads as
     * 0xFF when treated as unsigned.
     */
    TAKE_TRANSIT(19, R.drawable.ic_straight, R.drawable.ic_straight_dark, R.drawable.ic_straight_big, (byte) -1),
    TRANSFER_TRANSIT(20, R.drawable.ic_straight, R.drawable.ic_straight_dark, R.drawable.ic_straight_big, (byte) -1),
    PORT_TRANSIT(21, R.drawable.ic_straight, R.drawable.ic_straight_dark, R.drawable.ic_straight_big, (byte) -1),
    ENTER_TRANSIT(22, R.drawable.ic_straight, R.drawable.ic_straight_dark, R.drawable.ic_straight_big, (byte) -1),
    EXIT_TRANSIT(23, R.drawable.ic_straight, R.drawable.ic_straight_dark, R.drawable.ic_straight_big, (byte) -1),
    /**
     * UNKNOWN sits at ordinal 24 with code -1, and the two roundabout constants after it have
     * ordinals 25 and 26 but codes 24 and 25.
     */
    UNKNOWN(-1, R.drawable.ic_straight, R.drawable.ic_straight_dark, R.drawable.ic_straight_big, (byte) -1),
    /**
     * The two roundabouts share drawables but keep separate command bytes: 12 for left and 11 for
     * right.
     */
    ROUNDABOUT_LEFT(24, R.drawable.ic_roundabout_left, R.drawable.ic_roundabout_left_dark, R.drawable.ic_roundabout_left_big, (byte) 12),
    /**
     * ROUNDABOUT_RIGHT uses the left roundabout drawables.
     */
    ROUNDABOUT_RIGHT(25, R.drawable.ic_roundabout_left, R.drawable.ic_roundabout_left_dark, R.drawable.ic_roundabout_left_big, (byte) 11);

    private int maneuverMapQuestCode;
    private int maneuverResourceLight;
    private int maneuverResourceDark;
    private int maneuverResourceLightBig;
    private byte deviceRideCommand;

    public int getManeuverMapQuestCode() {
        return maneuverMapQuestCode;
    }


    public int getManeuverResourceLight() {
        return maneuverResourceLight;
    }

    public int getManeuverResourceDark() {
        return maneuverResourceDark;
    }


    public int getManeuverResourceLightBig() {
        return maneuverResourceLightBig;
    }

    public byte getDeviceRideCommand() {
        return deviceRideCommand;
    }


    ManeuverType(int maneuverMapQuestCode, int maneuverResourceLight, int maneuverResourceDark, int maneuverResourceLightBig, byte deviceRideCommand) {
        this.maneuverMapQuestCode = maneuverMapQuestCode;
        this.maneuverResourceLight = maneuverResourceLight;
        this.maneuverResourceDark = maneuverResourceDark;
        this.maneuverResourceLightBig = maneuverResourceLightBig;
        this.deviceRideCommand = deviceRideCommand;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ordinal, not maneuverMapQuestCode; passing the written value to
        // fromMapQuestCode instead of the CREATOR would turn ROUNDABOUT_LEFT's 25 into
        // ROUNDABOUT_RIGHT.
        dest.writeInt(this.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ManeuverType> CREATOR = new Creator<ManeuverType>() {
        @Override
        public ManeuverType createFromParcel(Parcel source) {
            // Indexes values() with the read ordinal; anything outside 0 to 26 throws
            // ArrayIndexOutOfBoundsException.
            return ManeuverType.values()[source.readInt()];
        }

        @Override
        public ManeuverType[] newArray(int size) {
            return new ManeuverType[size];
        }
    };

    /**
     * Scans all constants, and since the codes are distinct at most one matches; -1 gives UNKNOWN.
     * An unmatched code such as 26 returns null rather than a fallback constant, so callers must
     * handle null.
     */
    public static ManeuverType fromMapQuestCode(int maneuverCode) {
        ManeuverType maneuverTypeToReturn = null;
        for (ManeuverType maneuverType : ManeuverType.values()) {
            if (maneuverCode == maneuverType.maneuverMapQuestCode)
                maneuverTypeToReturn = maneuverType;
        }
        return maneuverTypeToReturn;
    }
}
