/*
 * Checks the firmware sync service. A run whose download fails leaves no notification and no
 * pending update. The following run downloads the firmware from the server's bucket, stores the
 * new version and the zip, and posts a notification that opens UpdateFirmwareInfoActivity. The
 * bucket address comes from the hh.s3.url system property: the first run points it at a local
 * HttpServer, and it is restored before the second run. A second test checks that, with a
 * remembered device, the daily alarm schedules two alarms.
 */
package io.hammerhead.navigator.services.firmwareUpgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;
import io.hammerhead.navigator.FlurryEvents;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.ServerTest;
import io.hammerhead.navigator.utils.FileUtils;
import io.hammerhead.navigator.views.activities.firmware.UpdateFirmwareInfoActivity;

import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

/**
 * Flurry calls are shadowed so the logged events can be read from FlurryEvents.logged.
 */
@Config(shadows = FlurryEvents.class, instrumentedPackages = "com.flurry.android")
public class FirmwareSyncTest extends ServerTest {

    @Test
    public void downloadsTheConfiguredFirmwareAndNotifiesTheRider() throws Exception {
        // The device is recorded at version 2.0.0, older than the 2.1.0-1.5 the test later expects
        // to find.
        new DeviceSharedPreferenceHelper(app()).changeDeviceFirmwareVersion("2.0.0");
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A download that fails (the file is gone once its size has been read) notifies nobody, and the next start
        // tries again.
        HttpServer bucket = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bucket.createContext("/", exchange -> {
            // HEAD requests get 200 and every other request gets 404. A length of -1 sends the
            // headers with no body.
            exchange.sendResponseHeaders(exchange.getRequestMethod().equals("HEAD") ? 200 : 404, -1);
            exchange.close();
        });
        bucket.start();
        FlurryEvents.logged.clear();
        // The property must be set before the service starts. The run counts as done when Flurry
        // logs the AWS error event.
        System.setProperty("hh.s3.url", "http://127.0.0.1:" + bucket.getAddress().getPort());
        Robolectric.buildService(FirmwareVersionSyncService.class).create().startCommand(0, 1);
        await(() -> FlurryEvents.logged.contains("Firmware Download AWS Error"));
        // Restoring the property before the second start makes that run use the server's bucket.
        System.setProperty("hh.s3.url", server.settings().get("hh.s3.url"));
        bucket.stop(0);
        assertNull(shadowOf(notifications).getNotification(10002));
        assertFalse(new DeviceSharedPreferenceHelper(app()).isFirmwareUpdatePending());

        Robolectric.buildService(FirmwareVersionSyncService.class).create().startCommand(0, 1);
        // await returns the notification once the lookup stops being null.
        Notification notification = await(() -> shadowOf(notifications).getNotification(10002));
        assertEquals(app().getString(R.string.firmware_update_available), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(UpdateFirmwareInfoActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        assertEquals("2.1.0-1.5", new DeviceSharedPreferenceHelper(app()).getNewAvailableFirmwareVersion());
        try (ZipInputStream firmware = new ZipInputStream(new FileInputStream(new File(FileUtils.getHammerheadStorageDirectory(), "firmware.zip")))) {
            // The zip must hold firmware.bin as its first entry, with the image text as its
            // content.
            assertEquals("firmware.bin", firmware.getNextEntry().getName());
            assertEquals("HH1 firmware image 2.1.0", new String(ByteStreams.toByteArray(firmware), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void theHomeScreenSchedulesTheTwiceDailyFirmwareAndSegmentChecks() {
        // A device is remembered before the alarm is set. Two alarms are expected, matching the
        // twice-daily checks the test is named for.
        rememberDevice();
        app().getDailyAlarm().setAlarmIfRequired();
        assertEquals(2, shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }
}
