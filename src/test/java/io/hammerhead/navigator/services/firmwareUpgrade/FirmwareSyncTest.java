package io.hammerhead.navigator.services.firmwareUpgrade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.ServerTest;
import io.hammerhead.navigator.utils.FileUtils;
import io.hammerhead.navigator.views.activities.firmware.UpdateFirmwareInfoActivity;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

public class FirmwareSyncTest extends ServerTest {

    @Test
    public void downloadsTheConfiguredFirmwareAndNotifiesTheRider() throws Exception {
        // The device reports 2.0.0, below the 2.1.0-1.5 the server offers, so an update is
        // available.
        new DeviceSharedPreferenceHelper(app()).changeDeviceFirmwareVersion("2.0.0");
        // Flags 0, start id 1.
        Robolectric.buildService(FirmwareVersionSyncService.class).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // 10002 is the id the firmware notification is posted under.
        Notification notification = await(() -> shadowOf(notifications).getNotification(10002));
        assertEquals(app().getString(R.string.firmware_update_available), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(UpdateFirmwareInfoActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        assertEquals("2.1.0-1.5", new DeviceSharedPreferenceHelper(app()).getNewAvailableFirmwareVersion());
        // The download is kept as firmware.zip in the app's storage directory. Only its first
        // entry, firmware.bin, and that entry's contents are checked.
        try (ZipInputStream firmware = new ZipInputStream(new FileInputStream(new File(FileUtils.getHammerheadStorageDirectory(), "firmware.zip")))) {
            assertEquals("firmware.bin", firmware.getNextEntry().getName());
            assertEquals("HH1 firmware image 2.1.0", new String(ByteStreams.toByteArray(firmware), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void theHomeScreenSchedulesTheTwiceDailyFirmwareAndSegmentChecks() {
        rememberDevice();
        app().getDailyAlarm().setAlarmIfRequired();
        // Two alarms: one for the firmware check and one for the segment check.
        assertEquals(2, shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }
}
