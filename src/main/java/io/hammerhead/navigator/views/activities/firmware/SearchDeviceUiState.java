/*
 * Drives the device-search step of the firmware update screen. It finds the remembered device
 * through the device service's live connection or a BLE scan, then decides whether it is already
 * in DFU mode, must be put into DFU mode, or is missing. currentState stops overlapping scans and
 * tells abort whether work is in flight, while the aborted flag makes each later step wind down
 * and end in notifyAbort, using DfuExitController to leave DFU mode where needed. Results go back
 * to UpdateFirmwareActivity through onDeviceFound and onAbortFinished. onCreate must run before
 * switchToInProgress, because it creates the scanner.
 */
package io.hammerhead.navigator.views.activities.firmware;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;
import io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.DeviceConnectionState;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.services.device.DeviceServiceConnector;
import io.hammerhead.navigator.utils.BleScanner;
import io.hammerhead.navigator.utils.Log;

import java.util.List;

public class SearchDeviceUiState extends UpdateFirmwareActivityUiStates {

    /**
     * SCANNING blocks a second scan; SCANNING and WAITING_TO_ENTER_DFU are the states in which
     * abort does active cleanup.
     */
    private enum State {
        IDLE,
        SCANNING,
        WAITING_TO_ENTER_DFU,
    }

    private static final String TAG = "SearchDeviceUiState";
    public static final int SCAN_SECONDS = 5;
    /**
     * Length of the scan started by switchToInProgress.
     */
    public static final int SHORT_SCAN_SECONDS = 3;

    private Handler handler = new Handler();
    private State currentState = State.IDLE;
    /**
     * Set by abort and cleared by switchToInProgress and notifyAbort; scan results and
     * scanForDevice check it before acting.
     */
    private boolean aborted;

    /**
     * Last device matched, either DFU or not; switchToDone hands it to the activity.
     */
    private BluetoothDevice bluetoothDevice;
    private BluetoothAdapter bluetoothAdapter;
    private BleScanner scanner;

    RelativeLayout searchDevicesLayout;

    Dialog devicesSearchRetry;
    ImageView devicesSearchCheck;
    RelativeLayout firmwareUpdateProgressLayout;
    ProgressBar firmwareUpdateRealProgressBar;
    RelativeLayout firmwareCompletedLayout;
    private final TextView instructionText;

    private final DeviceServiceConnector deviceServiceConnector;
    private DeviceSharedPreferenceHelper deviceSharedPreferenceHelper;

    private DfuExitController dfuExitController;

    public SearchDeviceUiState(
            UpdateFirmwareActivity updateFirmwareActivity,
            RelativeLayout searchDevicesLayout,
            final Dialog devicesSearchRetry,
            ImageView devicesSearchCheck,
            RelativeLayout firmwareUpdateProgressLayout,
            TextView instructionText,
            ProgressBar firmwareUpdateRealProgressBar,
            RelativeLayout firmwareCompletedLayout,
            DeviceServiceConnector deviceServiceConnector,
            DfuExitController dfuExitController) {

        super(updateFirmwareActivity);
        this.searchDevicesLayout = searchDevicesLayout;
        this.devicesSearchRetry = devicesSearchRetry;
        this.devicesSearchCheck = devicesSearchCheck;
        this.firmwareUpdateProgressLayout = firmwareUpdateProgressLayout;
        this.instructionText = instructionText;
        this.firmwareUpdateRealProgressBar = firmwareUpdateRealProgressBar;
        this.firmwareCompletedLayout = firmwareCompletedLayout;
        this.deviceServiceConnector = deviceServiceConnector;
        this.dfuExitController = dfuExitController;
        this.deviceSharedPreferenceHelper = new DeviceSharedPreferenceHelper(updateFirmwareActivity);
    }

    @Override
    public void onCreate() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // The scanner exists only after onCreate, so scanForDevice must not run before it.
        scanner = new BleScanner(bluetoothAdapter, new BleScanner.BleScannerListener() {
            @Override
            public void onScanComplete(final List<BluetoothDevice> deviceList) {
                Log.d(TAG, "Found devices count: " + deviceList.size());
                for (BluetoothDevice checkedDevice : deviceList) {
                    Log.d(TAG, "[" + checkedDevice.getName() + "]");
                }

                // Scan results are moved to the UI thread because scanDeviceList goes on to change
                // views and dialogs.
                updateFirmwareActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scanDeviceList(deviceList);
                    }
                });
            }
        });
    }

    @Override
    public void switchToInProgress() {
        // Clears any earlier abort so a retry starts a fresh search.
        aborted = false;
        hideOtherLayouts();
        searchDevicesLayout.setVisibility(View.VISIBLE);
        devicesSearchCheck.setBackground(updateFirmwareActivity.getResources().getDrawable(R.drawable.ic_checkmark));

        devicesSearchRetry.dismiss();
        scanForDevice(SHORT_SCAN_SECONDS);
        ((TextView) devicesSearchRetry.findViewById(R.id.messageView)).setText(R.string.device_not_found);
        ((TextView) devicesSearchRetry.findViewById(R.id.positive_action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs the whole step again, resetting aborted and starting a new short
                // scan.
                switchToInProgress();
            }
        });
        ((TextView) devicesSearchRetry.findViewById(R.id.negative_action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devicesSearchRetry.dismiss();
                abort();
            }
        });
    }

    @Override
    public void switchToDone() {
        hideOtherLayouts();
        searchDevicesLayout.setVisibility(View.VISIBLE);
        devicesSearchCheck.setBackground(updateFirmwareActivity.getResources().getDrawable(R.drawable.ic_checkedstep));

        devicesSearchRetry.dismiss();
        // Passes the device in DFU mode on to the activity's next step.
        updateFirmwareActivity.onDeviceFound(bluetoothDevice);
    }

    @Override
    public void switchToFailed() {
        // The retry dialog is shown only while Bluetooth is on; with Bluetooth off it is just
        // dismissed.
        if (updateFirmwareActivity.isBluetoothEnabled()) {
            hideOtherLayouts();
            instructionText.setText(updateFirmwareActivity.getResources().getText(R.string.device_on_instruction));
            searchDevicesLayout.setVisibility(View.VISIBLE);
            devicesSearchCheck.setBackground(updateFirmwareActivity.getResources().getDrawable(R.drawable.ic_checkmark));
            devicesSearchRetry.show();
        } else {
            devicesSearchRetry.dismiss();
        }
    }

    private void showAbortingUi() {
        hideOtherLayouts();
        searchDevicesLayout.setVisibility(View.VISIBLE);
        devicesSearchCheck.setBackground(updateFirmwareActivity.getResources().getDrawable(R.drawable.ic_checkmark));
        devicesSearchRetry.dismiss();
        instructionText.setText(updateFirmwareActivity.getResources().getText(R.string.wait_for_firmware_abort));
    }

    /**
     * Checks run in order: a pending abort wins, then a live connection skips the scan, then a
     * scan starts only if none is running. For example, two calls in a row while disconnected
     * start one scan, because the second sees SCANNING.
     */
    public void scanForDevice(int seconds) {
        if (aborted) {
            Log.d(TAG, "scanForDevice() firmware update aborted, exiting");
            currentState = State.IDLE;
            notifyAbort(true);
            // The device may already be in DFU mode, so an exit is requested as part of aborting.
            dfuExitController.exitDfu();
        } else if (deviceServiceConnector.deviceService().getDeviceServiceStatus() == DeviceConnectionState.CONNECTED) {
            onNonDfuDeviceFound(deviceServiceConnector.deviceService().getConnectedDevice());
        } else if (currentState != State.SCANNING) {
            currentState = State.SCANNING;
            scanner.scan(seconds);
        }
    }

    /**
     * In IDLE only the flag is set, and the next scanForDevice call or scan result acts on it.
     * When a scan or DFU entry is in flight, the aborting UI is shown, the upload-abort broadcast
     * is sent and DFU exit starts at once. The return value is always true.
     */
    public boolean abort() {
        aborted = true;
        if (currentState == State.SCANNING || currentState == State.WAITING_TO_ENTER_DFU) {
            showAbortingUi();
            abortFirmwareUpload();
            dfuExitController.exitDfu();
        }
        return true;
    }

    public void hideOtherLayouts() {
        firmwareUpdateProgressLayout.setVisibility(View.GONE);
        firmwareUpdateRealProgressBar.setVisibility(View.GONE);
        firmwareCompletedLayout.setVisibility(View.GONE);
        devicesSearchRetry.dismiss();
    }

    private void scanDeviceList(List<BluetoothDevice> deviceList) {
        // A device matches only if it is LE-only and its address equals the remembered address,
        // ignoring case; the first match decides and the rest of the list is skipped.
        String savedDeviceAddress = deviceSharedPreferenceHelper.getRememberedDeviceAddress();
        for (BluetoothDevice checkedDevice : deviceList) {
            if (checkedDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE &&
                    checkedDevice.getAddress().equalsIgnoreCase(savedDeviceAddress)) {
                // Unlike DfuExitController, this name check ignores case.
                if ("DfuTarg".equalsIgnoreCase(checkedDevice.getName())) {
                    Log.d(TAG, "DFU device found");
                    onDfuDeviceFound(checkedDevice);
                } else {
                    Log.d(TAG, "Non DFU device found");
                    onNonDfuDeviceFound(checkedDevice);
                }
                return;
            }
        }
        Log.d(TAG, "Device not found");
        onNoDeviceFound();
    }

    private void onDfuDeviceFound(BluetoothDevice dfuDevice) {
        currentState = State.IDLE;
        // The device service connection is dropped so the DFU-mode device can be used for the
        // update.
        deviceServiceConnector.deviceService().disconnectFromDevice();
        bluetoothDevice = dfuDevice;
        if (aborted) {
            Log.d(TAG, "DFU aborted, exiting.");
            dfuExitController.exitDfu();
            // Success is reported as soon as the exit is started, without waiting for
            // DfuExitController's broadcast.
            notifyAbort(true);
        } else {
            switchToDone();
        }
    }

    /**
     * Depends on the device service state: while CONNECTING nothing happens, DISCONNECTED starts a
     * connection, and CONNECTED either enters DFU mode or, if there is no DFU service, shows the
     * failure UI after 1 s. currentState is not changed in the CONNECTING and DISCONNECTED
     * branches.
     */
    private void onNonDfuDeviceFound(BluetoothDevice device) {
        if (aborted) {
            Log.d(TAG, "DFU aborted, not entering DFU mode");
            notifyAbort(false);
        } else {
            bluetoothDevice = device;
            if (deviceServiceConnector.deviceService().getDeviceServiceStatus() != DeviceConnectionState.CONNECTING) {
                if (deviceServiceConnector.deviceService().getDeviceServiceStatus() == DeviceConnectionState.CONNECTED) {
                    if (deviceServiceConnector.deviceService().hasDfuService()) {
                        Log.d(TAG, "DFU service found, moving to dfu mode");
                        currentState = State.WAITING_TO_ENTER_DFU;
                        // device is connected, put it into dfu mode.
                        deviceServiceConnector.deviceService().enterDfuMode();
                    } else {
                        currentState = State.IDLE;
                        Log.d(TAG, "DFU service not found, old device");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed UI update is skipped if the activity is closing by
                                // then.
                                if (!updateFirmwareActivity.isFinishing()) {
                                    switchToFailed();
                                    // Replaces the instruction text that switchToFailed just set
                                    // with the turn-on instruction.
                                    instructionText.setText(updateFirmwareActivity.getResources().getText(R.string.dfu_turn_on_instruction));
                                }
                            }
                        }, 1000);
                    }
                } else if (deviceServiceConnector.deviceService().getDeviceServiceStatus() == DeviceConnectionState.DISCONNECTED) {
                    deviceServiceConnector.deviceService().connectToDevice();
                }
            }
        }
    }

    private void onNoDeviceFound() {
        Log.d(TAG, "No device found");
        currentState = State.IDLE;
        if (aborted) {
            notifyAbort(false);
        } else {
            switchToFailed();
        }
    }

    private void notifyAbort(boolean success) {
        // The flag is cleared before the callback, so a search started from onAbortFinished is not
        // seen as aborted.
        aborted = false;
        updateFirmwareActivity.onAbortFinished(success);
    }

    private void abortFirmwareUpload() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(updateFirmwareActivity);
        // Sends a local broadcast with an action extra of 2; only receivers in this process
        // registered for this action see it.
        Intent abortAction = new Intent("no.nordicsemi.android.dfu.broadcast.BROADCAST_ACTION");
        abortAction.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_ACTION", 2);
        manager.sendBroadcast(abortAction);
    }
}
