package io.hammerhead.navigator.exceptions.directionService;

import io.hammerhead.navigator.exceptions.BaseException;

/**
 * A BaseException subtype that marks errors raised by the direction service.
 */
public class DirectionServiceException extends BaseException {

    public DirectionServiceException(String tag, String message, int errorCode, Throwable throwable) {
        super(tag, message, errorCode, throwable);
    }

}
