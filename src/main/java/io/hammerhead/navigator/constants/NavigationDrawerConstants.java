/*
 * Builds the ordered list of navigation-drawer entries from the current app state: a
 * pending-update flag in shared preferences, the preferred build mode, and whether a device is
 * remembered. The list is built in the constructor and rebuilt only by `recreateNavigationDrawer`,
 * so callers must call that after any of these inputs change. `toStringArray` turns the current
 * list into drawer labels, in the same order.
 */
package io.hammerhead.navigator.constants;

import android.content.Context;
import android.content.SharedPreferences;

import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;
import io.hammerhead.navigator.managers.AppPreferenceManager;
import io.hammerhead.navigator.utils.BuildType;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerConstants {

    /**
     * Pairs the label shown in the drawer with the title shown in the action bar; every constant
     * below uses the same text for both.
     */
    public static class NavigationDrawerItem{
        public String drawerText;
        public String actionbarText;

        public NavigationDrawerItem(String drawerText, String actionbarText){
            this.drawerText = drawerText;
            this.actionbarText = actionbarText;
        }
    }

    public static final NavigationDrawerItem MAP = new NavigationDrawerItem("Map", "Map");
    public static final NavigationDrawerItem ROUTE_HISTORY = new NavigationDrawerItem("Route History", "Route History");
    public static final NavigationDrawerItem SETTINGS = new NavigationDrawerItem("Settings", "Settings");
    public static final NavigationDrawerItem UPDATE_APP = new NavigationDrawerItem("Update App", "Update App");
    public static final NavigationDrawerItem PAIR_DEVICE = new NavigationDrawerItem("Pair Device", "Pair Device");
    public static final NavigationDrawerItem DEVICE = new NavigationDrawerItem("Device", "Device");
    public static final NavigationDrawerItem DEVICE_TEST = new NavigationDrawerItem("Device Test", "Device Test");
    public static final NavigationDrawerItem IMPORT_GPX = new NavigationDrawerItem("Import GPX", "Import GPX");
    public static final NavigationDrawerItem LOGIN = new NavigationDrawerItem("Login", "Login");
    public static final NavigationDrawerItem LOGOUT = new NavigationDrawerItem("Logout", "Logout");

    public List<NavigationDrawerItem> navigationDrawerItems;

    public NavigationDrawerConstants(Context context){
        navigationDrawerItems = createNavigationDrawerItems(context);
    }

    /**
     * Replaces the field with a new list instead of editing the old one, so a list fetched earlier
     * from getNavigationDrawerItems keeps its old contents.
     */
    public void recreateNavigationDrawer(Context context){
        navigationDrawerItems = createNavigationDrawerItems(context);
    }

    public List<NavigationDrawerItem> getNavigationDrawerItems(){
        return navigationDrawerItems;
    }


    /**
     * The order is fixed: Map, Route History, Settings and Import GPX always come first, then
     * Update App and Device Test when their checks pass, then exactly one of Device or Pair
     * Device. For example, with an update pending, a non-dev mode and a remembered device, the
     * list is Map, Route History, Settings, Import GPX, Update App, Device: six items.
     */
    private List<NavigationDrawerItem> createNavigationDrawerItems(final Context context){
        final DeviceSharedPreferenceHelper deviceSharedPreferenceHelper
                = new DeviceSharedPreferenceHelper(context);

        return new ArrayList<NavigationDrawerItem>(){
            {
                SharedPreferences preferences = context.getSharedPreferences(
                        "hhSharedPref", Context.MODE_PRIVATE);

                add(MAP);
                add(ROUTE_HISTORY);
                add(SETTINGS);
                add(IMPORT_GPX);

                // A missing key reads as false, so Update App shows only after the flag has been
                // stored as true.
                if (preferences.getBoolean("appUpdateAvailable", false)) {
                    add(UPDATE_APP);
                }

                if(BuildType.isDev(AppPreferenceManager.getPreferredAppMode())){
                    add(DEVICE_TEST);
                }

                if (deviceSharedPreferenceHelper.isDeviceRemembered()) {
                    add(DEVICE);
                } else {
                    add(PAIR_DEVICE);
                }
            }
        };
    }

    /**
     * Returns a fresh array the size of the current list, holding each item's drawerText at the
     * same index, so a tapped position maps straight back to
     * getNavigationDrawerItems().get(position).
     */
    public String[] toStringArray(){
        String array[] = new String[navigationDrawerItems.size()];
        for(int i=0;i< array.length;i++){
            array[i] = navigationDrawerItems.get(i).drawerText;
        }
        return array;
    }
}
