package io.hammerhead.navigator.views.fragments.mapview.overlays;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;

import java.util.List;

/**
 * Map overlay of draggable markers that can report the on-screen position of one chosen marker to
 * a listener each time that marker is drawn.
 */
public class TraceableMarkerOverlay extends DraggableMarkerOverlay {

    // never logging in this class
    private static final String TAG = "TraceableMarkerOverlay";

    /**
     * listener for the traced marker screen position
     */
    public interface TraceableMarkerOverlayListener {

        /**
         * called through {@link TraceableMarkerOverlay#onDrawItem(com.mapbox.mapboxsdk.views.safecanvas.ISafeCanvas, Marker, com.mapbox.mapboxsdk.views.util.Projection, float, RectF, float)} to indicate the current positon of the traced marker
         *
         * @param marker
         * @param x      x on the screen
         * @param y      y on the screen
         */
        void tracedMarkerCurrentScreenPos(Marker marker, float x, float y);

    }

    private boolean traceActive;
    private TraceableMarkerOverlayListener traceableMarkerOverlayListener;

    private Marker tracedMarker;
    /**
     * Reused on every draw so that tracing allocates nothing per frame; the listener gets copies
     * of the coordinates, never this object.
     */
    private PointF positionOnScreen = new PointF();
    private float[] points = new float[2];

    public TraceableMarkerOverlay(Context context, List<Marker> items, ItemizedIconOverlay.OnItemGestureListener<Marker> factory) {
        super(context, items, factory);
    }

    /**
     * Removes one marker, clears focus if it was that marker, and repopulates even when the marker
     * was not in the list.
     */
    @Override
    public boolean removeItem(Marker item) {
        final boolean result = mItemList.remove(item);

        // Focus is cleared whether or not the removal succeeded, so a focused marker that was
        // never listed still loses focus.
        if (getFocus() == item) {
            setFocus(null);
        }

        if (result) {
            onItemRemoved(item);
        }

        populate();
        return result;
    }

    /**
     * handle markers drawing on the canvas
     *
     * @param pCanvas
     * @param item
     * @param pProjection
     * @param pAngle
     * @param pRect
     * @param pScale
     */
    @Override
    protected void onDrawItem(com.mapbox.mapboxsdk.views.safecanvas.ISafeCanvas pCanvas, Marker item, com.mapbox.mapboxsdk.views.util.Projection pProjection, float pAngle, RectF pRect, float pScale) {
        super.onDrawItem(pCanvas, item, pProjection, pAngle, pRect, pScale);

        // Tracing is matched with equals, not identity, so an equal marker instance also counts as
        // the traced one.
        if (traceActive && item.equals(tracedMarker)) { // only if tracing active and it's the traced marker
            item.getPositionOnScreen(pProjection, positionOnScreen);

            // if the marker is in an overlay that's rotated, transform that to a perfect position
            if (pAngle != 0) {
                points[0] = positionOnScreen.x;
                points[1] = positionOnScreen.y;

                // With a rotated overlay the projected point is mapped through the canvas matrix
                // so the listener gets the rotated screen position; at angle 0 the matrix step is
                // skipped.
                pCanvas.getMatrix().mapPoints(points);

                positionOnScreen.x = points[0];
                positionOnScreen.y = points[1];
            }

            if (traceableMarkerOverlayListener != null) {
                traceableMarkerOverlayListener.tracedMarkerCurrentScreenPos(tracedMarker, positionOnScreen.x, positionOnScreen.y);
            }
        }

    }

    /**
     * Replaces any earlier traced marker; only one marker is traced at a time.
     */
    public void startTrace(Marker mTracedMarker) {
        tracedMarker = mTracedMarker;
        traceActive = true;
    }

    /**
     * Clears the flag and the marker together so onDrawItem never compares against a stale marker.
     */
    public void stopTrace() {
        traceActive = false;
        tracedMarker = null;
    }

    public void setTraceableMarkerOverlayListener(TraceableMarkerOverlayListener traceableMarkerOverlayListener) {
        this.traceableMarkerOverlayListener = traceableMarkerOverlayListener;
    }
}
