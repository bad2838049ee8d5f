/*
 * Lists the advices of the currently selected route as a cue sheet. onCreate builds the adapter
 * from the navigation helper's advices for the route manager's selected mode and registers this
 * activity as a cue-sheet listener. While a ride is in progress, the row of the current advice is
 * highlighted. Advice updates from the helper move that highlight, and the listener is removed
 * again in onDestroy.
 */
package io.hammerhead.navigator.views.activities.cueSheet;

import android.os.Bundle;
import android.widget.ListAdapter;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.services.navigation.IRideManager;
import io.hammerhead.navigator.services.navigation.skHelpers.SKNavigationHelper;
import io.hammerhead.navigator.services.routing.IRouteManager;
import io.hammerhead.navigator.views.activities.BaseToolbarListviewActivity;

public class CueSheetActivity extends BaseToolbarListviewActivity implements SKNavigationHelper.SKCueSheetListener {

    public static final String TAG = "CueSheetActivity";
    public static final String BROADCAST_INTENT_MESSAGE = "broadcast_intent_message";
    public static final String CUE_SHEET_BROADCAST = "CueSheetBroadcast";
    public static final int CUE_SHEET_ITEM_SELECTED = 0;
    private IRouteManager routeManager;
    private IRideManager rideManager;
    private SkobblerCueSheetAdapter skobblerCueSheetAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        routeManager = ((NavigationApplication) getApplication()).
                getRouteManager();

        SKNavigationHelper navigationHelper = ((NavigationApplication) getApplication()).getSKNavigationHelper();

        // The advice list is fetched once here. Later updates only move the highlighted index over
        // this same list.
        skobblerCueSheetAdapter = new SkobblerCueSheetAdapter(this, navigationHelper.getAdvices(routeManager.getSelectedRouteMode()));

        rideManager = ((NavigationApplication)getApplication()).getRideManager();
        navigationHelper.addCueSheetListener(this);

        // The active row is highlighted only during a ride; otherwise the adapter keeps its
        // default first row.
        if (navigationHelper.isInRide()) {
            setActivePosition(navigationHelper.getActiveAdvicePosition());
        }

        // The adapter exists before super.onCreate, so getListAdapter already returns it from that
        // point on. listView is touched only after this call.
        super.onCreate(savedInstanceState);

        // A null divider and zero height remove the separators between rows, and the rows are made
        // not clickable.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setClickable(false);

    }

    @Override
    protected int getToolbarColor() {
        return getResources().getColor(R.color.hammerhead_green);
    }

    private void setActivePosition(int activePosition)
    {
        skobblerCueSheetAdapter.setActiveStepPosition(activePosition);
    }

    @Override
    protected void setStatusBarHeightAndColor(int statusBarHeight) {
        super.setStatusBarHeightAndColor(statusBarHeight);
        // The status bar background is recolored after the base class sets its height, matching
        // the green toolbar.
        statusBarBackground.setBackgroundColor(getResources().getColor(R.color.hammerhead_green));
    }

    @Override
    protected ListAdapter getListAdapter() {
        return skobblerCueSheetAdapter;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.cue_sheet_title);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ((NavigationApplication) getApplication()).getSKNavigationHelper().removeCueSheetListener(this);
        super.onDestroy();
    }

    @Override
    public void onCueSheetAdviceUpdated(int streetPosition) {
        // Negative positions are ignored. For example, an update of -1 leaves the highlight on the
        // last valid row.
        if (streetPosition >= 0) {
            setActivePosition(streetPosition);
        }
    }
}
