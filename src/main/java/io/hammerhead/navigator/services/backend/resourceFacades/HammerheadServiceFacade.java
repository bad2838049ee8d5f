/*
 * Base for resource facades: each subclass supplies a path from getUrl, and this class joins it to
 * the backend base URL and sends requests through an AsyncHttpService created from the Context.
 * Every public BackendFacade method throws UnsupportedOperationException here, so a subclass
 * supports only the operations it overrides. The protected get and post helpers build the URI and
 * hand a listener to the HTTP service, which reports back asynchronously.
 */
package io.hammerhead.navigator.services.backend.resourceFacades;

import android.content.Context;
import android.net.Uri;

import io.hammerhead.navigator.services.asyncHttpService.AsyncHttpService;
import io.hammerhead.navigator.services.asyncHttpService.AsyncHttpServiceImpl;
import io.hammerhead.navigator.services.asyncHttpService.AsyncHttpServiceListener;
import io.hammerhead.navigator.services.backend.BackendFacadeListeners;
import io.hammerhead.navigator.services.backend.listeners.GetHttpServiceListener;

import java.util.List;
import java.util.Map;

public abstract class HammerheadServiceFacade<R> implements BackendFacade<R> {
    private static final String TAG = "HammerheadServiceFacade";
    protected AsyncHttpService asyncHttpService;

    public HammerheadServiceFacade(Context context) {
        this.asyncHttpService = new AsyncHttpServiceImpl(context);
    }

    @Override
    public void postOne(R obj, BackendFacadeListeners.PostListener postListener) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public void getOne(String id, BackendFacadeListeners.GetListener<R> getListener) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public void getOne(String id, Map<String, List<String>> queryParams, BackendFacadeListeners.GetListener<R> getListener) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public void getOne(Map<String, List<String> > queryParams, BackendFacadeListeners.GetListener<R> getListener) {
        throw new UnsupportedOperationException("Not supported");
    }

    protected abstract String getUrl();

    protected Uri.Builder getUriBuilder() {
        // The base comes from the system property hh.backend.url when it is set, with a built-in
        // default otherwise. The path is appended by plain string concatenation, which is why each
        // getUrl starts with a slash, for example "/route".
        return Uri.parse(System.getProperty("hh.backend.url", "http://directions.example") + getUrl()).buildUpon();
    }

    protected void postWithAuth(String json, AsyncHttpServiceListener asyncHttpServiceListener) {
    }

    protected void post(String json, AsyncHttpServiceListener asyncHttpServiceListener) {
        // Headers are passed as null, and the body goes to the bare resource URL with no id or
        // query.
        asyncHttpService.postJson(getUriBuilder().build(), json, null, asyncHttpServiceListener);
    }

    protected void get(Map<String, List<String>> queryParams, GetHttpServiceListener<R> serviceListener) {
        Uri.Builder uriBuilder = getUriBuilder();
        // Each value in a key's list becomes its own key=value pair, so {"via": ["a","b"]} yields
        // ?via=a&via=b; an empty list adds nothing for that key.
        for (Map.Entry<String, List<String>> entry : queryParams.entrySet()) {
            for (String v : entry.getValue()) {
                uriBuilder.appendQueryParameter(entry.getKey(), v);
            }
        }

        asyncHttpService.getJson(uriBuilder.build(), null, serviceListener);
    }

    protected void get(String id, GetHttpServiceListener<R> serviceListener) {
        Uri.Builder uriBuilder = getUriBuilder();
        // appendPath adds id as one encoded path segment, so id "42" under /app gives the base URL
        // plus /app/42.
        uriBuilder.appendPath(id);

        asyncHttpService.getJson(uriBuilder.build(), null, serviceListener);
    }
}
