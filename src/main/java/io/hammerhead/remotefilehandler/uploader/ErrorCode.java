package io.hammerhead.remotefilehandler.uploader;

/**
 * Why a file transfer failed.
 */
public enum ErrorCode {
    CONNECTION_ERROR,
    TIMEOUT,
    /**
     * Covers any failure that is neither a connection error nor a timeout.
     */
    UNKNOWN
}
