package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's y axis: its range covers the data, from zero if asked, with room above and below in percent of the data range. */
public class YAxis extends AxisBase {
    private boolean startAtZero = true;
    private float spaceTop = 10;
    private float spaceBottom = 10;

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }

    /** The axis bounds {bottom, top} for data from min to max. */
    public float[] range(float min, float max) {
        if (startAtZero) min = Math.min(0, min);
        float span = Math.max(max - min, 1);
        return new float[]{min - span * spaceBottom / 100, max + span * spaceTop / 100};
    }
}
