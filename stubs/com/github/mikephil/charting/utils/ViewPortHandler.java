package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** Stand-in for MPAndroidChart's view port: the chart's content area inside its offsets. */
public class ViewPortHandler {
    private final RectF offsets = new RectF();
    private final RectF content = new RectF();

    public void setOffsets(float left, float top, float right, float bottom) {
        offsets.set(left, top, right, bottom);
    }

    public RectF contentRect(int width, int height) {
        content.set(offsets.left, offsets.top, width - offsets.right, height - offsets.bottom);
        return content;
    }
}
