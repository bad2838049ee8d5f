/*
 * Holds the home-button status code as a single value and checks it against the four codes listed
 * in HomeButtonStateValue. getHomeButtonStateValue maps that reading to the matching enum
 * constant.
 */
package io.hammerhead.deviceService.models.sensor;

import io.hammerhead.deviceService.utils.DataConversionUtil;

/**
 * HomeButtonState can have only the values in HomeButtonStateValue
 */
public class HomeButtonState extends SensorWithSingleValue {
    private static final String TAG = "HomeButtonState";

    /**
     * Takes an already decoded value (AllSensorData passes byte 18 masked to 0–255), not a byte
     * array, despite the parameter name.
     */
    public HomeButtonState(double inputBytes) {
        super(inputBytes);
    }

    @Override
    protected double readValueFromByte(byte[] inputBytes) {
        return DataConversionUtil.byteToUnsignedInt(inputBytes);
    }

    @Override
    public boolean isValueValid() {
        // The reading is truncated to an int before matching. Any value other than 0x3F, 0x7F,
        // 0xBF or 0xFF is invalid.
        switch ((int) getReading()) {

            case (int) 0x3F://StateNotChangedAndButtonNotPressed
            case (int) 0xFF://StateIsChangedAndButtonIsPressed
            case (int) 0x7F://StateNotChangedAndButtonIsPressed
            case (int) 0xBF://StateIsChangedAndButtonNotPressed
                return true;
            default:
                return false;
        }

    }

    public HomeButtonStateValue getHomeButtonStateValue() {
        return HomeButtonStateValue.getValue(getReading());
    }
}
