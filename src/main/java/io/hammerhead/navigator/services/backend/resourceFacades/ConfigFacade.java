/*
 * Config resource at /app that supports only fetching by id; every other operation falls through
 * to the base class and throws UnsupportedOperationException.
 */
package io.hammerhead.navigator.services.backend.resourceFacades;

import android.content.Context;

import io.hammerhead.navigator.models.Config;
import io.hammerhead.navigator.services.backend.BackendFacadeListeners;
import io.hammerhead.navigator.services.backend.listeners.GetHttpServiceListener;
import io.hammerhead.navigator.typeadapters.ConfigTypeAdapter;

public class ConfigFacade extends HammerheadServiceFacade<Config> {

    public ConfigFacade(Context context) {
        super(context);
    }

    /**
     * Requests the base URL plus /app/{id} and decodes the JSON with a fresh ConfigTypeAdapter.
     */
    @Override
    public void getOne(String id, BackendFacadeListeners.GetListener<Config> getListener) {
        get(id, new GetHttpServiceListener<Config>(getListener, new ConfigTypeAdapter()));
    }

    @Override
    protected String getUrl() {
        return "/app";
    }
}
