/*
 * Static helpers for Android view animations. Some scale, move or fade groups of views. Others
 * slide a single view in from an edge or out of sight, and circular reveals swap one view for
 * others. Slide-ins and group moves use SmoothInterpolator, while slide-outs run linearly. Every
 * slide-out ends by setting the view GONE and its translation back to zero, so a later slide-in
 * starts from the laid-out position. Circular effects animate only from Lollipop up; older devices
 * just switch visibility at once.
 */
package io.hammerhead.navigator.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.LinearInterpolator;

/**
 * Utility class for animation stuff
 */
public class AnimationUtils {

    /**
     * Each view gets its own animation with the same duration, scale and vertical offset; scale 1
     * and translateY 0 return the views to rest, and an empty varargs does nothing.
     */
    public static void scaleAndTranslateViews(long duration, float scale, float translateY, View... views) {
        for(View v : views) {
            v.animate()
                    .setDuration(duration)
                    .setInterpolator(new SmoothInterpolator())
                    .scaleX(scale)
                    .scaleY(scale)
                    .translationY(translateY);
        }
    }

    public static void translateYViews(long duration, float translateY, View... views) {
        for(View v : views) {
            v.animate()
                    .setDuration(duration)
                    .setInterpolator(new SmoothInterpolator())
                    .translationY(translateY);
        }
    }

    /**
     * Only alpha is animated, so the views keep their VISIBLE state at alpha 0.
     */
    public static void fadeOutViews(long duration, View... views) {
        for(View v : views) {
            v.animate()
                    .setDuration(duration)
                    .setInterpolator(new SmoothInterpolator())
                    .alpha(0f);
        }
    }

    public static void slideInFromLeft(long duration, float distance, long delay, final View view) {
        // The view is made visible and moved distance pixels left before animating back to its
        // place, so distance 300 starts it at translationX -300.
        view.setVisibility(View.VISIBLE);
        view.setTranslationX(-distance);
        // The listener is cleared because ViewPropertyAnimator keeps the last listener set on the
        // view; one left by a slide-out would otherwise set the view GONE again when this slide-in
        // ends.
        view.animate()
                .setDuration(duration)
                .setListener(null)
                .setStartDelay(delay)
                .setInterpolator(new SmoothInterpolator())
                .translationX(0);
    }

    public static void slideInFromBottom(long duration, float distance, long delay, final View view) {
        view.setVisibility(View.VISIBLE);
        // Positive translationY is downward, so the view starts distance below its place and rises
        // to 0.
        view.setTranslationY(distance);
        view.animate()
                .setDuration(duration)
                .setListener(null)
                .setStartDelay(delay)
                .setInterpolator(new SmoothInterpolator())
                .translationY(0);
    }

    /**
     * The end listener hides the view and undoes the offset, so its layout position is unchanged
     * for the next show.
     */
    public static void slideOutToRight(long duration, float distance, final View view) {
        view.animate()
                .setDuration(duration)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                        view.setTranslationX(0f);
                    }
                })
                .translationX(distance);
    }

    /**
     * Same as slideOutToRight but to the left, with two optional hooks: sRunnable runs when the
     * animation starts, and eRunnable runs after the view is already GONE with translation 0.
     * Either hook may be null.
     */
    public static void slideOutToLeft(long duration, float distance, final View view, final Runnable sRunnable, final Runnable eRunnable) {
        view.animate()
                .setDuration(duration)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if(sRunnable != null) {
                            sRunnable.run();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                        view.setTranslationX(0f);
                        if(eRunnable != null) {
                            eRunnable.run();
                        }
                    }
                })
                .translationX(-distance);
    }

    public static void slideOutToBottom(long duration, float distance, final View view) {
        view.animate()
                .setDuration(duration)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                        view.setTranslationY(0f);
                    }
                })
                .translationY(distance);
    }

    public static void slideOutToTop(long duration, float distance, final View view) {
        view.animate()
                .setDuration(duration)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                        view.setTranslationY(0f);
                    }
                })
                .translationY(-distance);
    }

    /**
     * Makes viewToShow visible and grows a circle over it from a point 200 pixels left of and 200
     * below its bottom-left corner. The viewsToHide turn GONE only when the circle has finished,
     * so they stay in place until the reveal covers them.
     */
    public static void circularRevealLeftBottomCorner(View viewToShow, int width, int height, final View... viewsToHide) {
        viewToShow.setVisibility(View.VISIBLE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The radius is the distance from the centre to the far corner (width, 0), so the full
            // circle covers the view: width 400 and height 300 give hypot(600, 500) ≈ 781.
            float finalRadius = (float) Math.hypot(width + 200, height + 200);
            int centerX = -200;
            int centerY = height + 200;
            Animator anim = ViewAnimationUtils.createCircularReveal(viewToShow, centerX, centerY, 0, finalRadius);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    for(View v : viewsToHide) {
                        v.setVisibility(View.GONE);
                    }
                }
            });
            anim.start();
        } else {
            // Below Lollipop there is no animation: viewToShow is already visible and the others
            // are hidden at once.
            for(View v : viewsToHide) {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reverse of circularRevealLeftBottomCorner: viewToShow is made visible first, then viewToHide
     * shrinks from the full radius to 0 around the same outside point and is set GONE at the end.
     */
    public static void circularHideLeftBottomCorner(final View viewToHide, int width, int height, View viewToShow) {
        viewToShow.setVisibility(View.VISIBLE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            float finalRadius = (float) Math.hypot(width + 200, height + 200);
            int centerX = -200;
            int centerY = height + 200;
            Animator anim = ViewAnimationUtils.createCircularReveal(viewToHide, centerX, centerY, finalRadius, 0);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    viewToHide.setVisibility(View.GONE);
                }
            });
            anim.start();
        } else {
            viewToHide.setVisibility(View.GONE);
        }
    }

    /**
     * Same swap as the corner reveal, but the circle grows from 50 pixels below the middle of the
     * bottom edge.
     */
    public static void circularRevealCenterBottom(View viewToShow, int width, int height, final View... viewsToHide) {
        viewToShow.setVisibility(View.VISIBLE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The radius exceeds the distance to either top corner, so the view is fully covered:
            // width 400 and height 300 put the centre at (200, 350) with radius ≈ 570, while the
            // top corners are ≈ 403 away. width/2 is integer division, so an odd width rounds the
            // centre down.
            float finalRadius = (float) Math.hypot(width + 50, height + 50);
            int centerX = width/2;
            int centerY = height + 50;
            Animator anim = ViewAnimationUtils.createCircularReveal(viewToShow, centerX, centerY, 0, finalRadius);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    for(View v : viewsToHide) {
                        v.setVisibility(View.GONE);
                    }
                }
            });
            anim.start();
        } else {
            for(View v : viewsToHide) {
                v.setVisibility(View.GONE);
            }
        }
    }

    public static void circularHideCenterBottom(final View viewToHide, int width, int height, View viewToShow) {
        viewToShow.setVisibility(View.VISIBLE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            float finalRadius = (float) Math.hypot(width + 50, height + 50);
            int centerX = width/2;
            int centerY = height + 50;
            Animator anim = ViewAnimationUtils.createCircularReveal(viewToHide, centerX, centerY, finalRadius, 0);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    viewToHide.setVisibility(View.GONE);
                }
            });
            anim.start();
        } else {
            viewToHide.setVisibility(View.GONE);
        }
    }

}
