/*
 * Byte codes for the device's command protocol, grouped by kind in nested classes: four-byte
 * commands sent as whole arrays, single-byte selectors and option values, and a map that turns a
 * ride-action byte back into a readable name. Many groups reuse the same values. 0xFF serves as
 * the empty byte, no ride action, invalid colour and invalid command, and 0xFE means repeat-last
 * in both ride actions and commands. A byte therefore has meaning only within the group it is read
 * from.
 */
package io.hammerhead.deviceService.constants;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public final class DeviceProtocolConstants
{
    /**
     * Each four-byte array in this class ends with at least two bytes of this value.
     */
    public static final byte EMPTY_BYTE = (byte) 0xFF;
    // Ride action byte to its name
    @SuppressLint("UseSparseArrays")
    public static final Map<Byte, String> COMMAND_RIDE_REVERSE_MAP = new HashMap<Byte, String>()
    {{
        // Keys are boxed Byte values, so look-ups must pass a byte. A get with an int such as 1
        // finds nothing and returns null, as does any byte not listed. The keys mirror the 25
        // CommandRideAction values one for one.
        put((byte) 0x01, "TURN RIGHT");
        put((byte) 0x02, "TURN LEFT");
        put((byte) 0x03, "TURN_SLIGHT_RIGHT");
        put((byte) 0x04, "TURN_SLIGHT_LEFT");
        put((byte) 0x05, "TURN_UTURN_RIGHT");
        put((byte) 0x06, "TURN_UTURN_LEFT");
        put((byte) 0x07, "STRAIGHT");
        put((byte) 0x08, "TURN_REVERSE");
        put((byte) 0x09, "TURN_RAMP_RIGHT");
        put((byte) 0x0A, "TURN_RAMP_LEFT");
        put((byte) 0x0B, "TURN_ROUND_ABOUT_RIGHT");
        put((byte) 0x0C, "TURN_ROUND_ABOUT_LEFT");
        put((byte) 0x0D, "KEEP_RIGHT");
        put((byte) 0x0E, "KEEP_LEFT");
        put((byte) 0x11, "IMMEDIATE_TURN_RIGHT");
        put((byte) 0x12, "IMMEDIATE_TURN_LEFT");
        put((byte) 0x13, "IMMEDIATE_STRAIGHT");
        put((byte) 0x14, "IMMEDIATE_SLIGHT_RIGHT");
        put((byte) 0x15, "IMMEDIATE_SLIGHT_LEFT");
        put((byte) 0x16, "IMMEDIATE_RAMP_RIGHT");
        put((byte) 0x17, "IMMEDIATE_RAMP_LEFT");
        put((byte) 0x18, "IMMEDIATE_UTURN_RIGHT");
        put((byte) 0x19, "IMMEDIATE_UTURN_LEFT");
        put((byte) 0xFE, "REPEAT_LAST");
        put((byte) 0xFF, "NONE");
    }};

    /**
     * Single-byte commands, unlike the four-byte arrays in DeviceSensorCommand and DFU.
     */
    public static final byte READ_DEVICE_ID = (byte) 0xD0;

    public static final byte READ_DEVICE_ADDRESS = (byte) 0xD1;

    public static final byte LIGHT_ALL_LEDS_FOR_10_SEC = (byte) 0xD4;

    public static final class HomeButtonCommandAction
    {
        public static final byte HomeButtonColorChangeCommand = (byte) 0xC1;
    }

    public static final class DeviceSensorCommand
    {
        /**
         * Sent as whole four-byte arrays. Only the first one or two bytes vary, and the rest are
         * EMPTY_BYTE.
         */
        public static final byte[] READ_ALL_SENSORS = {(byte) 0xB0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

        /**
         * Enable and disable share the first byte 0x89 and differ only in the second, 0x01 against
         * 0x00.
         */
        public static final byte[] ENABLE_ALL_SENSORS = {(byte) 0x89, (byte) 0x01, (byte) 0xFF, (byte) 0xFF};

        public static final byte[] DISABLE_ALL_SENSORS = {(byte) 0x89, (byte) 0x00, (byte) 0xFF, (byte) 0xFF};

        /**
         * Unlike the sensor pair, button monitoring uses different first bytes to enable and
         * disable, 0xB3 and 0xB4.
         */
        public static final byte[] ENABLE_BUTTON_PRESS_MONTIORING = {(byte) 0xB3, (byte) 0x01, (byte) 0xFF, (byte) 0xFF};

        public static final byte[] DISABLE_BUTTON_PRESS_MONTIORING = {(byte) 0xB4, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
    }

    public static final class ActionDisplayFreqency
    {
        public static final byte ONCE = (byte) 0x00;
        public static final byte IMMEDIATE = (byte) 0x40;
        public static final byte EVERY_2_SEC = (byte) 0x4C;
        public static final byte EVERY_3_SEC = (byte) 0x5A;
        public static final byte EVERY_9_SEC = (byte) 0x89;
        public static final byte NONE = (byte) 0xFF;
    }

    public static final class DeviceIcon
    {
        public static final byte HEART = (byte) 0x01;
        public static final byte X = (byte) 0x02;
        public static final byte UP_ARROW = (byte) 0x03;
        public static final byte INVERTED_TRIANGLE = (byte) 0x04;
        public static final byte CHECK_MARK = (byte) 0x05;
        public static final byte PLUS = (byte) 0x06;
        public static final byte MINUS = (byte) 0x07;
        public static final byte CLOCKWISE_MOVING_SQUARE = (byte) 0x08;
        public static final byte BT_SEARCH_OR_ERROR = (byte) 0x09;
        /**
         * Codes jump from 0x09 to 0x0C, so 0x0A and 0x0B are not defined as icons.
         */
        public static final byte SQUARE = (byte) 0x0C;
        public static final byte SOLID_SQUARE = (byte) 0x0D;
        public static final byte ALL_LEDS = (byte) 0x45;
        public static final byte RANDOM_LEDS = (byte) 0x61;
    }

    public static final class DeviceIconDisplayTime
    {
        // from 0 to 127 seconds, NEGATIVE values, displays till told otherwise
        public static final byte INDEFINITE = (byte) 0xFF;
        /**
         * As signed Java bytes, LOW is 10 and HIGH is 127, the largest positive byte. INDEFINITE
         * (0xFF) reads as -1, which falls in the negative range that keeps the icon shown.
         */
        public static final byte LOW = (byte) 0x0A;
        public static final byte HIGH = (byte) 0x7F;
        public static final byte ONE_SECOND = (byte) 0x01;
    }

    public static final class CommandActionColor
    {
        /**
         * Listed out of numeric order; by value the colours run from BLACK at 0x01 to MAGENTA at
         * 0x0C.
         */
        public static final byte WHITE_FULL = (byte) 0x0A;
        public static final byte CYAN = (byte) 0x0B;
        public static final byte MAGENTA = (byte) 0x0C;
        public static final byte BLUE_MEDIUM = (byte) 0x08;
        public static final byte BLUE_LOW = (byte) 0x09;
        public static final byte BLACK = (byte) 0x01;
        public static final byte WHITE = (byte) 0x02;
        public static final byte RED = (byte) 0x03;
        public static final byte GREEN = (byte) 0x04;
        public static final byte BLUE = (byte) 0x05;
        public static final byte ORANGE = (byte) 0x06;
        public static final byte YELLOW = (byte) 0x07;

        public static final byte INVALID = (byte) 0xFF;
    }

    public static final class CommandRideAction
    {
        // Turn by turn ride actions
        public static final byte TURN_RIGHT = (byte) 0x01;
        /**
         * Ordinary actions use 0x01 to 0x0E and their immediate variants start at 0x11, so 0x0F
         * and 0x10 are unused.
         */
        public static final byte TURN_LEFT = (byte) 0x02;
        public static final byte TURN_SLIGHT_RIGHT = (byte) 0x03;
        public static final byte TURN_SLIGHT_LEFT = (byte) 0x04;
        public static final byte TURN_UTURN_RIGHT = (byte) 0x05;
        public static final byte TURN_UTURN_LEFT = (byte) 0x06;
        public static final byte STRAIGHT = (byte) 0x07;
        public static final byte TURN_REVERSE = (byte) 0x08;
        public static final byte TURN_RAMP_RIGHT = (byte) 0x09;
        public static final byte TURN_RAMP_LEFT = (byte) 0x0A;
        public static final byte TURN_ROUND_ABOUT_RIGHT = (byte) 0x0B;
        public static final byte TURN_ROUND_ABOUT_LEFT = (byte) 0x0C;
        public static final byte KEEP_RIGHT = (byte) 0x0D;
        public static final byte KEEP_LEFT = (byte) 0x0E;

        /**
         * Immediate variants exist only for straight, turn, slight, ramp and U-turn; there are no
         * immediate reverse, roundabout or keep codes.
         */
        public static final byte IMMEDIATE_TURN_RIGHT = (byte) 0x11;
        public static final byte IMMEDIATE_TURN_LEFT = (byte) 0x12;
        public static final byte IMMEDIATE_STRAIGHT = (byte) 0x13;
        public static final byte IMMEDIATE_SLIGHT_RIGHT = (byte) 0x14;
        public static final byte IMMEDIATE_SLIGHT_LEFT = (byte) 0x15;
        public static final byte IMMEDIATE_RAMP_RIGHT = (byte) 0x16;
        public static final byte IMMEDIATE_RAMP_LEFT = (byte) 0x17;
        public static final byte IMMEDIATE_UTURN_RIGHT = (byte) 0x18;
        public static final byte IMMEDIATE_UTURN_LEFT = (byte) 0x19;

        public static final byte NONE = (byte) 0xFF;

        // Special directive
        public static final byte REPEAT_LAST = (byte) 0xFE;
    }

    public static final class DFU
    {
        /**
         * Sent as whole four-byte arrays, padded with EMPTY_BYTE like the sensor commands.
         */
        public static final byte[] ENTER_DFU_MODE =
        {(byte) 0x01, (byte) 0x04, (byte) 0xFF, (byte) 0xFF};
        public static final byte[] EXIT_DFU_MODE =
        {(byte) 0x06, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
    }

    public static final class DeviceHeadlightCommand
    {
        /**
         * A headlight command pairs this high byte with one of the three low bytes below, which
         * step by 0x11.
         */
        public static final byte HEADLIGHT_MSB = (byte) 0xA0;
        public static final byte HEADLIGHT_ON_LSB = (byte) 0x00;
        public static final byte HEADLIGHT_BLINK_LSB = (byte) 0x11;
        public static final byte HEADLIGHT_OFF_LSB = (byte) 0x22;
    }

    public static final class DeviceCommand
    {
        // Selectors of Commands for display
        public static final byte RIDE = (byte) 0x01;
        public static final byte UTIL = (byte) 0x02;
        public static final byte ICON = (byte) 0x03;

        // Special Commands
        public static final byte REPEAT_LAST = (byte) 0xFE;
        public static final byte COMMAND_INVALID = (byte) 0xFF;
    }
}
