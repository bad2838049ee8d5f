package io.hammerhead.navigator.services.persistance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.ServerTest;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.Route;
import io.hammerhead.navigator.models.RouteMode;
import io.hammerhead.navigator.models.RouteType;
import io.hammerhead.navigator.models.Step;
import io.hammerhead.navigator.views.fragments.ShareRouteHelper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class RouteShareTest extends ServerTest {
    private final AtomicReference<Object> fetched = new AtomicReference<>();

    @Test
    public void sharesTheRouteAsALinkWhoseIdFetchesItBack() throws Exception {
        MasterRoute route = new MasterRoute();
        route.setRouteName("Embarcadero loop");
        route.setSource(RouteType.USER);
        route.setRouteMode(RouteMode.BICYCLE_FASTEST);
        route.setSeedRoute(new Route(1500, 300, 12, new ArrayList<Step>()));
        app().getRouteManager().setSelectedRoute(route, RouteMode.BICYCLE_FASTEST);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ShareRouteHelper(activity).initiateShare(null);
        Intent chooser = await(() -> shadowOf(activity).getNextStartedActivity());
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String prefix = activity.getString(R.string.share_route_url);
        String id = link.substring(link.indexOf(prefix) + prefix.length());

        new FirebaseRouteStorageService(app()).fetch(id, listener());
        assertEquals("Embarcadero loop", ((MasterRoute) await(fetched::get)).getRouteName());
    }

    @Test
    public void anUnknownShareIdFailsTheFetch() throws Exception {
        new FirebaseRouteStorageService(app()).fetch("no-such-share", listener());
        assertEquals("Error fetching the route", await(fetched::get));
    }

    private RouteStorageService.RetrieveListener listener() {
        return new RouteStorageService.RetrieveListener() {
            public void onSuccess(MasterRoute route) { fetched.set(route); }
            public void onFailure(String message) { fetched.set(message); }
        };
    }
}
