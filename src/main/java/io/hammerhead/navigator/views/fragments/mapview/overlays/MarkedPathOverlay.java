/*
 * Draws a dot at each vertex of the inherited path, on top of the path, and can enlarge and
 * recolor one vertex as a highlight. Each point added through addPoint gets a matching PointF in
 * markers. Every draw lets the path draw first, then recomputes the dots' pixel positions from the
 * path points and finds the highlighted index, and then draws the dots if markers are activated.
 * Subclasses read markers as the current on-screen vertex positions.
 */
package io.hammerhead.navigator.views.fragments.mapview.overlays;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.util.Projection;

import java.util.ArrayList;
import java.util.List;

public class MarkedPathOverlay extends HHPathOverlay {

    private static final String TAG = "MarkedPathOverlay";
    /**
     * Shared by all dots; its color is set again for each dot in drawMarkers.
     */
    protected Paint markerPaint = new Paint();

    protected int markerColor = Color.RED;
    protected int markerRadius = 4;

    /**
     * Computed once from the default radius, so it stays 7 even if setMarkerRadius later changes
     * the normal radius.
     */
    private int higlightedMarkerRadius = markerRadius + 3;
    private int higlightedMarkerColor = Color.MAGENTA;

    /**
     * Holds latitude in x and longitude in y until the next draw converts it in place to projected
     * map pixels; highlightedMarkerPrecomputed records that the conversion is done.
     */
    private PointF highlightedMarker = new PointF();
    private boolean highlightedMarkerPrecomputed;
    /**
     * -1 means no vertex is highlighted.
     */
    private int highlightedMarkerPos = -1;

    protected boolean markersActivated;
    protected List<PointF> markers = new ArrayList<PointF>();

    protected final PointF mTempPoint1 = new PointF();

    public MarkedPathOverlay() {
        initMarkerPaint();
    }

    public MarkedPathOverlay(int pathColor, float pathWidth) {
        super(pathColor, pathWidth);
        initMarkerPaint();
    }

    @Override
    public void clearPath() {
        super.clearPath();
        // A fresh list keeps markers the same length as the emptied path points, which
        // refreshMarkers requires.
        markers = new ArrayList<PointF>();
    }

    @Override
    public void addPoint(double latitude, double longitude) {
        super.addPoint(latitude, longitude);
        // One placeholder per point keeps the two lists the same length; its position is filled in
        // at draw time.
        markers.add(new PointF());
    }

    public void setMarkerColor(int color) {
        markerColor = color;
    }

    public void setMarkersActivated(boolean value) {
        markersActivated = value;
    }

    public void setMarkerRadius(int radius) {
        markerRadius = radius;
    }

    public void setHighlightedMarker(float currentLatitude, float currentLongitude) {
        // Clearing the flag makes the next draw project this new position once.
        highlightedMarkerPrecomputed = false;
        highlightedMarker.set(currentLatitude, currentLongitude);
    }

    public void setHiglightedMarkerColor(int newColor) {
        higlightedMarkerColor = newColor;
    }

    public void setHiglightedMarkerRadius(int newRadius) {
        higlightedMarkerRadius = newRadius;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        super.draw(canvas, mapView, shadow);

        if (highlightedMarker != null && !highlightedMarkerPrecomputed) {
            highlightedMarkerPrecomputed = true;
            final Projection projection = mapView.getProjection();
            Projection.toMapPixelsProjected(highlightedMarker.x, highlightedMarker.y,
                    highlightedMarker);
        }

        // Runs on every draw, since the dots' pixel positions change as the map moves.
        refreshMarkers(mapView.getProjection());

        if (markersActivated) {
            drawMarkers(mapView, canvas);
        }
    }

    protected void drawMarkers(MapView mapView, Canvas canvas) {
        for (int i = 0; i < markers.size(); i++) {
            PointF p = markers.get(i);
            int radius = markerRadius;

            markerPaint.setColor(markerColor);

            // Only the index found by refreshMarkers gets the highlight radius and color; the
            // color is set per dot so it does not carry onto later dots.
            if (i == highlightedMarkerPos) {
                radius = higlightedMarkerRadius;
                markerPaint.setColor(higlightedMarkerColor);
            }

            canvas.drawCircle(p.x, p.y, radius, markerPaint);
        }
    }

    private void refreshMarkers(Projection projection) {
        // The lists must stay equal in length; points stored without going through addPoint make
        // every later draw throw here.
        if (markers.size() != mPoints.size()) {
            throw new IllegalStateException("Markers size should be equal to points size");
        }
        for (int i = 0; i < mPoints.size(); i++) {
            projection.toMapPixelsTranslated(mPoints.get(i), mTempPoint1);
            markers.get(i).set(mTempPoint1.x, mTempPoint1.y);
        }
        if (highlightedMarker != null) {
            projection.toMapPixelsTranslated(highlightedMarker, mTempPoint1);
            // indexOf gives the first dot equal to the translated highlight point, or -1 when none
            // matches exactly, in which case no dot is highlighted.
            highlightedMarkerPos = markers.indexOf(mTempPoint1);
        }
    }

    protected void initMarkerPaint() {
        markerPaint.setColor(markerColor);
        markerPaint.setAntiAlias(true);
        markerPaint.setStyle(Paint.Style.FILL);
    }
}
