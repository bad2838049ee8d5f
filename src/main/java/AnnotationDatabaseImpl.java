/*
 * Hands the injector precomputed injection metadata, so it can find injection points without
 * scanning classes by reflection. The injector passes in its own collections, and each method adds
 * entries to one of them. Three methods fill a two-level map: the outer key is a fully qualified
 * annotation name, the inner key is a fully qualified class name, and the value is a set of member
 * names. Two methods add plain class names to a set. The instance keeps no state between calls, so
 * the methods do not depend on each other and can be called in any order.
 */
import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

/**
 * Precomputed injection metadata (annotated fields, methods, constructors and bindable types)
 * so the injector can skip scanning classes by reflection.
 */
public class AnnotationDatabaseImpl extends AnnotationDatabase {
    /**
     * Lists annotated fields by simple field name, grouped by annotation and then by declaring
     * class. For example, after this runs,
     * map.get("com.google.inject.Inject").get("io.hammerhead.navigator.views.fragments.RideFragment")
     * is the set {analyticsService, localStorageService}. A view field of the same class is
     * recorded separately, under the RoboGuice InjectView key.
     */
    @Override
    public void fillAnnotationClassesAndFieldsNames(HashMap<String, Map<String, Set<String>>> map) {
        // Both locals are reused throughout. m points at the inner map of whichever annotation is
        // being filled, and s is replaced by a new set for each class.
        Map<String, Set<String>> m;
        Set<String> s;

        // Fetching the inner map before creating one keeps any classes the caller already stored
        // under this annotation. Without the null check, the first put would be called on null and
        // throw a NullPointerException.
        m = map.get("com.google.inject.Inject");
        if (m == null) {
            m = new HashMap<String, Set<String>>();
            map.put("com.google.inject.Inject", m);
        }

        // Each class gets a new set. If one set were reused, every class would share and keep
        // growing the same field names. put replaces any set already stored for the class, but no
        // class name appears twice under the same annotation in this method, so nothing is
        // overwritten here.
        s = new HashSet<String>();
        s.add("analyticsService");
        s.add("localStorageService");
        m.put("io.hammerhead.navigator.views.fragments.RideFragment", s);

        s = new HashSet<String>();
        s.add("analyticsService");
        m.put("io.hammerhead.navigator.views.activities.home.HomeActivity", s);

        s = new HashSet<String>();
        s.add("autocompleteService");
        m.put("io.hammerhead.navigator.views.fragments.editRoute.AutocompleteAdapter", s);

        s = new HashSet<String>();
        s.add("reverseGeoCodingService");
        m.put("io.hammerhead.navigator.asynctasks.AddressFetchAsyncTask", s);

        s = new HashSet<String>();
        s.add("analyticsService");
        m.put("io.hammerhead.navigator.services.firmwareUpgrade.FirmwareVersionSyncService", s);

        s = new HashSet<String>();
        s.add("analyticsService");
        m.put("io.hammerhead.navigator.services.routing.directionAndElevation.MapQuestElevationService", s);

        // The route history class appears here under Inject and again under InjectView further
        // down. The two entries live in different inner maps, so neither replaces the other.
        s = new HashSet<String>();
        s.add("localStorageService");
        m.put("io.hammerhead.navigator.views.activities.routeHistory.RouteHistoryActivity", s);

        s = new HashSet<String>();
        s.add("analyticsService");
        s.add("localStorageService");
        m.put("io.hammerhead.navigator.views.activities.strava.StravaIntegrationActivity", s);

        s = new HashSet<String>();
        s.add("autocompleteService");
        m.put("io.hammerhead.navigator.asynctasks.LocationForAddressAsyncTask", s);

        s = new HashSet<String>();
        s.add("analyticsService");
        m.put("io.hammerhead.navigator.views.fragments.editRoute.EditRouteFragment", s);

        s = new HashSet<String>();
        s.add("locationManager");
        m.put("io.hammerhead.navigator.services.location.UserLocationProvider", s);

        s = new HashSet<String>();
        s.add("client");
        m.put("io.hammerhead.navigator.services.routing.address.ArcGISReverseGeocodingService", s);

        s = new HashSet<String>();
        s.add("helpService");
        m.put("io.hammerhead.navigator.views.activities.DevicePairActivity", s);

        s = new HashSet<String>();
        s.add("helpService");
        m.put("io.hammerhead.navigator.views.activities.HelpActivity", s);

        s = new HashSet<String>();
        s.add("localStorageService");
        m.put("io.hammerhead.navigator.views.activities.onboarding.OnboardingStravaConnectionActivity", s);

        s = new HashSet<String>();
        s.add("analyticsService");
        s.add("localStorageService");
        m.put("io.hammerhead.navigator.services.StarredSegmentFetchService", s);

        s = new HashSet<String>();
        s.add("localStorageService");
        m.put("io.hammerhead.navigator.views.fragments.UserPreferenceFragment", s);

        // This class has three injected service fields. Its view fields are recorded separately
        // under InjectView, so the injector sees all of them only by reading both inner maps.
        s = new HashSet<String>();
        s.add("analyticsService");
        s.add("helpService");
        s.add("locationManager");
        m.put("io.hammerhead.navigator.views.fragments.mapview.MapViewFragment", s);

        s = new HashSet<String>();
        s.add("analyticsService");
        m.put("io.hammerhead.navigator.views.activities.firmware.UpdateFirmwareActivity", s);

        // Switches m to the InjectView inner map, using the same get-or-create step, so fields
        // injected from views are kept apart from Guice Inject fields. Several classes, such as
        // RideFragment, have entries in both inner maps.
        m = map.get("roboguice.inject.InjectView");
        if (m == null) {
            m = new HashMap<String, Set<String>>();
            map.put("roboguice.inject.InjectView", m);
        }

        // The sets are HashSets, so the order of the add calls has no effect, and adding the same
        // name twice would leave a single entry.
        s = new HashSet<String>();
        s.add("defaultRadioButton");
        s.add("defaultUnitLayout");
        s.add("metricUnitLayout");
        s.add("imperialRadioButton");
        s.add("imperialUnitLayout");
        s.add("metricRadioButton");
        m.put("io.hammerhead.navigator.views.activities.UnitSelectionActivity", s);

        s = new HashSet<String>();
        s.add("progressBar");
        m.put("io.hammerhead.navigator.views.activities.strava.StravaLoginActivity", s);

        // RideFragment has the largest view set here, 21 names, and each is stored only as a field
        // name. Any type or id for the field is not part of this data.
        s = new HashSet<String>();
        s.add("play");
        s.add("rideDoneLayout");
        s.add("shareRide");
        s.add("statusBarRideDone");
        s.add("inRideButtons");
        s.add("statusBarRideInfo");
        s.add("cuesheetDirectionTextView");
        s.add("rideDoneDrawer");
        s.add("stravaUploadLayout");
        s.add("stravaUploadingImage");
        s.add("done");
        s.add("cuesheetDistanceTextView");
        s.add("pause");
        s.add("cuesheetDirectionIcon");
        s.add("stravaUploadingLayout");
        s.add("debugLayout");
        s.add("endRideCountdownView");
        s.add("cueSheetLayout");
        s.add("rideInfoLayout");
        s.add("end");
        s.add("stravaUploadButton");
        m.put("io.hammerhead.navigator.views.fragments.RideFragment", s);

        s = new HashSet<String>();
        s.add("progressBar");
        s.add("dividerView");
        m.put("io.hammerhead.navigator.views.custom.ProgressBarDivider", s);

        // Fields are keyed by the class that lists them. This base toolbar list activity has its
        // own entry, separate from any other class in this map.
        s = new HashSet<String>();
        s.add("listView");
        m.put("io.hammerhead.navigator.views.activities.BaseToolbarListviewActivity", s);

        s = new HashSet<String>();
        s.add("routeHistoryList");
        s.add("elevationButton");
        s.add("deleteButton");
        s.add("dateButton");
        s.add("nameButton");
        s.add("allButton");
        s.add("emptyLabelContainer");
        s.add("timeButton");
        s.add("orderScrollOptions");
        s.add("editRouteHistoryOptionsBar");
        s.add("routeHistoryDefaultBar");
        s.add("searchText");
        s.add("cancelButton");
        s.add("editButton");
        s.add("distanceButton");
        s.add("routNameClear");
        m.put("io.hammerhead.navigator.views.activities.routeHistory.RouteHistoryActivity", s);

        // The base toolbar activity is recorded with only its own two view fields. No other class
        // in this map repeats them.
        s = new HashSet<String>();
        s.add("toolbarLayout");
        s.add("toolbarTitle");
        m.put("io.hammerhead.navigator.views.activities.BaseToolbarActivity", s);

        s = new HashSet<String>();
        s.add("webView");
        s.add("progressBar");
        m.put("io.hammerhead.navigator.views.activities.WebViewActivity", s);

        s = new HashSet<String>();
        s.add("manualUploadButton");
        s.add("prLayout");
        s.add("qomLayout");
        s.add("syncButton");
        s.add("connectedToStravaLayout");
        s.add("stravaUserName");
        s.add("syncSpinner");
        s.add("komLayout");
        s.add("raceOptionsLayout");
        s.add("automaticUploadButton");
        s.add("favoriteSegmentCountLayout");
        s.add("prRadioButton");
        s.add("rivalLayout");
        s.add("qomRadioButton");
        s.add("stravaDisconnect");
        s.add("connectToStravaButton");
        s.add("lastSyncText");
        s.add("stravaAccountType");
        s.add("favoriteSegmentCount");
        s.add("komRadioButton");
        s.add("goalRadioButton");
        s.add("connectToStravaInfoLayout");
        s.add("rivalRadioButton");
        s.add("automaticUploadText");
        s.add("goalLayout");
        s.add("manualUploadText");
        m.put("io.hammerhead.navigator.views.activities.strava.StravaIntegrationActivity", s);

        s = new HashSet<String>();
        s.add("autocompleteSuggestionList");
        s.add("saveRouteButton");
        s.add("statusBarFromTo");
        s.add("clearNameButton");
        s.add("cancelNameRouteButton");
        s.add("saveExportLayout");
        s.add("editTextView");
        s.add("routeNameEditText");
        s.add("waypointFromValue");
        s.add("statusBarRouteMetadata");
        s.add("toFromLayout");
        s.add("statusBarSaveExport");
        s.add("routeNameEditLayout");
        s.add("waypointsSwap");
        s.add("waypointToValue");
        s.add("saveExportText");
        s.add("statusBarNameEdit");
        s.add("routeNameClear");
        s.add("menuButton");
        s.add("detailsLayout");
        s.add("chart");
        s.add("routeMetadataLayout");
        m.put("io.hammerhead.navigator.views.fragments.editRoute.EditRouteFragment", s);

        // The field name forgetDevice also appears under the device details activity below.
        // Entries are per class, so matching names in different classes never collide.
        s = new HashSet<String>();
        s.add("sendIcon");
        s.add("sendManeuver");
        s.add("nextStepDistance");
        s.add("maneuverType");
        s.add("forgetDevice");
        s.add("iconsType");
        m.put("io.hammerhead.navigator.views.activities.DeviceServiceTestActivity", s);

        s = new HashSet<String>();
        s.add("shareButton");
        s.add("saveRouteButton");
        s.add("cueSheetButton");
        s.add("exportGpxButton");
        s.add("resetButton");
        m.put("io.hammerhead.navigator.views.fragments.MenuFragment", s);

        s = new HashSet<String>();
        s.add("deviceSerial");
        s.add("pairDevice");
        s.add("updateFirmwareImage");
        s.add("noDeviceRememberedLayout");
        s.add("updateFirmware");
        s.add("connectionStatus");
        s.add("batteryPercentage");
        s.add("deviceDetailsLayout");
        s.add("forgetDevice");
        s.add("firmwareVersion");
        m.put("io.hammerhead.navigator.views.activities.DeviceDetailsActivity", s);

        s = new HashSet<String>();
        s.add("enableBluetoothLayout");
        s.add("demoDeviceLayout");
        s.add("pairDeviceButton");
        s.add("skipDeviceDemoButton");
        s.add("searchingLayout");
        s.add("noDeviceButton");
        s.add("turnOnDeviceLayout");
        s.add("doneButton");
        s.add("nextButton");
        s.add("unableToPairLayout");
        s.add("bluetoothAction");
        s.add("faqButton");
        s.add("faqLayout");
        s.add("deviceSearchAction");
        s.add("yesDeviceButton");
        s.add("deviceQuestionLayout");
        s.add("buildRouteLayout");
        s.add("demoDeviceButton");
        s.add("letsPairLayout");
        s.add("linkButton");
        s.add("pairedLayout");
        s.add("knowMoreLayout");
        m.put("io.hammerhead.navigator.views.activities.DevicePairActivity", s);

        s = new HashSet<String>();
        s.add("indicator");
        s.add("pager");
        m.put("io.hammerhead.navigator.views.activities.onboarding.OnboardingAppIntroActivity", s);

        s = new HashSet<String>();
        s.add("premiumStravaConnectedLayout");
        s.add("premiumStravaWatchDemoButton");
        s.add("connectToStravaButton");
        s.add("skipStravaConnectionButton");
        s.add("premiumStravaSkipDemoButton");
        s.add("basicStravaConnectiondoneButton");
        s.add("buildRouteLayout");
        s.add("basicStravaConnectedLayout");
        s.add("doneButton");
        s.add("connectToStravaInfoLayout");
        m.put("io.hammerhead.navigator.views.activities.onboarding.OnboardingStravaConnectionActivity", s);

        // MapViewFragment already has three Inject fields stored above. This put goes into the
        // InjectView inner map, so those entries are left untouched.
        s = new HashSet<String>();
        s.add("hamburgerMenu");
        s.add("dialogCard");
        s.add("dialogCardMessage");
        s.add("bottomButtonsContainer");
        s.add("darkOverlay");
        s.add("compassAndMyLocationButton");
        s.add("dialogCardNegativeAction");
        s.add("letsStartView");
        s.add("dialogCardPositiveAction");
        s.add("rideButton");
        m.put("io.hammerhead.navigator.views.fragments.mapview.MapViewFragment", s);

        s = new HashSet<String>();
        s.add("bluetoothCheck");
        s.add("instructionText");
        s.add("bluetoothLayout");
        s.add("firmwareUpdateRealProgressBar");
        s.add("dfuConnectLayout");
        s.add("bluetoothStatus");
        s.add("button");
        s.add("firmwareUpdateProgressLayout");
        s.add("bluetoothAction");
        s.add("devicesSearchCheck");
        s.add("dfuConnectCheck");
        s.add("searchDevicesLayout");
        s.add("postFirmwareUpdateText");
        s.add("firmwareCompletedLayout");
        s.add("firmwareUpdateCheck");
        m.put("io.hammerhead.navigator.views.activities.firmware.UpdateFirmwareActivity", s);

        // The last InjectView entry holds a single field, updateFirmware. The same name also
        // appears in the device details set, which is stored under its own class key.
        s = new HashSet<String>();
        s.add("updateFirmware");
        m.put("io.hammerhead.navigator.views.activities.firmware.UpdateFirmwareInfoActivity", s);

    }

    /**
     * Lists annotated methods per class using the same get-or-create layout as the field method.
     * Only method names are stored, with no parameter types, so overloads that share a name would
     * map to a single entry.
     */
    @Override
    public void fillAnnotationClassesAndMethods(HashMap<String, Map<String, Set<String>>> map) {
        Map<String, Set<String>> m;
        Set<String> s;

        // The only annotation here is Guice Provides, and the only class is the application module
        // with two provider methods. If the caller's map already holds other Provides classes,
        // they are kept.
        m = map.get("com.google.inject.Provides");
        if (m == null) {
            m = new HashMap<String, Set<String>>();
            map.put("com.google.inject.Provides", m);
        }

        s = new HashSet<String>();
        s.add("getHttpClient");
        s.add("getGson");
        m.put("io.hammerhead.navigator.AppModule", s);

    }

    /**
     * Lists annotated constructors per class. Each string is "<init>" followed by the fully
     * qualified parameter types, each after a colon, in declaration order. For example,
     * "<init>:android.content.Context:android.util.AttributeSet" is the two-argument constructor
     * and "<init>:android.content.Context" is the one-argument one.
     */
    @Override
    public void fillAnnotationClassesAndConstructors(HashMap<String, Map<String, Set<String>>> map) {
        Map<String, Set<String>> m;
        Set<String> s;

        // The outer key matches the one the field method uses, but it is applied to the map passed
        // to this method. Constructor entries therefore join whatever Inject inner map that
        // caller's map already holds.
        m = map.get("com.google.inject.Inject");
        if (m == null) {
            m = new HashMap<String, Set<String>>();
            map.put("com.google.inject.Inject", m);
        }

        // Both constructors of ProgressBarDivider are listed, so a lookup for either the
        // one-argument or the two-argument signature finds a match. The same class also has view
        // fields recorded under InjectView.
        s = new HashSet<String>();
        s.add("<init>:android.content.Context:android.util.AttributeSet");
        s.add("<init>:android.content.Context");
        m.put("io.hammerhead.navigator.views.custom.ProgressBarDivider", s);

    }

    /**
     * Adds every class that has at least one injection point of any kind. Each class named in the
     * three maps above is included, and so is AppModule through its Provides methods. A few
     * classes, such as the splash screen activity, appear only here, so this set is wider than the
     * maps.
     */
    @Override
    public void fillClassesContainingInjectionPointSet(HashSet<String> set) {

        // Adding to the caller's HashSet does nothing for names already present, so calling this
        // more than once, or on a set another source has filled, causes no duplicates.
        set.add("io.hammerhead.navigator.views.activities.UnitSelectionActivity");
        set.add("io.hammerhead.navigator.views.fragments.RideFragment");
        set.add("io.hammerhead.navigator.views.activities.home.HomeActivity");
        set.add("io.hammerhead.navigator.views.custom.ProgressBarDivider");
        set.add("io.hammerhead.navigator.views.activities.BaseToolbarListviewActivity");
        set.add("io.hammerhead.navigator.asynctasks.AddressFetchAsyncTask");
        set.add("io.hammerhead.navigator.views.activities.WebViewActivity");
        set.add("io.hammerhead.navigator.views.activities.onboarding.OnboardingDeviceDemoActivity");
        set.add("io.hammerhead.navigator.views.activities.strava.StravaIntegrationActivity");
        set.add("io.hammerhead.navigator.asynctasks.LocationForAddressAsyncTask");
        set.add("io.hammerhead.navigator.views.fragments.editRoute.EditRouteFragment");
        set.add("io.hammerhead.navigator.views.fragments.MenuFragment");
        set.add("io.hammerhead.navigator.views.activities.DeviceDetailsActivity");
        set.add("io.hammerhead.navigator.views.activities.onboarding.OnboardingAppIntroActivity");
        set.add("io.hammerhead.navigator.views.activities.HelpActivity");
        set.add("io.hammerhead.navigator.services.StarredSegmentFetchService");
        set.add("io.hammerhead.navigator.views.fragments.UserPreferenceFragment");
        set.add("io.hammerhead.navigator.views.activities.firmware.UpdateFirmwareInfoActivity");
        set.add("io.hammerhead.navigator.views.activities.strava.StravaLoginActivity");
        set.add("io.hammerhead.navigator.views.fragments.editRoute.AutocompleteAdapter");
        // The splash screen activity and the two onboarding demo activities have no member entries
        // in the maps above, yet they are still reported as containing injection points.
        set.add("io.hammerhead.navigator.views.activities.SplashScreenActivity");
        set.add("io.hammerhead.navigator.services.firmwareUpgrade.FirmwareVersionSyncService");
        set.add("io.hammerhead.navigator.services.routing.directionAndElevation.MapQuestElevationService");
        set.add("io.hammerhead.navigator.views.activities.routeHistory.RouteHistoryActivity");
        set.add("io.hammerhead.navigator.views.activities.BaseToolbarActivity");
        set.add("io.hammerhead.navigator.views.activities.DeviceServiceTestActivity");
        set.add("io.hammerhead.navigator.services.location.UserLocationProvider");
        set.add("io.hammerhead.navigator.services.routing.address.ArcGISReverseGeocodingService");
        set.add("io.hammerhead.navigator.views.activities.PreferenceActivityWithToolbar");
        set.add("io.hammerhead.navigator.views.activities.DevicePairActivity");
        set.add("io.hammerhead.navigator.views.activities.onboarding.OnboardingStravaConnectionActivity");
        set.add("io.hammerhead.navigator.views.activities.onboarding.OnboardingStravaRaceDemoActivity");
        set.add("io.hammerhead.navigator.views.fragments.mapview.MapViewFragment");
        set.add("io.hammerhead.navigator.views.activities.firmware.UpdateFirmwareActivity");
        // The application module is listed because its two methods carry Provides, as recorded by
        // the method-filling step.
        set.add("io.hammerhead.navigator.AppModule");
    }

    /**
     * Adds fully qualified names of types the injector may bind. Among them are the two
     * constructor parameter types recorded above, Context and AttributeSet, so every parameter
     * type named in the constructor data is present here.
     */
    @Override
    public void fillBindableClasses(HashSet<String> set) {

        // Most entries are Android widget and view types plus a few service types and third-party
        // classes. These are plain unconditional adds, so the set always receives them whatever
        // the runtime environment.
        set.add("android.content.Context");
        set.add("android.widget.ImageButton");
        set.add("android.widget.LinearLayout");
        set.add("android.widget.ProgressBar");
        set.add("android.widget.ImageView");
        set.add("android.widget.FrameLayout");
        set.add("io.hammerhead.navigator.services.routing.address.AutocompleteService");
        set.add("io.hammerhead.navigator.services.analytics.AnalyticsService");
        set.add("android.support.v4.view.ViewPager");
        set.add("io.hammerhead.navigator.services.persistance.LocalStorageService");
        set.add("io.hammerhead.navigator.services.help.HelpService");
        set.add("android.widget.HorizontalScrollView");
        set.add("android.util.AttributeSet");
        // The OkHttp client type sits beside the Android types. Like every entry in this set, it
        // is identified only by its fully qualified name string.
        set.add("com.squareup.okhttp.OkHttpClient");
        set.add("android.view.View");
        set.add("android.widget.Button");
        set.add("android.webkit.WebView");
        set.add("com.github.mikephil.charting.charts.LineChart");
        set.add("com.viewpagerindicator.CirclePageIndicator");
        set.add("io.hammerhead.navigator.views.custom.CountdownView");
        set.add("android.widget.AutoCompleteTextView");
        set.add("android.widget.Spinner");
        set.add("android.widget.TextView");
        set.add("android.widget.RelativeLayout");
        set.add("io.hammerhead.navigator.services.routing.address.ReverseGeoCodingService");
        set.add("android.widget.ListView");
        set.add("android.widget.ExpandableListView");
        set.add("android.location.LocationManager");
        set.add("android.widget.EditText");
        // The two FragmentManager names depend on FragmentUtil flags that are read each time this
        // method is called, so the result depends on which fragment support is present at that
        // moment. Each if has no braces and guards only the single add after it. The two checks
        // are independent, so either manager, both or neither may be added.
        if (FragmentUtil.hasNative)
        set.add("android.app.FragmentManager");
        // The support-library FragmentManager is added only when the support flag is true. Its
        // name differs from the native one, so if both flags are set the set holds two separate
        // entries.
        if (FragmentUtil.hasSupport)
        set.add("android.support.v4.app.FragmentManager");
    }

}
