/*
 * Drives the device screens through Robolectric using the device object, the message list and the
 * connect, await and service helpers inherited from DeviceHost. Each test then checks what the
 * screen shows, what the device recorded and what the device preferences hold. After an action,
 * most checks are passed to await as a condition rather than asserted at once. The details, demo
 * and firmware tests call connect() first; the pair and test screens start without it.
 */
package io.hammerhead.navigator.views.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import io.hammerhead.deviceService.enums.IconAction;
import io.hammerhead.deviceService.enums.ManeuverType;
import io.hammerhead.deviceService.services.deviceService.DeviceHost;
import io.hammerhead.deviceService.services.deviceService.DeviceService;
import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.utils.FileUtils;
import io.hammerhead.navigator.views.activities.firmware.UpdateFirmwareActivity;
import io.hammerhead.navigator.views.activities.onboarding.OnboardingDeviceDemoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The device screens as the app opens them, against the device stand-in. */
public class DeviceScreensTest extends DeviceHost {
    /**
     * Built from the inherited app when the test instance is created, so it reads the same
     * preferences the screens write.
     */
    private final DeviceSharedPreferenceHelper prefs = new DeviceSharedPreferenceHelper(app);

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void thePairScreenFindsAndRemembersTheDevice() throws Exception {
        DevicePairActivity pair = Robolectric.buildActivity(DevicePairActivity.class).setup().get();
        pair.findViewById(R.id.yesDeviceButton).performClick();
        pair.findViewById(R.id.pairDeviceButton).performClick();
        // The searching layout is checked straight after the tap, before the paired layout is
        // awaited.
        assertEquals(View.VISIBLE, pair.findViewById(R.id.searchingLayout).getVisibility());
        await(() -> pair.findViewById(R.id.pairedLayout).getVisibility() == View.VISIBLE);
        assertEquals(ADDRESS, prefs.getRememberedDeviceAddress());
    }

    @Test
    public void theDetailsShowFirmwareAndBatteryAndForgetTheDevice() throws Exception {
        connect();
        DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class).setup().get();
        // Only the battery text is awaited; the firmware text is read once the battery is shown.
        await(() -> "80 %".equals(text(details, R.id.batteryPercentage)));
        assertEquals("2.0.5-1.5", text(details, R.id.firmwareVersion));
        details.findViewById(R.id.forgetDevice).performClick();
        // The forgotten state is only checked once message 300 has been recorded, and then both
        // the screen and the stored preference must show no device.
        await(() -> messages.contains(300));
        assertEquals(View.VISIBLE, details.findViewById(R.id.noDeviceRememberedLayout).getVisibility());
        assertFalse(prefs.isDeviceRemembered());
    }

    @Test
    public void theTestScreenSendsTheChosenManeuverAndIcon() throws Exception {
        DeviceServiceTestActivity screen = Robolectric.buildActivity(DeviceServiceTestActivity.class).setup().get();
        // Message 600 is awaited before the spinners are touched.
        await(() -> messages.contains(600));
        ((Spinner) screen.findViewById(R.id.maneuverType)).setSelection(ManeuverType.LEFT.ordinal());
        ((EditText) screen.findViewById(R.id.nextStepDistance)).setText("40");
        // Spinner positions are set by enum ordinal, so the spinner entries have to list
        // ManeuverType and IconAction in enum order.
        screen.findViewById(R.id.sendManeuver).performClick();
        await(() -> device.received().contains("01 40 12 FF"));
        ((Spinner) screen.findViewById(R.id.iconsType)).setSelection(IconAction.AT_DESTINATION.ordinal());
        screen.findViewById(R.id.sendIcon).performClick();
        await(() -> device.received().contains("03 FF 04 02"));
    }

    @Test
    public void theDemoShowsATappedManeuverAndIconOnTheDevice() throws Exception {
        connect();
        OnboardingDeviceDemoActivity onboarding = Robolectric.buildActivity(OnboardingDeviceDemoActivity.class).setup().get();
        ViewPager pager = (ViewPager) onboarding.findViewById(R.id.pager);
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last);
        // The last page's fragment has a view only after the pager has created it, hence the await
        // before the grid is looked up.
        await(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(last).getView() != null);
        GridView grid = (GridView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(last).getView().findViewById(R.id.grid);
        // getView builds a row for the position so performItemClick has a view to hand on;
        // positions 1 and 9 each lead to one awaited frame.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        await(() -> device.received().contains("01 5A 0D FF"));
        grid.performItemClick(grid.getAdapter().getView(9, null, grid), 9, 9);
        await(() -> device.received().contains("03 FF 0D 02"));
    }

    @Test
    public void upgradesTheFirmwareThroughTheBootloader() throws Exception {
        connect();
        byte[] image = "firmware image 2.1.0".getBytes();
        // try-with-resources closes the zip, which writes its central directory before the update
        // screen opens the archive.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(FileUtils.getHammerheadStorageDirectory(), "firmware.zip")))) {
            zip.putNextEntry(new ZipEntry("application.bin"));
            zip.write(image);
        }
        prefs.markForFirmwareUpdate("2.1.0");
        UpdateFirmwareActivity screen = Robolectric.buildActivity(UpdateFirmwareActivity.class).setup().get();
        // The pending flag is set before the screen opens, and its clearing is the sign the upload
        // has finished.
        await(() -> !prefs.isFirmwareUpdatePending());
        assertArrayEquals(image, device.firmware());
        assertEquals("2.1.0", prefs.getDeviceFirmwareVersion());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.firmware_complete_layout).getVisibility());
        assertTrue(messages.contains(603));
        // Reconnecting through the DeviceService instance makes the stored version take the suffix
        // form also seen on the details screen.
        service(DeviceService.class).connectToDevice();
        await(() -> "2.1.0-1.5".equals(prefs.getDeviceFirmwareVersion()));
    }
}
