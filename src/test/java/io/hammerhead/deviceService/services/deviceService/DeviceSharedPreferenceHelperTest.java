package io.hammerhead.deviceService.services.deviceService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.hammerhead.deviceService.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceSharedPreferenceHelperTest {

    @Test
    public void remembersAndForgetsTheDeviceThroughTheAppsResources() {
        Context context = RuntimeEnvironment.getApplication();
        // the given deviceService R ids resolve in the resource apk aapt built
        assertEquals("Navigator", context.getString(R.string.hammerhead));
        DeviceSharedPreferenceHelper helper = new DeviceSharedPreferenceHelper(context);
        assertFalse(helper.isDeviceRemembered());
        helper.rememberDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        assertEquals("00:11:22:33:44:55", helper.getRememberedDeviceAddress());
        assertTrue(helper.isDeviceRemembered());
        helper.forgetDevice();
        assertEquals("", helper.getRememberedDeviceAddress());
    }
}
