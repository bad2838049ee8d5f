/*
 * Route resource at /route that supports uploading a MasterRoute as JSON and looking one up by
 * query parameters, both through MasterRouteTypeAdapter; fetching by id is not overridden and
 * throws.
 */
package io.hammerhead.navigator.services.backend.resourceFacades;

import android.content.Context;

import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.services.backend.BackendFacadeListeners;
import io.hammerhead.navigator.services.backend.listeners.GetHttpServiceListener;
import io.hammerhead.navigator.services.backend.listeners.PostHttpServiceListener;
import io.hammerhead.navigator.typeadapters.MasterRouteTypeAdapter;

import java.util.List;
import java.util.Map;

public class RouteFacade extends HammerheadServiceFacade<MasterRoute> {
    private static final String TAG = "RouteFacade";
    private MasterRouteTypeAdapter masterRouteTypeAdapter;

    public RouteFacade(Context context) {
        super(context);
        masterRouteTypeAdapter = new MasterRouteTypeAdapter();
    }

    @Override
    public void postOne(MasterRoute obj, BackendFacadeListeners.PostListener postListener) {
        // Serializes with the adapter held in the field and posts the JSON to the bare /route URL.
        post(masterRouteTypeAdapter.serialize(obj, null, null).toString(), new PostHttpServiceListener(postListener));
    }

    /**
     * Query parameters become repeated key=value pairs on /route, and each request decodes its
     * response with a new MasterRouteTypeAdapter rather than the field.
     */
    @Override
    public void getOne(Map<String, List<String>> queryParams, BackendFacadeListeners.GetListener<MasterRoute> getListener) {
        get(queryParams, new GetHttpServiceListener<MasterRoute>(getListener, new MasterRouteTypeAdapter()));
    }

    @Override
    protected String getUrl() {
        return "/route";
    }
}
