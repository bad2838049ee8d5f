package io.hammerhead.navigator.views.fragments.mapview.listeners;

import android.os.Handler;
import android.os.Message;

import com.mapbox.mapboxsdk.d.a_2;
import com.mapbox.mapboxsdk.d.b_2;
import com.mapbox.mapboxsdk.d.c_2;
import com.mapbox.mapboxsdk.d.d_2;
import com.mapbox.mapboxsdk.d.e_2;
import com.mapbox.mapboxsdk.d.f;

/**
 * Coalesces rapid map events so the wrapped listener sees at most one per delay interval, and only
 * the newest one; older events are dropped.
 */
public class ActiveDelayedMapEventListener extends a_2 {
    private static final String TAG = "ActiveDelayedMapListener";
    private static final int DISPATCH_EVENT = 1;
    private final c_2 wrappedListener;

    private b_2 latestEvent;

    private Object lock = new Object();

    public ActiveDelayedMapEventListener(c_2 wrappedListener) {
        super(wrappedListener);
        this.wrappedListener = wrappedListener;
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DISPATCH_EVENT && latestEvent != null) {
                    b_2 event;
                    // Swap under the lock so an event stored by dispatch between the read and the
                    // clear is not lost.
                    synchronized (lock) {
                        event = latestEvent;
                        latestEvent = null;
                    }
                    if (event instanceof e_2) {
                        wrappedListener.onScroll((e_2)event);
                    } else if (event instanceof f) {
                        wrappedListener.onZoom((f)event);
                    } else if (event instanceof d_2) {
                        wrappedListener.onRotate((d_2)event);
                    } else {
                        new StringBuilder().append("Unknown event received: ")
                            .append(event);
                    }
                    // check again later
                    handler.sendEmptyMessageDelayed(DISPATCH_EVENT, delay);
                }
            }
        };
    }

    @Override protected void dispatch(b_2 event) {
        synchronized (lock) {
            this.latestEvent = event;
        }
        // Posts only when no dispatch is queued, so a burst of events yields one pending message
        // rather than one per event.
        if (!this.handler.hasMessages(DISPATCH_EVENT)) {
            handler.sendEmptyMessage(DISPATCH_EVENT);
        }
    }
}
