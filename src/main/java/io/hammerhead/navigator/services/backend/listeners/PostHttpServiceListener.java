/*
 * Adapts the generic HTTP callbacks to a PostListener: on 200 it passes the raw response body as a
 * string, for other statuses it passes a null body, and for transport failures or failed body
 * reads it passes an error code.
 */
package io.hammerhead.navigator.services.backend.listeners;

import com.squareup.okhttp.Response;

import io.hammerhead.navigator.services.backend.BackendFacadeListeners;

import java.io.IOException;

public class PostHttpServiceListener extends HttpServiceListener<String> {
    private BackendFacadeListeners.PostListener postListener;

    public PostHttpServiceListener(BackendFacadeListeners.PostListener postListener) {
        this.postListener = postListener;
    }

    @Override
    protected String parseResponse(Response response) throws IOException {
        // Reads the entire body into memory as one string; an exception here becomes
        // onPostError(-202) through the base class.
        return response.body().string();
    }

    @Override
    protected void onErr(int errorCode) {
        postListener.onPostError(errorCode);
    }

    @Override
    protected void onNon200Status(int statusCode) {
        postListener.onPostOne(statusCode, null);
    }

    @Override
    protected void on200Status(int statusCode, String finalResponseObj) {
        postListener.onPostOne(statusCode, finalResponseObj);
    }

    @Override
    protected void onResponseParseException() {
        postListener.onPostError(-202);
    }
}
