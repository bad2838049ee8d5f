package io.hammerhead.navigator.views.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import io.hammerhead.deviceService.enums.IconAction;
import io.hammerhead.deviceService.enums.ManeuverType;
import io.hammerhead.deviceService.models.Maneuver;
import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.constants.NavigationDrawerConstants;
import io.hammerhead.navigator.services.device.DeviceServiceConnector;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Dev screen: sends a chosen maneuver at a distance, or a chosen icon, straight to the device.
 */
@ContentView(R.layout.activity_device_service_test)
public class DeviceServiceTestActivity extends BaseToolbarActivity {

    @InjectView(R.id.maneuverType)
    private Spinner maneuverType;
    @InjectView(R.id.nextStepDistance)
    private EditText nextStepDistance;
    @InjectView(R.id.sendManeuver)
    private View sendManeuver;
    @InjectView(R.id.iconsType)
    private Spinner iconsType;
    @InjectView(R.id.sendIcon)
    private View sendIcon;
    @InjectView(R.id.forgetDevice)
    private View forgetDevice;

    private final DeviceServiceConnector deviceServiceConnector = new DeviceServiceConnector("DeviceServiceTestConnector", null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maneuverType.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, ManeuverType.values()));
        iconsType.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, IconAction.values()));
        sendManeuver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double distance = Double.parseDouble(nextStepDistance.getText().toString());
                deviceServiceConnector.deviceService().onLocationChanged(
                        new Maneuver(distance, 0, 0, (ManeuverType) maneuverType.getSelectedItem()));
            }
        });
        sendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceServiceConnector.deviceService().sendIconAction((IconAction) iconsType.getSelectedItem(), (byte) -1);
            }
        });
        forgetDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceServiceConnector.disconnectDeviceAndStopService(DeviceServiceTestActivity.this);
                new DeviceSharedPreferenceHelper(DeviceServiceTestActivity.this).forgetDevice();
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        deviceServiceConnector.startDeviceServiceIfRequiredAndBind(this);
    }

    @Override
    protected void onStop() {
        deviceServiceConnector.unbind(this);
        super.onStop();
    }

    @Override
    protected String getToolbarTitle() {
        return NavigationDrawerConstants.DEVICE_TEST.actionbarText;
    }
}
