/*
 * Draws a route split into segments over the marked path, each as a dashed stroke whose style
 * alternates by segment index, with one segment optionally highlighted solid and the others faded.
 * addSegments appends each segment's coordinates to the path and records its start and end vertex
 * indexes. Each draw rebuilds every segment from the dot positions the parent computed just
 * before. Two paints, one for even and one for odd indexes, are adjusted per segment and restored
 * after each stroke.
 */
package io.hammerhead.navigator.views.fragments.mapview.overlays;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Pair;

import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.safecanvas.SafeDashPathEffect;
import com.mapbox.mapboxsdk.views.safecanvas.SafePaint;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.google.common.base.Function;

public class SegmentedPathOverlay extends MarkedPathOverlay {

    private static final String TAG = "SegmentedPathOverlay";

    private SafePaint segmentPaintOdd = new SafePaint();
    private SafePaint segmentPaintEven = new SafePaint();
    private final SafeDashPathEffect oddPathEffect;
    private final SafeDashPathEffect evenPathEffect;

    private boolean segmentedDrawingEnabled = true;
    /**
     * The indexes point into markers and the inherited point list and include both ends.
     */
    private List<Pair<Integer, Integer>> segments = new ArrayList<>(); //start and end indexes of segment vertices
    private int highlightedSegment = -1;
    /**
     * Alpha, out of 255, used for segments other than the highlighted one.
     */
    private int fadeAlpha = 40;

    private Function<com.mapbox.mapboxsdk.geometry.LatLng, PointF> latLngToPoint = new Function<com.mapbox.mapboxsdk.geometry.LatLng, PointF>() {
        @Override
        public PointF apply(@Nullable com.mapbox.mapboxsdk.geometry.LatLng latLng) {
            // Built as (latitude, longitude) in that order so that indexOf can match the points
            // stored by addPoints.
            return new PointF((float) latLng.getLatitude(), (float) latLng.getLongitude());
        }
    };

    public SegmentedPathOverlay() {
        // init the segment paints
        segmentPaintOdd.setColor(Color.parseColor("#f78411")); // base color : f78411
        segmentPaintOdd.setAntiAlias(true);
        segmentPaintOdd.setStrokeWidth(4);
        segmentPaintOdd.setStyle(Paint.Style.STROKE);
        oddPathEffect = new SafeDashPathEffect(new float[]{10, 5, 5, 5}, 0, 4);

        segmentPaintEven.setColor(Color.parseColor("#00bbff")); // base color : 00bbff
        segmentPaintEven.setAntiAlias(true);
        segmentPaintEven.setStrokeWidth(6);
        segmentPaintEven.setStyle(Paint.Style.STROKE);
        evenPathEffect = new SafeDashPathEffect(new float[]{5, 10, 5, 10 }, 0, 6);

        pathActivated = false;
    }

    @Override
    public void clearPath() {
        super.clearPath();
        // The recorded indexes refer to the old points, so they are dropped with them.
        segments = new ArrayList<>();
    }

    public void addSegments(List<List<com.mapbox.mapboxsdk.geometry.LatLng>> geometries) {
        for (List<com.mapbox.mapboxsdk.geometry.LatLng> segment : geometries) {
            addPoints(segment);
            // Each geometry needs at least one coordinate, since its first and last are read.
            PointF segmentStart = latLngToPoint.apply(segment.get(0));
            PointF segmentEnd = latLngToPoint.apply(segment.get(segment.size() - 1));
            // indexOf returns the first stored point with equal coordinates, so an endpoint that
            // repeats an earlier vertex records the earlier index.
            segments.add(new Pair<>(mPoints.indexOf(segmentStart), mPoints.indexOf(segmentEnd)));
        }
    }

    public void setSegmentColorOdd(int newColor) {
        segmentPaintOdd.setColor(newColor);
    }

    public void setSegmentColorEven(int newColor) {
        segmentPaintEven.setColor(newColor);
    }

    public void setSegmentWidthOdd(int newWidth) {
        segmentPaintOdd.setStrokeWidth(newWidth);
    }

    public void setSegmentWidthEven(int newWidth) {
        segmentPaintEven.setStrokeWidth(newWidth);
    }

    public void setSegmentedDrawingEnabled(boolean enable) {
        this.segmentedDrawingEnabled = enable;
    }

    public void setHighlightedSegment(int segmentIndex) {
        highlightedSegment = segmentIndex;
    }

    public void setFadeAlpha(int fadeAlpha) {
        this.fadeAlpha = fadeAlpha;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        super.draw(canvas, mapView, shadow);

        if (segmentedDrawingEnabled) {
            // Fewer than two dots cannot form a line.
            if (markers.size() >= 2) {
                for (Pair<Integer, Integer> segment : segments) {
                    drawSegment(segment, canvas, mapView);
                }
            }
        }
    }

    private void drawSegment(Pair<Integer, Integer> segment, Canvas canvas, MapView mapView) {
        // Reuses the inherited path object, rewound so each segment starts empty.
        mPath.rewind();
        PointF start = markers.get(segment.first);
        mPath.moveTo(start.x, start.y);
        // The end index is inclusive, so a segment recorded as (3, 7) draws lines through markers
        // 3 to 7.
        for (int i = segment.first + 1; i <= segment.second; i++) {
            PointF point = markers.get(i);
            mPath.lineTo(point.x, point.y);
        }
        drawWithAppropriatePaint(segment, mPath, mapView, canvas);
    }

    private void drawWithAppropriatePaint(Pair<Integer, Integer> segment, Path drawnSegment, MapView mapView, Canvas canvas) {
        // The position in the list picks the style: segments 0 and 2 use the even paint and dash,
        // 1 and 3 the odd ones; equal pairs share the first one's position.
        int segmentIndex = segments.indexOf(segment);
        Paint targetPaint;
        if (segmentIndex % 2 == 0) {
            targetPaint = segmentPaintEven;
            targetPaint.setPathEffect(evenPathEffect);
        } else {
            targetPaint = segmentPaintOdd;
            targetPaint.setPathEffect(oddPathEffect);
        }

        // With -1 nothing fades; otherwise every other segment is drawn at fadeAlpha and the
        // highlighted one loses its dash, which is set again on the next call.
        if (highlightedSegment != -1  && highlightedSegment != segmentIndex) {
            targetPaint.setAlpha(fadeAlpha);
        } else if (highlightedSegment == segmentIndex) {
            // the highlighted segment is drawn as a solid line
            targetPaint.setPathEffect(null);
        }
        float originalStrokeWidth = targetPaint.getStrokeWidth();
        // The width is divided by the map scale for this stroke, so width 6 at scale 2 is drawn as
        // 3.
        targetPaint.setStrokeWidth(originalStrokeWidth / mapView.getScale()); // compensate for the map's scale
        canvas.drawPath(drawnSegment, targetPaint);

        // The paints are shared by all segments, so without this restore the fade would stick and
        // the width would halve again on every draw at scale 2.
        targetPaint.setAlpha(255);
        targetPaint.setStrokeWidth(originalStrokeWidth);
    }
}
