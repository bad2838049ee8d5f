/*
 * Exercises the device service against the test's device. It covers pairing and what pairing
 * stores, the battery notification, the frames sent for maneuvers and icons, home-button presses,
 * recovery from outages, command-queue order, interrupts and connection errors. The device's
 * received() list grows as frames arrive, so tests note its size before acting and compare only
 * the later frames through framesSince. messages collects the integer codes the service reports.
 * Tests clear it before waiting for a code that an earlier step may already have produced, and
 * await blocks until a condition holds.
 */
package io.hammerhead.deviceService.services.deviceService;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import io.hammerhead.deviceService.DeviceManagerApplication;
import io.hammerhead.deviceService.enums.IconAction;
import io.hammerhead.deviceService.enums.ManeuverType;
import io.hammerhead.deviceService.models.Maneuver;
import io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.DeviceConnectionState;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.services.navigation.DeviceInteractionManager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stubdevice.HandlebarDevice;

/**
 * Runs with DeviceManagerApplication as the Robolectric application. The fields device, messages
 * and app, and the methods connect, await and idle, come from DeviceHost.
 */
@Config(application = DeviceManagerApplication.class)
public class DeviceServiceTest extends DeviceHost {

    /**
     * Returns the frames that follow the first count ones. count is always an earlier size of this
     * same list here, so it never exceeds the current size.
     */
    private List<String> framesSince(int count) {
        List<String> frames = device.received();
        return frames.subList(count, frames.size());
    }

    @Test
    public void pairsAndRemembersTheDeviceWithItsIdentity() throws Exception {
        DeviceService service = connect();
        DeviceSharedPreferenceHelper prefs = new DeviceSharedPreferenceHelper(app);
        assertEquals(DeviceConnectionState.CONNECTED, service.getDeviceServiceStatus());
        assertEquals(ADDRESS, prefs.getRememberedDeviceAddress());
        // All of these values were stored by connect() alone, with no further call from the test.
        assertEquals("1212-2054-4217-0881", prefs.getRememberedDeviceId());
        assertEquals("2.0.5-1.5", prefs.getDeviceFirmwareVersion());
        assertEquals(5, prefs.getDeviceAttCodeVersion());
        // A zero delta makes this an exact comparison.
        assertEquals(80, service.getBatteryPercentage(), 0);
    }

    @Test
    public void postsTheBatteryNotification() throws Exception {
        connect();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously, so the test waits for id 10001 before reading
        // its text and icon.
        await(() -> shadowOf(notifications).getNotification(10001) != null);
        Notification notification = shadowOf(notifications).getNotification(10001);
        assertEquals("Device battery 80 %", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_80percent, notification.getSmallIcon().getResId());
    }

    @Test
    public void showsManeuversAndIconsDuringARide() throws Exception {
        // The interaction manager gets null in its constructor and only the connected service
        // after that. The test then drives it directly.
        DeviceInteractionManager ride = new DeviceInteractionManager(null);
        ride.setDeviceService(connect());
        int before = device.received().size();
        ride.sendManeuverToDevice(new Maneuver(100, 0, 0, ManeuverType.LEFT));
        // Each wait lets one maneuver's frame arrive before the next maneuver is sent. So the
        // first two frames after the snapshot are the 100 and 40 maneuvers, in that order.
        await(() -> framesSince(before).size() == 1);
        ride.sendManeuverToDevice(new Maneuver(40, 0, 0, ManeuverType.LEFT));
        await(() -> framesSince(before).size() == 2);
        ride.sendDestinationReached();
        await(() -> device.received().contains("03 FF 04 02"));
        // The first three frames are fixed. The destination frame only has to be last, because
        // other frames may come between.
        assertEquals(asList("01 5A 0E FF", "01 40 12 FF", "B4 FF FF FF"), framesSince(before).subList(0, 3));
        assertEquals("03 FF 04 02", framesSince(before).get(framesSince(before).size() - 1));
    }

    @Test
    public void homeButtonPressesCountWithinTheirOneSecondWindow() throws Exception {
        DeviceService service = connect();
        // Monitoring is switched on before any press is made.
        service.enableHomeButtonMonitoringSensor();
        device.press(1);
        await(() -> messages.contains(900));
        device.press(2);
        await(() -> messages.contains(901));
        device.press(3);
        await(() -> messages.contains(902));
        // Code 900 arrived exactly once, so the two-press and three-press sequences produced only
        // their own codes.
        assertEquals(1, messages.stream().filter(code -> code == 900).count());
        // Presses after a triple press still count.
        messages.clear();
        device.press(2);
        await(() -> messages.contains(901));
    }

    @Test
    public void reconnectsAfterTheDeviceOrBluetoothGoesOffAndOn() throws Exception {
        DeviceService service = connect();
        // Clearing first means the later wait for 200 can only be met by a reconnect, not by the
        // code left over from connecting.
        messages.clear();
        device.switchOff();
        await(() -> messages.contains(104));
        device.switchOn();
        await(() -> messages.contains(200));
        messages.clear();
        device.setBluetooth(false);
        await(() -> messages.contains(105));
        device.setBluetooth(true);
        await(() -> messages.contains(200));
        assertEquals(DeviceConnectionState.CONNECTED, service.getDeviceServiceStatus());
    }

    @Test
    public void theQueueOrdersCommandsByPriorityAndDropsDuplicates() throws Exception {
        DeviceService service = connect();
        int before = device.received().size();
        service.sendIconAction(IconAction.GPX_OFF_TRACK, (byte) 1);
        await(() -> framesSince(before).size() == 1);
        service.sendIconAction(IconAction.GPX_OFF_TRACK, (byte) 2);
        service.sendIconAction(IconAction.CHECK_POINT, (byte) 3);
        service.resetHomeButton();
        service.resetHomeButton();
        // Five calls between the first and second waits yield only three new frames, so one of the
        // two identical resets is dropped. The remaining frames arrive in the asserted order.
        await(() -> framesSince(before).size() == 4);
        service.sendIconAction(IconAction.GPX_OFF_TRACK, (byte) 4);
        await(() -> framesSince(before).size() == 5);
        service.sendIconAction(IconAction.GPX_OFF_TRACK, (byte) 5);
        service.clearDevice();
        // Only one frame follows the fifth, and it is the one this wait looks for. So the icon
        // sent just before clearDevice adds no frame of its own.
        await(() -> framesSince(before).contains("01 40 FF FF"));
        assertEquals(asList("03 01 02 07", "C1 00 FF FF", "03 03 05 04", "03 02 02 07", "03 04 02 07", "01 40 FF FF"), framesSince(before));
    }

    @Test
    public void anInterruptHoldsTheOtherCommandsForItsTime() throws Exception {
        DeviceService service = connect();
        int before = device.received().size();
        service.showStravaRaceWonPattern();
        await(() -> framesSince(before).size() == 1);
        // Uptime is read right after the pattern frame arrives. The maneuver sent next must wait
        // behind the pattern for at least 4000 ms of this clock.
        long shown = SystemClock.uptimeMillis();
        service.onLocationChanged(new Maneuver(40, 0, 0, ManeuverType.RIGHT));
        await(() -> framesSince(before).size() == 2);
        assertTrue(SystemClock.uptimeMillis() - shown >= 4000);
        assertEquals("01 40 11 FF", framesSince(before).get(1));
        // An interrupt that nothing follows ends after its time too.
        service.showStravaRaceLostPattern();
        await(() -> framesSince(before).size() == 3);
        // Six seconds of main-looper time and one real second both pass before the next maneuver.
        // The lost pattern's hold is then over, and that maneuver becomes the fourth frame.
        idle(Duration.ofSeconds(6));
        Thread.sleep(1000);
        service.onLocationChanged(new Maneuver(40, 0, 0, ManeuverType.LEFT));
        await(() -> framesSince(before).size() == 4);
        assertEquals("01 40 12 FF", framesSince(before).get(3));
    }

    @Test
    public void reportsBluetoothOffThenNoDeviceFound() throws Exception {
        // Bluetooth is off before the service starts, and the device is switched off before
        // Bluetooth returns. So once Bluetooth is back there is no device to reach, and the
        // service ends disconnected.
        device.setBluetooth(false);
        app.startService(new Intent(app, DeviceService.class));
        await(() -> messages.contains(100));
        device.switchOff();
        device.setBluetooth(true);
        await(() -> messages.contains(103));
        assertEquals(DeviceConnectionState.DISCONNECTED, service(DeviceService.class).getDeviceServiceStatus());
    }

    @Test
    public void reportsAMissingCharacteristicOrService() throws Exception {
        // Each missing part yields its own code, and neither failed attempt leaves a remembered
        // device.
        device.lack(HandlebarDevice.COMMAND);
        app.startService(new Intent(app, DeviceService.class));
        await(() -> messages.contains(102));
        device.lack(HandlebarDevice.SERVICE);
        // connectToDevice is called by hand on the running service after the service part has also
        // been removed.
        service(DeviceService.class).connectToDevice();
        await(() -> messages.contains(101));
        assertFalse(new DeviceSharedPreferenceHelper(app).isDeviceRemembered());
    }
}
