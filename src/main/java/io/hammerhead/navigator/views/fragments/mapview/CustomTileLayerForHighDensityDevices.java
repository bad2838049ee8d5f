package io.hammerhead.navigator.views.fragments.mapview;

import android.util.DisplayMetrics;

import com.mapbox.mapboxsdk.tileprovider.tilesource.MapboxTileLayer;

/**
 * This class is use to overwrite the default source of the map tiles.
 * Cause we overwrite the tile size on high density xhdpi, xxhdpi and xxxhdpi devices
 */
public class CustomTileLayerForHighDensityDevices extends MapboxTileLayer {
    DisplayMetrics displayMetrics;

    public CustomTileLayerForHighDensityDevices(final String mapId, final DisplayMetrics metrics) {
        super(mapId);
        this.displayMetrics = metrics;
    }

    @Override
    public int getTileSizePixels() {
        // Only the exact xhdpi, xxhdpi and xxxhdpi buckets get 512 px tiles; other density values,
        // including those between buckets, keep the size from the superclass.
        if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_XHIGH ||
                displayMetrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH ||
                displayMetrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
            return 512;
        }
        return super.getTileSizePixels();
    }
}
