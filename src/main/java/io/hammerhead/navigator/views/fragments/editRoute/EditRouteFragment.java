/*
 * Runs the route-editing panel that sits over the map and moves between five states held in
 * currentState: choosing start and end (FROM_TO), searching an address (PICK_ADDRESS), viewing
 * route details (ROUTE_METADATA), and naming a route to save it (SAVE_ROUTE) or export it as GPX
 * (EXPORT_GPX). Each switchTo method shows and hides the matching layouts, updates currentState,
 * tells the state listener and sets the toolbar mode. Map callbacks, location updates and view
 * clicks drive these switches. onAttach must run first, because it finds the listener, toolbar
 * manager, route editor and map registrar on the parent fragment or activity; later steps use
 * them.
 */
package io.hammerhead.navigator.views.fragments.editRoute;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.google.inject.Inject;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.animators.AnimationUtils;
import io.hammerhead.navigator.animators.SmoothInterpolator;
import io.hammerhead.navigator.models.MarkerMetadata;
import io.hammerhead.navigator.models.RouteMode;
import io.hammerhead.navigator.models.Waypoint;
import io.hammerhead.navigator.models.WaypointAddress;
import io.hammerhead.navigator.models.WaypointPosition;
import io.hammerhead.navigator.services.analytics.AnalyticsService;
import io.hammerhead.navigator.services.analytics.FlurryAnalyticsService;
import io.hammerhead.navigator.services.gpx.GPXExporter;
import io.hammerhead.navigator.services.location.GpsLocationChangeListener;
import io.hammerhead.navigator.services.location.UserLocationProvider;
import io.hammerhead.navigator.services.routing.IRouteManager;
import io.hammerhead.navigator.services.routing.RouteEditor;
import io.hammerhead.navigator.services.routing.address.AutocompleteService;
import io.hammerhead.navigator.utils.DefaultTextWatcher;
import io.hammerhead.navigator.utils.FileUtils;
import io.hammerhead.navigator.utils.Log;
import io.hammerhead.navigator.utils.OSUtil;
import io.hammerhead.navigator.utils.UIUtil;
import io.hammerhead.navigator.views.activities.home.ToolbarManager;
import io.hammerhead.navigator.views.fragments.BaseFragment;
import io.hammerhead.navigator.views.fragments.mapview.listeners.MapViewManagerListener;
import io.hammerhead.navigator.views.fragments.mapview.listeners.MapViewMarkerManagerListenerAdapter;
import io.hammerhead.navigator.views.fragments.mapview.listeners.MapViewRouteManagerListenerAdapter;

import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;

public class EditRouteFragment extends BaseFragment implements GpsLocationChangeListener {

    /**
     * Uses the fully qualified class name, so the tag is unique for fragment lookups and for log
     * lines.
     */
    public static final String TAG = EditRouteFragment.class.getName();

    // Views
    @InjectView(R.id.waypointFromValue)
    private TextView waypointFromValue;
    @InjectView(R.id.waypointToValue)
    private TextView waypointToValue;
    /**
     * The swap icon; rotateSwapIcon turns it half a turn on each click.
     */
    @InjectView(R.id.waypointSwap)
    private ImageView waypointsSwap;
    @Inject
    private AnalyticsService analyticsService;

    @InjectView(R.id.menuButton)
    private View menuButton;

    @InjectView(R.id.routeMetadataLayout)
    private View routeMetadataLayout;

    @InjectView(R.id.toFromLayout)
    private View toFromLayout;
    @InjectView(R.id.details_layout)
    private View detailsLayout;
    @InjectView(R.id.routeNameEditText)
    private EditText routeNameEditText;
    @InjectView(R.id.clear_name_button)
    private FrameLayout clearNameButton;
    @InjectView(R.id.cancelButton)
    private TextView cancelNameRouteButton;
    @InjectView(R.id.saveButton)
    private TextView saveRouteButton;
    @InjectView(R.id.route_name_edit)
    private AutoCompleteTextView editTextView;
    @InjectView(R.id.autocompleteSuggestionList)
    private ListView autocompleteSuggestionList;

    @InjectView(R.id.save_export_layout)
    private View saveExportLayout;
    @InjectView(R.id.saveExportText)
    private TextView saveExportText;
    @InjectView(R.id.routeNameEditLayout)
    private View routeNameEditLayout;
    @InjectView(R.id.route_name_clear)
    private ImageButton routeNameClear;
    // status bar header views
    @InjectView(R.id.statusBarFromTo)
    private View statusBarFromTo;
    @InjectView(R.id.statusBarRouteMetadata)
    private View statusBarRouteMetadata;
    @InjectView(R.id.statusBarSaveExport)
    private View statusBarSaveExport;
    @InjectView(R.id.statusBarNameEdit)
    private View statusBarNameEdit;

    /**
     * Shows the route's chart; a touch listener set in onViewCreated consumes every touch, so the
     * chart never reacts to gestures.
     */
    @InjectView(R.id.chart)
    private LineChart chart;


    private SharedPreferences sharedPreferences;

    /**
     * A child of routeMetadataLayout, looked up in onViewCreated; switchToRouteMetadataView makes
     * it consume all touches.
     */
    private View metaDataLayout;

    // Listeners
    private EditRouteFragmentListener editRouteFragmentListener;
    /**
     * Created in onCreate; it hides the keyboard whenever the state leaves one of the text-entry
     * states.
     */
    private EditRouteStateChangeListener routeStateChangeListener;

    // Helpers
    private EditRouteSuggestionListHelper editRouteSuggestionListHelper;
    private RouteMetadataViewHelper routeMetadataViewHelper;

    // data
    private IRouteManager routeManager;
    private UserLocationProvider userLocationProvider;
    /**
     * Taken from the parent fragment or activity in onAttach, then passed to the metadata helper
     * in onCreateView.
     */
    private RouteEditor routeEditor;


    private String fromString;
    private String toString;
    private String currentLocationText;
    private String hintText;

    /**
     * Stays null until the first switchTo call. Each switch method compares against it, so the
     * first switch always runs, and later calls to the current state do nothing.
     */
    private EditRouteFragmentStates currentState;

    private ToolbarManager toolbarManager;

    /**
     * Holds the direction of the next swap-icon rotation; it flips after each click, so two clicks
     * bring the icon back to its start angle.
     */
    private boolean swapRotateFlag;
    /**
     * The platform's short animation time in milliseconds, read in onCreateView.
     */
    private int shortAnimationDuration;
    private MapViewManagerListener.MapViewRegistrar mapViewRegistrar;

    private ProgressDialog progressDialog;

    /**
     * Turns off clicks on the swap icon while it rotates and turns them back on at the end, so a
     * second tap cannot start an overlapping rotation.
     */
    private AnimatorListenerAdapter swapAnimationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            waypointsSwap.setClickable(false);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            waypointsSwap.setClickable(true);
        }
    };

    /**
     * Route-manager events from the map; most callbacks do nothing, and the rest keep the visible
     * state in step with the route.
     */
    private MapViewRouteManagerListenerAdapter mapViewRouteManagerListener = new MapViewRouteManagerListenerAdapter() {
        @Override
        public void onCanNotPerformOperation() {

        }

        @Override
        public void onRouteFetchStarted() {
        }

        @Override
        public void onAddressFetchStarted(Waypoint waypoint) {
        }

        @Override
        public void onAddressFetchedFor(Waypoint waypoint) {
            // An address fetch only rewrites the from/to labels while they are on screen; in other
            // states the label is refreshed on the next switchToFromToMode.
            if (waypoint.getPosition() == WaypointPosition.START && currentState == EditRouteFragmentStates.FROM_TO) {
                waypointFromValue.setText(getTextFor(WaypointPosition.START));
            } else if (waypoint.getPosition() == WaypointPosition.END && currentState == EditRouteFragmentStates.FROM_TO) {
                waypointToValue.setText(getTextFor(WaypointPosition.END));
            }
        }

        @Override
        public void onRouteFetchDone() {
            // With fewer than two waypoints no route can be shown, so the panel returns to from/to
            // input. Otherwise an open overflow menu is first closed through the listener's
            // menu-button action, then the details view is shown.
            if(!routeManager.hasMoreThanOneWaypoint()) {
                switchToFromToMode();
            } else {
                if(routeMetadataViewHelper.isMenuOpen()){
                    triggerMenuButtonClick();
                }
                switchToRouteMetadataView();
            }
        }

        @Override
        public void onRouteReset() {
            // Hides the helper's list before the state returns to FROM_TO.
            routeMetadataViewHelper.changeToListHiddenViewState();

            switchToFromToMode();
        }

        @Override
        public void onSelectedRouteChanged() {
            // Refreshes the shown numbers for the newly selected route without changing state.
            routeMetadataViewHelper.updateRouteMetadata();
        }
    };


    /**
     * Marker events from the map, such as dragging or editing a waypoint marker; they feed the
     * address field and the state switches.
     */
    public MapViewMarkerManagerListenerAdapter mapViewMarkerManagerListener = new MapViewMarkerManagerListenerAdapter() {
        @Override
        public void onMarkerAddressFetched(MarkerMetadata markerMetadata) {
            // In PICK_ADDRESS, the fetched address replaces the "fetching address" hint set when
            // editing began. In FROM_TO, only the start label is refreshed, and only when a
            // toolbar manager was found.
            if (currentState == EditRouteFragmentStates.PICK_ADDRESS) {

                editTextView.setHint(getString(R.string.search_location_text));
                editTextView.setText(markerMetadata.getWaypointAddress().getFormattedAddress());

            }
            if (currentState == EditRouteFragmentStates.FROM_TO && toolbarManager != null) {

                waypointFromValue.setText(getTextFor(WaypointPosition.START));

            }
        }

        @Override
        public void onMarkerEditModeStarted(MarkerMetadata markerMetadata) {
            // Clears the field and shows a fetching hint because the marker's address may not be
            // known yet. onMarkerAddressFetched fills it in later. switchToEditAddressMode only
            // overwrites the text when the address is not null.
            hideKeyboard();
            editTextView.setHint(R.string.fetching_address);
            editTextView.setText("");
            switchToEditAddressMode(markerMetadata.getWaypointAddress());
        }

        @Override
        public void onMarkerEditModeExited() {
            // Leaving edit mode only forces the from/to view when the route still has fewer than
            // two waypoints; otherwise the current view stays.
            if (!routeManager.hasMoreThanOneWaypoint()) {
                switchToFromToMode();
            }
        }

        @Override
        public void onMarkerEditModeCancelled() {
            // Unlike a normal exit, cancelling always picks a view: from/to input with fewer than
            // two waypoints, route details otherwise.
            if (!routeManager.hasMoreThanOneWaypoint()) {
                switchToFromToMode();
            } else {
                switchToRouteMetadataView();
            }
        }
    };

    public EditRouteFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
        setHasOptionsMenu(true);
        routeManager =  ((NavigationApplication)getActivity().getApplication()).getRouteManager();
        routeStateChangeListener = new EditRouteStateChangeListener() {
            @Override
            public void onStateChange(EditRouteFragmentStates oldState, EditRouteFragmentStates newState) {
                // Keyboard input is only used in the address search and route-name states, so
                // leaving any of them hides the keyboard.
                if (oldState == EditRouteFragmentStates.PICK_ADDRESS || oldState == EditRouteFragmentStates.SAVE_ROUTE || oldState == EditRouteFragmentStates.EXPORT_GPX) {
                    hideKeyboard();
                }
            }
        };
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The listener is held in a field because SharedPreferences keeps registered listeners
        // only weakly; onDestroy removes it again.
        sharedPreferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_from_to, container, false);
        // Read here because rotateSwapIcon needs it after the view exists.
        shortAnimationDuration=getResources().getInteger(android.R.integer.config_shortAnimTime);

        fromString = getResources().getString(R.string.from);
        toString = getResources().getString(R.string.to);
        routeMetadataViewHelper = new RouteMetadataViewHelper(this, view);
        // routeEditor comes from onAttach, which runs before onCreateView; if neither the parent
        // nor the activity implements RouteEditor, null is passed.
        routeMetadataViewHelper.setRouteEditor(routeEditor);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here and not in onCreateView because it needs the injected editTextView and
        // suggestion list, which are only bound after the view is created.
        editRouteSuggestionListHelper = new EditRouteSuggestionListHelper(getActivity(), this,editTextView,autocompleteSuggestionList);
        userLocationProvider = ((NavigationApplication) getActivity().getApplication()).getUserLocationProvider();
        currentLocationText = getResources().getString(R.string.current_location_text);
        hintText = getResources().getString(R.string.search_location_text);
        // From here the order matters: listeners and status-bar heights are set before
        // setupCurrentView picks the first state, because that switch reads layout sizes and calls
        // the suggestion helper.
        metaDataLayout = routeMetadataLayout.findViewById(R.id.metadata_layout);
        waypointFromValue.setHint(R.string.waiting_for_location_text);
        waypointFromValue.clearFocus();
        setupViewListeners();
        setStatusBarHeight();
        setupCurrentView();
        // Registers only when a registrar was found in onAttach; onDetach unregisters the same two
        // listeners.
        if (mapViewRegistrar != null) {
            mapViewRegistrar.registerForMarkerManagerEvents(mapViewMarkerManagerListener);
            mapViewRegistrar.registerForRouteManagerEvents(mapViewRouteManagerListener);
        }

        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the chart ignores taps and drags.
                return true;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates are only wanted while visible; onPause removes the listener.
        userLocationProvider.registerLocationChangeListener(this);
        // Re-runs the save or export switch. Since currentState already holds that state, the
        // guard inside makes the call do nothing unless the state changed.
        if(currentState == EditRouteFragmentStates.EXPORT_GPX){
            switchToExportGPXMode();
        } else if(currentState == EditRouteFragmentStates.SAVE_ROUTE) {
            switchToSaveRouteMode();
        }
        // A route with at least two waypoints always ends on the details view here.
        if(routeManager.hasMoreThanOneWaypoint()) {
            switchToRouteMetadataView();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        userLocationProvider.unregisterLocationChangeListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each collaborator is looked up first on the parent fragment, then on the activity. If
        // neither implements the interface, the field stays null.
        if (getParentFragment() instanceof ToolbarManager) {
            toolbarManager = (ToolbarManager) getParentFragment();
        } else if (getActivity() instanceof ToolbarManager) {
            toolbarManager = (ToolbarManager) getActivity();
        }
        if (getParentFragment() instanceof EditRouteFragmentListener) {
            editRouteFragmentListener = (EditRouteFragmentListener) getParentFragment();
        } else if (activity instanceof EditRouteFragmentListener) {
            editRouteFragmentListener = (EditRouteFragmentListener) activity;
        }
        if (getParentFragment() instanceof RouteEditor) {
            routeEditor = (RouteEditor) getParentFragment();
        } else if (activity instanceof RouteEditor) {
            routeEditor = (RouteEditor) activity;
        }
        if (getParentFragment() instanceof MapViewManagerListener.MapViewRegistrar) {
            mapViewRegistrar = (MapViewManagerListener.MapViewRegistrar) getParentFragment();
        } else if (getActivity() instanceof MapViewManagerListener.MapViewRegistrar) {
            mapViewRegistrar = (MapViewManagerListener.MapViewRegistrar) getActivity();
        }

    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Only this listener is cleared here; the other collaborator fields keep their references.
        editRouteFragmentListener = null;
        if(mapViewRegistrar != null) {
            mapViewRegistrar.unregisterForMarkerManagerEvents(mapViewMarkerManagerListener);
            mapViewRegistrar.unregisterForRouteManagerEvents(mapViewRouteManagerListener);
        }
    }

    /* Show menu options
     *
     */

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_route_metadata, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The menu follows the state: no overflow group and no primary button while choosing
        // addresses; a Ride button in details; Save or Export titles with the overflow group
        // hidden in the naming states. Any other state, including null, leaves the inflated menu
        // as it is.
        if ((currentState == EditRouteFragmentStates.FROM_TO) || (currentState == EditRouteFragmentStates.PICK_ADDRESS)) {
            // hide overflow menu group
            menu.setGroupVisible(R.id.metadata_overflow_group, false);
            // don't show Ride button
            menu.findItem(R.id.primary_button).setVisible(false);
        } else if (currentState == EditRouteFragmentStates.ROUTE_METADATA) {
            menu.findItem(R.id.primary_button).setTitle(getResources().getString(R.string.header_ride));
        } else if (currentState == EditRouteFragmentStates.SAVE_ROUTE){
            menu.setGroupVisible(R.id.metadata_overflow_group, false);
            menu.findItem(R.id.primary_button).setTitle(getResources().getString(R.string.save));
        } else if (currentState == EditRouteFragmentStates.EXPORT_GPX){
            menu.setGroupVisible(R.id.metadata_overflow_group, false);
            menu.findItem(R.id.primary_button).setTitle(getResources().getString(R.string.export));
        }
    }

    /**
     * Passes the click to the listener; it does nothing when the listener is null, for example
     * after onDetach.
     */
    public void triggerMenuButtonClick(){
        if(editRouteFragmentListener != null){
            editRouteFragmentListener.menuButtonClicked();
        }
    }

    public void trackRouteTypeAnalytics(RouteMode routeMode) {
        Map<String, String> routeTypeParam = new HashMap<>();
        // Sends the route mode's toString value under the key "Type", for example a mode named
        // CYCLING gives {"Type": "CYCLING"}.
        routeTypeParam.put("Type", routeMode.toString());
        analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.ROUTE_TYPE_CHANGED, routeTypeParam);
    }



    private void shareRoute(String routeId) {

        // Builds the shared text as the prefix, a space, then the base URL with the route id
        // appended, and opens the system chooser for ACTION_SEND.
        String message = getResources().getString(R.string.share_route_prefix) + " " + getResources().getString(R.string.share_route_url) + routeId;

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sharing Route");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(intent, "Share URL"));

    }


    private void exportRouteAsGPX(String file_name) {
        // Encodes every coordinate of the selected route's seed route. A null result is reported
        // with the same error toast as a failed write.
        byte[] gpxData = GPXExporter.exportAsGPX(((NavigationApplication) getActivity().getApplication()).getRouteManager().getSelectedRoute().getSeedRoute().getAllCoordinates());
        if (gpxData != null) {
            // Spaces become hyphens and ".gpx" is added, so "Morning Ride" is written as
            // "Morning-Ride.gpx" in the app's storage directory.
            String filename = file_name.replace(" ", "-");
            filename = filename + ".gpx";
            boolean wasSuccessful = FileUtils.write(filename, gpxData);

            if(wasSuccessful) {
                Toast.makeText(getActivity(), "Exported as " + filename + " to " + FileUtils.getHammerheadStorageDirectory().getPath(), Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(getActivity(), R.string.export_error, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), R.string.export_error, Toast.LENGTH_LONG).show();
        }
    }

    private void switchToExportGPXMode() {
        if (currentState != EditRouteFragmentStates.EXPORT_GPX) {
            // The listener hears about the change before currentState is updated, so it gets the
            // real old state. currentState must hold EXPORT_GPX before showRouteNameView, which
            // picks its title from it.
            onStateChange(EditRouteFragmentStates.EXPORT_GPX);
            currentState = EditRouteFragmentStates.EXPORT_GPX;
            showRouteNameView(routeManager.getSelectedRoute().getRouteName());
        }
    }

    public void switchToSaveRouteMode() {
        if (currentState != EditRouteFragmentStates.SAVE_ROUTE) {
            // Same order as the export switch: notify, set the state, then fill the name form with
            // the selected route's current name.
            onStateChange(EditRouteFragmentStates.SAVE_ROUTE);
            currentState = EditRouteFragmentStates.SAVE_ROUTE;
            showRouteNameView(routeManager.getSelectedRoute().getRouteName());
        }
    }

    /**
     * Shows only the save/export form. It stops address suggestions, hides the from/to, search and
     * details layouts, and titles the form from currentState: anything but SAVE_ROUTE gets the
     * export title.
     */
    private void showRouteNameView(String routeName) {
        editRouteSuggestionListHelper.onPickAddressDeactivated();
        toFromLayout.setVisibility(View.GONE);
        routeNameEditLayout.setVisibility(View.GONE);
        editTextView.clearListSelection();
        routeMetadataLayout.setVisibility(View.GONE);
        saveExportLayout.setVisibility(View.VISIBLE);
        if (currentState == EditRouteFragmentStates.SAVE_ROUTE) {
            saveExportText.setText("Save Route");
        } else {
            saveExportText.setText("Export Route");
        }
        routeNameEditText.setText(routeName);
    }


    public void switchToRouteMetadataView() {
        if (currentState != EditRouteFragmentStates.ROUTE_METADATA) {
            // The way the old view leaves depends on the old state. The address search closes with
            // a circular hide that reveals the details layout; other states switch visibility at
            // once.
            if (currentState == EditRouteFragmentStates.PICK_ADDRESS) {
                AnimationUtils.circularHideLeftBottomCorner(routeNameEditLayout, routeNameEditLayout.getWidth(), routeNameEditLayout.getHeight(), routeMetadataLayout);
            } else {
                routeMetadataLayout.setVisibility(View.VISIBLE);
                routeNameEditLayout.setVisibility(View.GONE);
            }
            // The naming form slides up out of view over 600 ms when it was showing; from other
            // states it is simply hidden.
            if (currentState == EditRouteFragmentStates.SAVE_ROUTE || currentState == EditRouteFragmentStates.EXPORT_GPX) {
                AnimationUtils.slideOutToTop(600L, saveExportLayout.getHeight(), saveExportLayout);
            }  else {
                saveExportLayout.setVisibility(View.GONE);
            }
            toFromLayout.setVisibility(View.GONE);
            editRouteSuggestionListHelper.onPickAddressDeactivated();
            editTextView.setText("");

            // Consumes every touch on the details block so it does not pass through to views below
            // it.
            metaDataLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // Notified before currentState changes, so the listener sees the real old state, for
            // example PICK_ADDRESS, and hides the keyboard.
            onStateChange(EditRouteFragmentStates.ROUTE_METADATA);
            if (editRouteFragmentListener != null) {
                editRouteFragmentListener.showRideFabButton();
            }
            currentState = EditRouteFragmentStates.ROUTE_METADATA;
            // Runs after currentState is set, so it works with the details state in place.
            routeMetadataViewHelper.updateRouteMetadata();
            switchToolbarToDefaultMode();
        }
    }



    public void switchToFromToMode() {
        if (currentState != EditRouteFragmentStates.FROM_TO) {
            // Leaving the address search hides the keyboard and closes the search layout with a
            // circular animation that reveals the from/to layout; other states switch visibility
            // directly.
            if (currentState == EditRouteFragmentStates.PICK_ADDRESS) {
                hideKeyboard();
                AnimationUtils.circularHideLeftBottomCorner(routeNameEditLayout, routeNameEditLayout.getWidth(), routeNameEditLayout.getHeight(), toFromLayout);
            } else {
                toFromLayout.setVisibility(View.VISIBLE);
                routeNameEditLayout.setVisibility(View.GONE);
            }

            routeMetadataLayout.setVisibility(View.GONE);
            editRouteSuggestionListHelper.onPickAddressDeactivated();
            editTextView.setText("");

            // Labels are refreshed each time this view appears, because waypoints may have changed
            // while it was hidden; getTextFor may return null, which leaves a label empty with its
            // hint showing.
            waypointFromValue.setText(getTextFor(WaypointPosition.START));
            waypointToValue.setText(getTextFor(WaypointPosition.END));
            saveExportLayout.setVisibility(View.GONE);

            if (editRouteFragmentListener != null) {
                editRouteFragmentListener.hideRideFabButton();
            }
            // Here currentState is set before onStateChange, so the state listener receives
            // FROM_TO as both old and new state.
            currentState = EditRouteFragmentStates.FROM_TO;
            onStateChange(EditRouteFragmentStates.FROM_TO);
            switchToolbarToDefaultMode();
        }
    }



    public void switchToEditAddressMode(WaypointAddress address) {
        if (currentState != EditRouteFragmentStates.PICK_ADDRESS) {

            // A null address keeps whatever text the field already has, so callers that want an
            // empty field clear it first.
            editTextView.setHint(getString(R.string.search_location_text));
            if (address != null) {
                editTextView.setText(address.getFormattedAddress());
            }
            editTextView.clearListSelection();
            // The search layout grows from its lower-left corner, using the from/to layout's size,
            // over the three other layouts. The toolbar then shows a back action to leave the
            // search.
            AnimationUtils.circularRevealLeftBottomCorner(routeNameEditLayout, toFromLayout.getWidth(), toFromLayout.getHeight(), toFromLayout, routeMetadataLayout, saveExportLayout);
            currentState = EditRouteFragmentStates.PICK_ADDRESS;
            onStateChange(EditRouteFragmentStates.PICK_ADDRESS);
            switchToolbarToBackMode();
        }
    }
    SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only the unit-system key matters, and only the details view shows values in those
            // units, so other keys and states are ignored.
            if (key.equals(getString(R.string.unit_system_key))) {
                Log.d(TAG, "Default unit system changed. refreshing route metadata values");
                if (currentState == EditRouteFragmentStates.ROUTE_METADATA) {
                    routeMetadataViewHelper.updateRouteMetadata();
                }
            }
        }
    };


    @Override
    public void onLocationChanged(Location location) {
        // Labels depend on the last known location through the 10 m rule in getTextFor, so each
        // fix can turn a label into the current-location text or back into an address.
        if (currentState == EditRouteFragmentStates.FROM_TO) {

            waypointFromValue.setText(getTextFor(WaypointPosition.START));
            waypointToValue.setText(getTextFor(WaypointPosition.END));

        }

    }


    public EditRouteFragmentStates getCurrentState() {
        return currentState;
    }

    public EditRouteFragmentListener getEditRouteFragmentListener() {
        return editRouteFragmentListener;
    }


    /**
     * Each of the four headers has a spacer view whose height is set to the status bar height, so
     * content starts below the status bar whatever the device. The casts require each spacer to
     * sit in a LinearLayout.
     */
    private void setStatusBarHeight() {
        LinearLayout.LayoutParams statusBarFromToParams = (LinearLayout.LayoutParams) statusBarFromTo.getLayoutParams();
        statusBarFromToParams.height = OSUtil.getStatusBarHeight(getResources());
        statusBarFromTo.setLayoutParams(statusBarFromToParams);
        LinearLayout.LayoutParams statusBarRouteMetadataParams = (LinearLayout.LayoutParams) statusBarRouteMetadata.getLayoutParams();
        statusBarRouteMetadataParams.height = OSUtil.getStatusBarHeight(getResources());
        statusBarRouteMetadata.setLayoutParams(statusBarRouteMetadataParams);
        LinearLayout.LayoutParams statusBarSaveExportParams = (LinearLayout.LayoutParams) statusBarSaveExport.getLayoutParams();
        statusBarSaveExportParams.height = OSUtil.getStatusBarHeight(getResources());
        statusBarSaveExport.setLayoutParams(statusBarSaveExportParams);
        LinearLayout.LayoutParams statusBarNameEditParams = (LinearLayout.LayoutParams) statusBarNameEdit.getLayoutParams();
        statusBarNameEditParams.height = OSUtil.getStatusBarHeight(getResources());
        statusBarNameEdit.setLayoutParams(statusBarNameEditParams);
    }

    private void setupCurrentView() {
       // Chooses the first state from the waypoint count: two or more show details, zero or one
       // show from/to input.
       if (routeManager.getSelectedRoute().getWaypoints().size() > 1) {
           switchToRouteMetadataView();
       } else {
           switchToFromToMode();
       }
    }

    private void setupViewListeners() {
        // The from and to labels act on ACTION_DOWN only, and only in FROM_TO. They tell the
        // listener, open the search with the waypoint's stored address and show the keyboard.
        // Returning true consumes every touch, so the labels never take focus.
        waypointFromValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN && currentState == EditRouteFragmentStates.FROM_TO){
                    editRouteFragmentListener.fromClicked();
                    switchToEditAddressMode(getAddress(WaypointPosition.START));
                    triggerAddressView();
                }
                return true;
            }
        });

        waypointToValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN && currentState == EditRouteFragmentStates.FROM_TO){
                    editRouteFragmentListener.toClicked();
                    switchToEditAddressMode(getAddress(WaypointPosition.END));
                    triggerAddressView();
                }
                return true;
            }
        });

        waypointsSwap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon turns and the labels swap at once in the view; the listener is then
                // told so it can swap the waypoints themselves.
                rotateSwapIcon();
                swapFromToText();
                if(editRouteFragmentListener != null){
                    editRouteFragmentListener.swapButtonClicked();
                }
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editRouteFragmentListener != null){
                    editRouteFragmentListener.menuButtonClicked();
                }
            }
        });


        routeNameClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button does two things: with text present it clears the search, and on an
                // empty field it acts like the toolbar back button.
                if (editTextView.getText().toString().equals("")) {
                    toolbarManager.toolbarBackPressed();
                } else {
                    editTextView.setText("");
                }
            }
        });

        editTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the search field turns suggestions back on, but only in the
                // address-search state.
                if (currentState == EditRouteFragmentStates.PICK_ADDRESS){
                    editRouteSuggestionListHelper.onPickAddressActivated();
                }
            }
        });

        cancelNameRouteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState == EditRouteFragmentStates.SAVE_ROUTE || currentState == EditRouteFragmentStates.EXPORT_GPX) {
                    switchToRouteMetadataView();
                }
            }
        });



        // The save button is grey and cannot be clicked while the name is empty, and green once it
        // has at least one character.
        routeNameEditText.addTextChangedListener(new DefaultTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 0) {

                    saveRouteButton.setTextColor(getResources().getColor(R.color.light_grey));
                    saveRouteButton.setClickable(false);
                } else {
                    saveRouteButton.setTextColor(getResources().getColor(R.color.hammerhead_green));
                    saveRouteButton.setClickable(true);
                }
            }
        });

        clearNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeNameEditText.setText("");
            }
        });

        saveRouteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length is checked again before acting, because the click handler cannot rely
                // on the button's state alone. Saving renames the route through the route manager;
                // exporting writes the GPX file; both then return to the details view.
                if (currentState == EditRouteFragmentStates.SAVE_ROUTE) {
                    if (routeNameEditText.getText().toString().length() > 0) {
                        routeManager.setOriginalRouteName(routeNameEditText.getText().toString());
                        switchToRouteMetadataView();
                        Toast.makeText(getActivity(), "Route Saved", Toast.LENGTH_SHORT).show();
                    }
                } else if(currentState == EditRouteFragmentStates.EXPORT_GPX){
                    if (routeNameEditText.getText().toString().length() > 0) {

                        exportRouteAsGPX(routeNameEditText.getText().toString());
                        switchToRouteMetadataView();
                    }
                }

            }
        });
    }

    private void triggerAddressView() {
        // Focus and keyboard come first, then suggestions are turned on for the focused field.
        UIUtil.requestFocusAndShowKeyboard(getActivity(), editTextView);
        editRouteSuggestionListHelper.onPickAddressActivated();
    }

    private void rotateSwapIcon() {
        if (!swapRotateFlag) {
            // Alternates -180 and +180 degrees, so after every second click the icon is back at
            // its starting angle.
            waypointsSwap.animate().rotationBy(-180.0F).setDuration(shortAnimationDuration)
                    .setListener(swapAnimationListener).start();
        } else {
            waypointsSwap.animate().rotationBy(180.0F).setDuration(shortAnimationDuration)
                    .setListener(swapAnimationListener).start();
        }
        swapRotateFlag = !swapRotateFlag;
    }

    private void swapFromToText() {
            // Both texts are read before either label changes, so the swap uses the old values. A
            // text equal to hintText is not copied across; that side is cleared or given the hint
            // instead.
            String fromText = waypointFromValue.getText().toString();
            String toText = waypointToValue.getText().toString();
            waypointFromValue.setHint(R.string.search_location_text);
            if(fromText.equals(hintText)) {
                waypointToValue.setText(null);
                waypointToValue.setHint(hintText);
            } else {
                waypointToValue.setText(fromText);
            }
            if(toText.equals(hintText)){
                waypointToValue.setText(null);
                waypointFromValue.setHint(toText);
            } else {
                waypointFromValue.setText(toText);
            }

    }

    /**
     * Returns the stored address for the start or end waypoint, or null when that waypoint or its
     * address is missing, or for any other position.
     */
    private WaypointAddress getAddress(WaypointPosition position) {
        if(position == WaypointPosition.START){
            Waypoint waypoint = routeManager.getSelectedRoute().getFrom();
            if(waypoint != null){
                return waypoint.getAddress();
            }
        } else if (position == WaypointPosition.END) {
            Waypoint waypoint = routeManager.getSelectedRoute().getTo();
            if(waypoint != null){
                return waypoint.getAddress();
            }
        }
        return null;
    }

    /**
     * Returns null when the route has no waypoints, when the waypoint is missing, or when it is
     * farther than 10 m from the user and has no address. At 7 m from the last known fix it
     * returns the current-location text even if an address exists; at 50 m it returns the
     * formatted address.
     */
    private String getTextFor(WaypointPosition position) {
        String text = null;
        if(routeManager.getSelectedRoute().getWaypoints().size() != 0) {
            Waypoint waypoint = null;

            if(position == WaypointPosition.START){
                waypoint =  routeManager.getSelectedRoute().getFrom();
            } else if (position == WaypointPosition.END) {
                waypoint = routeManager.getSelectedRoute().getTo();
            }
            if(waypoint != null){
                Location wayPointLocation = waypoint.getLocation();
                Location userCurrentLocation = userLocationProvider.getLastKnownLocation();

                // a waypoint within 10 meters of the user is shown as the current location
                if (userCurrentLocation != null && userCurrentLocation.distanceTo(wayPointLocation) <= 10.0F) {
                    text = currentLocationText;
                } else if (waypoint.getAddress() != null ){
                    text = waypoint.getAddress().getFormattedAddress();
                }

            }
        }
        return text;
    }




    /**
     * Reports currentState as it is at the moment of the call as the old state, so where a caller
     * assigns the new state matters.
     */
    private void onStateChange(EditRouteFragmentStates newState) {
        if (routeStateChangeListener != null) {
            routeStateChangeListener.onStateChange(currentState, newState);
        }
    }


    private void hideKeyboard() {
        UIUtil.clearFocusAndHideKeyboard(getActivity(), editTextView);
    }


    /**
     * Both toolbar helpers do nothing when no ToolbarManager was found in onAttach.
     */
    private void switchToolbarToBackMode() {
        if (toolbarManager != null) {
            toolbarManager.switchToolbarToBackMode();
        }
    }
    private void switchToolbarToDefaultMode() {
        if (toolbarManager != null) {
            toolbarManager.switchToolbarToDefaultMode();
        }
    }


    public void onMenuOpen(int menuHeight) {

        // Pushes the details down by the menu height less the status bar that the menu covers too.
        // For example, a 300 px menu with a 24 px status bar moves it 276 px over 600 ms.
        int offset = menuHeight - OSUtil.getStatusBarHeight(getResources());

        routeMetadataViewHelper.setMenuOpen(true);

        detailsLayout.animate()
                .setDuration(600)
                .translationY(offset)
                .setInterpolator(new SmoothInterpolator());
    }

    public void onMenuClose(int menuHeight) {

        // Closing returns the details to their resting position faster (200 ms, linear) than
        // opening moves them.
        routeMetadataViewHelper.setMenuOpen(false);
        detailsLayout.animate().setDuration(200).translationY(0)
                .setInterpolator(new LinearInterpolator());
    }

    public void onSaveButtonClicked() {

        // Save and export can only start from the details view; in any other state these clicks
        // are ignored.
        if(currentState == EditRouteFragmentStates.ROUTE_METADATA) {
            switchToSaveRouteMode();
        }
    }

    public void onExportGpxButtonClicked() {

        if(currentState == EditRouteFragmentStates.ROUTE_METADATA) {
            switchToExportGPXMode();
        }
    }

    /**
     * Implemented by the parent fragment or the activity. It gets the panel's clicks and shows or
     * hides the Ride button; onAddressSelected passes on a chosen autocomplete result.
     */
    public interface EditRouteFragmentListener {
        void fromClicked();

        void toClicked();

        void showRideFabButton();

        void hideRideFabButton();

        void menuButtonClicked();

        void swapButtonClicked();

        void onAddressSelected(AutocompleteService.AutocompleteResponse autocompleteResponse);
    }

}
