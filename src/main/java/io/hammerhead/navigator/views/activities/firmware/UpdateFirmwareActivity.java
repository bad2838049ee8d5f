/*
 * Runs the firmware update screen as three steps (turning Bluetooth on, searching for the device,
 * uploading the firmware), each driven by an UpdateFirmwareActivityUiStates object stored in
 * uiStates under a string key. The currentState string records the active step and decides how
 * aborts and broadcasts are handled. Lifecycle calls are passed on to every step object, and
 * public callbacks such as onBluetoothIsEnabled, onDeviceFound and firmwareUploadAborted move
 * currentState forward. Broadcasts from the device connection manager, the communication manager
 * and DfuExitController arrive through three local receivers that live between onStart and onStop,
 * and several of them act after a delay posted on uiHandler.
 */
package io.hammerhead.navigator.views.activities.firmware;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;

import io.hammerhead.deviceService.constants.BroadcastConstants;
import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;
import io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.DeviceConnectionState;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.services.analytics.AnalyticsService;
import io.hammerhead.navigator.services.device.DeviceServiceConnector;
import io.hammerhead.navigator.utils.FileUtils;
import io.hammerhead.navigator.utils.UIUtil;
import io.hammerhead.navigator.views.activities.BaseActivity;
import io.hammerhead.navigator.views.activities.DeviceDetailsActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.update_firmware_layout)
public class UpdateFirmwareActivity extends BaseActivity {
    public static final String TAG = "UpdateFirmwareActivity";

    /**
     * Compared with the request code in onActivityResult; a result carrying it puts the Bluetooth
     * step back in progress.
     */
    public static final int REQUEST_ENABLE_BT = 0;

    /**
     * These four keys are both the uiStates keys and the values of currentState; NONE has no map
     * entry, so once it is set, the branches that test currentState stop matching.
     */
    private static final String NONE = "NONE";
    private static final String TURN_ON_BLUETOOTH_UI = "TURN_ON_BLUETOOTH_UI";
    private static final String SEARCH_FOR_DEVICE = "SEARCH_FOR_DEVICE";
    private static final String UPLOAD_FIRMWARE = "UPLOAD_FIRMWARE";

    /**
     * Null until the end of onCreate; abortUpdate and the receivers call equals on it.
     */
    private String currentState;
    /**
     * Set by abortUpdate, or by firmwareUploadAborted when the device was not connected; it makes
     * the DFU exit receiver finish the activity and blocks the delayed retry after pairing.
     */
    private boolean abortInitiated;
    /**
     * Set on the first abort request so that a second request finishes the activity at once.
     */
    private boolean quitAttemptHappened;

    /**
     * These views are handed to the step objects in initUiStatesMap, so that call has to come
     * after super.onCreate, which applies the ContentView layout.
     */
    @InjectView(R.id.bluetooth_layout)
    RelativeLayout bluetoothLayout;
    @InjectView(R.id.bluetoothAction)
    TextView bluetoothAction;
    @InjectView(R.id.bluetoothStatus)
    TextView bluetoothStatus;
    @InjectView(R.id.bluetooth_check)
    ImageView bluetoothCheck;

    @InjectView(R.id.device_search_layout)
    RelativeLayout searchDevicesLayout;
    @InjectView(R.id.devices_search_check)
    ImageView devicesSearchCheck;

    @InjectView(R.id.device_search_layout)
    RelativeLayout dfuConnectLayout;
    @InjectView(R.id.devices_search_check)
    ImageView dfuConnectCheck;

    @InjectView(R.id.instructionText)
    TextView instructionText;

    @InjectView(R.id.firmware_update_progress_layout)
    RelativeLayout firmwareUpdateProgressLayout;

    @InjectView(R.id.updateProgressBar)
    ProgressBar firmwareUpdateRealProgressBar;

    @InjectView(R.id.firmware_update_check)
    ImageView firmwareUpdateCheck;

    @InjectView(R.id.firmware_complete_layout)
    RelativeLayout firmwareCompletedLayout;

    @InjectView(R.id.done)
    TextView button;

    @InjectView(R.id.post_firmware_update_message)
    TextView postFirmwareUpdateText;

    @Inject
    private AnalyticsService analyticsService;

    /**
     * A single retry dialog built in initDialogs and shared by the search and upload steps; only
     * its negative action gets a listener here.
     */
    private Dialog dialog;
    private String firmwareVersion;
    private BluetoothDevice device;
    /**
     * Written by onBluetoothIsEnabled and onBluetoothIsDisabled and read through
     * isBluetoothEnabled.
     */
    private boolean bluetoothEnabled;
    private File firmwareFile;
    private DeviceSharedPreferenceHelper deviceSharedPreferenceHelper;
    /**
     * Filled once in initUiStatesMap; because it is a HashMap, the order in which lifecycle calls
     * reach the steps is not defined.
     */
    private Map<String, UpdateFirmwareActivityUiStates> uiStates = new HashMap<>();
    private DeviceServiceConnector deviceServiceConnector;
    /**
     * Created with the activity and used to post the 1000 ms and 3000 ms delayed actions of the
     * receivers.
     */
    private Handler uiHandler = new Handler();
    private DfuExitController dfuExitController;


    public boolean isBluetoothEnabled() {
        return bluetoothEnabled;
    }

    /**
     * The order here matters: the preference helper must exist before the firmware version is
     * read, the dialog before the step map that receives it, and the map before binding, because
     * onServiceConnected looks up the Bluetooth step in uiStates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quitAttemptHappened = false;
        abortInitiated = false;
        dfuExitController = new DfuExitController(this);
        deviceSharedPreferenceHelper = new DeviceSharedPreferenceHelper(this);
        // deviceServiceCallbacks is a field initializer, so it is already set when the constructor
        // of the activity has run, before this line.
        deviceServiceConnector = new DeviceServiceConnector("UpdateFirmwareActivityConnector", deviceServiceCallbacks);

        firmwareVersion = deviceSharedPreferenceHelper.getNewAvailableFirmwareVersion();
        // The path is the storage directory, a slash, then the file name resource, for example
        // "<dir>/<name>"; the file's existence is not checked here.
        firmwareFile = new File(FileUtils.getHammerheadStorageDirectory() + "/" + getString(R.string.firmware_file_name));
        /* override the default ProgressBar color to be green */
        firmwareUpdateRealProgressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.hammerhead_green),
                PorterDuff.Mode.SRC_IN);

        initDialogs();

        initUiStatesMap();

        // The service is bound only when a device is remembered; otherwise onServiceConnected
        // never runs from here to move the Bluetooth step forward.
        if (deviceSharedPreferenceHelper.isDeviceRemembered()) {
            deviceServiceConnector.startDeviceServiceIfRequiredAndBind(this);
        }

        for (UpdateFirmwareActivityUiStates uiState : uiStates.values()) {
            uiState.onCreate();
        }

        // Set after the steps' onCreate calls, so the flow always begins at the Bluetooth step.
        currentState = TURN_ON_BLUETOOTH_UI;
    }

    /**
     * Builds the shared dialog, relabels its positive action as retry and makes the negative
     * action just dismiss it.
     */
    private void initDialogs() {
        dialog = UIUtil.buildDialogWithBottomTheme(this);
        TextView negative_action = (TextView) dialog.findViewById(R.id.negative_action);
        TextView positive_action = (TextView) dialog.findViewById(R.id.positive_action);
        positive_action.setText(R.string.retry);
        negative_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Each step receives the activity for callbacks plus the views it drives; the progress,
     * progress bar and completed layouts are passed to more than one step.
     */
    private void initUiStatesMap() {
        uiStates.put(TURN_ON_BLUETOOTH_UI, new TurnOnBluetoothUiState(
                this,
                bluetoothLayout,
                bluetoothStatus,
                bluetoothCheck,
                bluetoothAction,
                searchDevicesLayout,
                firmwareUpdateProgressLayout,
                firmwareUpdateRealProgressBar,
                firmwareCompletedLayout));

        uiStates.put(SEARCH_FOR_DEVICE, new SearchDeviceUiState(
                this,
                searchDevicesLayout,
                dialog,
                devicesSearchCheck,
                firmwareUpdateProgressLayout,
                instructionText,
                firmwareUpdateRealProgressBar,
                firmwareCompletedLayout,
                deviceServiceConnector,
                dfuExitController));

        uiStates.put(UPLOAD_FIRMWARE, new UploadFirmwareUiState(
                this,
                dfuConnectLayout,
                dfuConnectCheck,
                dialog,
                firmwareUpdateProgressLayout,
                firmwareUpdateRealProgressBar,
                firmwareUpdateCheck,
                button,
                postFirmwareUpdateText,
                analyticsService,
                firmwareVersion,
                dfuExitController,
                firmwareCompletedLayout,
                instructionText));
    }

    /**
     * Receivers are registered on every start and paired with the unregistering in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();

        registerReceiver();

        // The same call also runs in onCreate, so on first launch it is made twice in a row.
        if (deviceSharedPreferenceHelper.isDeviceRemembered()) {
            deviceServiceConnector.startDeviceServiceIfRequiredAndBind(this);
        }

        for (UpdateFirmwareActivityUiStates uiState : uiStates.values()) {
            uiState.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Broadcasts sent while the activity is stopped are not received.
        unregisterReceivers();

        for (UpdateFirmwareActivityUiStates uiState : uiStates.values()) {
            uiState.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (UpdateFirmwareActivityUiStates uiState : uiStates.values()) {
            uiState.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        final int id = menuItem.getItemId();
        // The home button aborts; any other item returns false and is not consumed here.
        switch (id) {
            case android.R.id.home:
                abortUpdate();
                return true;
            default:
                return false;
        }
    }

    /**
     * With no update pending, the user goes to DeviceDetailsActivity with FLAG_ACTIVITY_CLEAR_TOP;
     * otherwise a confirmation dialog is shown, and its "go back" action aborts the update.
     */
    @Override
    public void onBackPressed() {
        if (!deviceSharedPreferenceHelper.isFirmwareUpdatePending()) {
            Intent intent = new Intent(this, DeviceDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return;
        }

        // A new dialog is built on each press, separate from the shared retry dialog.
        final Dialog dialog = UIUtil.buildDialogWithBottomTheme(this);
        TextView messageView = (TextView) dialog.findViewById(R.id.messageView);
        messageView.setText(R.string.firmare_update_back_message);
        TextView positive_action = (TextView) dialog.findViewById(R.id.positive_action);
        positive_action.setText(getString(R.string.go_back));
        TextView negative_action = (TextView) dialog.findViewById(R.id.negative_action);
        negative_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        positive_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                abortUpdate();
            }
        });
        dialog.show();
    }

    /**
     * Trace: the first call marks quitAttemptHappened and runs the abort for the active step. The
     * second call finishes the activity through commitSuicide, which sets currentState to NONE, so
     * neither branch below runs. In the Bluetooth step only the flags change.
     */
    private void abortUpdate() {
        abortInitiated = true;
        exitIfSecondAttempt();

        if (currentState.equals(SEARCH_FOR_DEVICE)) {
            if (((SearchDeviceUiState) uiStates.get(SEARCH_FOR_DEVICE)).abort()) {
                commitSuicide();
            }
        } else if (currentState.equals(UPLOAD_FIRMWARE)) {
            // When the upload step agrees to abort, DFU is exited, and the activity then closes
            // through dfuExitBroadcastReceiver because abortInitiated is true.
            if (((UploadFirmwareUiState) uiStates.get(UPLOAD_FIRMWARE)).abort()) {
                dfuExitController.exitDfu();
            }
        }

    }

    /**
     * Finishes only when the device was not connected; the connected case is left to other paths.
     */
    public void onAbortFinished(boolean wasConnected) {
        if (!wasConnected) {
            commitSuicide();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the step is put back in progress whether or not the user
        // enabled Bluetooth.
        if (requestCode == REQUEST_ENABLE_BT) {
            uiStates.get(TURN_ON_BLUETOOTH_UI).switchToInProgress();
        }
    }

    public void onBluetoothIsEnabled() {
        currentState = SEARCH_FOR_DEVICE;
        uiStates.get(SEARCH_FOR_DEVICE).switchToInProgress();
        bluetoothEnabled = true;
    }

    /**
     * Leaves currentState unchanged and only asks the search and upload steps to hide their other
     * layouts.
     */
    public void onBluetoothIsDisabled() {
        bluetoothEnabled = false;
        ((UploadFirmwareUiState) uiStates.get(UPLOAD_FIRMWARE)).hideOtherLayouts();
        ((SearchDeviceUiState) uiStates.get(SEARCH_FOR_DEVICE)).hideOtherLayouts();
    }


    public void onDeviceFound(BluetoothDevice device) {
        this.device = device;
        currentState = UPLOAD_FIRMWARE;

        UploadFirmwareUiState uploadFirmwareUiState = (UploadFirmwareUiState) uiStates.get(UPLOAD_FIRMWARE);
        // The device and file have to be set before switchToInProgress, which starts the upload
        // step.
        uploadFirmwareUiState.setBlueToothDeviceAndFirmwareFile(device, firmwareFile);
        uploadFirmwareUiState.switchToInProgress();
    }

    /**
     * Cases: abort requested and connected finishes at once; not connected sets abortInitiated and
     * exits DFU, so the exit broadcast finishes the activity 1000 ms later; connected without an
     * abort request resets to search and then finishes.
     */
    public void firmwareUploadAborted(boolean wasConnected) {
        if (abortInitiated && wasConnected) {
            commitSuicide();
        } else {
            if (!wasConnected) {
                abortInitiated = true;
                dfuExitController.exitDfu();
            }
            currentState = SEARCH_FOR_DEVICE;
            if (wasConnected) {
                finish();
            }
        }
    }

    private void registerReceiver() {
        // These action strings must match the ones the senders use, or nothing is received.
        LocalBroadcastManager.getInstance(this).registerReceiver(connectionBroadcastReceiver, new IntentFilter("deviceConnectionManagerBroadcast"));
        LocalBroadcastManager.getInstance(this).registerReceiver(communicationBroadcastReceiver, new IntentFilter(
                "deviceCommunicationManagerBroadcast"));
        LocalBroadcastManager.getInstance(this).registerReceiver(dfuExitBroadcastReceiver, new IntentFilter(
                "DfuExitControllerBroadcast"));
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(communicationBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dfuExitBroadcastReceiver);
    }

    private void exitIfSecondAttempt() {
        if (quitAttemptHappened) {
            commitSuicide();
        } else {
            quitAttemptHappened = true;
        }
    }

    /**
     * Setting NONE first makes the state-guarded branches ignore any broadcasts that arrive before
     * the activity is gone.
     */
    private void commitSuicide() {
        currentState = NONE;
        finish();
    }

    /**
     * Once the service is bound, the Bluetooth step is moved into progress.
     */
    private DeviceServiceConnector.DeviceServiceConnectionCallbacks deviceServiceCallbacks =
            new DeviceServiceConnector.DeviceServiceConnectionCallbacks() {
                @Override
                public void onServiceConnected() {
                    DeviceConnectionState deviceConnectionState = deviceServiceConnector.deviceService().getDeviceServiceStatus();
                    ((UpdateFirmwareActivityUiStates) uiStates.get(TURN_ON_BLUETOOTH_UI)).switchToInProgress();
                }

                @Override
                public void onServiceDisconnected() {
                }
            };

    /**
     * A missing extra gives -1 and falls through to default. A missing service forces the search
     * state and fails it; device-not-found and GATT disconnects fail it only during search; a
     * pairing during search with no abort retries the search after 3000 ms.
     */
    BroadcastReceiver connectionBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // message codes sent by the device connection manager
            int msg = intent.getIntExtra("broadcast_intent_message", -1);

            switch (msg) {
                case BroadcastConstants.CONNECTION_ERROR_BLUETOOTH_SERVICE_NOT_FOUND:
                    currentState = SEARCH_FOR_DEVICE;
                    ((UpdateFirmwareActivityUiStates) uiStates.get(SEARCH_FOR_DEVICE)).switchToFailed();
                    break;
                case BroadcastConstants.CONNECTION_ERROR_BLUETOOTH_HAMMERHEAD_DEVICE_NOT_FOUND:
                case BroadcastConstants.CONNECTION_ERROR_BLUETOOTH_DISCONNECTED_FROM_GATT:
                    if (currentState.equals(SEARCH_FOR_DEVICE)) {
                        ((UpdateFirmwareActivityUiStates) uiStates.get(SEARCH_FOR_DEVICE)).switchToFailed();
                    }
                    break;
                case BroadcastConstants.CONNECTION_SUCCESS_PAIRED:
                    if (currentState.equals(SEARCH_FOR_DEVICE) && !abortInitiated) {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((UpdateFirmwareActivityUiStates) uiStates.get(SEARCH_FOR_DEVICE)).switchToInProgress();
                            }
                        }, 3000);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Entering DFU during search starts a device scan with argument 5 after 3000 ms; exiting DFU
     * reconnects after 3000 ms whatever the state.
     */
    private BroadcastReceiver communicationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // message codes sent by the device communication manager
            int msg = intent.getIntExtra("broadcast_intent_message", -1);
            switch (msg) {
                case BroadcastConstants.COMMUNICATION_NOTIFICATION_ENTERING_DFU:
                    if (currentState.equals(SEARCH_FOR_DEVICE)) {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((SearchDeviceUiState) uiStates.get(SEARCH_FOR_DEVICE)).scanForDevice(5);
                            }
                        }, 3000);
                    }
                    break;
                case BroadcastConstants.COMMUNICATION_NOTIFICATION_EXITING_DFU:
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deviceServiceConnector.deviceService().connectToDevice();
                        }
                    }, 3000);
                    break;
                default:
                    break;
            }
        }
    };

    private BroadcastReceiver dfuExitBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra counts as a failure and shows the toast.
            boolean dfuExitSuccess = intent.getBooleanExtra("DfuExitSucceed", false);

            if (!dfuExitSuccess) {
                Toast.makeText(UpdateFirmwareActivity.this, "Failed to exit firmware update mode, please restart device manually.", Toast.LENGTH_LONG).show();
            }

            // After an abort, the activity closes 1000 ms later whether the exit succeeded or not.
            if (abortInitiated) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commitSuicide();
                    }
                }, 1000);
            }

        }
    };

    /**
     * The cast assumes that statusBarBackground sits in a LinearLayout; any other parent layout
     * throws ClassCastException.
     */
    @Override
    protected void setStatusBarHeightAndColor(int statusBarHeight) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusBarBackground.getLayoutParams();
        lp.height = statusBarHeight;

        statusBarBackground.setLayoutParams(lp);
        statusBarBackground.setBackgroundColor(getResources().getColor(R.color.hh_black));
    }
}
