/*
 * An unchecked base exception that carries a log tag, a message, a numeric error code and a cause.
 * Its constructor logs the error as an error entry right away, so merely creating one writes a log
 * line, whether or not it is thrown.
 */
package io.hammerhead.navigator.exceptions;

import io.hammerhead.navigator.utils.Log;

public class BaseException extends RuntimeException {

    private Throwable throwable;

    /**
     * The only constructor always overwrites this -1 with the caller's code.
     */
    private int errorCode = -1;
    private String tag;
    private String message;

    public String getTag() {
        return tag;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public BaseException(String tag, String message, int errorCode, Throwable throwable) {
        super(message, throwable);
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
        this.errorCode = errorCode;
        Log.e(tag, this.message, throwable);
    }

    public int getErrorCode() {
        return errorCode;
    }

}
