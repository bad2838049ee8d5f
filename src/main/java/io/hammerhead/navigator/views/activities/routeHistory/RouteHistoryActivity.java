/*
 * Lists stored routes. showRoutes rebuilds the adapter from the cached routes list whenever the
 * search text or the order changes, and loadRoutes rereads storage after a delete. The list's
 * choice mode doubles as the edit state: in CHOICE_MODE_NONE a tap selects the route and closes,
 * and in CHOICE_MODE_MULTIPLE taps check rows for deletion. The order criterion and direction are
 * kept in AppPreferenceManager, and each order button carries its criterion in its view tag.
 */
package io.hammerhead.navigator.views.activities.routeHistory;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.constants.NavigationDrawerConstants;
import io.hammerhead.navigator.managers.AppPreferenceManager;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.services.persistance.LocalStorageService;
import io.hammerhead.navigator.utils.DefaultTextWatcher;
import io.hammerhead.navigator.views.activities.BaseToolbarActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Lists the saved routes, searchable by name and ordered by the stored criterion; a tap loads a
 * route on the map, the edit bar deletes the checked ones.
 */
@ContentView(R.layout.activity_route_history)
public class RouteHistoryActivity extends BaseToolbarActivity {

    @Inject
    private LocalStorageService localStorageService;

    @InjectView(R.id.routeHistoryList)
    private ListView routeHistoryList;
    @InjectView(R.id.emptyLabelContainer)
    private View emptyLabelContainer;
    @InjectView(R.id.searchText)
    private EditText searchText;
    @InjectView(R.id.routNameClear)
    private View routNameClear;
    @InjectView(R.id.orderScrollOptions)
    private HorizontalScrollView orderScrollOptions;
    @InjectView(R.id.dateButton)
    private View dateButton;
    @InjectView(R.id.nameButton)
    private View nameButton;
    @InjectView(R.id.distanceButton)
    private View distanceButton;
    @InjectView(R.id.elevationButton)
    private View elevationButton;
    @InjectView(R.id.timeButton)
    private View timeButton;
    @InjectView(R.id.routeHistoryDefaultBar)
    private View routeHistoryDefaultBar;
    @InjectView(R.id.editButton)
    private View editButton;
    @InjectView(R.id.editRouteHistoryOptionsBar)
    private View editRouteHistoryOptionsBar;
    @InjectView(R.id.allButton)
    private View allButton;
    @InjectView(R.id.deleteButton)
    private View deleteButton;
    @InjectView(R.id.cancelButton)
    private View cancelButton;

    /**
     * Holds the full set read from storage, while the adapter holds only the filtered and sorted
     * subset, so list positions refer to adapter items and not to this list.
     */
    private List<MasterRoute> routes;
    private ArrayAdapter<MasterRoute> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localStorageService.init(this);
        adapter = new ArrayAdapter<MasterRoute>(this, android.R.layout.simple_list_item_activated_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is given; the row layout is a single TextView,
                // which is why the cast works.
                TextView row = (TextView) (convertView != null ? convertView : getLayoutInflater().inflate(android.R.layout.simple_list_item_activated_1, parent, false));
                MasterRoute route = getItem(position);
                // A null distance is shown as 0.
                AppPreferenceManager.DistanceAndUnit distance = AppPreferenceManager.getDistanceAndUnit(number(route.getSeedRoute().getRouteDistance()), 1);
                row.setText(route.getRouteName() + "   " + distance.distance + " " + distance.unit);
                return row;
            }
        };
        routeHistoryList.setAdapter(adapter);
        routeHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While editing, taps only toggle the row's check, so they never select a route.
                if (routeHistoryList.getChoiceMode() == ListView.CHOICE_MODE_NONE) {
                    // The route's own mode is passed along with it, and then the activity closes.
                    MasterRoute route = adapter.getItem(position);
                    ((NavigationApplication) getApplication()).getRouteManager().setSelectedRoute(route, route.getRouteMode());
                    finish();
                }
            }
        });
        searchText.addTextChangedListener(new DefaultTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showRoutes();
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked(v);
            }
        };
        for (View button : new View[]{routNameClear, dateButton, nameButton, distanceButton, elevationButton, timeButton,
                editButton, allButton, deleteButton, cancelButton}) {
            button.setOnClickListener(listener);
        }
        // Storage is read once here; the listeners above only filter and sort this cached list.
        loadRoutes();
    }

    private void onButtonClicked(View button) {
        if (button == routNameClear) {
            searchText.setText("");
        } else if (button == editButton || button == cancelButton) {
            // Both edit and cancel go through setEditing, which also clears any checks.
            setEditing(button == editButton);
        } else if (button == allButton) {
            for (int i = 0; i < adapter.getCount(); i++) {
                routeHistoryList.setItemChecked(i, true);
            }
        } else if (button == deleteButton) {
            List<String> ids = new ArrayList<>();
            SparseBooleanArray checked = routeHistoryList.getCheckedItemPositions();
            // Checked positions are adapter positions, so they map to the filtered and sorted rows
            // on screen, and only the checked rows' ids are collected.
            for (int i = 0; i < adapter.getCount(); i++) {
                if (checked.get(i)) {
                    ids.add(adapter.getItem(i).getId());
                }
            }
            localStorageService.deleteRides(ids);
            setEditing(false);
            // Edit mode ends and the routes are reread, so the list shows what storage now holds
            // after the delete.
            loadRoutes();
        } else {
            // Any other button is an order button with a String tag; sortKey understands name,
            // distance, elevation and time, and treats anything else as creation time.
            String criterion = (String) button.getTag();
            // Picking the current criterion again flips the order.
            boolean flip = criterion.equals(AppPreferenceManager.getPreferredRouteHistoryOrderCriterion())
                    && "0".equals(AppPreferenceManager.getPreferredRouteHistoryOrderSorting());
            AppPreferenceManager.setPreferredRouteHistoryOrderCriterion(this, criterion);
            // For example, with distance stored and "0", tapping distance stores "1"; tapping it
            // again stores "0". Picking a different criterion always stores "0".
            AppPreferenceManager.setPreferredRouteHistoryOrderSorting(this, flip ? "1" : "0");
            showRoutes();
        }
    }

    private void setEditing(boolean editing) {
        // Checks are cleared both when entering and when leaving edit mode, so each edit session
        // starts with nothing checked.
        routeHistoryList.clearChoices();
        routeHistoryList.setChoiceMode(editing ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        editRouteHistoryOptionsBar.setVisibility(editing ? View.VISIBLE : View.GONE);
        routeHistoryDefaultBar.setVisibility(editing ? View.GONE : View.VISIBLE);
        orderScrollOptions.setVisibility(editing ? View.GONE : View.VISIBLE);
    }

    private void loadRoutes() {
        routes = localStorageService.readAllRides();
        showRoutes();
    }

    /**
     * Sorting "0" lists the largest (or newest) first, "1" the smallest first.
     */
    private void showRoutes() {
        final String criterion = AppPreferenceManager.getPreferredRouteHistoryOrderCriterion();
        // The match is a case-insensitive substring test, so an empty query keeps every route.
        String query = searchText.getText().toString().toLowerCase();
        List<MasterRoute> shown = new ArrayList<>();
        for (MasterRoute route : routes) {
            // String.valueOf turns a null name into the text "null", so such a route is still
            // searched and sorted by that text.
            if (String.valueOf(route.getRouteName()).toLowerCase().contains(query)) {
                shown.add(route);
            }
        }
        // Sorts ascending by key. Collections.sort is stable, so routes with equal keys keep their
        // storage order before any reversal.
        Collections.sort(shown, new Comparator<MasterRoute>() {
            @Override
            public int compare(MasterRoute a, MasterRoute b) {
                return sortKey(a, criterion).compareTo(sortKey(b, criterion));
            }
        });
        if ("0".equals(AppPreferenceManager.getPreferredRouteHistoryOrderSorting())) {
            Collections.reverse(shown);
        }
        adapter.clear();
        adapter.addAll(shown);
        // The empty label also shows when the search matches nothing, not only when storage is
        // empty.
        emptyLabelContainer.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * For a given criterion, every route yields a key of the same kind, so compareTo compares like
     * with like. The unchecked cast lets the comparator call compareTo without knowing that kind.
     */
    @SuppressWarnings("unchecked")
    private static Comparable<Object> sortKey(MasterRoute route, String criterion) {
        Comparable<?> key;
        switch (criterion) {
            case "name":
                key = String.valueOf(route.getRouteName()).toLowerCase();
                break;
            case "distance":
                key = number(route.getSeedRoute().getRouteDistance());
                break;
            case "elevation":
                key = route.getSeedRoute().getElevation();
                break;
            case "time":
                key = number(route.getSeedRoute().getRouteTime());
                break;
            default:
                key = route.getCreatedTimeStamp();
        }
        return (Comparable<Object>) key;
    }

    /**
     * Unboxes a Double that may be null, treating null as 0: null gives 0.0 and 12.5 gives 12.5.
     */
    private static double number(Double value) {
        return value == null ? 0 : value;
    }

    @Override
    protected String getToolbarTitle() {
        return NavigationDrawerConstants.ROUTE_HISTORY.actionbarText;
    }
}
