/*
 * Sends device commands on one background HandlerThread through two Handlers that share its
 * looper: queueHandler carries sends and timerHandler carries repeat timers. queueCommand routes
 * each command by priority. INTERRUPT switches into a mode that keeps only further interrupts
 * until a timer releases them one by one and then replays the last queued command. initQueue must
 * run first, because the thread, handlers and interrupt buffer are created there.
 */
package io.hammerhead.deviceService.services.deviceService.deviceCommandQueue;

import android.os.Handler;
import android.os.HandlerThread;

import io.hammerhead.deviceService.models.CommandPriority;
import io.hammerhead.deviceService.models.DeviceCommand;
import io.hammerhead.deviceService.services.deviceService.deviceManager.DeviceManager;
import io.hammerhead.deviceService.utils.DataConversionUtil;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

public class HandlerThreadCommandQueue implements CommandQueue {

    private static final String TAG = "CommandQueue";

    /**
     * Holds INTERRUPT commands that arrive while an earlier interrupt is showing;
     * exitInterruptRunnable drains it one per wait period.
     */
    private Queue<DeviceCommand> interrupCommandQueue;
    /**
     * volatile because it is read and written both from callers' threads and from the handler
     * thread.
     */
    private volatile boolean inInterruptMode;

    HandlerThread handlerThread;
    Handler queueHandler;
    Handler timerHandler;
    private DeviceManager deviceManager;
    /**
     * The last command handed to queueCommand, sent or not; used for duplicate checks and replayed
     * when interrupt mode ends.
     */
    private DeviceCommand previousCommand;

    public HandlerThreadCommandQueue(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    public void initQueue() {
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        queueHandler = new Handler(handlerThread.getLooper());
        timerHandler = new Handler(handlerThread.getLooper());

        interrupCommandQueue = new LinkedList<>();
    }

    @Override
    public void queueNonDuplicateCommand(final DeviceCommand deviceCommand) {
        new StringBuilder()
            .append("LASTCHECK Sending non duplicate ")
            .append(deviceCommand.isRepeat())
            .append(" ")
            .append(DataConversionUtil.byteToHex(deviceCommand.getCommand()));
        if (sameAsPreviousCommand(deviceCommand)) {
            new StringBuilder()
                .append("Command is same as previous command, not resending it. Command is: ")
                .append(Integer.toHexString(ByteBuffer.wrap(deviceCommand.getCommand()).getInt()))
                .append(" Wait time is : ")
                .append(deviceCommand.getWaitTimeInSeconds());
            return;
        }

        queueCommand(deviceCommand);
    }

    @Override
    public void queueCommand(final DeviceCommand command) {
        // Once destroyQueue has let the thread quit, commands are dropped here without notice.
        if (!handlerThread.isAlive()) {
            return;
        }

        previousCommand = command;
        // Clearing only timerHandler stops any earlier repeat cycle, so a newer command always
        // replaces it, while sends already waiting on queueHandler stay.
        timerHandler.removeCallbacksAndMessages(null);
        if (command.isRepeat()) {
            scheduleRunnableWithTimer(command);
        } else {
            scheduleRunnableWithPriority(command);
        }
    }

    private void scheduleRunnableWithTimer(final DeviceCommand command) {
        Runnable repeatRunnable = new Runnable() {
            @Override
            public void run() {
                // Each cycle posts repetitionCount sends; a count of zero posts nothing but still
                // reschedules.
                for (int i=0; i<command.getRepetitionCount(); i++) {
                    scheduleRunnableWithPriority(command);
                }

                short waitTimeInSeconds = command.getWaitTimeInSeconds();
                if (waitTimeInSeconds > 0) {
                    // The cast to long applies before multiplying: a wait of 5 s with 3
                    // repetitions gives 5 + 2.4 = 7.4, truncated to 7, so 7000 ms. A wait of zero
                    // or less runs the cycle once.
                    timerHandler.postDelayed(
                            this,
                            (long) (waitTimeInSeconds + (command.getRepetitionCount() * 0.8)) * 1000
                    );
                }
            }
        };
        timerHandler.post(repeatRunnable);
    }

    private void scheduleRunnableWithPriority(DeviceCommand command) {
        // During interrupt mode, non-interrupt commands are discarded rather than deferred,
        // including sends from a repeat timer that is still running.
        if (inInterruptMode) {
            if (command.getCommandPriority() == CommandPriority.INTERRUPT) {
                interrupCommandQueue.add(command);
            }
            return;
        }

        Runnable runnable = getCommandRunnable(command);
        switch (command.getCommandPriority()) {
            case NORMAL:
                queueHandler.post(runnable);
                break;
            case HIGH:
                queueHandler.postAtFrontOfQueue(runnable);
                break;
            case DISRUPTIVE:
                queueHandler.removeCallbacksAndMessages(null);
                queueHandler.post(runnable);
                break;
            case INTERRUPT:
                queueHandler.removeCallbacksAndMessages(null);
                queueHandler.post(runnable);
                inInterruptMode = true;
                // A wait of 3 s schedules the exit check 3000 ms after posting, and it cannot run
                // before the interrupt's own send, which is ahead of it on the same looper.
                queueHandler.postDelayed(exitInterruptRunnable(), command.getWaitTimeInSeconds() * 1000);
                break;
            default:
        }
    }

    private Runnable exitInterruptRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                DeviceCommand deviceCommand = interrupCommandQueue.poll();
                if (deviceCommand != null) {
                    queueHandler.post(getCommandRunnable(deviceCommand));
                    // Each buffered interrupt gets a window of its own wait time before the next
                    // poll.
                    queueHandler.postDelayed(this, deviceCommand.getWaitTimeInSeconds() * 1000);
                } else {
                    inInterruptMode = false;
                    // An interrupt that was the last queued command has been shown already, so it
                    // is not replayed.
                    if (previousCommand.getCommandPriority() == CommandPriority.INTERRUPT) {
                        return;
                    }
                    // Calls scheduleRunnableWithPriority rather than queueCommand, so the replay
                    // is sent once without restarting a repeat timer or changing previousCommand.
                    scheduleRunnableWithPriority(previousCommand);
                }
            }
        };
    }

    @Override
    public void destroyQueue() {
        queueHandler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacksAndMessages(null);
        // After clearing both handlers, quitSafely ends the looper; isAlive then turns false and
        // queueCommand stops accepting.
        handlerThread.quitSafely();
    }

    Runnable getCommandRunnable(final DeviceCommand command) {
        return new Runnable() {
            @Override
            public void run() {
                deviceManager.sendCommandToDevice(command.getCommand());
                // The 500 ms sleep runs on the handler thread, so it also holds back timer
                // callbacks that share the looper.
                delayExecutionOfNextCommand();
            }
        };
    }

    private void delayExecutionOfNextCommand() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
    }

    private boolean sameAsPreviousCommand(DeviceCommand currentCommand) {
        return previousCommand != null
            && previousCommand.equals(currentCommand);
    }

}
