/*
 * Base listener that sorts a raw response into one of four outcomes and delivers each outcome on
 * the Android main thread via a Handler bound to the main Looper. Parsing runs on whatever thread
 * calls onRequestComplete, before anything is posted. As a result, a subclass's parseResponse may
 * do blocking body reads, while its callbacks run on the main thread.
 */
package io.hammerhead.navigator.services.backend.listeners;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Response;

import io.hammerhead.navigator.services.asyncHttpService.AsyncHttpServiceListener;

import java.io.IOException;

public abstract class HttpServiceListener<R> implements AsyncHttpServiceListener {
    private final static String TAG = "HttpServiceListener";
    /**
     * Built from the main Looper in the constructor, so callbacks land on the main thread
     * whichever thread constructs the listener.
     */
    private Handler mainThreadHandler;

    public HttpServiceListener() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    protected abstract R parseResponse(Response response) throws IOException;
    protected abstract void onResponseParseException();
    protected abstract void onErr(int errorCode);
    protected abstract void onNon200Status(int statusCode);
    protected abstract void on200Status(int statusCode, R finalResponseObj);

    @Override
    public void onError(final int errorCode) {
        mainThreadHandler.post(new Runnable() {
                public void run() {
                    onErr(errorCode);
                }
            });
    }

    @Override
    public void onRequestComplete(Response response) {
        final int statusCode = response.code();
        // Only exactly 200 counts as success: for example, a 201 or 204 goes to onNon200Status and
        // its body is never parsed.
        if (statusCode != 200) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    onNon200Status(statusCode);
                }
            });
        } else {
            final R finalResponseObj;
            // Any exception from parsing is caught, not just IOException, so a malformed body ends
            // in onResponseParseException rather than propagating on the calling thread.
            try {
                finalResponseObj = parseResponse(response);
            } catch (Exception e) {
                e.toString();
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResponseParseException();
                    }
                });
                // The early return ensures exactly one callback is posted per response.
                return;
            }

            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    on200Status(statusCode, finalResponseObj);
                }
            });
        }
    }
}
