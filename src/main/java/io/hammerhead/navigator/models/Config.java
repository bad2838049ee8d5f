/*
 * Gson model for a firmware version, which is read from and written to the JSON key
 * "firmwareVersion" even though the field name is capitalized.
 */
package io.hammerhead.navigator.models;

import com.google.gson.annotations.SerializedName;

public class Config {
    @SerializedName("firmwareVersion")
    private String FirmwareVersion;

    public void setFirmwareVersion(String firmwareVersion) {
        FirmwareVersion = firmwareVersion;
    }

    public String getFirmwareVersion() {
        return FirmwareVersion;
    }
}
