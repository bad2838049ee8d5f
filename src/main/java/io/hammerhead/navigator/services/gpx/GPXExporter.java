/*
 * Converts a list of Android locations to GPX bytes: TurfGoDelegator packs the locations into a
 * point byte array, which is wrapped in a line string and exported through HhGoMobile. An export
 * error returns null instead of data.
 */
package io.hammerhead.navigator.services.gpx;

import android.content.Context;
import android.location.Location;

import go.hhGoMobile.HhGoMobile;

import io.hammerhead.navigator.services.turfGo.TurfGoDelegator;

import java.util.List;

public class GPXExporter {
    Context context;

    public GPXExporter(Context context){
        this.context = context;
    }

    public static final byte[] exportAsGPX(List<Location> routes) {
        // use turf go mobile to export the locations as GPX data
        byte[] result = new TurfGoDelegator().getStravaPointsByteArray(routes);

        HhGoMobile.GpxResult res = HhGoMobile.ExportGPX(HhGoMobile.NewGPXLineString(result));

        if (res.getErr() == null || res.getErr().isEmpty()) {
            return res.getGpxData();
        }

      return null;
    }

}
