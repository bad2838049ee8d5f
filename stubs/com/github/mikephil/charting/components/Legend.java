package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's legend, which the app turns off; the stand-in chart draws none. */
public class Legend extends ComponentBase {
}
