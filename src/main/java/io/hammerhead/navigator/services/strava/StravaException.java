package io.hammerhead.navigator.services.strava;

/**
 * A failed Strava call, with the error code the Strava or race service returned.
 */
public class StravaException extends Exception {

    /**
     * This lets callers branch on the code without parsing the message.
     */
    public final int code;

    public StravaException(int code, String message) {
        super(message);
        this.code = code;
    }
}
