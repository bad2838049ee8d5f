/*
 * Tests route share links on the JobsHost home screen. Sharing a planned route produces a link,
 * and opening that link reloads the route. An unknown share id shows the route error dialog and
 * keeps the current single-waypoint route. open first checks which activity the manifest resolves
 * the link to, then launches HomeActivity with it.
 */
package io.hammerhead.navigator.services.persistance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import io.hammerhead.navigator.JobsHost;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.models.Waypoint;
import io.hammerhead.navigator.views.activities.home.HomeActivity;

public class RouteShareTest extends JobsHost {

    /** The rider taps the link elsewhere: the screen the manifest gives it to opens with it. */
    private void open(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // With flags 0, resolveActivity goes by the manifest's intent filters, so the assert fails
        // if the share URL stops resolving to HomeActivity.
        ResolveInfo taker = app().getPackageManager().resolveActivity(view, 0);
        assertEquals(HomeActivity.class.getName(), taker.activityInfo.name);
        Robolectric.buildActivity(HomeActivity.class, view).setup();
    }

    @Test
    public void theSharedLinkOpensTheRouteAgain() throws Exception {
        planToCoitTower();
        menu(R.id.button_share);
        // The share menu starts a chooser. The real share intent is the chooser's EXTRA_INTENT,
        // whose EXTRA_TEXT carries the link.
        Intent chooser = await(() -> shadowOf(home).getNextStartedActivity());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        menu(R.id.button_reset_route);
        // After the reset only one waypoint is left, so a two-waypoint route later can only come
        // from the link.
        assertEquals(1, routeManager.getSelectedRoute().getWaypoints().size());

        // Text before the share URL prefix is cut away; the link is taken from the prefix to the
        // end of the text.
        open(text.substring(text.indexOf(app().getString(R.string.share_route_url))));
        await(() -> routed(2));
        Waypoint to = routeManager.getSelectedRoute().getTo();
        // The destination may differ from the planned one by up to 1e-4 degrees after the round
        // trip through the link.
        assertEquals(COIT_TOWER.getLatitude(), to.getLocation().getLatitude(), 1e-4);
        assertEquals(COIT_TOWER.getLongitude(), to.getLocation().getLongitude(), 1e-4);
    }

    @Test
    public void aLinkWithAnUnknownIdShowsTheErrorAndKeepsTheMap() throws Exception {
        open(app().getString(R.string.share_route_url) + "no-such-share");
        // This yields null until a dialog exists, then the shadow of the latest one.
        ShadowAlertDialog error = await(() -> ShadowAlertDialog.getLatestAlertDialog() == null ? null : shadowOf(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(app().getString(R.string.route_error_message), error.getMessage());
        assertEquals(1, routeManager.getSelectedRoute().getWaypoints().size());
    }
}
