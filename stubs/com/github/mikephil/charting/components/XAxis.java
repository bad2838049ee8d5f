package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's x axis, along the entries' indexes. */
public class XAxis extends AxisBase {
}
