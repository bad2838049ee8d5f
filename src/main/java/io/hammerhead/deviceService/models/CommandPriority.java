/*
 * Lists the four priority levels that a device command can carry.
 */
package io.hammerhead.deviceService.models;

public enum CommandPriority {

    NORMAL,
    HIGH,
    DISRUPTIVE,
    INTERRUPT
}
