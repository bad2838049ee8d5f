/*
 * Stores three routes, opens the route history screen and checks its list order by default and
 * after taps on the distance and name buttons.
 */
package io.hammerhead.navigator.views.activities.routeHistory;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.Route;
import io.hammerhead.navigator.models.Step;
import io.hammerhead.navigator.services.persistance.LocalStorageService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class RouteHistoryOrderTest {

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Each list item has to be a MasterRoute; the names are read in display order.
        for (int i = 0; i < list.getCount(); i++) names.add(((MasterRoute) list.getItemAtPosition(i)).getRouteName());
        return names;
    }

    @Test
    public void listsTheNewestFirstThenByTheTappedCriterionAndFlipsOnASecondTap() {
        LocalStorageService storage = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(LocalStorageService.class);
        storage.init(RuntimeEnvironment.getApplication());
        String[] names = {"Bay Loop", "Coit Climb", "Arena Spin"};
        double[] distances = {9000, 1300, 5000};
        for (int i = 0; i < names.length; i++) {
            MasterRoute route = new MasterRoute();
            route.setRouteName(names[i]);
            route.setSeedRoute(new Route(distances[i], 600, 10, new ArrayList<Step>()));
            // Creation times of 1, 2 and 3 seconds make Arena Spin the newest and Bay Loop the
            // oldest.
            route.setCreatedTimeStamp(new Date(1000L * (i + 1)));
            // Each route is saved under its own key, session0 to session2, so none overwrites
            // another.
            storage.save("session" + i, route);
        }
        RouteHistoryActivity activity = Robolectric.buildActivity(RouteHistoryActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.routeHistoryList);
        // The default order is newest first, by creation time.
        assertEquals(Arrays.asList("Arena Spin", "Coit Climb", "Bay Loop"), names(list));

        activity.findViewById(R.id.distanceButton).performClick();
        // The first distance tap sorts longest first (9000, 5000, 1300 m), and a second tap
        // reverses it to shortest first.
        assertEquals(Arrays.asList("Bay Loop", "Arena Spin", "Coit Climb"), names(list));
        activity.findViewById(R.id.distanceButton).performClick();
        assertEquals(Arrays.asList("Coit Climb", "Arena Spin", "Bay Loop"), names(list));
        activity.findViewById(R.id.nameButton).performClick();
        // A name tap after that gives reverse alphabetical order: Coit, Bay, Arena.
        assertEquals(Arrays.asList("Coit Climb", "Bay Loop", "Arena Spin"), names(list));
    }
}
