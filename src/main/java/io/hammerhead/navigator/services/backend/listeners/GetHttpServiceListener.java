/*
 * Adapts the generic HTTP callbacks to a GetListener. A 200 body is read as a JSON object and
 * turned into R by the supplied deserializer. Other statuses reach onGetOne with a null object,
 * and transport or parse failures reach onGetError.
 */
package io.hammerhead.navigator.services.backend.listeners;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Response;

import io.hammerhead.navigator.services.backend.BackendFacadeListeners;

import java.io.IOException;

public class GetHttpServiceListener<R> extends HttpServiceListener<R> {
    private BackendFacadeListeners.GetListener<R> getListener;
    private JsonDeserializer<R> deserializer;
    private Gson gson;

    public GetHttpServiceListener(
            BackendFacadeListeners.GetListener<R> getListener,
            JsonDeserializer<R> deserializer) {

        this.getListener = getListener;
        this.deserializer = deserializer;
        this.gson = new Gson();
    }

    @Override
    protected R parseResponse(Response response) throws IOException {
        // Gson reads the whole body stream into a JSON tree first, and the deserializer is then
        // called with a null type and context, so it must not rely on either.
        JsonObject json = gson.fromJson(response.body().charStream(), JsonObject.class);
        return deserializer.deserialize(json, null, null);
    }

    @Override
    protected void onErr(int errorCode) {
        getListener.onGetError(errorCode);
    }

    @Override
    protected void onNon200Status(int statusCode) {
        getListener.onGetOne(statusCode, null);
    }

    @Override
    protected void on200Status(int statusCode, R finalResponseObj) {
        getListener.onGetOne(statusCode, finalResponseObj);
    }

    @Override
    protected void onResponseParseException() {
        // Parse failures are reported with the fixed code -202 rather than an HTTP status.
        getListener.onGetError(-202);
    }
}
