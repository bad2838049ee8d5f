package io.hammerhead.navigator.services.backend.listeners;

import com.google.a.f;
import com.google.a.k;
import com.google.a.o;
import com.squareup.okhttp.Response;

import io.hammerhead.navigator.services.backend.BackendFacadeListeners;

public class GetHttpServiceListener<R> extends HttpServiceListener<R> {
    private BackendFacadeListeners.GetListener<R> getListener;
    private k<R> deserializer;
    private f gson;

    public GetHttpServiceListener(
            BackendFacadeListeners.GetListener<R> getListener,
            k<R> deserializer) {

        this.getListener = getListener;
        this.deserializer = deserializer;
        this.gson = new f();
    }

    @Override
    protected R parseResponse(Response response) {
        o json = gson.a(response.body().charStream(), o.class);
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
        getListener.onGetError(-202);
    }
}
