package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** Stand-in for MPAndroidChart's line data set interface: what the chart needs to draw a set. */
public interface ILineDataSet {
    List<Entry> getEntries();

    float getYMin();

    float getYMax();

    int getColor();

    int getFillColor();

    int getFillAlpha();

    boolean isDrawFilledEnabled();

    boolean isDrawCubicEnabled();

    float getCubicIntensity();
}
