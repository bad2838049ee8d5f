package com.skobbler.ngx;

import android.app.Application;

import java.io.File;

/**
 * Stand-in for the Skobbler SDK's entry point: checks the developer key and prepares the resource
 * folder named in the settings.
 */
public class SKMaps {
    public enum SKDistanceUnitType { DISTANCE_UNIT_KILOMETER_METERS }

    private static final SKMaps INSTANCE = new SKMaps();
    private String apiKey;

    public static SKMaps getInstance() {
        return INSTANCE;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void initializeSKMaps(Application application, SKMapsInitializationListener listener, SKMapsInitSettings settings) {
        if (apiKey == null || apiKey.isEmpty()) {
            throw new SKDeveloperKeyException("No developer key set");
        }
        File resources = new File(settings.mapResourcesPath);
        listener.onLibraryInitialized(resources.isDirectory() || resources.mkdirs());
    }
}
