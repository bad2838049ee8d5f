/*
 * Turns raw home button state samples, delivered as local broadcasts, into single, double or
 * triple press events. A shared instance registers its receiver in startMonitoring. Each home
 * button message is fed through process, where a press moves the ButtonState machine to the next
 * Begin stage and a release completes that stage. Each press stage records its time. When a sample
 * arrives at least one second after the latest press, delegateEvents broadcasts the gesture
 * matching the current state, and the machine returns to NonePressed. stopMonitoring unregisters
 * the receiver and drops the instance, so the next getInstance builds a fresh one.
 */
package io.hammerhead.deviceService.services.deviceService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import io.hammerhead.deviceService.constants.BroadcastConstants;
import io.hammerhead.deviceService.models.sensor.AllSensorData;
import io.hammerhead.deviceService.models.sensor.HomeButtonStateValue;
import io.hammerhead.deviceService.utils.DeviceServiceBroadcaster;

public class HomeButtonDeviceMonitor {
    private static final String TAG = "HomeButtonDevice";
    /**
     * Set by the first getInstance call and set back to null by stopMonitoring.
     */
    public static HomeButtonDeviceMonitor instance;
    private final Context context;
    /**
     * Zero means no gesture is in progress. It is set whenever a press moves the state to a Begin
     * stage.
     */
    long timeAtLastButtonPressed;
    ButtonState currentbuttonState = ButtonState.NonePressed;
    boolean shouldMonitor = true;

    private HomeButtonDeviceMonitor(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the call that creates the instance is kept; contexts passed in later
     * calls are ignored.
     */
    public static HomeButtonDeviceMonitor getInstance(Context context) {

        if (instance == null) {
            instance = new HomeButtonDeviceMonitor(context);

        }
        return instance;
    }

    /* Listeners for receiving incoming data from the Hammerhead device through local broadcasts */
    private BroadcastReceiver communicationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra gives -1, which matches no case, so the message is ignored.
            int deviceMessage = intent.getIntExtra("broadcast_intent_message", -1);

            switch (deviceMessage) {
                case BroadcastConstants.COMMUNICATION_NOTIFICATION_HOME_BUTTON_DATA:

                    // Button State data received
                    AllSensorData allSensorData = intent.getParcelableExtra("broadcast_intent_data3");
                    HomeButtonStateValue homeButtonStateValue = allSensorData.getHomeButtonState().getHomeButtonStateValue();

                    if (shouldMonitor) {
                        process(homeButtonStateValue);
                    }

                    long timeNow = System.currentTimeMillis();
                    // The one second timeout is only checked when a sample arrives, so a gesture
                    // is reported on the first sample at least a second after the latest press.
                    // Example: a press at 0 ms and a release at 300 ms leave SinglePressFinish; a
                    // sample at 1000 ms then broadcasts a single press.
                    if (shouldMonitor && timeAtLastButtonPressed != 0) {

                        long timeDifference = timeNow - timeAtLastButtonPressed;

                        // The time is measured from the latest press, not from the release.
                        if (timeDifference >= 1 * 1000) {
                            // Reset turns monitoring off, and it is turned back on once the
                            // events have been delegated.
                            resetStates();
                            delegateEvents();
                            // delegateEvents leaves monitoring off for TriplePressFinish and for
                            // any state it does not handle, so monitoring is switched back on here
                            // in every case.
                            shouldMonitor = true;
                            currentbuttonState = ButtonState.NonePressed;
                        }
                    }
                    break;
            }
        }
    };

    public void startMonitoring() {
        LocalBroadcastManager.getInstance(context).registerReceiver(communicationBroadcastReceiver, new IntentFilter("deviceCommunicationManagerBroadcast"));
    }

    public void stopMonitoring() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(communicationBroadcastReceiver);
        instance = null;
    }

    private void resetStates() {
        timeAtLastButtonPressed = 0;
        shouldMonitor = false;
    }

    private void process(HomeButtonStateValue homeButtonStateValue) {

        // Only whether the button is down matters; the changed and not changed variants are
        // handled the same way.
        switch (homeButtonStateValue) {
            case StateNotChangedAndButtonNotPressed:
            case StateIsChangedAndButtonNotPressed:
                handleReleasedState();
                break;
            case StateIsChangedAndButtonIsPressed:
            case StateNotChangedAndButtonIsPressed:
                handlePressedState();
                break;
        }
    }

    private void handlePressedState() {
        // A press while already in a Begin stage, meaning the button is held, or after
        // TriplePressFinish changes nothing, so holding does not refresh the timestamp.
        switch (currentbuttonState) {
            case NonePressed:
                currentbuttonState = ButtonState.SinglePressBegin;
                timeAtLastButtonPressed = System.currentTimeMillis();
                break;
            case SinglePressFinish:
                currentbuttonState = ButtonState.DoublePressBegin;
                timeAtLastButtonPressed = System.currentTimeMillis();
                break;
            case DoublePressFinish:
                currentbuttonState = ButtonState.TriplePressBegin;
                timeAtLastButtonPressed = System.currentTimeMillis();
                break;

        }
    }

    private void handleReleasedState() {
        switch (currentbuttonState) {
            case SinglePressBegin:
                currentbuttonState = ButtonState.SinglePressFinish;
                break;
            case DoublePressBegin:
                currentbuttonState = ButtonState.DoublePressFinish;
                break;
            case TriplePressBegin:
                currentbuttonState = ButtonState.TriplePressFinish;
                break;
        }
    }

    private void delegateEvents() {
        // A second or third press still held at timeout counts as the previous complete gesture. A
        // first press held for over a second leaves SinglePressBegin, which matches no case, so
        // nothing is broadcast.
        switch (currentbuttonState) {
            case SinglePressFinish:
            case DoublePressBegin:
                shouldMonitor = true;
                DeviceServiceBroadcaster.broadcastCommunicationMsg(context, BroadcastConstants.DEVICE_HOME_BUTTON_SINGLE_PRESSED);
                break;
            case DoublePressFinish:
            case TriplePressBegin:
                shouldMonitor = true;
                DeviceServiceBroadcaster.broadcastCommunicationMsg(context, BroadcastConstants.DEVICE_HOME_BUTTON_DOUBLE_PRESSED);
                break;
            case TriplePressFinish:
                DeviceServiceBroadcaster.broadcastCommunicationMsg(context, BroadcastConstants.DEVICE_HOME_BUTTON_TRIPLE_PRESSED);
                break;
        }
    }

    /**
     * Begin stages mean the button is currently down for that press; Finish stages mean it has
     * been released.
     */
    private enum ButtonState {
        NonePressed, SinglePressBegin, SinglePressFinish, DoublePressBegin, DoublePressFinish, TriplePressBegin, TriplePressFinish
    }
}
