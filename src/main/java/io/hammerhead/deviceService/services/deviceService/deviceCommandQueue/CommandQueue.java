/*
 * Contract for a command queue that is set up by initQueue, fed commands, and torn down by
 * destroyQueue.
 */
package io.hammerhead.deviceService.services.deviceService.deviceCommandQueue;

import io.hammerhead.deviceService.models.DeviceCommand;

public interface CommandQueue {

    void initQueue();

    void queueCommand(DeviceCommand command);

    void queueNonDuplicateCommand(DeviceCommand deviceCommand);

    void destroyQueue();

}
