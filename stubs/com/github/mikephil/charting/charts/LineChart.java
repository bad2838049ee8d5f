package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineChart: a view that scales its data sets into its content area
 * (x by entry index, y over the left axis range) and draws each as a straight or cubic line, with
 * fill, grid and labels as set, growing upwards in animateY. The description, right axis, legend,
 * borders, circles and values, which the app always turns off, are never drawn.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private LineData data;
    private boolean drawGridBackground = true;
    private float phaseY = 1;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The stand-in draws a fixed view with no description, borders or values, and takes no
    // gestures, so these change nothing.
    public void setDescription(String description) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    public void setDrawBorders(boolean drawBorders) {
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        viewPortHandler.setOffsets(left, top, right, bottom);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF content = viewPortHandler.contentRect(getWidth(), getHeight());
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(10 * density);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        if (data == null || data.getDataSets().isEmpty()) return;

        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            min = Math.min(min, set.getYMin());
            max = Math.max(max, set.getYMax());
        }
        float[] range = axisLeft.range(min, max);
        List<String> xVals = data.getXVals();
        float xStep = content.width() / Math.max(xVals.size() - 1, 1);
        // X labels and grid lines fall at a fixed step of size / 6 indexes (at least 1);
        // MPAndroidChart instead spaces them by label width and available room.
        for (int i = 0; i < xVals.size(); i += Math.max(1, xVals.size() / 6)) {
            float x = content.left + i * xStep;
            drawGridAndLabel(canvas, xAxis.isEnabled(), xAxis.isDrawGridLinesEnabled(), xAxis.isDrawLabelsEnabled(), xAxis.getGridColor(),
                    x, content.top, x, content.bottom, xVals.get(i), x, content.bottom);
        }
        // Always five left-axis lines at quarter steps with labels rounded to whole numbers, where
        // MPAndroidChart chooses its own label count and step.
        for (int i = 0; i <= 4; i++) {
            float y = content.bottom - content.height() * i / 4;
            String label = String.valueOf(Math.round(range[0] + (range[1] - range[0]) * i / 4));
            drawGridAndLabel(canvas, axisLeft.isEnabled(), axisLeft.isDrawGridLinesEnabled(), axisLeft.isDrawLabelsEnabled(), axisLeft.getGridColor(),
                    content.left, y, content.right, y, label, content.left, y);
        }
        for (ILineDataSet set : data.getDataSets()) {
            drawSet(canvas, set, content, xStep, range);
        }
    }

    private void drawGridAndLabel(Canvas canvas, boolean enabled, boolean grid, boolean labels, int gridColor,
                                  float x1, float y1, float x2, float y2, String label, float labelX, float labelY) {
        if (enabled && grid) {
            paint.setColor(gridColor);
            canvas.drawLine(x1, y1, x2, y2, paint);
        }
        if (enabled && labels) {
            paint.setColor(Color.BLACK);
            canvas.drawText(label, labelX, labelY, paint);
        }
    }

    private void drawSet(Canvas canvas, ILineDataSet set, RectF content, float xStep, float[] range) {
        List<Entry> entries = set.getEntries();
        int count = entries.size();
        if (count == 0) return;
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = content.left + entries.get(i).getXIndex() * xStep;
            ys[i] = content.bottom - (entries.get(i).getVal() - range[0]) / (range[1] - range[0]) * content.height() * phaseY;
        }
        Path line = new Path();
        line.moveTo(xs[0], ys[0]);
        float k = set.getCubicIntensity();
        for (int i = 1; i < count; i++) {
            int before = Math.max(i - 2, 0), after = Math.min(i + 1, count - 1);
            if (set.isDrawCubicEnabled()) {
                line.cubicTo(xs[i - 1] + (xs[i] - xs[before]) * k, ys[i - 1] + (ys[i] - ys[before]) * k,
                        xs[i] - (xs[after] - xs[i - 1]) * k, ys[i] - (ys[after] - ys[i - 1]) * k, xs[i], ys[i]);
            } else {
                line.lineTo(xs[i], ys[i]);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(xs[count - 1], content.bottom);
            fill.lineTo(xs[0], content.bottom);
            fill.close();
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
        }
        paint.setColor(set.getColor());
        paint.setStyle(Paint.Style.STROKE);
        // The line is always 1 dp wide, as no set carries a width here; MPAndroidChart's data sets
        // have a settable width that defaults to 2.5 dp.
        paint.setStrokeWidth(density);
        canvas.drawPath(line, paint);
    }
}
