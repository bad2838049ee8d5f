/*
 * Wires a left-side navigation drawer to the home activity: it fills a ListView from the
 * navigation constants, locks or unlocks the drawer per toolbar mode, and reports item choices to
 * the activity. A click only records the position and closes the drawer. The activity learns of
 * the choice from the toggle's onDrawerClosed callback, after the drawer has shut. The public
 * pass-through methods relay the activity's lifecycle, menu and back-key events to the toggle and
 * the drawer.
 */
package io.hammerhead.navigator.views.activities.home;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.constants.NavigationDrawerConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrawerManager implements AdapterView.OnItemClickListener {
  private static final String TAG = "ActionbarAndDrawerManager";
  private final DrawerLayout drawerLayout;
  private final ActionBarDrawerToggle actionBarDrawerToggle;

  private ListView drawerList;

  private ArrayAdapter<String> navigationDrawerAdapter;

  private final NavigationDrawerConstants navigationDrawerConstants;

  private ToolbarState currentState = ToolbarState.DEFAULT_MODE;
  /**
   * -1 means no entry has been chosen since the last onResume, and onDrawerClosed forwards nothing
   * in that case.
   */
  private int selectedPos = -1;
  private DeviceSharedPreferenceHelper  deviceSharedPreferenceHelper;

  private final HomeActivity homeActivity;

  public DrawerManager(final HomeActivity homeActivity, DrawerLayout drawerLayout, NavigationDrawerConstants navigationDrawerConstants) {
    this.homeActivity = homeActivity;
    this.drawerLayout = drawerLayout;
    this.navigationDrawerConstants = navigationDrawerConstants;
    // The adapter reads deviceSharedPreferenceHelper only in getView, which runs on a later layout
    // pass, so building the list before that field is set still works.
    setupListView(drawerLayout);

    deviceSharedPreferenceHelper = new DeviceSharedPreferenceHelper(homeActivity);
    actionBarDrawerToggle = new ActionBarDrawerToggle(homeActivity, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
      public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        homeActivity.invalidateOptionsMenu();
        homeActivity.onDrawerOpened();

      }

      public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        // selectedPos is not reset here, so a later open and close without a new click reports the
        // same position again until onResume clears it.
        if(selectedPos != -1){
          homeActivity.onDrawerClosed(selectedPos);
        }
      }
    };
    drawerLayout.setDrawerListener(actionBarDrawerToggle);
  }


  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
    selectedPos = position;
    // Navigation waits for onDrawerClosed, so the activity acts only after the drawer has finished
    // closing.
    drawerLayout.closeDrawer(Gravity.LEFT);
  }

  public void syncState() {
    actionBarDrawerToggle.syncState();
  }

  public void onResume(){
    // Clears any choice made before the pause and refreshes the entries. It unlocks the drawer
    // again only in default mode, so back and locked modes stay locked closed across a resume.
    selectedPos = -1;
    notifyDrawerChanged();
    if(currentState == ToolbarState.DEFAULT_MODE) {
      switchToDefaultMode();
    }
  }


  public void onConfigurationChanged(Configuration newConfig) {
    actionBarDrawerToggle.onConfigurationChanged(newConfig);
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    return actionBarDrawerToggle.onOptionsItemSelected(item);
  }


  public enum ToolbarState {
    BACK_MODE,
    LOCKED_MODE,
    DEFAULT_MODE
  }

  public void switchToBackMode() {
    currentState = ToolbarState.BACK_MODE;
    // Back and locked modes apply the same lock. They differ only in the state that
    // getCurrentToolbarState returns and that onResume checks.
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
  }

  public void switchToDefaultMode() {
    currentState = ToolbarState.DEFAULT_MODE;
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
  }

  public void switchToLockedMode() {
    currentState = ToolbarState.LOCKED_MODE;
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
  }

  private void setupListView(DrawerLayout drawerLayout) {
    drawerList = (ListView) drawerLayout.findViewById(R.id.nav_drawer_list);
    navigationDrawerAdapter = new NavigationDrawerAdapter(homeActivity, R.layout.item_drawerlist, R.id.navigationDrawerItem,
        new ArrayList<String>(Arrays.asList(navigationDrawerConstants.toStringArray())));
    drawerList.setAdapter(navigationDrawerAdapter);
    drawerList.setOnItemClickListener(this);
  }

  public void notifyDrawerChanged() {
    // The constants are rebuilt first so that toStringArray returns the current entries. With
    // ArrayAdapter's default notify-on-change, clear and addAll each refresh the list.
    navigationDrawerConstants.recreateNavigationDrawer(homeActivity);
    navigationDrawerAdapter.clear();
    navigationDrawerAdapter.addAll(new ArrayList<String>(Arrays.asList(navigationDrawerConstants.toStringArray())));
  }

  private class NavigationDrawerAdapter extends ArrayAdapter<String> {

    public NavigationDrawerAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
      super(context, resource, textViewResourceId, objects);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view = super.getView(position, convertView, parent);

      final ImageView circle = (ImageView) view.findViewById(R.id.notificationCircle);
      // Strings are compared by reference with ==, so an entry matches only when it is the same
      // String object as the constant's drawerText. The dot shows on the device entry when a
      // firmware update is pending for a remembered device, and always on the app update entry.
      if ((getItem(position) == NavigationDrawerConstants.DEVICE.drawerText && deviceSharedPreferenceHelper.isFirmwareUpdatePending() && deviceSharedPreferenceHelper.isDeviceRemembered())
          || getItem(position) == NavigationDrawerConstants.UPDATE_APP.drawerText) {
        circle.setVisibility(View.VISIBLE);
      } else {
        // Set explicitly because convertView may be a recycled row whose dot was visible.
        circle.setVisibility(View.GONE);
      }
      if (getItem(position) == NavigationDrawerConstants.MAP.drawerText) {
        TextView textView = (TextView) view.findViewById(R.id.navigationDrawerItem);
        textView.setTextColor(homeActivity.getResources().getColor(R.color.text_white));
      }

      return view;
    }
  }

  public ToolbarState getCurrentToolbarState() {
    return currentState;
  }

  public void toggle() {
    if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
      drawerLayout.closeDrawer(Gravity.LEFT);
    } else {
      drawerLayout.openDrawer(Gravity.LEFT);
    }
  }

  public boolean onBackPressed() {
    // Returns true only when it closed an open drawer, so the caller can skip its own back
    // handling.
    boolean handled = false;
    if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
      drawerLayout.closeDrawer(Gravity.LEFT);
      handled = true;
    }
    return handled;
  }
}
