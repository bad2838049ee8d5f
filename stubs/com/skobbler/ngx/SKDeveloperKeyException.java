package com.skobbler.ngx;

/** Stand-in for the Skobbler SDK's error for a missing developer key. */
public class SKDeveloperKeyException extends RuntimeException {
    public SKDeveloperKeyException(String message) {
        super(message);
    }
}
