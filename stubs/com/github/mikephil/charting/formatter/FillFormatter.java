package com.github.mikephil.charting.formatter;

/** Stand-in for MPAndroidChart's fill-line formatter; the stand-in always fills down to the bottom of the chart. */
public interface FillFormatter {
}
