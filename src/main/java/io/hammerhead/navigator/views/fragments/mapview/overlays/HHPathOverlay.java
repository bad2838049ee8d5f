/*
 * Draws a polyline over the map from points given as latitude and longitude. Points are kept as
 * PointF, with latitude in x, and draw converts them in place to projected map pixels the first
 * time it sees them. Each draw walks the points from last to first, builds mPath in screen pixels,
 * leaves out stretches whose bounds miss the screen when optimization is on, and strokes it with
 * mPaint scaled by the view scale. Subclasses reuse mPath, mPaint and pathActivated after this
 * draw.
 */
package io.hammerhead.navigator.views.fragments.mapview.overlays;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Overlay;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.util.Projection;

import java.util.ArrayList;
import java.util.List;

public class HHPathOverlay extends Overlay
{

    private static final String TAG = "HHPathOverlay";

    protected Paint mPaint;
    /**
     * Each entry starts as latitude in x and longitude in y; draw overwrites it in place with
     * projected map pixels.
     */
    protected ArrayList<PointF> mPoints;
    protected final Path mPath = new Path();
    private final PointF mTempPoint1 = new PointF();
    private final PointF mTempPoint2 = new PointF();
    /**
     * Counts the leading entries of mPoints already projected; entries past this count still hold
     * latitude and longitude.
     */
    private int mPointsPrecomputed;
    private final Rect mLineBounds = new Rect();
    private boolean mOptimizePath = true;
    protected boolean pathActivated = true;

    public HHPathOverlay()
    {
        mPaint = new Paint();
        initPaint(Color.BLUE, 10f);
        setOverlayIndex(1);
    }

    public HHPathOverlay(int color, float width)
    {
        mPaint = new Paint();
        initPaint(color, width);
        setOverlayIndex(1);
    }

    private void initPaint(int color, float width) {
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(width);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setDither(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);

        // This also creates the empty point list, which the constructors rely on because mPoints
        // has no initializer.
        clearPath();
    }

    public Paint getPaint()
    {
        return mPaint;
    }

    public HHPathOverlay setPaint(Paint pPaint)
    {
        mPaint = pPaint;
        return this;
    }

    /**
     * Clears all the points.
     */
    public void clearPath()
    {
        // A new list is made, so a list taken earlier from getPoints keeps its entries; the
        // counter resets because nothing here is projected yet.
        mPoints = new ArrayList<PointF>();
        mPointsPrecomputed = 0;
    }

    /**
     * Adds a point to the path
     */
    public void addPoint(LatLng pt)
    {
        addPoint(pt.getLatitude(), pt.getLongitude());
    }


    public void addPoint(double latitude, double longitude)
    {
        mPoints.add(new PointF((float) latitude, (float) longitude));
    }

    /**
     * Adds the points to the path
     */
    public void addPoints(final LatLng... gp)
    {
        for (final LatLng g : gp)
        {
            addPoint(g);
        }
    }

    /**
     * Adds the points to the path
     */
    public void addPoints(final List<LatLng> projection)
    {
        for (final LatLng p : projection)
        {
            addPoint(p);
        }
    }

    /**
     * Removes all the points in the path
     */
    public void removeAllPoints()
    {
        mPoints.clear();
        mPointsPrecomputed = 0;
    }

    /**
     * Returns the number of points currently on the path
     *
     * @return Number on points on the path
     */
    public int getNumberOfPoints()
    {
        return mPoints.size();
    }

    /**
     * Gets the List of the points that are on the path
     *
     * @return List
     */
    public ArrayList<PointF> getPoints()
    {
        return mPoints;
    }

    public void setPathActivated(boolean activated)
    {
        pathActivated = activated;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow)
    {
        final int size = mPoints.size();
        if (shadow || size < 2)
        {
            return;
        }

        final Projection projection = mapView.getProjection();

        // precompute new points to the intermediate projection.
        while (mPointsPrecomputed < size)
        {
            final PointF pt = mPoints.get(mPointsPrecomputed);
            // The result is written back into the same PointF, so each point is converted only
            // once across all draws.
            Projection.toMapPixelsProjected(pt.x, pt.y, pt);
            mPointsPrecomputed++;
        }

        // The screen is converted to projected coordinates so it can be compared with mLineBounds,
        // which is built from projected points.
        final Rect mapRect =
			projection.fromPixelsToProjected(projection.getScreenRect());

        PointF screenPoint0 = null; // points on screen
        PointF screenPoint1;
        boolean hasLine = !mOptimizePath;

        mPath.rewind();
        PointF projectedPoint0 =
			mPoints.get(size - 1); // start from the last point
        mLineBounds.set((int) projectedPoint0.x, (int) projectedPoint0.y, (int) projectedPoint0.x,
						(int) projectedPoint0.y
        );
        for (int i = size - 2; i >= 0; i--)
        {
            // compute next points
            final PointF projectedPoint1 = mPoints.get(i);
            mLineBounds.union((int) projectedPoint1.x, (int) projectedPoint1.y);
            // Setting screenPoint0 to null makes the next visible segment start with moveTo,
            // leaving a gap rather than a line across the skipped stretch.
            if (mOptimizePath && !Rect.intersects(mapRect, mLineBounds))
            {
                // skip this pair of points:
                // currently annotated point1 becomes point0 for next iteration
                projectedPoint0 = projectedPoint1;
                screenPoint0 = null;
                mLineBounds.set((int) projectedPoint0.x, (int) projectedPoint0.y,
								(int) projectedPoint0.x, (int) projectedPoint0.y
                );
                continue;
            }

            // the starting point may be not calculated, do that
            if (screenPoint0 == null)
            {
                screenPoint0 = projection.toMapPixelsTranslated(projectedPoint0, mTempPoint1);
                mPath.moveTo(screenPoint0.x, screenPoint0.y);
            }

            screenPoint1 = projection.toMapPixelsTranslated(projectedPoint1, mTempPoint2);

            // skip this point, too close to previous point
            if (Math.abs(screenPoint1.x - screenPoint0.x) + Math
                .abs(screenPoint1.y - screenPoint0.y) <= 1)
            {
                // A segment is dropped when its x plus y pixel distance is at most 1; for example,
                // (10,10) to (10.5,10.4) sums to 0.9. screenPoint0 stays put, so the next point is
                // measured from the last drawn one.
                continue;
            }

            mPath.lineTo(screenPoint1.x, screenPoint1.y);

            // update starting point to next position
            projectedPoint0 = projectedPoint1;
            // The values are copied rather than the reference, because screenPoint1 is mTempPoint2
            // and the next conversion overwrites it.
            screenPoint0.x = screenPoint1.x;
            screenPoint0.y = screenPoint1.y;
            if (mOptimizePath)
            {
                hasLine = true;
                mLineBounds.set((int) projectedPoint0.x, (int) projectedPoint0.y,
								(int) projectedPoint0.x, (int) projectedPoint0.y
                );
            }
        }

        // With optimization on, the path is drawn only if some segment was added; without it, only
        // if the bounds of all points meet the screen. In both cases pathActivated must be true.
        if ((!mOptimizePath ? Rect.intersects(mapRect, mLineBounds) : hasLine) && pathActivated)
        {
            float strokeWidth = mPaint.getStrokeWidth();
            // The width is divided by the view scale only for this draw and restored afterwards,
            // so the stored width does not shrink on each frame. For example, 10 at scale 2
            // strokes at 5.
            mPaint.setStrokeWidth(strokeWidth / mapView.getScale()
            );
            canvas.drawPath(mPath, mPaint);
            mPaint.setStrokeWidth(strokeWidth);
        }
    }

    public void setOptimizePath(final boolean optimizePath)
    {
        mOptimizePath = optimizePath;
    }

}
