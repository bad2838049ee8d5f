/*
 * Drives the metadata panel of the edit-route screen: total distance, elevation gain, a start and
 * end waypoint list, and an elevation line chart. The constructor looks up the views, styles the
 * chart, measures the collapsible details panel once and then hides it. updateRouteMetadata reads
 * the selected route from the application's route manager, fills the text views and list, then
 * calls setData. setData plots either the single selected route (when it has no route mode) or
 * every route, with the selected one emphasised. The toggle button switches between two animated
 * layouts, but while the externally set menu flag is true, clicks go to the fragment's
 * triggerMenuButtonClick instead.
 */
package io.hammerhead.navigator.views.fragments.editRoute;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.skobbler.ngx.routing.SKExtendedRoutePosition;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.animators.AnimationUtils;
import io.hammerhead.navigator.animators.SmoothInterpolator;
import io.hammerhead.navigator.managers.AppPreferenceManager;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.RouteMode;
import io.hammerhead.navigator.models.Unit;
import io.hammerhead.navigator.models.Waypoint;
import io.hammerhead.navigator.services.navigation.skHelpers.SKNavigationHelper;
import io.hammerhead.navigator.services.routing.IRouteManager;
import io.hammerhead.navigator.services.routing.RouteEditor;

import java.util.ArrayList;
import java.util.List;

public class RouteMetadataViewHelper {

    /**
     * Fetched from the application in the constructor; setData and updateRouteMetadata look the
     * manager up again into locals rather than reading this field.
     */
    private final IRouteManager routeManager;
    private final EditRouteFragment editRouteFragment;

    private Context context;
    private RouteEditor routeEditor;

    private TextView routeDistanceText;
    private TextView routeElevationText;
    private View routeMetaLayout;
    private LinearLayout routeMetadataLayout;
    private View routeMetadataDetails;
    private TextView routeOverviewDistance;
    private TextView routeOverviewDistanceUnit;
    private TextView routeElevation;
    private TextView routeElevationUnit;
    private ListView waypointsList;
    private ImageView toggleListButton;
    private ImageView menuButton;
    private TextView maxElevationView;
    private TextView minElevationView;
    private final LineChart chart;

    /**
     * Starts hidden to match the details panel, which is set to GONE after its first measured
     * layout; the toggle button reads this to choose which transition to run.
     */
    private RouteMetadataState currentState = RouteMetadataState.LIST_HIDDEN;

    private WaypointListArrayAdapter waypointListArrayAdapter;
    private Drawable floatingListItemBackground;

    /**
     * Stays 0 until the details panel first lays out with a non-zero height; it is the distance
     * the panel slides when shown or hidden, so a show before measurement slides by 0.
     */
    private int routeMetadataDetailsHeight = 0;

    /**
     * Written only through setMenuOpen; while true, both click listeners forward the click to the
     * fragment rather than toggling the list.
     */
    private boolean isMenuOpen;

    private enum RouteMetadataState {
        LIST_VISIBLE, LIST_HIDDEN
    }

    public RouteMetadataViewHelper(EditRouteFragment editRouteFragment, View rootView) {
        this.context = editRouteFragment.getActivity();
        this.editRouteFragment = editRouteFragment;
        routeMetaLayout = rootView.findViewById(R.id.routeMetaLayout);
        routeOverviewDistance = (TextView) rootView.findViewById(R.id.route_overview_distance);
        routeOverviewDistanceUnit = (TextView) rootView.findViewById(R.id.route_overview_distance_unit);
        routeElevation = (TextView) rootView.findViewById(R.id.route_elevation_view);
        routeElevationUnit = (TextView) rootView.findViewById(R.id.route_overview_elevation_view_unit);
        routeMetadataLayout = (LinearLayout) rootView.findViewById(R.id.metadata_layout);
        routeDistanceText = (TextView) rootView.findViewById(R.id.route_distance);
        routeElevationText = (TextView) rootView.findViewById(R.id.route_elevation);
        routeMetadataDetails = rootView.findViewById(R.id.route_metadata_details);

        // get height of route metadata details
        routeMetadataDetails.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Early layout passes can report 0, so the listener stays registered until a real
                // height arrives. It then hides the panel and removes itself, so later layouts of
                // the GONE panel cannot overwrite the stored height.
                routeMetadataDetailsHeight = routeMetadataDetails.getHeight();
                if (routeMetadataDetailsHeight != 0) {
                    // hide after the height has been determined
                    routeMetadataDetails.setVisibility(View.GONE);
                    routeMetadataDetails.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        waypointsList = (ListView) rootView.findViewById(R.id.waypoints_list);
        toggleListButton = (ImageView) rootView.findViewById(R.id.toggle_list_button);
        menuButton = (ImageView) rootView.findViewById(R.id.menuButton);
        maxElevationView = (TextView) rootView.findViewById(R.id.maxElevationText);
        minElevationView = (TextView) rootView.findViewById(R.id.minElevationText);
        chart = (LineChart) rootView.findViewById(R.id.chart);
        chart.setBackgroundColor(context.getResources().getColor(R.color.elevation_chart_bg));
        chart.setDescription("");
        // disable touch
        chart.setTouchEnabled(false);
        // disable dragging
        chart.setDragEnabled(false);
        // enable scaling
        chart.setScaleEnabled(true);

        // disable highlights
        chart.setHighlightPerDragEnabled(false);
        // disable pinch zoom
        chart.setPinchZoom(false);
        // draw grid background
        chart.setDrawGridBackground(true);

        // negative top offset for the chart viewport
        chart.setViewPortOffsets(0.f, -1.f, 0.f, 0.f);

        final XAxis xAxis = chart.getXAxis();
        final YAxis yAxis = chart.getAxisLeft();
        xAxis.setDrawGridLines(true);
        yAxis.setDrawGridLines(false);
        xAxis.setGridColor(Color.WHITE);
        xAxis.setDrawLabels(false);
        // Axis labels are off on both axes; the extremes are shown instead in the min and max
        // elevation text views filled by setMinMaxElevationData.
        yAxis.setDrawLabels(false);
        // allow the y-axis min to follow the data points instead of starting at 0
        yAxis.setStartAtZero(false);
        // Pads the y range by 25 percent above and below, so the curve neither touches the top
        // edge nor the bottom edge.
        yAxis.setSpaceTop(25);
        yAxis.setSpaceBottom(25);

        // The Theme overload of getDrawable exists only from API 21, so older devices fall back to
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            floatingListItemBackground = editRouteFragment.getResources().getDrawable(R.drawable.waypoint_list_border, context.getTheme());
        } else {
            floatingListItemBackground = editRouteFragment.getResources().getDrawable(R.drawable.waypoint_list_border);
        }

        routeManager = ((NavigationApplication) editRouteFragment.getActivity().getApplication()).getRouteManager();
        // Must run after the lookups above, because it attaches listeners to toggleListButton and
        // routeMetadataLayout.
        setupClickListeners();
    }

    public boolean isMenuOpen() {
        return isMenuOpen;
    }

    /**
     * Builds the chart data from the navigation helper's extended route points, converted to the
     * preferred unit system, and finishes by setting min and max labels and handing a LineData to
     * updateChart.
     */
    private void setData() {
        Unit routeUnit = Unit.getPreferredUnitSystem(context);
        final IRouteManager routeManager = ((NavigationApplication) editRouteFragment.getActivity().getApplication()).getRouteManager();
        final ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        LineDataSet selectedLineDataSet = null;
        LineDataSet unselectedLineDataSet = null;
        // Holds the selected route's full point count, which becomes the number of x values; it
        // stays 0 if the selected mode is not among the route keys, leaving the x axis empty.
        final int[] maxRouteSize = {0};

        SKNavigationHelper skNavigationHelper = ((NavigationApplication) ((Activity) context).getApplication()).getSKNavigationHelper();

        if (routeManager.getSelectedRouteMode() == RouteMode.NONE) {
            // The selected route has no route mode (e.g. imported from GPX), so only its
            // own elevation data is shown.
            setGPXData(routeManager, skNavigationHelper);
        } else {
            // 1. For each of the routes:
            for (RouteMode routeMode : routeManager.getRoutes().keySet()) {

                // 2. Retrieve the SK defined route points:
                final List<SKExtendedRoutePosition> SKRoutePositions = skNavigationHelper.getExtendedRoutePoints(routeMode);
                final ArrayList<Entry> yData = new ArrayList<>();

                // 3. Depending upon the number of elements in the array...
                final int routeSize = SKRoutePositions.size();
                // Unselected routes are trimmed so they never extend past the selected route on
                // the shared x axis. For example, 120 points against a selected route of 100 gives
                // 120 - (120 - 100) = 100; a shorter unselected route keeps its own length.
                int smallestRouteSize = routeSize;

                // Do for each route that is unselected:
                if (routeManager.getSelectedRouteMode() != routeMode) {
                    // Get all the data points for the selected route:
                    final int selectedRouteSize = skNavigationHelper.getExtendedRoutePoints(routeManager.getSelectedRouteMode()).size();
                    // Limit the current route to the number of data points of the selected route
                    if (routeSize > selectedRouteSize) {
                        smallestRouteSize -= routeSize - selectedRouteSize;
                    }
                }
                for (int j = 0; j < smallestRouteSize; j++) {
                    // Parse elevation as an integer, negative values are clamped to 0.
                    int elevation = Integer.valueOf(routeUnit.getElevation(SKRoutePositions.get(j).getElevation()));
                    if (elevation < 0)
                        elevation = 0;
                    // The entry's x index is the point's position in the route, so routes line up
                    // by point index rather than by distance.
                    yData.add(new Entry(elevation, j));
                }

                final LineDataSet lineDataSet = getLineDataSet(yData);
                // 4. Depending upon whether the route is selected or not
                if (routeManager.getSelectedRouteMode() == routeMode) {
                    // Configure the selected route:
                    updateSelectedSet(lineDataSet);
                    // Uses the untrimmed size, so the x axis spans every point of the selected
                    // route.
                    maxRouteSize[0] = SKRoutePositions.size();
                    selectedLineDataSet = lineDataSet;
                } else {
                    // Configure an unselected route:
                    lineDataSet.setColor(context.getResources().getColor(R.color.elevation_chart_unselected_line));
                    lineDataSet.setFillColor(context.getResources().getColor(R.color.elevation_chart_unselected_fill));
                    lineDataSet.setFillAlpha(41);
                    // Overwritten on every unselected route, so only the one reached last stays in
                    // this variable.
                    unselectedLineDataSet = lineDataSet;
                }
            }

            // 5. Add the last unselected route and the selected route to the "dataset".
            if (unselectedLineDataSet != null)
                dataSets.add(unselectedLineDataSet);
            // Data sets are drawn in list order, so adding the selected set after the unselected
            // one draws it on top.
            if (selectedLineDataSet != null)
                dataSets.add(selectedLineDataSet);

            // Set metadata for the minimum and maximum elevation points from the selected line.
            if (selectedLineDataSet != null)
                setMinMaxElevationData(routeUnit, selectedLineDataSet);

            // 6. Create points along the X-Axis for the number of data points:
            ArrayList<String> xVals = new ArrayList<>();
            // The x values are the strings "0" to "n-1", one per point of the selected route,
            // matching the entry indices set above.
            for (int i = 0; i < maxRouteSize[0]; i++) {
                xVals.add(String.valueOf(i));
            }

            // 7. Update the chart:
            updateChart(new LineData(xVals, dataSets));
        }
    }

    /**
     * Reads the extremes of the plotted data set and truncates them to int. On the multi-route
     * path the values are already clamped to non-negative whole numbers; the GPX path does no
     * clamping, so the minimum can be negative there.
     */
    private void setMinMaxElevationData(Unit routeUnit, LineDataSet elevationDataSet) {
        int maxElevation = (int) elevationDataSet.getYMax();
        int minElevation = (int) elevationDataSet.getYMin();

        CharSequence maxElevationText = getElevationSpannable(maxElevation, routeUnit.getElevationUnit());
        CharSequence minElevationText = getElevationSpannable(minElevation, routeUnit.getElevationUnit());

        maxElevationView.setText(maxElevationText);
        minElevationView.setText(minElevationText);
    }

    /**
     * Builds the number at 13 dip and the unit at 10 dip, joined by a space. For example,
     * elevation 350 gives "350", a space, then the unit text in the smaller size.
     */
    private CharSequence getElevationSpannable(int elevation, String unit) {
        SpannableString elevationValue = new SpannableString(Integer.toString(elevation));
        elevationValue.setSpan(new AbsoluteSizeSpan(13, true), 0, elevationValue.length(), 0);
        SpannableString elevationUnit = new SpannableString(unit);
        elevationUnit.setSpan(new AbsoluteSizeSpan(10, true), 0, unit.length(), 0);
        return TextUtils.concat(elevationValue, " ", elevationUnit);
    }

    /**
     * Applies the highlighted colours, with a lighter fill alpha than unselected routes (16
     * against 41). It also installs a formatter that re-reads the preferred unit system each time
     * it formats a value.
     */
    private void updateSelectedSet(LineDataSet selectedLineDataSet) {
        selectedLineDataSet.setColor(context.getResources().getColor(R.color.elevation_chart_selected));
        selectedLineDataSet.setFillColor(context.getResources().getColor(R.color.elevation_chart_selected));
        selectedLineDataSet.setFillAlpha(16);
        // Format values as elevation with unit:
        selectedLineDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                            ViewPortHandler viewPortHandler) {
                Unit routeUnit = Unit.getPreferredUnitSystem(context);
                // The unit is appended with no space, so an entry of 350 becomes "350" directly
                // followed by the unit.
                return String.valueOf((int) entry.getVal()) + routeUnit.getElevationUnit();
            }
        });
    }

    @NonNull
    private LineDataSet getLineDataSet(ArrayList<Entry> yData) {
        LineDataSet lineDataSet = new LineDataSet(yData, "Elevation Set");
        lineDataSet.setDrawCubic(true);
        lineDataSet.setDrawValues(false);
        lineDataSet.setCubicIntensity(0.05f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setFillFormatter(null);
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setValueTextColor(Color.rgb(238, 91, 69));
        return lineDataSet;
    }

    /**
     * Plots only the selected route, using all of its points with no clamping of negative
     * elevations and no trimming. The x axis length equals this route's point count, and the set
     * gets the selected styling.
     */
    private void setGPXData(IRouteManager routeManager, SKNavigationHelper skNavigationHelper) {
        Unit routeUnit = Unit.getPreferredUnitSystem(context);
        final List<SKExtendedRoutePosition> SKRoutePositions1 = skNavigationHelper.getExtendedRoutePoints(routeManager.getSelectedRouteMode());
        final int routeSize = SKRoutePositions1.size();
        final ArrayList<Entry> yData = new ArrayList<>();
        for (int j = 0; j < routeSize; j++) {
            final int elevation = Integer.valueOf(routeUnit.getElevation(SKRoutePositions1.get(j).getElevation()));
            yData.add(new Entry(elevation, j));
        }
        final LineDataSet lineDataSet = getLineDataSet(yData);
        updateSelectedSet(lineDataSet);
        // 6. Create points along the X-Axis for the number of data points:
        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 0; i < routeSize; i++) {
            xVals.add(String.valueOf(i));
        }
        setMinMaxElevationData(routeUnit, lineDataSet);
        // 7. Update the chart:
        updateChart(new LineData(xVals, lineDataSet));
    }

    /**
     * Runs last on both plotting paths. It attaches the data, hides the right axis and legend, and
     * replays a 600 ms upward grow animation on every refresh before forcing a redraw.
     */
    private void updateChart(LineData lineData) {
        // 5. Apply our configurations to the chart:
        chart.setDrawBorders(false);
        // 6. Set the GraphData object to the chart:
        chart.setData(lineData);
        // 7. Disable y-axis on right side:
        chart.getAxisRight().setEnabled(false);
        // 8. Hide the legend:
        chart.getLegend().setEnabled(false);
        // 9. Create animation to show graph growing on initial visualization:
        chart.animateY(600, Easing.EasingOption.EaseOutCubic);
        // The chart draws value labels only when the visible entry count is below this limit, so
        // 10000 keeps the limit out of the way for long routes.
        chart.setMaxVisibleValueCount(10000);
        chart.invalidate();
    }

    /**
     * A new adapter replaces the list's previous one on every call instead of updating its
     * contents.
     */
    private void initListView(ArrayList<Waypoint> waypoints) {
        waypointListArrayAdapter = new WaypointListArrayAdapter(context, waypoints);
        waypointsList.setAdapter(waypointListArrayAdapter);
    }

    /**
     * Refreshes everything from the currently selected route. It must be called after that route
     * and its extended points exist, since it reads both and ends by rebuilding the chart.
     */
    public void updateRouteMetadata() {
        // Update the metadata to whatever route is currently selected.
        IRouteManager routeManager = ((NavigationApplication) editRouteFragment.getActivity().getApplication()).getRouteManager();
        MasterRoute selectedRoute = routeManager.getSelectedRoute();
        // A route with no distance value is shown as 0.0 rather than failing.
        double distance = selectedRoute.getSeedRoute().getRouteDistance() != null ? selectedRoute.getSeedRoute().getRouteDistance().doubleValue() : 0.0;
        Unit routeUnit = Unit.getPreferredUnitSystem(context);
        AppPreferenceManager.DistanceAndUnit distanceAndUnit = AppPreferenceManager.getDistanceAndUnit(distance, 1);
        routeOverviewDistance.setText(distanceAndUnit.distance);
        routeOverviewDistanceUnit.setText(distanceAndUnit.unit);

        SKNavigationHelper skNavigationHelper = ((NavigationApplication) ((Activity) context).getApplication()).getSKNavigationHelper();
        int elev = skNavigationHelper.getElevationGain(skNavigationHelper.getExtendedRoutePoints(routeManager.getSelectedRouteMode()));
        routeManager.setElevationGain(elev);
        // A gain of 0 leaves the previous gain text on screen; only the unit label is always
        // rewritten.
        if (elev != 0) {
            routeElevation.setText(routeUnit.getElevation(elev));
        }
        routeElevationUnit.setText(routeUnit.getElevationUnit());
        List<Waypoint> waypoints = new ArrayList<>(selectedRoute.getWaypoints());
        ArrayList<Waypoint> waypointList = new ArrayList<>();
        // Only the first and last waypoints are listed. The route must have at least one waypoint,
        // and with exactly one, that waypoint appears twice.
        waypointList.add(waypoints.get(0));
        waypointList.add(waypoints.get(waypoints.size() - 1));
        initListView(waypointList);
        setData();
    }

    public void setRouteEditor(RouteEditor routeEditor) {
        this.routeEditor = routeEditor;
    }

    private void setupClickListeners() {
        toggleListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An open menu takes priority: the click closes it through the fragment and leaves
                // the list state unchanged.
                if (isMenuOpen) {
                    editRouteFragment.triggerMenuButtonClick();
                } else if (currentState == RouteMetadataState.LIST_HIDDEN) {
                    changeToListVisibleViewState();
                } else {
                    changeToListHiddenViewState();
                }

            }
        });
        routeMetadataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMenuOpen) {
                    editRouteFragment.triggerMenuButtonClick();
                }
            }
        });
    }

    /**
     * Slides the details panel in, rotates the toggle button half a turn and fades out the compact
     * labels. The layout moves up by 61 dp converted to pixels; at density 2 that is 122 px. The
     * same value drives the other moves: 122 / 2 + 14 = 75 px for routeMetaLayout, scaled to 0.91,
     * and 61 px for the two buttons.
     */
    public void changeToListVisibleViewState() {
        currentState = RouteMetadataState.LIST_VISIBLE;
        showRouteDetails();
        toggleListButton.animate().setDuration(600).setInterpolator(new SmoothInterpolator()).rotation(180);
        // hide unnecessary views and units
        AnimationUtils.fadeOutViews(200, routeDistanceText, routeElevationText);

        // move layout up
        int transY = convertDpToPx(61);
        routeMetadataLayout.animate().setDuration(600).setInterpolator(new SmoothInterpolator()).translationY(-transY);

        AnimationUtils.scaleAndTranslateViews(600, 0.91f, (transY / 2) + 14, routeMetaLayout);

        int distance = transY / 2;
        AnimationUtils.translateYViews(600, distance, toggleListButton, menuButton);
    }

    /**
     * Reverses the visible state with shorter 400 ms animations, restoring rotation, translation
     * and scale to their resting values.
     */
    public void changeToListHiddenViewState() {
        currentState = RouteMetadataState.LIST_HIDDEN;
        hideRouteDetails();

        toggleListButton.animate().setDuration(400).setInterpolator(new LinearInterpolator()).rotation(0).translationY(0);
        // show hidden views and units
        fadeInViews(routeDistanceText, routeElevationText);

        routeMetadataLayout.animate().setDuration(400).setInterpolator(new SmoothInterpolator()).translationY(0);
        AnimationUtils.scaleAndTranslateViews(400, 1.0f, 0, routeMetaLayout);
        AnimationUtils.translateYViews(400, 0, toggleListButton, menuButton);
    }

    private void showRouteDetails() {
        routeMetadataDetails.setVisibility(View.VISIBLE);
        // The panel starts above its resting place by its measured height and slides down to 0.
        routeMetadataDetails.setTranslationY(-routeMetadataDetailsHeight);
        // Clearing the listener matters: the view's animator keeps the listener from a previous
        // hideRouteDetails, which would otherwise set the panel to GONE when this show animation
        // ends.
        routeMetadataDetails.animate().setDuration(600).setInterpolator(new SmoothInterpolator()).translationY(0).setListener(null);
    }

    /**
     * Slides the panel up by its measured height in 200 ms and only then sets it to GONE, so it
     * stays visible while it moves.
     */
    private void hideRouteDetails() {
        routeMetadataDetails.animate().setDuration(200).setInterpolator(new LinearInterpolator())
                .translationY(-routeMetadataDetailsHeight).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                routeMetadataDetails.setVisibility(View.GONE);
            }
        });
    }

    private void fadeInViews(View... views) {
        for (View v : views) {
            v.animate().setDuration(200).setInterpolator(new SmoothInterpolator()).alpha(1);
        }
    }

    private int convertDpToPx(int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 61 dp at density
        // 1.5 gives 91.5 + 0.5 = 92 px.
        return (int) (scale * dp + 0.5);
    }

    public void setMenuOpen(boolean isMenuOpen) {
        this.isMenuOpen = isMenuOpen;
    }

}
