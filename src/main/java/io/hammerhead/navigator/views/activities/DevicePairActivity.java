package io.hammerhead.navigator.views.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.inject.Inject;

import io.hammerhead.deviceService.constants.BroadcastConstants;
import io.hammerhead.deviceService.services.deviceService.DeviceService;
import io.hammerhead.deviceService.utils.DeviceServiceBroadcaster;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.constants.NavigationDrawerConstants;
import io.hammerhead.navigator.services.help.HelpService;
import io.hammerhead.navigator.views.activities.onboarding.OnboardingDeviceDemoActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Pairing in steps, one layout each: own a device? turn it on, Bluetooth on, searching, then
 * paired (with the demo) or unable to pair (with the FAQs).
 */
@ContentView(R.layout.activity_device_pair)
public class DevicePairActivity extends BaseToolbarActivity {

    private static final int REQUEST_ENABLE_BT = 0;

    @Inject
    private HelpService helpService;

    @InjectView(R.id.deviceQuestionLayout)
    private View deviceQuestionLayout;
    @InjectView(R.id.yesDeviceButton)
    private View yesDeviceButton;
    @InjectView(R.id.noDeviceButton)
    private View noDeviceButton;
    @InjectView(R.id.knowMoreLayout)
    private View knowMoreLayout;
    @InjectView(R.id.linkButton)
    private View linkButton;
    @InjectView(R.id.nextButton)
    private View nextButton;
    @InjectView(R.id.letsPairLayout)
    private View letsPairLayout;
    @InjectView(R.id.turnOnDeviceLayout)
    private View turnOnDeviceLayout;
    @InjectView(R.id.pairDeviceButton)
    private View pairDeviceButton;
    @InjectView(R.id.enableBluetoothLayout)
    private View enableBluetoothLayout;
    @InjectView(R.id.bluetoothAction)
    private View bluetoothAction;
    @InjectView(R.id.searchingLayout)
    private View searchingLayout;
    @InjectView(R.id.unableToPairLayout)
    private View unableToPairLayout;
    @InjectView(R.id.deviceSearchAction)
    private View deviceSearchAction;
    @InjectView(R.id.faqLayout)
    private View faqLayout;
    @InjectView(R.id.faqButton)
    private View faqButton;
    @InjectView(R.id.pairedLayout)
    private View pairedLayout;
    @InjectView(R.id.demoDeviceLayout)
    private View demoDeviceLayout;
    @InjectView(R.id.demoDeviceButton)
    private View demoDeviceButton;
    @InjectView(R.id.skipDeviceDemoButton)
    private View skipDeviceDemoButton;
    @InjectView(R.id.buildRouteLayout)
    private View buildRouteLayout;
    @InjectView(R.id.doneButton)
    private View doneButton;

    private View[] steps;

    /**
     * Paired (200), Bluetooth off (100) or no usable device found (101, 102, 103).
     */
    private final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int message = intent.getIntExtra(DeviceServiceBroadcaster.BROADCAST_INTENT_MESSAGE, -1);
            if (message == BroadcastConstants.CONNECTION_SUCCESS_PAIRED) {
                show(pairedLayout);
            } else if (message == BroadcastConstants.CONNECTION_ERROR_BLUETOOTH_DISABLED) {
                show(enableBluetoothLayout);
            } else if (message >= BroadcastConstants.CONNECTION_ERROR_BLUETOOTH_SERVICE_NOT_FOUND && message <= BroadcastConstants.CONNECTION_ERROR_BLUETOOTH_HAMMERHEAD_DEVICE_NOT_FOUND) {
                show(unableToPairLayout);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        steps = new View[]{deviceQuestionLayout, knowMoreLayout, letsPairLayout, enableBluetoothLayout, searchingLayout,
                unableToPairLayout, pairedLayout, buildRouteLayout};
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked(v);
            }
        };
        for (View button : new View[]{yesDeviceButton, noDeviceButton, linkButton, nextButton, pairDeviceButton, bluetoothAction,
                deviceSearchAction, faqButton, demoDeviceButton, skipDeviceDemoButton, doneButton}) {
            button.setOnClickListener(listener);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(connectionReceiver, new IntentFilter("deviceConnectionManagerBroadcast"));
        show(deviceQuestionLayout);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionReceiver);
        super.onDestroy();
    }

    private void onButtonClicked(View button) {
        if (button == yesDeviceButton) {
            show(letsPairLayout);
        } else if (button == noDeviceButton) {
            show(knowMoreLayout);
        } else if (button == linkButton) {
            helpService.showPatterns(this);
        } else if (button == pairDeviceButton || button == deviceSearchAction) {
            search();
        } else if (button == bluetoothAction) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } else if (button == faqButton) {
            helpService.showFAQs(this);
        } else if (button == demoDeviceButton) {
            startActivity(new Intent(this, OnboardingDeviceDemoActivity.class));
            finish();
        } else if (button == nextButton || button == skipDeviceDemoButton) {
            show(buildRouteLayout);
        } else if (button == doneButton) {
            finish();
        }
    }

    /**
     * Starting the device service makes it scan for the device and connect; its result arrives
     * on the connection broadcast.
     */
    private void search() {
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            show(enableBluetoothLayout);
        } else {
            show(searchingLayout);
            startService(new Intent(this, DeviceService.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            search();
        }
    }

    private void show(View step) {
        for (View view : steps) {
            view.setVisibility(view == step ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected String getToolbarTitle() {
        return NavigationDrawerConstants.PAIR_DEVICE.actionbarText;
    }
}
