/*
 * Maps compass bearings and integer direction codes onto eight compass sectors plus NONE, and
 * relates sectors to one another. Each constant holds its code, an inclusive degree range, a list
 * of codes it treats as compatible, and the code of its opposite. fromBearing picks a sector by
 * range. getOppositeDirection and isOpposite resolve the stored opposite code through
 * fromMapQuestCode. Constants cross a Parcel by ordinal, so sender and receiver need the same
 * constant order.
 */
package io.hammerhead.deviceService.enums;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

public enum Direction implements Parcelable {
    /**
     * NONE's range is Float.MAX_VALUE to Float.MAX_VALUE, so fromBearing reaches it mainly as the
     * fallback; its opposite code 0 resolves back to NONE.
     */
    NONE(0, Float.MAX_VALUE, Float.MAX_VALUE, Arrays.asList(0), 0),
    NORTH(1, 337.5f, 22.4f, Arrays.asList(1, 2, 3), 4),
    NORTH_WEST(2, 292.5f, 337.4f, Arrays.asList(2, 7, 1), 5),
    NORTH_EAST(3, 22.5f, 67.4f, Arrays.asList(3, 1, 8), 6),
    SOUTH(4, 157.5f, 202.4f, Arrays.asList(4, 5, 6), 1),
    SOUTH_EAST(5, 112.5f, 157.4f, Arrays.asList(5, 4, 8), 2),
    SOUTH_WEST(6, 202.5f, 247.4f, Arrays.asList(6, 7, 4), 3),
    WEST(7, 247.5f, 292.4f, Arrays.asList(7, 2, 6), 8),
    EAST(8, 67.5f, 112.4f, Arrays.asList(8, 3, 5), 7);

    private int directionMapQuestCode;
    /**
     * Inclusive bounds in degrees; when startDegree exceeds endDegree the range wraps through 0,
     * as NORTH's 337.5 to 22.4 does.
     */
    private float startDegree;
    private float endDegree;
    /**
     * Holds directionMapQuestCode values; each list starts with the constant's own code, so every
     * direction is compatible with itself.
     */
    private List<Integer> compatibleDirection;
    private int oppositeDirectionCode;

    public int getDirectionMapQuestCode() {
        return directionMapQuestCode;
    }

    public List<Integer> getCompatibleDirection() {
        return compatibleDirection;
    }


    Direction(int directionMapQuestCode, float startDegree, float endDegree, List<Integer> compatibleDirection, int oppositeDirection) {
        this.directionMapQuestCode = directionMapQuestCode;
        this.startDegree = startDegree;
        this.endDegree = endDegree;
        this.compatibleDirection = compatibleDirection;
        this.oppositeDirectionCode = oppositeDirection;
    }

    /**
     * For example, NORTH.isCompatible(NORTH_EAST) is true because code 3 is in [1, 2, 3], while
     * NORTH.isCompatible(SOUTH) is false.
     */
    public boolean isCompatible(Direction direction) {
        return getCompatibleDirection().contains(direction.directionMapQuestCode);
    }


    public boolean isOpposite(Direction direction) {
        return getOppositeDirection() == direction;
    }

    public Direction getOppositeDirection() {
        return fromMapQuestCode(oppositeDirectionCode);
    }

    /**
     * Scans every constant and keeps the last match; an unknown code returns NONE, never null.
     */
    public static Direction fromMapQuestCode(int skDirectionCode) {
        Direction directionToReturn = NONE;
        for (Direction direction : Direction.values()) {
            if (skDirectionCode == direction.directionMapQuestCode)
                directionToReturn = direction;
        }
        return directionToReturn;
    }

    /**
     * Returns the first constant whose range holds the bearing: 350 matches NORTH through the
     * wrap-around branch, 90 falls in EAST's 67.5 to 112.4, and a negative bearing or one above
     * 360 matches nothing and yields NONE.
     */
    public static Direction fromBearing(float bearing) {
        Direction directionToReturn = NONE;

        for (Direction direction : Direction.values()) {
            if (direction.startDegree > direction.endDegree) {
                if ((bearing >= direction.startDegree && bearing <= 360) || (bearing >= 0 && bearing <= direction.endDegree)) {
                    directionToReturn = direction;
                    break;
                }
            } else {
                if (bearing >= direction.startDegree && bearing <= direction.endDegree) {
                    directionToReturn = direction;
                    break;
                }
            }
        }
        return directionToReturn;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, so reordering or inserting constants changes what an
        // already written value decodes to.
        dest.writeInt(this.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Direction> CREATOR = new Creator<Direction>() {
        @Override
        public Direction createFromParcel(Parcel source) {
            // A value outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
            return values()[source.readInt()];
        }

        @Override
        public Direction[] newArray(int size) {
            return new Direction[size];
        }
    };
}
