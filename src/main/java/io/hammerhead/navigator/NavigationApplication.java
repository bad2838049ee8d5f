/*
 * Application object that runs app-wide startup and hands out shared services. onCreate prepares
 * preferences, storage, support libraries, logging and the map library in a fixed order. It then
 * migrates stored Strava data and, when on WiFi, starts segment syncing. Each getter builds its
 * service on the first call and caches it in a field for the life of the process. The Strava and
 * proximity getters return null when construction fails and leave the field empty, so the next
 * call tries again.
 */
package io.hammerhead.navigator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import com.flurry.android.FlurryAgent;
import com.helpshift.Helpshift;
import com.helpshift.exceptions.InstallException;

import io.hammerhead.deviceService.DeviceManagerApplication;
import io.hammerhead.navigator.constants.NavigationDrawerConstants;
import io.hammerhead.navigator.managers.AppPreferenceManager;
import io.hammerhead.navigator.models.strava.StravaSegment;
import io.hammerhead.navigator.models.strava.StravaUser;
import io.hammerhead.navigator.services.StarredSegmentFetchService;
import io.hammerhead.navigator.services.backend.BackendFactory;
import io.hammerhead.navigator.services.backend.syncService.BackendSyncService;
import io.hammerhead.navigator.services.backend.syncService.BackendSyncServiceImpl;
import io.hammerhead.navigator.services.fileStorage.LocalFileStorage;
import io.hammerhead.navigator.services.fileStorage.LocalFileStorageImpl;
import io.hammerhead.navigator.services.location.MockLocationProvider;
import io.hammerhead.navigator.services.location.UserLocationProvider;
import io.hammerhead.navigator.services.login.LoginManager;
import io.hammerhead.navigator.services.login.LoginService;
import io.hammerhead.navigator.services.navigation.IRideManager;
import io.hammerhead.navigator.services.navigation.SkobblerRideManager;
import io.hammerhead.navigator.services.navigation.skHelpers.SKNavigationHelper;
import io.hammerhead.navigator.services.persistance.DatabaseAnalyticsService;
import io.hammerhead.navigator.services.persistance.GoDatabaseService;
import io.hammerhead.navigator.services.persistance.GoRouteSharingService;
import io.hammerhead.navigator.services.persistance.LocalStorageService;
import io.hammerhead.navigator.services.persistance.RouteSharingService;
import io.hammerhead.navigator.services.routing.IRouteManager;
import io.hammerhead.navigator.services.routing.RouteManager;
import io.hammerhead.navigator.services.strava.StravaException;
import io.hammerhead.navigator.services.strava.proximityService.GoProximityService;
import io.hammerhead.navigator.services.strava.proximityService.ProximityService;
import io.hammerhead.navigator.services.strava.raceCoordinator.RaceCoordinatorI;
import io.hammerhead.navigator.services.strava.raceCoordinator.StravaRaceCoordinator;
import io.hammerhead.navigator.services.strava.stravaService.GoStravaService;
import io.hammerhead.navigator.services.strava.stravaService.StravaService;
import io.hammerhead.navigator.utils.BuildType;
import io.hammerhead.navigator.utils.ClientKeys;
import io.hammerhead.navigator.utils.FileLogger;
import io.hammerhead.navigator.utils.OSUtil;
import io.hammerhead.navigator.views.activities.home.DailyAlarm;

import java.util.List;

import roboguice.RoboGuice;

/**
 * Application level class for the navigation engine.
 * Provider for application level resources.
 */
public class NavigationApplication extends DeviceManagerApplication {
  private static String TAG = NavigationApplication.class.getSimpleName();
  private static long MEGA = 1024 * 1024;
  private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
  private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

  private RouteManager routeManager;
  private SKNavigationHelper skNavigationHelper;
  private RouteSharingService routeSharingService;
  private UserLocationProvider userLocationProvider;
  private MockLocationProvider mockLocationProvider;
  private IRideManager rideManager;
  private BackendFactory backendFactory;
  private DatabaseAnalyticsService databaseAnalyticsService;
  private BackendSyncService backendSyncService;
  private LocalFileStorage localFileStorage;
  private NavigationDrawerConstants navigationDrawerConstants;
  private LocalStorageService localStorageService;
  private DailyAlarm dailyAlarm;
  private StravaService stravaService;
  private ProximityService proximityService;
  private RaceCoordinatorI raceCoordinator;
  /**
   * This field only stores the flag; other code records and reads whether a location fix was
   * obtained.
   */
  private boolean locationFixObtained;
  private LoginService loginService;

  public void setLocationFixObtained(boolean locationFixObtained) {
    this.locationFixObtained = locationFixObtained;
  }

  public boolean isLocationFixObtained() {
    return locationFixObtained;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // With readAgain false, preference defaults from the XML are written only if defaults were
    // never applied before, so user changes survive restarts.
    PreferenceManager.setDefaultValues(this, R.xml.user_preferences_dev, false);

    // Fetched from the RoboGuice injector, which AppModule binds to SnappyDBService; it must be
    // set before migrateStravaUser, syncStravaSegments and getStravaService, which all call it.
    localStorageService = RoboGuice.getInjector(this).getInstance(LocalStorageService.class);
    AppPreferenceManager.init(this);
    BuildType.init(this);
    setupSupportServices();
    FileLogger.getInstance().openFile(this);
    // init must run before syncData and before the Strava reads later in onCreate.
    localStorageService.init(this);
    localStorageService.syncData();
    intializeSKMaps();
    // Both steps run only after local storage has been initialised and synced.
    bootstrap();
    migrateStravaUser();

    // Perform operations when connected to WIFI.
    if (OSUtil.isConnectedToWifi(this)) {
      // WiFi is checked once at launch; this class does not sync segments later if WiFi connects
      // afterwards.
      doWifiOperations();
    }
  }

  /**
   * Deletes a stored Strava user only when one exists but cannot be read back, then marks the
   * migration done. If the stored user reads fine, or none exists, the flag stays unset and the
   * check repeats on every launch.
   */
  private void migrateStravaUser() {
    //Migrate strava user
    if (!AppPreferenceManager.isStravaUserMigrated()) {
      //Check for stored user existence
      if (localStorageService.checkIfStravaUserExist()) {
        //Check for Object retrieved
        if (localStorageService.readStravaUser() == null) {
          localStorageService.deleteStravaUser();
          AppPreferenceManager.markStravaUserMigrated();
        }
      }
    }
  }

  private void doWifiOperations() {
    /*Perform all long running operations related to upload and download
      only if user is connected to WIFI
     */
    syncStravaSegments();
  }

  /**
   * Starts StarredSegmentFetchService only for a stored, readable user whose athlete is premium;
   * readStravaUser is called twice, and the null check short-circuits before getAthlete is
   * reached.
   */
  private void syncStravaSegments() {
    if (localStorageService.checkIfStravaUserExist() &&
      localStorageService.readStravaUser() != null &&
      localStorageService.readStravaUser().getAthlete().isPremium()) {
      startService(new Intent(this, StarredSegmentFetchService.class));
    }
  }

  /**
   * Compares the saved version string with the current versionCode and saves the new one when they
   * differ; for example, saved "41" and current 42 stores "42". If the package lookup fails,
   * versionCode stays "0".
   */
  private void bootstrap() {
    // check for update.
    String lastRecordedVersion = AppPreferenceManager.getLastSavedVersion(this);
    String versionCode = "0";
    try {
      versionCode = String.valueOf(
        this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    if (!lastRecordedVersion.equals(versionCode)) {
      // this is an update, save the new version.
      AppPreferenceManager.saveAppVersion(this, versionCode);
    }
  }

  /**
   * Created lazily on first use and then reused; the getters below follow the same pattern.
   */
  public IRouteManager getRouteManager() {
    if (routeManager == null) {
      routeManager = new RouteManager(this);
    }
    return routeManager;
  }

  public MockLocationProvider getMockLocationProvider() {
    if (mockLocationProvider == null) {
      mockLocationProvider = new MockLocationProvider("MockLocationProvider", this);
    }
    return mockLocationProvider;
  }

  public UserLocationProvider getUserLocationProvider() {
    if (userLocationProvider == null) {
      // The user provider is given the cached mock provider, so both share one
      // MockLocationProvider.
      userLocationProvider = new UserLocationProvider(this, getMockLocationProvider());
    }
    return userLocationProvider;
  }

  public NavigationDrawerConstants getNavigationDrawerConstants() {
    if (navigationDrawerConstants == null) {
      navigationDrawerConstants = new NavigationDrawerConstants(this);
    }
    return navigationDrawerConstants;
  }

  public DailyAlarm getDailyAlarm() {
    if (dailyAlarm == null) {
      dailyAlarm = new DailyAlarm(this);
    }
    return dailyAlarm;
  }

  public IRideManager getRideManager() {
    if (rideManager == null) {
      // Built with getRouteManager(), so the ride manager and callers of getRouteManager share one
      // RouteManager.
      rideManager = new SkobblerRideManager(this, getRouteManager());
    }
    return rideManager;
  }

  public LoginService getLoginService() {
    if (loginService == null) {
      loginService = new LoginManager(this);
    }
    return loginService;
  }

  public BackendFactory getBackendFactory() {
    if (backendFactory == null) {
      backendFactory = new BackendFactory(this);
    }
    return backendFactory;
  }

  public LocalFileStorage getLocalFileStorage() {
    if (localFileStorage == null) {
      localFileStorage = new LocalFileStorageImpl(this);
    }
    return localFileStorage;
  }

  public BackendSyncService getBackendSyncService() {
    if (backendSyncService == null) {
      backendSyncService = new BackendSyncServiceImpl(this);
    }
    return backendSyncService;
  }

  /**
   * Returns null when no Strava user is stored, the stored user can't be read, or GoStravaService
   * throws StravaException; the field then stays null, so the next call retries. On success the
   * service is seeded with the starred segments from local storage.
   */
  public StravaService getStravaService() {
    if (stravaService == null) {
      if (!localStorageService.checkIfStravaUserExist()) {
        return null;
      }

      StravaUser stravaUser = localStorageService.readStravaUser();
      if (stravaUser == null) {
        return null;
      }

      try {
        stravaService = new GoStravaService(
          this,
          stravaUser.getAccessToken(),
          stravaUser.getAthlete().getId());
        List<StravaSegment> starredSegments =
          localStorageService.readAllStarredSegments();
        stravaService.setLocalSegments(starredSegments);
      } catch (StravaException e) {
        e.getMessage();
        return null;
      }
    }
    return stravaService;
  }

  public ProximityService getProximityService() {
    if (proximityService == null) {
      try {
        // On StravaException this returns null without caching, so a later call tries construction
        // again.
        proximityService = new GoProximityService(this, 200.0f, 3, 50.0f, 20.0f);
      } catch (StravaException e) {
        e.getMessage();
        return null;
      }
    }
    return proximityService;
  }

  public RaceCoordinatorI getRaceCoordinator() {
    if (raceCoordinator == null) {
      raceCoordinator = new StravaRaceCoordinator(this);
    }
    return raceCoordinator;
  }

  public DatabaseAnalyticsService getDatabaseAnalyticsService() {
    if (databaseAnalyticsService == null) {
      databaseAnalyticsService = new GoDatabaseService();
    }
    return databaseAnalyticsService;
  }

  public RouteSharingService getRouteSharingService() {
    if (routeSharingService == null) {
      routeSharingService = new GoRouteSharingService();
    }
    return routeSharingService;
  }

  /**
   * Clearing the field makes the next getStravaService call rebuild the service from whatever user
   * is then stored.
   */
  public void destroyStravaService() {
    stravaService = null;
  }

  /**
   * Helpshift is installed before Flurry; an InstallException is only printed, so startup carries
   * on without Helpshift.
   */
  private void setupSupportServices() {
    setupHelpShift();
    setupFlurry();
  }

  private void setupFlurry() {
    new FlurryAgent.Builder().build(this, ClientKeys.getFlurryApiKey(this));
  }

  private void setupHelpShift() {
    try {
      Helpshift.install(
        this,
        getString(R.string.helpshift_api_key),
        getString(R.string.helpshift_domain),
        getString(R.string.helpshift_app_id));
    } catch (InstallException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onTerminate() {
    // Closes the log file that onCreate opened through FileLogger.
    super.onTerminate();
    FileLogger.getInstance().closeFile();
  }

  public SKNavigationHelper getSKNavigationHelper() {
    if (skNavigationHelper == null) {
      skNavigationHelper = new SKNavigationHelper(this);
    }
    return skNavigationHelper;
  }

  private void intializeSKMaps() {
    // Goes through the getter, so the helper initialised here is the same one
    // getSKNavigationHelper returns later.
    getSKNavigationHelper().initializeLibrary();
  }

  @Override
  protected void attachBaseContext(Context base) {
    // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
    // during startup.
    super.attachBaseContext(base);
    MultiDex.install(NavigationApplication.this);
  }

  public String getVersionCode() {
    int versionCode;
    // Uses the same lookup as bootstrap; a missing package yields "0".
    try {
      versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0)
        .versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      versionCode = 0;
    }
    return Integer.toString(versionCode);
  }
}
