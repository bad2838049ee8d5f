/*
 * Names the four home-button codes, each constant overriding getBytes with its code. StateInvalid
 * keeps the default of 0 and serves as the fallback when getValue finds no match.
 */
package io.hammerhead.deviceService.models.sensor;

public enum HomeButtonStateValue {
    StateNotChangedAndButtonNotPressed {
        @Override
        final double getBytes() {
            return 0x3F;
        }
    },
    StateIsChangedAndButtonIsPressed {
        @Override
        final double getBytes() {
            return 0xFF;
        }
    },
    StateNotChangedAndButtonIsPressed {
        @Override
        final double getBytes() {
            return 0x7F;
        }
    },
    StateIsChangedAndButtonNotPressed {
        @Override
        final double getBytes() {
            return 0xBF;
        }
    },
    StateInvalid;

    double getBytes() {
        return 0;
    }

    /**
     * Scans the constants in declaration order using exact double equality. For example, 127.0
     * gives StateNotChangedAndButtonIsPressed, and 0 matches StateInvalid through its default
     * getBytes.
     */
    public static HomeButtonStateValue getValue(double bytes) {
        for (HomeButtonStateValue value : HomeButtonStateValue.values()) {
            if (value.getBytes() == bytes) return value;
        }
        return StateInvalid;
    }
}
