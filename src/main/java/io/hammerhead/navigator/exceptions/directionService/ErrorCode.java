package io.hammerhead.navigator.exceptions.directionService;

/**
 * The shared contract of the error-code enums: a numeric status code and its message.
 */
public interface ErrorCode {
    public abstract int getStatusCode();
    public abstract String getMessage();
}
