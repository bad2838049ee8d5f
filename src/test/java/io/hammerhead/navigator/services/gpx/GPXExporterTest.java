/*
 * Parsing a GPX document whose only track has no points must report a non-empty error string
 * instead of succeeding.
 */
package io.hammerhead.navigator.services.gpx;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import go.hhGoMobile.HhGoMobile;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GPXExporterTest {

    @Test
    public void aGpxWithoutPointsIsAnError() {
        assertFalse(HhGoMobile.ParseGPX("<gpx version=\"1.1\"><trk/></gpx>".getBytes()).getErr().isEmpty());
    }
}
