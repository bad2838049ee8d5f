package com.skobbler.ngx.positioner;

import com.skobbler.ngx.navigation.SKNavigationManager;

/** Stand-in for the Skobbler SDK's positioner: passes each reported GPS position on to the navigation. */
public class SKPositionerManager {
    private static final SKPositionerManager INSTANCE = new SKPositionerManager();

    public static SKPositionerManager getInstance() {
        return INSTANCE;
    }

    public void reportNewGPSPosition(SKPosition position) {
        SKNavigationManager.getInstance().follow(position);
    }
}
