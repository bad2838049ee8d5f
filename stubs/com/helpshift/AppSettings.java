package com.helpshift;

import java.util.HashMap;
import java.util.Map;

/** Stands in for the Helpshift SDK's AppSettings: the install-time boolean settings by name (none set here). */
public class AppSettings {
    private final Map<String, Boolean> values = new HashMap<>();

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }
}
