package com.skobbler.ngx;

/** Stand-in for the Skobbler SDK's initialisation settings: where the library keeps its resources. */
public class SKMapsInitSettings {
    String mapResourcesPath;

    public void setMapResourcesPath(String mapResourcesPath) {
        this.mapResourcesPath = mapResourcesPath;
    }
}
