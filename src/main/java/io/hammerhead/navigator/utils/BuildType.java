package io.hammerhead.navigator.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The APK build type (debuggable or not) and the app modes chosen in the app_mode_key preference.
 */
public class BuildType {
    private static final String DEV = "dev";
    private static final String ALPHA = "alpha";

    private static boolean apkBuildTypeDev;

    public static void init(Context context) {
        // Debuggable APKs count as dev. Until init runs, isApkBuildTypeDev reads false.
        apkBuildTypeDev = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isApkBuildTypeDev() {
        return apkBuildTypeDev;
    }

    public static boolean isDev(String appMode) {
        // The constant is the receiver, so a null mode gives false; case is ignored.
        return DEV.equalsIgnoreCase(appMode);
    }

    public static boolean isAlpha(String appMode) {
        return ALPHA.equalsIgnoreCase(appMode);
    }
}
