package com.helpshift;

import java.util.Map;

/** Stands in for the Helpshift SDK's AppSettings: the install-time boolean settings by name. */
public class AppSettings {
    private final Map<String, Boolean> values;

    public AppSettings(Map<String, Boolean> values) {
        this.values = values;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }
}
