package com.snappydb;

/** Stands in for SnappyDB's SnappydbException: a failed or missing read or write. */
public class SnappydbException extends Exception {
    public SnappydbException(String message) {
        super(message);
    }
}
