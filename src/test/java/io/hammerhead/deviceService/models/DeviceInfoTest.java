/*
 * Checks that DeviceInfo.buildFrom reads the id, full version and att code from a full device info
 * frame and still builds from a three-byte frame. Also checks isValidFirmwareVersion on a version
 * taken from a frame and on hand-written ones.
 */
package io.hammerhead.deviceService.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DeviceInfoTest {

    @Test
    public void readsTheIdAndTheFullVersionFromTheDeviceInfoFrame() {
        byte[] frame = {(byte) 0xD0, 0, 3, (byte) 0x8D, 0x7E, (byte) 0xA4, (byte) 0xC6, (byte) 0x80, 1, 1, 2, 1, 44, 4, 5};
        DeviceInfo info = DeviceInfo.buildFrom(frame);
        assertEquals("1000000000000001", info.getDeviceId());
        assertEquals("1.2.300-4.5", info.getFullVersion());
        assertEquals(5, info.getAttCodeVersion());
        assertTrue(DeviceInfo.isValidFirmwareVersion(info.getFullVersion()));
    }

    @Test
    public void aShortFrameGivesEmptyFieldsAndOnlyOneDigitMajorsAreValid() {
        // A frame this short still builds without throwing, with an empty id and the version
        // "-0.0".
        DeviceInfo info = DeviceInfo.buildFrom(new byte[] {(byte) 0xD0, 1, 2});
        assertEquals("", info.getDeviceId());
        assertEquals("-0.0", info.getFullVersion());
        // A two-digit major version is rejected, and so is an empty string.
        assertFalse(DeviceInfo.isValidFirmwareVersion("10.0.1-1.5"));
        assertFalse(DeviceInfo.isValidFirmwareVersion(""));
    }
}
