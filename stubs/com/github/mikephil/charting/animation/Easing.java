package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** Stand-in for MPAndroidChart's easing functions of chart animations. */
public class Easing {
    public enum EasingOption implements TimeInterpolator {
        EaseOutCubic;

        @Override
        public float getInterpolation(float input) {
            float rest = 1 - input;
            return 1 - rest * rest * rest;
        }
    }
}
