package io.hammerhead.navigator.views.fragments.mapview.markers;

import android.graphics.drawable.Drawable;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;

/**
 * Extension to Marker from MapBox that additionally holds a drag drawable for the client.
 */
public class DraggableMarker extends Marker {
    /**
     * Only stored here, never drawn by this class; null until setDragDrawable is called.
     */
    private Drawable dragDrawable;

    /**
     * Title, description and position go straight to the base marker.
     */
    public DraggableMarker(MapView map, String title, String description, LatLng position) {
        super(map, title, description, position);
    }

    public void setDragDrawable(Drawable drawable) {
        this.dragDrawable = drawable;
    }

    public Drawable getDragDrawable() {
        return dragDrawable;
    }
}
