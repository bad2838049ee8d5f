/*
 * Ride resource at /ride that supports only posting. A Ride is converted to a RideDto and
 * serialized with RideDTOTypeAdapter. The JSON is then handed to the base class's postWithAuth,
 * together with a listener that forwards the outcome to the caller.
 */
package io.hammerhead.navigator.services.backend.resourceFacades;

import android.content.Context;

import io.hammerhead.navigator.models.Ride;
import io.hammerhead.navigator.models.dto.RideDto;
import io.hammerhead.navigator.services.backend.BackendFacadeListeners;
import io.hammerhead.navigator.services.backend.listeners.PostHttpServiceListener;
import io.hammerhead.navigator.typeadapters.RideDTOTypeAdapter;

public class RideFacade extends HammerheadServiceFacade<Ride> {
    private static final String TAG = "RideFacade";
    private RideDTOTypeAdapter rideDTOTypeAdapter;

    public RideFacade(Context context) {
        super(context);
        rideDTOTypeAdapter = new RideDTOTypeAdapter();
    }

    @Override
    public void postOne(Ride obj, BackendFacadeListeners.PostListener postListener) {
        // The model is mapped to its transfer form first, because the adapter serializes RideDto,
        // not Ride.
        RideDto rideDto = RideDto.fromRide(obj);
        String rideJson = rideDTOTypeAdapter.serialize(rideDto, null, null).toString();
        postWithAuth(rideJson, new PostHttpServiceListener(postListener));
    }

    @Override
    protected String getUrl() {
        return "/ride";
    }
}
