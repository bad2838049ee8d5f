/*
 * Runs the Bluetooth step of the firmware update screen. It shows whether the adapter is on,
 * offers a button that opens the system request to enable Bluetooth, and tells
 * UpdateFirmwareActivity the result through onBluetoothIsEnabled or onBluetoothIsDisabled.
 * onCreate registers a receiver for adapter state changes and onDestroy unregisters it, so the two
 * calls must be paired. Each STATE_ON or STATE_OFF broadcast runs switchToInProgress again, which
 * reads the adapter and picks done or failed.
 */
package io.hammerhead.navigator.views.activities.firmware;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.hammerhead.navigator.R;

public class TurnOnBluetoothUiState extends UpdateFirmwareActivityUiStates {

    /**
     * BluetoothAdapter.getDefaultAdapter returns null on hardware without Bluetooth;
     * isBluetoothEnabled handles that as off.
     */
    private BluetoothAdapter bluetoothAdapter;

    RelativeLayout bluetoothLayout;
    TextView bluetoothStatus;
    ImageView bluetoothCheck;
    TextView bluetoothAction;
    RelativeLayout searchDevicesLayout;
    RelativeLayout firmwareUpdateProgressLayout;
    ProgressBar firmwareUpdateRealProgressBar;
    RelativeLayout firmwareCompletedLayout;

    public TurnOnBluetoothUiState(
            UpdateFirmwareActivity updateFirmwareActivity,
            RelativeLayout bluetoothLayout,
            TextView bluetoothStatus,
            ImageView bluetoothCheck,
            TextView bluetoothAction,
            RelativeLayout searchDevicesLayout,
            RelativeLayout firmwareUpdateProgressLayout,
            ProgressBar firmwareUpdateRealProgressBar,
            RelativeLayout firmwareCompletedLayout) {

        super(updateFirmwareActivity);
        this.bluetoothLayout = bluetoothLayout;
        this.bluetoothStatus = bluetoothStatus;
        this.bluetoothCheck = bluetoothCheck;
        this.bluetoothAction = bluetoothAction;
        this.searchDevicesLayout = searchDevicesLayout;
        this.firmwareUpdateProgressLayout = firmwareUpdateProgressLayout;
        this.firmwareUpdateRealProgressBar = firmwareUpdateRealProgressBar;
        this.firmwareCompletedLayout = firmwareCompletedLayout;
    }

    @Override
    public void onCreate() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 0; the adapter turning on is seen by the state receiver, whatever
                // the activity result says.
                updateFirmwareActivity.startActivityForResult(enableIntent, 0);
            }
        });

        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the activity, so the receiver lives until onDestroy unregisters it.
        updateFirmwareActivity.registerReceiver(bluetoothStateBroadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
        // so this needs onCreate to have run.
        updateFirmwareActivity.unregisterReceiver(bluetoothStateBroadcastReceiver);
    }

    @Override
    public void switchToInProgress() {
        hideOtherLayouts();
        bluetoothLayout.setVisibility(View.VISIBLE);

        // The step resolves at once, so the activity gets onBluetoothIsEnabled or
        // onBluetoothIsDisabled every time this is called.
        if (isBluetoothEnabled()) {
            switchToDone();
        } else {
            switchToFailed();
        }
    }

    @Override
    public void switchToDone() {
        bluetoothStatus.setText(updateFirmwareActivity.getString(R.string.bluetooth_on));
        bluetoothCheck.setBackground(updateFirmwareActivity.getResources().getDrawable(R.drawable.ic_checkedstep));
        // The enable button is hidden once Bluetooth is on and shown again by switchToFailed.
        bluetoothAction.setVisibility(View.GONE);
        updateFirmwareActivity.onBluetoothIsEnabled();
    }

    @Override
    public void switchToFailed() {
        bluetoothStatus.setText(updateFirmwareActivity.getString(R.string.bluetooth_off));
        bluetoothAction.setVisibility(View.VISIBLE);
        bluetoothCheck.setBackground(updateFirmwareActivity.getResources().getDrawable(R.drawable.ic_checkmark));
        updateFirmwareActivity.onBluetoothIsDisabled();
    }

    /**
     * Leaves bluetoothLayout alone; switchToInProgress makes it visible right after.
     */
    private void hideOtherLayouts() {
        searchDevicesLayout.setVisibility(View.GONE);
        firmwareUpdateProgressLayout.setVisibility(View.GONE);
        firmwareUpdateRealProgressBar.setVisibility(View.GONE);
        firmwareCompletedLayout.setVisibility(View.GONE);
    }

    private boolean isBluetoothEnabled() {
        // A missing adapter counts as disabled instead of causing a NullPointerException.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    private final BroadcastReceiver bluetoothStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra gives ERROR, and the TURNING_ON and TURNING_OFF states are
                // ignored, so only the final ON or OFF state updates the UI.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        switchToInProgress();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        switchToInProgress();
                        break;
                }
            }
        }
    };
}
