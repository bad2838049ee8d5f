/*
 * Draws only the picture: the colour and the elapsed fraction come from the color and
 * timePassedPercentage fields of CountdownView, and each onDraw redraws the ring from them.
 */
package io.hammerhead.navigator.views.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Draws the countdown as a ring that closes clockwise from the top as the time passes.
 */
public class CircularCountdownView extends CountdownView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side; a 100 by 80 view gives min(100, 80) / 10 = 8.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        paint.setColor(color);
        // The oval is inset by half the stroke so the stroke's outer edge meets the view bounds
        // instead of being clipped.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        // An angle of -90 degrees is twelve o'clock, so a fraction of 0.25 sweeps 90 degrees
        // clockwise to three o'clock.
        canvas.drawArc(oval, -90, (float) (360 * timePassedPercentage), false, paint);
    }
}
