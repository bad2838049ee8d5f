package io.hammerhead.navigator.services.turfGo;

/**
 * Signals that an unexpected Illegal State has occurred with Turf Go
 */

public class TurfGoException extends IllegalStateException {
    /**
     * Constructs a TurfGoException
     * @param detailMessage error message
     */
    public TurfGoException(String detailMessage) {
        // Extends IllegalStateException, so it is unchecked and callers need not declare it.
        super(detailMessage);
    }
}
