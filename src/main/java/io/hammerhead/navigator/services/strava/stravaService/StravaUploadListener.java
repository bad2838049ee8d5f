/*
 * Receives the finished upload's error code, message and activity id.
 */
package io.hammerhead.navigator.services.strava.stravaService;

public interface StravaUploadListener {
    public void onUploadFinished(long errCode, String errMsg, long activityId);
}
