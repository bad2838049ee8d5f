package com.helpshift.configuration.flags;

import java.util.HashMap;
import java.util.Map;

/** Stands in for the Helpshift SDK's ConfigFlags: the server's config flags by name ("pfe", "rne"). */
public class ConfigFlags {
    public static final Map<String, Object> flags = new HashMap<>();
}
