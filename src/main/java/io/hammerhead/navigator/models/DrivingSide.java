/*
 * Side of the road traffic keeps to; MasterRoute's no-argument constructor sets its options to
 * LEFT.
 */
package io.hammerhead.navigator.models;

public enum DrivingSide {

    LEFT, RIGHT
}
