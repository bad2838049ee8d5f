/*
 * Marks path vertices like its parent, but each point added through addPointWithColor carries its
 * own dot color, kept in a map from marker index to color. Points without an entry use
 * markerColor, and every dot is drawn at markerRadius without the parent's highlight.
 */
package io.hammerhead.navigator.views.fragments.mapview.overlays;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.mapbox.mapboxsdk.views.MapView;

import java.util.HashMap;
import java.util.Map;

public class MultiColorMarkedPathOverlay extends MarkedPathOverlay {

    private Map<Integer, Integer> colorMap = new HashMap<>();

    public MultiColorMarkedPathOverlay() {
    }

    public MultiColorMarkedPathOverlay(int pathColor, float pathWidth) {
        super(pathColor, pathWidth);
    }

    public void addPointWithColor(double latitude, double longitude, int color) {
        super.addPoint(latitude, longitude);
        // The parent's addPoint has just appended a marker, so size minus one is the new point's
        // index.
        colorMap.put(markers.size() - 1, color);
    }

    @Override
    protected void drawMarkers(MapView mapView, Canvas canvas) {
        for (int i = 0; i < markers.size(); i++) {
            PointF p = markers.get(i);
            int radius = markerRadius;

            if (colorMap.containsKey(i)) {
                markerPaint.setColor(colorMap.get(i));
            } else {
                markerPaint.setColor(markerColor);
            }

            canvas.drawCircle(p.x, p.y, radius, markerPaint);
        }
    }
}
