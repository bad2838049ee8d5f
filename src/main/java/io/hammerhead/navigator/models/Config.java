package io.hammerhead.navigator.models;

import com.google.a.a.c_2;

public class Config {
    /**
     * Mapped to the JSON key firmwareVersion, not to the field name.
     */
    @c_2(a = "firmwareVersion")
    private String FirmwareVersion;

    public void setFirmwareVersion(String firmwareVersion) {
        FirmwareVersion = firmwareVersion;
    }

    public String getFirmwareVersion() {
        return FirmwareVersion;
    }
}
