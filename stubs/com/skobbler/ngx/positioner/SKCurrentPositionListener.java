package com.skobbler.ngx.positioner;

/** Stand-in for the Skobbler SDK's position callback. */
public interface SKCurrentPositionListener {
    void onCurrentPositionUpdate(SKPosition position);
}
