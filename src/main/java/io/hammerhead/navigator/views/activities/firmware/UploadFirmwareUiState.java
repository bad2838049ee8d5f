/*
 * Runs the firmware-upload step of an update screen. It starts the DFU background service for a
 * chosen Bluetooth device and firmware file, listens for that service's local broadcasts, and
 * switches view visibility and check icons to show connecting, uploading, done, failed or
 * aborting. Progress and error broadcasts come into the receiver, pass through onDfuUpdate, and
 * from there go to the show* helpers or to a delayed retry. The receiver is registered in onCreate
 * and removed in onDestroy, and setBlueToothDeviceAndFirmwareFile has to run before
 * switchToInProgress, or no service is started. The shared handler carries both the retry delay
 * and the abort timeout.
 */
package io.hammerhead.navigator.views.activities.firmware;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.services.analytics.AnalyticsService;
import io.hammerhead.navigator.services.analytics.FlurryAnalyticsService;
import io.hammerhead.navigator.services.firmwareUpgrade.DfuService;
import io.hammerhead.navigator.views.activities.DeviceDetailsActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import no.nordicsemi.android.error.GattError;

public class UploadFirmwareUiState extends UpdateFirmwareActivityUiStates {

    private static final String TAG = UploadFirmwareUiState.class.getSimpleName();
    /**
     * Counts failure checks since the last PROGRESS_STARTING. showUploadingUi resets it to 0, and
     * every call to showUploadingFailed increments it.
     */
    private int                     retryCount              = 0;
    /**
     * With a value of 1, at most one automatic retry happens: the first failure check sees 0 < 1,
     * and the next one sees 1 and fails.
     */
    private static int              RETRY_THRESHOLD         = 1;
    private final UpdateFirmwareActivity updateFirmwareActivity;
    /**
     * Bound to the looper of the thread that builds this object. Because the abort timeout is
     * posted here, removeCallbacks in onDfuUpdate can cancel it.
     */
    private                         Handler     handler                 = new Handler();
    /**
     * Fallback posted 10 s after an abort request. It reports the abort with false unless a
     * PROGRESS_ABORTED broadcast removes it first.
     */
    private                         Runnable    abortFailedRunnable     = new Runnable() {
        @Override
        public void run() {
            updateFirmwareActivity.firmwareUploadAborted(false);
        }
    };
    private DfuExitController dfuExitController;
    private String firmwareVersion;
    private AnalyticsService analyticsService;
    private RelativeLayout firmwareCompletedLayout;
    private DeviceSharedPreferenceHelper deviceSharedPreferenceHelper;
    TextView instructionText;
    Dialog                  dfuConnectRetry;
    TextView button;
    TextView postFirmwareUpdateText;
    ImageView dfuConnectCheck;
    RelativeLayout dfuConnectLayout;
    ImageView firmwareUpdateCheck;
    RelativeLayout firmwareUpdateProgressLayout;
    ProgressBar firmwareUpdateRealProgressBar;

    private BluetoothDevice bluetoothDevice;
    private File firmwareFile;

    public UploadFirmwareUiState(UpdateFirmwareActivity updateFirmwareActivity, RelativeLayout dfuConnectLayout, ImageView dfuConnectCheck, Dialog dfuConnectRetry, RelativeLayout firmwareUpdateProgressLayout, ProgressBar firmwareUpdateRealProgressBar, ImageView firmwareUpdateCheck, TextView button, TextView postFirmwareUpdateText, AnalyticsService analyticsService, String firmwareVersion, DfuExitController dfuExitController, RelativeLayout firmwareCompletedLayout, TextView instructionText) {
        super(updateFirmwareActivity);
        this.updateFirmwareActivity = updateFirmwareActivity;
        this.dfuConnectLayout = dfuConnectLayout;
        this.dfuConnectCheck = dfuConnectCheck;
        this.dfuConnectRetry = dfuConnectRetry;
        this.firmwareUpdateProgressLayout = firmwareUpdateProgressLayout;
        this.firmwareUpdateRealProgressBar = firmwareUpdateRealProgressBar;
        this.firmwareUpdateCheck = firmwareUpdateCheck;
        this.button = button;
        this.postFirmwareUpdateText = postFirmwareUpdateText;
        this.analyticsService = analyticsService;
        this.firmwareVersion = firmwareVersion;
        this.dfuExitController = dfuExitController;
        this.firmwareCompletedLayout = firmwareCompletedLayout;
        this.instructionText = instructionText;
        // Created here from the activity context, so preference writes in showUploadingDone need
        // no further setup.
        deviceSharedPreferenceHelper = new DeviceSharedPreferenceHelper(updateFirmwareActivity);
    }

    @Override
    public void onCreate() {
        // Log broadcasts are subscribed to as well, but the receiver acts only on progress and
        // error actions, so they are dropped.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(DfuService.BROADCAST_PROGRESS);
        filter.addAction(DfuService.BROADCAST_ERROR);
        filter.addAction(DfuService.BROADCAST_LOG);
        LocalBroadcastManager.getInstance(updateFirmwareActivity).registerReceiver(dfuUpdateReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Pairs with onCreate. Without it, the local broadcast manager would keep the receiver,
        // and through it the activity, after destruction.
        LocalBroadcastManager.getInstance(updateFirmwareActivity).unregisterReceiver(dfuUpdateReceiver);
    }

    @Override
    public void switchToInProgress() {
        hideOtherLayouts();
        dfuConnectLayout.setVisibility(View.VISIBLE);
        // ic_checkmark is the icon the other helpers set on a step that is not yet finished.
        // switchToDone replaces it with ic_checkedstep.
        dfuConnectCheck.setBackground(updateFirmwareActivity.getResources().getDrawable(R.drawable.ic_checkmark));
        dfuConnectRetry.dismiss();
        firmwareUpdateRealProgressBar.setVisibility(View.GONE);
        postFirmwareUpdateText.setVisibility(View.GONE);
        final TextView positiveAction = (TextView) dfuConnectRetry.findViewById(R.id.positive_action);
        positiveAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToInProgress();
            }
        });
        final TextView negativeAction = (TextView) dfuConnectRetry.findViewById(R.id.negative_action);
        negativeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dfuConnectRetry.dismiss();
                firmwareUpdateRealProgressBar.setProgress(0);
                abortFirmwareUpload();
                analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.FIRMWARE_UPGRADE_CANCELED, new HashMap<String, String>() {{
                    put("version", firmwareVersion);
                }});
            }
        });

        // Starts the service only when no DfuService is found running. Otherwise it shows a toast
        // and leaves the current upload alone.
        updateFirmware();
    }

    @Override
    public void switchToDone() {
        dfuConnectLayout.setVisibility(View.VISIBLE);
        dfuConnectCheck.setBackground(updateFirmwareActivity.getResources().getDrawable(R.drawable.ic_checkedstep));
        dfuConnectRetry.dismiss();
    }

    @Override
    public void switchToFailed() {
        // The retry dialog is offered only while Bluetooth is on. When it is off, the dialog is
        // just dismissed and no other view changes.
        if (updateFirmwareActivity.isBluetoothEnabled()) {
            hideOtherLayouts();
            dfuConnectLayout.setVisibility(View.VISIBLE);;
            dfuConnectCheck.setBackground(updateFirmwareActivity.getResources().getDrawable(R.drawable.ic_checkmark));
            dfuConnectRetry.show();
        } else {
            dfuConnectRetry.dismiss();
        }

    }

    /**
     * Runs on PROGRESS_STARTING. Resetting retryCount here means an attempt that reached the
     * starting stage gives any later failure a fresh automatic retry.
     */
    private void showUploadingUi() {
        switchToDone();
        retryCount = 0;
        firmwareUpdateProgressLayout.setVisibility(View.VISIBLE);
        firmwareUpdateRealProgressBar.setVisibility(View.VISIBLE);
        firmwareUpdateCheck.setBackground(updateFirmwareActivity.getResources().getDrawable(R.drawable.ic_checkmark));
        postFirmwareUpdateText.setVisibility(View.GONE);
        firmwareCompletedLayout.setVisibility(View.GONE);
    }

    /**
     * Leaves only the connect layout visible and swaps the instruction text for the abort-wait
     * message.
     */
    private void showAbortingUi() {
        hideOtherLayouts();
        dfuConnectLayout.setVisibility(View.VISIBLE);
        instructionText.setText(updateFirmwareActivity.getResources().getText(R.string.wait_for_firmware_abort));
    }

    /**
     * Must be called before switchToInProgress. A null device makes startDfuService do nothing.
     */
    public void setBlueToothDeviceAndFirmwareFile(BluetoothDevice bluetoothDevice, File firmwareFile) {
        this.bluetoothDevice = bluetoothDevice;
        this.firmwareFile = firmwareFile;
    }

    /**
     * Returns true only when no DfuService is found running, so the caller can close at once. It
     * returns false after an abort has been sent, meaning the caller should wait for
     * PROGRESS_ABORTED or the 10 s fallback.
     */
    public boolean abort() {
        boolean dfuServiceRunning;
        // Lets start by resetting the progress bar
        firmwareUpdateRealProgressBar.setProgress(0);
        if (isDfuServiceRunning()) {
            // Trash the firmware, we need to stop it and wait for confirmation...
            abortFirmwareUpload();
            // Do not exit yet
            dfuServiceRunning = false;
        } else {
            // No running dfu, we should be able to disappear
            dfuServiceRunning = true;
        }

        return dfuServiceRunning;
    }

    /**
     * Runs 200 ms after PROGRESS_COMPLETED. It shows the finished state, hides the back button and
     * wires the button to DeviceDetailsActivity. FLAG_ACTIVITY_CLEAR_TOP removes any activities
     * above an existing instance of it in the task.
     */
    private void showUploadingDone() {
        switchToDone();
        updateFirmwareActivity.findViewById(R.id.backButton).setVisibility(View.GONE);
        firmwareUpdateProgressLayout.setVisibility(View.VISIBLE);
        firmwareUpdateRealProgressBar.setVisibility(View.GONE);
        firmwareUpdateCheck.setBackground(updateFirmwareActivity.getResources().getDrawable(R.drawable.ic_checkedstep));
        postFirmwareUpdateText.setVisibility(View.VISIBLE);
        firmwareCompletedLayout.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(updateFirmwareActivity, DeviceDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                updateFirmwareActivity.startActivity(intent);
            }
        });

        // Update checks
        deviceSharedPreferenceHelper.changeDeviceFirmwareVersion(firmwareVersion);
        // The new version and the done flag are written only on this completion path, never on
        // failure or abort.
        deviceSharedPreferenceHelper.markFirmwareUpdateDone();
        analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.FIRMWARE_UPGRADE_SUCCESS, new HashMap<String, String>() {{
            put("version", firmwareVersion);
        }});
    }

    /**
     * The post-increment runs before the code test, so any failure uses up the retry. For example,
     * a first error of 0x85 gives 0 < 1, retryCount becomes 1 and a restart follows in 500 ms; a
     * second 0x85 gives 1 < 1, retryCount becomes 2 and switchToFailed runs. A first error of 0x13
     * also sets retryCount to 1 but fails at once.
     */
    private void showUploadingFailed(final int errorCode) {
        if (retryCount++ < RETRY_THRESHOLD && (errorCode == 0x85 || errorCode == 0x08)) {
            new StringBuilder().append("Errorcode ").append(errorCode).append(", attempting one more time").toString();
            // The restart goes through switchToInProgress, so the dialog buttons are rewired and
            // the running-service check is repeated.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchToInProgress();
                }
            }, 500);
        } else {
            switchToFailed();
            analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.FIRMWARE_UPGRADE_FAILED, new HashMap<String, String>() {{
                put("version", firmwareVersion);
                put("errorCode", Integer.toString(errorCode));
            }});
        }
    }

    /**
     * Resets the connect icon, hides the upload and completed layouts and closes the dialog. It
     * leaves dfuConnectLayout as it is, so callers make that layout visible themselves.
     */
    public void hideOtherLayouts() {
        dfuConnectCheck.setBackground(updateFirmwareActivity.getResources().getDrawable(R.drawable.ic_checkmark));
        firmwareUpdateProgressLayout.setVisibility(View.GONE);
        firmwareCompletedLayout.setVisibility(View.GONE);
        dfuConnectRetry.dismiss();
    }

    /**
     * EXTRA_DATA carries a percentage or a PROGRESS_* status on progress broadcasts, and an error
     * code on error broadcasts. The isError argument keeps the two apart inside onDfuUpdate.
     */
    private final BroadcastReceiver dfuUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            final String action = intent.getAction();

            if (DfuService.BROADCAST_PROGRESS.equals(action)) {
                final int progress = intent.getIntExtra(DfuService.EXTRA_DATA, 0);
                final int currentPart = intent.getIntExtra(DfuService.EXTRA_PART_CURRENT, 1);
                final int totalParts = intent.getIntExtra(DfuService.EXTRA_PARTS_TOTAL, 1);
                onDfuUpdate(progress, currentPart, totalParts, false);
            } else if (DfuService.BROADCAST_ERROR.equals(action)) {
                final int errorCode = intent.getIntExtra(DfuService.EXTRA_DATA, 0);
                onDfuUpdate(errorCode, 0, 0, true);
                // After 200 ms, cancels the DFU service's notification through a new handler on
                // the receiving thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotificationManager mNotificationManager = (NotificationManager) updateFirmwareActivity.getSystemService(Context.NOTIFICATION_SERVICE);

                        mNotificationManager.cancel(DfuService.NOTIFICATION_ID);
                    }
                }, 200);
            }
        }
    };

    /**
     * Matches running services by DfuService's fully qualified class name. Integer.MAX_VALUE asks
     * for as many entries as the system returns.
     */
    private boolean isDfuServiceRunning() {
        final ActivityManager manager = (ActivityManager) updateFirmwareActivity.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        for (final ActivityManager.RunningServiceInfo service : runningServices) {
            if (DfuService.class.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }

    private void updateFirmware() {
        // This guard stops a second start, for example from the retry button, while an upload is
        // still active.
        if (!isDfuServiceRunning()) {
            startDfuService();
        } else {
            Toast.makeText(updateFirmwareActivity, "Firmware update in progress, please wait.", Toast.LENGTH_SHORT).show();
        }
    }

    private void startDfuService() {
        // The service receives the device address and name, a zip MIME type, the application file
        // type and the firmware path. With no device set, nothing is started and no message is
        // shown.
        if (bluetoothDevice != null) {
            final Intent service = new Intent(updateFirmwareActivity, DfuService.class);
            service.putExtra(DfuService.EXTRA_DEVICE_ADDRESS, bluetoothDevice.getAddress());
            service.putExtra(DfuService.EXTRA_DEVICE_NAME, bluetoothDevice.getName());
            service.putExtra(DfuService.EXTRA_MIME_TYPE, DfuService.MIME_TYPE_ZIP);
            service.putExtra(DfuService.EXTRA_FILE_TYPE, DfuService.TYPE_APPLICATION);
            service.putExtra(DfuService.EXTRA_FILE_PATH, firmwareFile.getPath());
            updateFirmwareActivity.startService(service);
        }
    }

    /**
     * The named PROGRESS_* statuses are handled by their own cases. Any other code is treated as a
     * progress value, or as an error when isError is set.
     */
    private void onDfuUpdate(final int code, final int currentPart, final int totalParts, final boolean isError) {
        switch (code) {
            case DfuService.PROGRESS_ABORTED:
                // Removing the pending fallback ensures the activity gets only this confirmed
                // report (true), not the later timeout report (false).
                handler.removeCallbacks(abortFailedRunnable);
                updateFirmwareActivity.firmwareUploadAborted(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotificationManager mNotificationManager = (NotificationManager) updateFirmwareActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.cancel(DfuService.NOTIFICATION_ID);
                    }
                }, 200);
                break;
            case DfuService.PROGRESS_COMPLETED:
                // The completed UI and the notification cancel are both delayed 200 ms and run
                // together.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showUploadingDone();
                        NotificationManager mNotificationManager = (NotificationManager) updateFirmwareActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.cancel(DfuService.NOTIFICATION_ID);
                    }
                }, 200);
                break;
            case DfuService.PROGRESS_STARTING:
                showUploadingUi();
                analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.FIRMWARE_UPGRADE_STARTED, new HashMap<String, String>() {{
                    put("version", firmwareVersion);
                }});
                break;
            // The validating, enabling, connecting and disconnecting statuses cause no UI change.
            case DfuService.PROGRESS_VALIDATING:
                break;
            case DfuService.PROGRESS_ENABLING_DFU_MODE:
                break;
            case DfuService.PROGRESS_CONNECTING:
                break;
            case DfuService.PROGRESS_DISCONNECTING:
                break;
            default:
                if (isError) {
                    // Clears the 0x3000 bits and keeps the rest as the error code. For example,
                    // 0x3085 & ~0x3000 gives 0x0085, which then qualifies for the retry check.
                    final int errorCode = code & ~0x3000;
                    new StringBuilder().append("Upload failed with error ").append(GattError.parse(code)).append(" (").append(errorCode).append(")").toString();
                    showUploadingFailed(errorCode);
                } else {
                    // Non-error values go straight to the progress bar.
                    firmwareUpdateRealProgressBar.setProgress(code);
                }
                break;
        }
    }

    /**
     * Asks the service to stop through a local ACTION_ABORT broadcast, shows the abort-wait UI and
     * arms the 10000 ms fallback. onDfuUpdate cancels the fallback when PROGRESS_ABORTED arrives.
     */
    private void abortFirmwareUpload() {
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(updateFirmwareActivity);
        final Intent abortAction = new Intent(DfuService.BROADCAST_ACTION);
        abortAction.putExtra(DfuService.EXTRA_ACTION, DfuService.ACTION_ABORT);
        manager.sendBroadcast(abortAction);
        showAbortingUi();
        handler.postDelayed(abortFailedRunnable, 10000);
    }
}
