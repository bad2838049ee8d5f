/*
 * Animates a dot that travels along the marked path's vertices, driven by a runnable that
 * invalidates the map and reposts itself on a Handler. Each tick clears drawn, so the next draw
 * moves the dot one step toward the next vertex and paints it once, and draws between ticks leave
 * it out. After the dot nears the last vertex, it restarts from the first vertex on a following
 * frame.
 */
package io.hammerhead.navigator.views.fragments.mapview.overlays;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;

import com.mapbox.mapboxsdk.views.MapView;

import io.hammerhead.navigator.utils.Log;

public class PulsatingPathOverlay extends MarkedPathOverlay {

    private static final String TAG = "PulsatingPathOverlay";

    private double pulseSpeed = 10;
    private int pulseRadius = 3;
    /**
     * Used as the repost delay in milliseconds.
     */
    private static final int FPS = 16; // 60 FPS

    protected Paint pulsePaint = new Paint();

    private Handler handler;
    private Runnable animation;

    private boolean drawn = false;
    private boolean pulseActive;
    private boolean resetHappened;
    private PointF currentPulsePos;
    private int nextPointIndex;
    private PointF reuse = new PointF();

    private static final int REACHED_POINT_THRESHOLD = 10;

    public PulsatingPathOverlay(final MapView mapView, int pathColor, int pathWidth) {
        super(pathColor, pathWidth);
        initPulsePaint();
        resetPulse();

        // Created in the constructor, so the Handler binds to the constructing thread's Looper and
        // the animation runs there.
        handler = new Handler();
        animation = new Runnable() {
            @Override
            public void run() {
                drawn = false;
                mapView.invalidate();
                handler.postDelayed(this, FPS);
            }
        };
    }

    public void setPulseActive(boolean active) {
        pulseActive = active;
        if (active) {
            // Starts the repost loop; turning it off removes the pending runnable, which ends the
            // loop.
            handler.post(animation);
        } else {
            handler.removeCallbacks(animation);
        }
    }

    public void setPulseRadius(int radius) {
        pulseRadius = radius;
    }

    public void setPulseColor(int color) {
        pulsePaint.setColor(color);
    }

    @Override
    public void clearPath() {
        super.clearPath();
        // Flags a restart so the dot starts again from the first vertex of the new path.
        resetPulse();
    }

    @Override
    protected void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
        super.draw(canvas, mapView, shadow);
        // Two markers are needed because the dot always moves toward a second vertex.
        if (pulseActive
                && markers.size() >= 2
                && !drawn) {

            if (resetHappened) {
                resetHappened = false;
                // This takes the marker point itself, not a copy; later steps write into reuse,
                // which becomes the position from then on.
                currentPulsePos = markers.get(0);
                nextPointIndex = 1;
            } else {
                currentPulsePos = calculateNextPulsePos();
            }

            Log.e(TAG, "draw called x:" + currentPulsePos.x + ", y:" + currentPulsePos.y);
            canvas.drawCircle(currentPulsePos.x, currentPulsePos.y, pulseRadius, pulsePaint);
            drawn = true;
        }
    }

    protected void initPulsePaint() {
        pulsePaint.setAntiAlias(true);
        pulsePaint.setColor(Color.RED);
        pulsePaint.setStyle(Paint.Style.FILL);
    }

    private PointF calculateNextPulsePos() {
        PointF next = markers.get(nextPointIndex);
        double dirX = next.x - currentPulsePos.x;
        double dirY = next.y - currentPulsePos.y;

        double distance = pulseDistanceFromNextPoint(dirX, dirY);
        // Each frame moves pulseSpeed pixels toward the next vertex: at distance 50 the step is
        // 0.2, so the dot advances 10 of the 50 pixels; a zero distance gives step 0 and no
        // movement.
        double step = distance > 0 ? pulseSpeed / distance : 0;
        double newX = currentPulsePos.x + dirX * step;
        double newY = currentPulsePos.y + dirY * step;

        reuse.x = (float) newX;
        reuse.y = (float) newY;

        // Within 10 pixels the target moves to the next vertex, or at the last one resetPulse
        // sends the dot back to the start on the next draw.
        if (distance < REACHED_POINT_THRESHOLD) {
            if (nextPointIndex + 1 >= markers.size()) {
                resetPulse();
            } else {
                nextPointIndex++;
            }
        }
        return reuse;
    }

    private double pulseDistanceFromNextPoint(double deltaX, double deltaY) {
        return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    private void resetPulse() {
        resetHappened = true;
    }
}
