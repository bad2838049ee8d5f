/*
 * Throttles map scroll, zoom and rotate events so the wrapped listener gets at most one event per
 * delay period, and that event is the newest one. dispatch stores each incoming event under a lock
 * and posts a message only if none is already queued. The handler takes and clears the stored
 * event, forwards it by type, and then reschedules itself after the inherited delay. When a
 * scheduled message finds no stored event, the loop stops, so the next event is forwarded at once.
 */
package io.hammerhead.navigator.views.fragments.mapview.listeners;

import android.os.Handler;
import android.os.Message;

import com.mapbox.mapboxsdk.events.DelayedMapListener;
import com.mapbox.mapboxsdk.events.MapEvent;
import com.mapbox.mapboxsdk.events.MapListener;
import com.mapbox.mapboxsdk.events.RotateEvent;
import com.mapbox.mapboxsdk.events.ScrollEvent;
import com.mapbox.mapboxsdk.events.ZoomEvent;

public class ActiveDelayedMapEventListener extends DelayedMapListener {
    private static final String TAG = "ActiveDelayedMapListener";
    private static final int DISPATCH_EVENT = 1;
    private final MapListener wrappedListener;

    /**
     * Holds the newest event not yet delivered. Each dispatch replaces it and the handler clears
     * it, so of the events that arrive between two deliveries only the last one reaches the
     * wrapped listener.
     */
    private MapEvent latestEvent;

    private Object lock = new Object();

    public ActiveDelayedMapEventListener(MapListener wrappedListener) {
        super(wrappedListener);
        this.wrappedListener = wrappedListener;
        // The handler is created without a Looper, so it runs on the thread that builds this
        // listener, and the wrapped listener is called on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DISPATCH_EVENT && latestEvent != null) {
                    MapEvent event;
                    synchronized (lock) {
                        event = latestEvent;
                        latestEvent = null;
                    }
                    // Example with a 50 ms delay: events at 0, 10 and 20 ms deliver the first at
                    // once and the one from 20 ms at 50 ms. If nothing new arrives by 100 ms, that
                    // message finds no event and the chain ends.
                    if (event instanceof ScrollEvent) {
                        wrappedListener.onScroll((ScrollEvent)event);
                    } else if (event instanceof ZoomEvent) {
                        wrappedListener.onZoom((ZoomEvent)event);
                    } else if (event instanceof RotateEvent) {
                        wrappedListener.onRotate((RotateEvent)event);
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

    @Override protected void dispatch(MapEvent event) {
        synchronized (lock) {
            this.latestEvent = event;
        }
        // While a message is still queued, no new one is posted, which keeps a single dispatch
        // chain; the pending message will pick up this event.
        if (!this.handler.hasMessages(DISPATCH_EVENT)) {
            handler.sendEmptyMessage(DISPATCH_EVENT);
        }
    }
}
