/*
 * Reuses the intro pager with device demo pages and sends Next on the last page to the Strava
 * step. While the activity is visible, it binds the device service, but only if a device is
 * remembered. The connector it binds is handed out through getDeviceConnector.
 */
package io.hammerhead.navigator.views.activities.onboarding;

import android.support.v4.app.Fragment;

import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;
import io.hammerhead.navigator.services.device.DeviceServiceConnector;
import io.hammerhead.navigator.views.fragments.onboarding.DeviceDemoFragment;
import io.hammerhead.navigator.views.fragments.onboarding.OnboardingDemoFragment;
import io.hammerhead.navigator.views.interfaces.DeviceConnector;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows what the device displays, then lets the user try it on a paired device.
 */
public class OnboardingDeviceDemoActivity extends OnboardingAppIntroActivity implements DeviceConnector {

    private final DeviceServiceConnector deviceServiceConnector = new DeviceServiceConnector("OnboardingDeviceDemoConnector", null);

    @Override
    protected void onStart() {
        super.onStart();
        // Without a remembered device, nothing is started or bound during this visible period.
        if (new DeviceSharedPreferenceHelper(this).isDeviceRemembered()) {
            deviceServiceConnector.startDeviceServiceIfRequiredAndBind(this);
        }
    }

    @Override
    protected void onStop() {
        // Unbinding in onStop pairs with the bind in onStart, so each start and stop of the screen
        // makes at most one bind and one unbind.
        deviceServiceConnector.unbind(this);
        super.onStop();
    }

    @Override
    protected List<Fragment> getPages() {
        List<Fragment> demo = new ArrayList<>();
        // Gives one turn demo page for every int from GO_STRAIGHT through SLIGHT_LEFT inclusive,
        // then adds the device demo page last, so its Next is the one that leaves.
        for (int type = OnboardingDemoFragment.GO_STRAIGHT; type <= OnboardingDemoFragment.SLIGHT_LEFT; type++) {
            demo.add(OnboardingDemoFragment.newInstance(type));
        }
        demo.add(DeviceDemoFragment.newInstance(true));
        return demo;
    }

    @Override
    protected Class<?> getNextScreen() {
        return OnboardingStravaConnectionActivity.class;
    }

    @Override
    public DeviceServiceConnector getDeviceConnector() {
        return deviceServiceConnector;
    }
}
