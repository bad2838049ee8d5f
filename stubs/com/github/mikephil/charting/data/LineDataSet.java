package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's line data set: the entries and how their line is drawn. The chart
 * draws no legend, circles or values, so the label and their settings are not kept.
 */
public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private float yMin = Float.MAX_VALUE;
    private float yMax = -Float.MAX_VALUE;
    private int color = Color.rgb(140, 234, 255);
    private int fillColor = color;
    private int fillAlpha = 85;
    private boolean drawFilled;
    private boolean drawCubic;
    private float cubicIntensity = 0.2f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        for (Entry entry : entries) {
            yMin = Math.min(yMin, entry.getVal());
            yMax = Math.max(yMax, entry.getVal());
        }
    }

    @Override
    public List<Entry> getEntries() {
        return entries;
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    /** Only the default fill exists here (see FillFormatter). */
    public void setFillFormatter(FillFormatter fillFormatter) {
    }

    public void setDrawCubic(boolean drawCubic) {
        this.drawCubic = drawCubic;
    }

    @Override
    public boolean isDrawCubicEnabled() {
        return drawCubic;
    }

    /**
     * Any value is kept, unlike MPAndroidChart, which clamps the intensity to between 0.05 and 1.
     */
    public void setCubicIntensity(float cubicIntensity) {
        this.cubicIntensity = cubicIntensity;
    }

    @Override
    public float getCubicIntensity() {
        return cubicIntensity;
    }

    public void setDrawCircles(boolean drawCircles) {
    }

    public void setDrawValues(boolean drawValues) {
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
    }

    public void setValueTextSize(float valueTextSize) {
    }

    public void setValueTextColor(int valueTextColor) {
    }

    /** The stand-in chart takes no touches, so nothing is ever highlighted. */
    public void setHighlightEnabled(boolean highlightEnabled) {
    }
}
