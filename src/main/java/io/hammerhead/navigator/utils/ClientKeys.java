/*
 * Reads the Flurry API key, the Strava client id and secret, and the S3 firmware bucket name from
 * string resources through the given Context. Each getter is one getString call, so the value
 * follows the resource set that the build and device configuration select, and nothing is cached.
 */
package io.hammerhead.navigator.utils;

import android.content.Context;

import io.hammerhead.navigator.R;

/**
 * Client keys come from res/values/client_keys.xml, which ships with placeholders.
 */
public class ClientKeys {

    public static String getFlurryApiKey(Context context) {
        return context.getString(R.string.flurry_api_key);
    }

    public static String getStravaClientId(Context context) {
        return context.getString(R.string.strava_client_id);
    }

    public static String getStravaClientSecret(Context context) {
        return context.getString(R.string.strava_client_secret);
    }

    public static String getS3FirmwareBucket(Context context) {
        return context.getString(R.string.s3_firmware_bucket);
    }
}
