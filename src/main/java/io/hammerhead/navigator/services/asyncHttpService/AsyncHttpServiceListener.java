/*
 * Callback pair for AsyncHttpService, receiving a completed response or a numeric error code.
 */
package io.hammerhead.navigator.services.asyncHttpService;

import com.squareup.okhttp.Response;

public interface AsyncHttpServiceListener {
    void onRequestComplete(Response response);

    void onError(int errorCode);
}
