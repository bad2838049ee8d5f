/*
 * Draws a path as a wide border line with a narrower inner line on top. The parent strokes the
 * shared mPath at the full width, then draw strokes the same path again with the inner color and
 * width.
 */
package io.hammerhead.navigator.views.fragments.mapview.overlays;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.mapbox.mapboxsdk.views.MapView;

public class HHBorderedPathOverlay extends HHPathOverlay {

    /**
     * This Paint hides the parent's mPaint, so the inner line gets its own settings and the border
     * paint is left as it was.
     */
    Paint mPaint = new Paint();
    int innerColor;
    float innerWidth;

    public HHBorderedPathOverlay(int borderColor, float borderWidth, int innerColor, float innerWidth){
        // The outer stroke covers the inner width plus a border on each side, so border 2 and
        // inner 6 give 10.
        super(borderColor, innerWidth + borderWidth * 2);
        this.innerColor = innerColor;
        this.innerWidth = innerWidth;
    }

    private void initPaint(int color, float width) {
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(width);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setDither(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow)  {
        super.draw(canvas, mapView, shadow);
        // The inner line is drawn only over a border the parent drew, and scaled as it is.
        if (shadow || getNumberOfPoints() < 2 || !pathActivated) {
            return;
        }
        // The width is divided by the view scale, as the parent does for its stroke, so both lines
        // keep their width ratio at any scale.
        initPaint(innerColor, innerWidth / mapView.getScale());
        canvas.drawPath(mPath, mPaint);
    }
}
