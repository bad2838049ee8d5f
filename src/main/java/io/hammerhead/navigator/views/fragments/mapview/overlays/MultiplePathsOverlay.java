/*
 * Groups path overlays so they can be put on, taken off, emptied and redrawn on one map view
 * together. addOverlay and removeOverlay change only the list, addAll and removeAll apply the list
 * to the map and redraw, and deleteAllOverlays forgets the list without touching the map.
 */
package io.hammerhead.navigator.views.fragments.mapview.overlays;

import com.mapbox.mapboxsdk.views.MapView;

import java.util.ArrayList;
import java.util.List;

public class MultiplePathsOverlay {

    private List<HHPathOverlay> overlays = new ArrayList<HHPathOverlay>();
    private MapView mapView;

    public MultiplePathsOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Returns the live list, so changes made through it affect later addAll and removeAll calls.
     */
    public List<HHPathOverlay> getOverlays() {
        return overlays;
    }

    public void addOverlay(HHPathOverlay o) {
        if (o != null)
            overlays.add(o);
    }

    public void removeOverlay(HHPathOverlay o) {
        overlays.remove(o);
    }

    public void deleteAllOverlays() {
        overlays.clear();
    }

    public void removeAndClearAll() {
        // Paths are emptied first and then taken off the map; the overlays stay in the list.
        clearAll();
        removeAll();
    }

    public void clearAll() {
        for (HHPathOverlay o : overlays)
            o.clearPath();
    }

    public void removeAll() {
        for (HHPathOverlay o : overlays) {
            mapView.removeOverlay(o);
        }
        invalidateMapView();
    }

    public void addAll() {
        for (HHPathOverlay o : overlays) {
            mapView.addOverlay(o);
        }
        invalidateMapView();
    }

    private void invalidateMapView() {
        mapView.invalidate();
    }
}
