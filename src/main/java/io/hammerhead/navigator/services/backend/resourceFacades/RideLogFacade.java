/*
 * Ride log resource at /ridelog that uploads a File through the HTTP service's file post; fetching
 * is not overridden and throws.
 */
package io.hammerhead.navigator.services.backend.resourceFacades;

import android.content.Context;

import io.hammerhead.navigator.services.backend.BackendFacadeListeners;
import io.hammerhead.navigator.services.backend.listeners.PostHttpServiceListener;

import java.io.File;

public class RideLogFacade extends HammerheadServiceFacade<File> {
    public RideLogFacade(Context context) {
        super(context);
    }

    @Override
    public void postOne(File obj, BackendFacadeListeners.PostListener postListener) {
        // Sent to the bare /ridelog URL with null headers; the server's reply body arrives as a
        // string through PostHttpServiceListener.
        asyncHttpService.postFile(getUriBuilder().build(), obj, null, new PostHttpServiceListener(postListener));
    }

    @Override
    protected String getUrl() {
        return "/ridelog";
    }
}
