package io.hammerhead.navigator.views.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.hammerhead.deviceService.services.deviceService.DeviceServiceInterface;
import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;
import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.constants.NavigationDrawerConstants;
import io.hammerhead.navigator.services.device.DeviceServiceConnector;
import io.hammerhead.navigator.views.activities.firmware.UpdateFirmwareActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The remembered device: serial, firmware, battery and connection, with forget and firmware
 * update; without one, a way to pair.
 */
@ContentView(R.layout.activity_device_details)
public class DeviceDetailsActivity extends BaseToolbarActivity {

    @InjectView(R.id.deviceDetailsLayout)
    private View deviceDetailsLayout;
    @InjectView(R.id.noDeviceRememberedLayout)
    private View noDeviceRememberedLayout;
    @InjectView(R.id.deviceSerial)
    private TextView deviceSerial;
    @InjectView(R.id.firmwareVersion)
    private TextView firmwareVersion;
    @InjectView(R.id.batteryPercentage)
    private TextView batteryPercentage;
    @InjectView(R.id.connectionStatus)
    private TextView connectionStatus;
    @InjectView(R.id.updateFirmware)
    private View updateFirmware;
    @InjectView(R.id.updateFirmwareImage)
    private ImageView updateFirmwareImage;
    @InjectView(R.id.forgetDevice)
    private View forgetDevice;
    @InjectView(R.id.pairDevice)
    private View pairDevice;

    private final DeviceServiceConnector deviceServiceConnector = new DeviceServiceConnector("DeviceDetailsConnector",
            new DeviceServiceConnector.DeviceServiceConnectionCallbacks() {
                @Override
                public void onServiceConnected() {
                    showDevice();
                }

                @Override
                public void onServiceDisconnected() {
                }
            });

    /**
     * Any connection change or sensor reading may change the status and the battery shown.
     */
    private final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showDevice();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forgetDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceServiceConnector.disconnectDeviceAndStopService(DeviceDetailsActivity.this);
                new DeviceSharedPreferenceHelper(DeviceDetailsActivity.this).forgetDevice();
                ((NavigationApplication) getApplication()).getDailyAlarm().cancelFirmwareAlarm();
                showDevice();
            }
        });
        pairDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DeviceDetailsActivity.this, DevicePairActivity.class));
            }
        });
        updateFirmware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DeviceDetailsActivity.this, UpdateFirmwareActivity.class));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("deviceConnectionManagerBroadcast");
        filter.addAction("deviceCommunicationManagerBroadcast");
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceReceiver, filter);
        if (new DeviceSharedPreferenceHelper(this).isDeviceRemembered()) {
            deviceServiceConnector.startDeviceServiceIfRequiredAndBind(this);
        }
        showDevice();
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceReceiver);
        deviceServiceConnector.unbind(this);
        super.onStop();
    }

    private void showDevice() {
        DeviceSharedPreferenceHelper helper = new DeviceSharedPreferenceHelper(this);
        boolean remembered = helper.isDeviceRemembered();
        deviceDetailsLayout.setVisibility(remembered ? View.VISIBLE : View.GONE);
        noDeviceRememberedLayout.setVisibility(remembered ? View.GONE : View.VISIBLE);
        deviceSerial.setText(helper.getRememberedDeviceId());
        firmwareVersion.setText(helper.getDeviceFirmwareVersion());
        int updateVisibility = helper.isFirmwareUpdatePending() ? View.VISIBLE : View.GONE;
        updateFirmware.setVisibility(updateVisibility);
        updateFirmwareImage.setVisibility(updateVisibility);
        DeviceServiceInterface deviceService = deviceServiceConnector.deviceService();
        if (deviceService != null) {
            connectionStatus.setText(deviceService.getDeviceServiceStatus().toString());
            batteryPercentage.setText((int) deviceService.getBatteryPercentage() + " %");
        }
    }

    @Override
    protected String getToolbarTitle() {
        return NavigationDrawerConstants.DEVICE.actionbarText;
    }
}
