/*
 * Quintic ease-out curve for view animations: fast at first, settling gently onto 1.
 */
package io.hammerhead.navigator.animators;

import android.view.animation.Interpolator;

public class SmoothInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        // Quintic ease-out: (t - 1)^5 + 1
        t -= 1.0f;
        // At t = 0.5: (-0.5)^5 + 1 = 0.96875.
        return t * (t * t * t * t) + 1.0f;
    }
}
