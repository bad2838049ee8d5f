/*
 * Wraps the map SDK's routing, positioning and navigation engines for the app. It calculates
 * routes, keeps each result's cache id per RouteMode, and during a ride turns navigation-state
 * callbacks into Maneuver objects sent to a bound NavigationService. A build goes through
 * buildSkobblerRoute into SKRouteManager. The callbacks onRouteCalculationCompleted and then
 * onAllRoutesCompleted store the id and either hand a MasterRoute to the stored GetListener or,
 * while riding, pass reroute coordinates to the route manager's listeners. launchNavigation needs
 * an earlier successful build for the selected mode, and it sets the IN_RIDE state that most
 * callbacks check; stopNavigation and onDestinationReached tear everything down again. Several
 * methods cast the Context to NavigationApplication, so it must be that application object.
 */
package io.hammerhead.navigator.services.navigation.skHelpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.location.Location;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.common.io.ByteStreams;
import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.SKDeveloperKeyException;
import com.skobbler.ngx.SKMaps;
import com.skobbler.ngx.SKMapsInitSettings;
import com.skobbler.ngx.SKMapsInitializationListener;
import com.skobbler.ngx.navigation.SKAdvisorSettings;
import com.skobbler.ngx.navigation.SKNavigationListener;
import com.skobbler.ngx.navigation.SKNavigationManager;
import com.skobbler.ngx.navigation.SKNavigationSettings;
import com.skobbler.ngx.navigation.SKNavigationState;
import com.skobbler.ngx.positioner.SKCurrentPositionListener;
import com.skobbler.ngx.positioner.SKCurrentPositionProvider;
import com.skobbler.ngx.positioner.SKPosition;
import com.skobbler.ngx.positioner.SKPositionerManager;
import com.skobbler.ngx.routing.SKExtendedRoutePosition;
import com.skobbler.ngx.routing.SKRouteAdvice;
import com.skobbler.ngx.routing.SKRouteInfo;
import com.skobbler.ngx.routing.SKRouteJsonAnswer;
import com.skobbler.ngx.routing.SKRouteListener;
import com.skobbler.ngx.routing.SKRouteManager;
import com.skobbler.ngx.routing.SKRouteSettings;
import com.skobbler.ngx.routing.SKViaPoint;
import com.skobbler.ngx.util.SKLogging;

import io.hammerhead.deviceService.enums.ManeuverType;
import io.hammerhead.deviceService.models.Maneuver;
import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.managers.AppPreferenceManager;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.Route;
import io.hammerhead.navigator.models.RouteMode;
import io.hammerhead.navigator.models.RouteType;
import io.hammerhead.navigator.models.Step;
import io.hammerhead.navigator.models.Waypoint;
import io.hammerhead.navigator.models.Waypoints;
import io.hammerhead.navigator.services.backend.BackendFacadeListeners;
import io.hammerhead.navigator.services.navigation.NavigationService;
import io.hammerhead.navigator.services.navigation.NavigationServiceInterface;
import io.hammerhead.navigator.services.routing.IRouteManager;
import io.hammerhead.navigator.services.routing.RouteManagerListener;
import io.hammerhead.navigator.services.strava.proximityService.ProximityService;
import io.hammerhead.navigator.services.strava.proximityService.StravaRaceState;
import io.hammerhead.navigator.utils.Log;
import io.hammerhead.navigator.utils.MathUtil;
import io.hammerhead.navigator.utils.OSUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SKNavigationHelper implements SKNavigationListener, SKCurrentPositionListener, SKRouteListener {


  private static final String TAG = "SKNavigationHelper";

public static final String SKOBBLER_API_KEY = "YOUR_SKOBBLER_API_KEY";

  /**
   * Bytes in one mebibyte; chooseStoragePath uses 50 * MEGA = 52,428,800 bytes as its free-space
   * threshold.
   */
  private static long MEGA = 1024 * 1024;
  /**
   * Position within currentAdvices of the advice the navigation engine last reported; set in
   * onUpdateNavigationState and handed to cue sheet listeners.
   */
  private int currentAdviceIndex;

  /**
   * Cache id of the last route calculated outside a ride for each mode, filled by
   * onRouteCalculationCompleted and emptied by stopNavigation; lookups by mode read from here.
   */
  private Map<RouteMode, Integer> skobblerRouteIds = new HashMap<>();

  public void setSkRideListener(SKRideListener skRideListener) {
    this.skRideListener = skRideListener;
  }

  public interface SKCueSheetListener {
    void onCueSheetAdviceUpdated(int newAdviceIndex);
  }

  private SKRideListener skRideListener;

  /**
   * Starts as PAUSED; only IN_RIDE makes the position, navigation-state and rerouting callbacks
   * act, and it decides which branch route results take.
   */
  private RideState rideState = RideState.PAUSED;

  /**
   * Id from the latest calculation callback; reset to 0 on failure so that onAllRoutesCompleted
   * publishes nothing.
   */
  private int routeID;

  public interface SKRideListener {
    void onRideEnded();
  }

  /**
   * Id of a route calculated while in a ride; when non-zero, getReRoutedCoordinates reads it
   * instead of the per-mode id; reset to 0 by stopNavigation.
   */
  private int reroutedRoutedId;

  /**
   * Last maneuver built in onUpdateNavigationState; getCurrentAdviceDistance reads its distance.
   */
  private Maneuver currentManeuver;

  /**
   * Notified whenever the advice index is set; null entries are skipped, and stopNavigation
   * empties the list.
   */
  private List<SKCueSheetListener> skCueSheetListeners = new ArrayList<>();

  private Context context;

  private RouteMode currentRouteMode;

  /**
   * Advice list of the route being navigated, set by launchNavigation and replaced after each
   * completed calculation, so after a reroute it holds the new route's advices.
   */
  private List<SKRouteAdvice> currentAdvices;

  private NavigationServiceInterface navigationService;

  /**
   * Binding to NavigationService, which receives maneuvers, rerouting, off-track and destination
   * events; navigationService is null until connected and after a disconnect, and each use checks
   * for that.
   */
  private ServiceConnection connection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      NavigationService.LocalBinder binder = (NavigationService.LocalBinder) iBinder;
      navigationService = binder.getService();
      Log.d(TAG, "Connected to navigation service");
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
      navigationService = null;
      Log.d(TAG, "Disconnected from navigation service");
    }
  };


  public SKNavigationHelper(Context context) {
    // Turns on the SDK's logging whenever a helper is created.
    SKLogging.enableLogs(true);
    this.context = context;
  }

  /**
   * Calculates a route directly through the given locations when rideMode is true, otherwise builds a route via the given waypoints.
   */
  public void buildSkobblerRoute(boolean rideMode, List<Location> waypoints, RouteMode routeMode, BackendFacadeListeners.GetListener<MasterRoute> masterRouteGetListener) {
    // Stored before branching because the calculation callbacks, which report to it, arrive later
    // in either branch.
    this.masterRouteGetListener = masterRouteGetListener;
    if (rideMode) {
      // Ride mode calculates through all given points as GPS positions, not through start, via and
      // destination coordinates.
      calcSkobblerRouteFromLocations(true, waypoints);
    } else {
      buildSkobblerRoute(waypoints, routeMode, masterRouteGetListener);
    }
  }


  private BackendFacadeListeners.GetListener<MasterRoute> masterRouteGetListener;

  /**
   * Only builds the route, does not launch navigation.
   */
  public void buildSkobblerRoute(List<Location> waypoints, RouteMode routeMode, BackendFacadeListeners.GetListener<MasterRoute> masterRouteGetListener) {
    this.masterRouteGetListener = masterRouteGetListener;
    buildRoute(waypoints, routeMode);
  }


  /**
   * The first location becomes the start and the last the destination, and those in between become
   * via points indexed from 0. For example, locations A, B, C, D give start A, destination D, and
   * via points 0 = B and 1 = C; two locations give no via points.
   */
  private void buildRoute(List<Location> waypoints, RouteMode routeMode) {
    SKRouteSettings route = new SKRouteSettings();
    Location startLocation = waypoints.get(0);
    route.setStartCoordinate(new SKCoordinate(startLocation.getLatitude(), startLocation.getLongitude()));
    Location endLocation = waypoints.get(waypoints.size() - 1);
    route.setDestinationCoordinate(new SKCoordinate(endLocation.getLatitude(), endLocation.getLongitude()));
    List<SKViaPoint> viaPoints = new ArrayList<>();
    for (int i = 1; i < waypoints.size() - 1; i++) {
      Location location = waypoints.get(i);
      SKCoordinate coordinate = new SKCoordinate(location.getLatitude(), location.getLongitude());
      viaPoints.add(new SKViaPoint(i - 1, coordinate));
    }
    // Recorded before calculating because onRouteCalculationCompleted stores the resulting id
    // under currentRouteMode.
    currentRouteMode = routeMode;
    route.setViaPoints(viaPoints);
    route.setMaximumReturnedRoutes(1);
    route.setRequestExtendedPoints(true);
    // BICYCLE_FASTEST selects a fastest route and any other mode a shortest one, while the
    // preferred driving mode picks the profile: "Bicycle" gives the bicycle variant and anything
    // else the car variant. For example, a non-fastest mode with a car preference yields
    // CAR_SHORTEST.
    route.setRouteMode(currentRouteMode == RouteMode.BICYCLE_FASTEST ? (AppPreferenceManager.getDefaultDrivingMode().equals("Bicycle") ? SKRouteSettings.SKRouteMode.BICYCLE_FASTEST : SKRouteSettings.SKRouteMode.CAR_FASTEST) : (AppPreferenceManager.getDefaultDrivingMode().equals("Bicycle") ? SKRouteSettings.SKRouteMode.BICYCLE_SHORTEST : SKRouteSettings.SKRouteMode.CAR_SHORTEST));

    // The listener is set before calculating so that the completion and failure callbacks reach
    // this helper.
    SKRouteManager.getInstance().setRouteListener(this);
    SKRouteManager.getInstance().calculateRoute(route);
  }

  public int getActiveAdvicePosition() {
    return currentAdviceIndex;
  }

  public void addCueSheetListener(SKCueSheetListener skCueSheetListener) {
    skCueSheetListeners.add(skCueSheetListener);
  }

  public void removeCueSheetListener(SKCueSheetListener skCueSheetListener) {
    skCueSheetListeners.remove(skCueSheetListener);
  }

  /**
   * Converts a route given by skobbler to a GPXRoute.
   *
   * @param route The route to be converted.
   * @return The same route, marked as GPX, with its first and last coordinates as waypoints.
   */
  public MasterRoute convertToGPXRoute(MasterRoute route) {
    // Only the first and last coordinates become waypoints, which the route manager creates; the
    // given route is changed in place and returned, and it needs at least one coordinate.
    List<Location> coordinates = route.getSeedRoute().getAllCoordinates();
    IRouteManager routeManager = ((NavigationApplication) context).getRouteManager();
    Waypoints waypoints = new Waypoints();

    Waypoint source = routeManager.addNewWaypointForGPXRoute(coordinates.get(0));
    Waypoint destination = routeManager.addNewWaypointForGPXRoute(coordinates.get(coordinates.size() - 1));

    waypoints.add(source);
    waypoints.add(destination);

    route.setWaypoints(waypoints);
    route.setSource(RouteType.GPX);
    return route;
  }

  public List<Location> getReRoutedCoordinates(RouteMode routeMode) {
    // Prefers the route recalculated during the ride; otherwise falls back to the stored route for
    // the mode.
    return reroutedRoutedId != 0 ? getLocations(reroutedRoutedId) : getRouteCoordinates(routeMode);
  }

  /**
   * Returns the advices of a calculated skobbler route.
   *
   * @param routeMode The routeMode of the route for which you want to get the cuesheet.
   * @return A list of advices for the route.
   */
  public List<SKRouteAdvice> getAdvices(RouteMode routeMode) {
    // During a ride the live advice list is returned instead of a lookup by id, although the id
    // for the mode is still read first.
    int routeCacheID = skobblerRouteIds.get(routeMode);
    return isInRide() ? currentAdvices : SKRouteManager.getInstance().getAdviceListForRouteByUniqueId(routeCacheID, SKMaps.SKDistanceUnitType.DISTANCE_UNIT_KILOMETER_METERS);
  }

  /**
   * Gets EXTENDED route points for the route.  Extended route positions have distance info to next advice and elevation info.
   *
   * @param routeMode The routeMode of the route for which you want to get the points.
   * @return A list of extended route points.
   */
  public List<SKExtendedRoutePosition> getExtendedRoutePoints(RouteMode routeMode) {
    // Extended points are available because every calculation here requests them.
    int routeCacheID = skobblerRouteIds.get(routeMode);
    return SKRouteManager.getInstance().getExtendedRoutePointsForRouteByUniqueId(routeCacheID);
  }

  /**
   * Returns whether we are currently in a ride and therefore following a route or not.
   *
   * @return - true if we are in a ride. false otherwise.
   */
  public boolean isInRide() {
    return rideState == RideState.IN_RIDE;
  }

  /**
   * Returns the coordinates of the given route.
   *
   * @param routeMode The routeMode of the route for which you want to get the coordinates.
   * @return A list of coordinates for the route.
   */
  public List<Location> getRouteCoordinates(RouteMode routeMode) {
    // Converts the stored route for the mode through getLocations, so a route with no coordinates
    // yields an empty list.
    return getLocations(skobblerRouteIds.get(routeMode));
  }

  /**
   * Clears only the current route; cached routes and the per-mode ids stay.
   */
  public void resetRoute() {
    SKRouteManager.getInstance().clearCurrentRoute();
  }

  public void init() {
    // Map resources live in an SKMaps folder under the directory that chooseStoragePath picks, the
    // same folder launchNavigation and prepareMapCreatorFile use.
    String mapsResourcesPath = chooseStoragePath(context) + "/SKMaps/";
    SKMapsInitSettings mapsInitSettings = new SKMapsInitSettings();
    mapsInitSettings.setMapResourcesPath(mapsResourcesPath);
    SKMaps.getInstance().setApiKey(SKOBBLER_API_KEY);

    try {
      // The initialization result is ignored, and a developer key exception is only printed, so a
      // failed start is not reported to callers.
      SKMaps.getInstance().initializeSKMaps(((NavigationApplication) context), new SKMapsInitializationListener() {
        @Override
        public void onLibraryInitialized(boolean b) {
        }
      }, mapsInitSettings);
    } catch (SKDeveloperKeyException e) {
      e.printStackTrace();
    }
  }

  public void initializeLibrary() {
    // Only delegates to init.
    init();
  }

  /**
   * Launches skobbler navigation, based on settings.
   */
  public void launchNavigation() {
    // Set first so that position and navigation callbacks started below are acted on rather than
    // ignored.
    rideState = RideState.IN_RIDE;

    SKCurrentPositionProvider currentPositionProvider = new SKCurrentPositionProvider(context);
    currentPositionProvider.setCurrentPositionListener(this);
    // Location updates reach onCurrentPositionUpdate, which feeds them to the SDK positioner and
    // the ride manager.
    currentPositionProvider.requestLocationUpdates(true, true, false);


    String mapsResourcesPath = chooseStoragePath(context) + "/SKMaps/";

    SKAdvisorSettings advisorSettings = new SKAdvisorSettings();
    advisorSettings.setLanguage(SKAdvisorSettings.SKAdvisorLanguage.LANGUAGE_EN);
    // Advisor configuration and language resources are read from below the same SKMaps folder that
    // init configured.
    advisorSettings.setAdvisorConfigPath(mapsResourcesPath + "/Advisor");
    advisorSettings.setResourcePath(mapsResourcesPath + "/Advisor/Languages");

    SKRouteManager.getInstance().setAdvisorSettings(advisorSettings);

    SKNavigationSettings navigationSettings = new SKNavigationSettings();
    navigationSettings.setNavigationType(SKNavigationSettings.SKNavigationType.REAL);
    navigationSettings.setPositionerVerticalAlignment(-0.25f);
    navigationSettings.setShowRealGPSPositions(false);

    SKNavigationManager navigationManager = SKNavigationManager.getInstance();
    navigationManager.setNavigationListener(this);

    navigationSettings.setCcpAsCurrentPosition(true);

    navigationSettings.setDistanceUnit(SKMaps.SKDistanceUnitType.DISTANCE_UNIT_KILOMETER_METERS);
    navigationSettings.setNavigationMode(SKNavigationSettings.SKNavigationMode.BIKE);

    IRouteManager routeManager = ((NavigationApplication) context).getRouteManager();
    RouteMode selectedRouteMode = routeManager.getSelectedRouteMode();
    // Advices and the current route both come from the id stored for the selected mode, so that
    // mode must have been built before launching.
    currentAdvices = SKRouteManager.getInstance().getAdviceListForRouteByUniqueId(skobblerRouteIds.get(selectedRouteMode), SKMaps.SKDistanceUnitType.DISTANCE_UNIT_KILOMETER_METERS);
    currentRouteMode = routeManager.getSelectedRouteMode();

    // The route is made current before navigation starts so that the engine follows it.
    SKRouteManager.getInstance().setCurrentRouteByUniqueId(skobblerRouteIds.get(selectedRouteMode));
    navigationManager.startNavigation(navigationSettings);

    Intent intent = new Intent(context, NavigationService.class);
    // navigationService stays null until onServiceConnected runs, and until then maneuvers and
    // events are dropped by the null checks.
    context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    // Started only when not running, as the ride start does, so that a second start does not switch a mock-location ride back to GPS.
    if (!OSUtil.isMyServiceRunning(context, NavigationService.class)) context.startService(intent);
  }

  @Override
  public void onRouteCalculationCompleted(SKRouteInfo skRouteInfo) {
    // The completion callback only records ids; publishing waits for onAllRoutesCompleted.
    routeID = skRouteInfo.getRouteID();

    // In a ride the result counts as a reroute and leaves the per-mode ids untouched, so
    // getAdvices and getRouteCoordinates still see the planned route.
    if (isInRide()) {
      reroutedRoutedId = routeID;
    } else {
      skobblerRouteIds.put(currentRouteMode, routeID);
    }
  }

  @NonNull
  private List<Location> getLocations(int uniqueID) {
    List<Location> locations = new ArrayList<>();
    List<SKCoordinate> skCoordinates = SKRouteManager.getInstance().getCoordinatesForRouteByUniqueId(uniqueID);
    if (skCoordinates != null) {
      for (SKCoordinate skCoordinate : skCoordinates) {
        Location location = new Location("");
        location.setLatitude(skCoordinate.getLatitude());
        location.setLongitude(skCoordinate.getLongitude());
        location.setTime(System.currentTimeMillis());

        locations.add(location);
      }
    }
    return locations;
  }

  @Override
  public void onRouteCalculationFailed(SKRoutingErrorCode skRoutingErrorCode) {
    // Clearing the id keeps onAllRoutesCompleted from publishing an earlier route if it runs after
    // this failure.
    routeID = 0;

    if (!isInRide()) {
      if (masterRouteGetListener != null) {
        // Outside a ride the requester gets status 500; inside a ride the user sees a toast and
        // the device is told it is off track.
        masterRouteGetListener.onGetError(500);
      }
    } else {
      Toast.makeText(context, "Rerouting failed", Toast.LENGTH_LONG).show();
      if (navigationService != null) {
        navigationService.sendOffTrack();
      }
    }
  }

  /**
   * Called after a route calculation has completed.
   */
  @Override
  public void onAllRoutesCompleted() {
    // Does nothing when the last calculation failed. Otherwise the route is saved to the cache and
    // its advices replace currentAdvices before either branch runs.
    if (routeID != 0) {
      IRouteManager routeManager = ((NavigationApplication) context).getRouteManager();
      SKRouteManager.getInstance().saveRouteToCache(routeID);

      currentAdvices = SKRouteManager.getInstance().getAdviceListForRouteByUniqueId(routeID, SKMaps.SKDistanceUnitType.DISTANCE_UNIT_KILOMETER_METERS);
      if (rideState == RideState.IN_RIDE) {
        List<Location> coords = getLocations(routeID);
        for (RouteManagerListener listener : routeManager.getListeners()) {
          // Every route manager listener receives the new route's coordinates for the reroute.
          listener.onRerouteDone(coords);
        }
      } else { // not in a ride
        if (masterRouteGetListener != null) {
          // Replies with status 200 and a MasterRoute built from the selected route with the new
          // geometry.
          masterRouteGetListener.onGetOne(200, convertSkobblerRouteToMasterRoute(routeID));
        }
      }
    }
  }

  @Override
  public void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer skRouteJsonAnswer) {
  }

  @Override
  public void onOnlineRouteComputationHanging(int i) {
  }

  /**
   * Called periodically during a ride to update the location of the user.
   *
   * @param skPosition The SKPosition that the user is currently at.
   */
  @Override
  public void onCurrentPositionUpdate(SKPosition skPosition) {
    if (isInRide()) {
      // Each fix goes to the SDK positioner first, then is converted to a Location with accuracy
      // and speed for the ride manager; outside a ride fixes are ignored.
      SKPositionerManager.getInstance().reportNewGPSPosition(skPosition);

      Location location = new Location("");
      SKCoordinate coordinate = skPosition.getCoordinate();
      location.setLatitude(coordinate.getLatitude());
      location.setLongitude(coordinate.getLongitude());
      location.setAccuracy((float) skPosition.getHorizontalAccuracy());
      location.setSpeed((float) skPosition.getSpeed());
      location.setTime(System.currentTimeMillis());
      ((NavigationApplication) context).getRideManager().notifyLocationUpdate(location);
      ((NavigationApplication) context).getRideManager().onLocationUpdate(location);
    }
  }

  /**
   * Called when the user has arrived at his/her destination.
   */
  @Override
  public void onDestinationReached() {
    // The proximity service may be absent, in which case no race is assumed.
    ProximityService proximityService = ((NavigationApplication) context).getProximityService();
    // During an ongoing race the ride state becomes ENDED but navigation, the service binding and
    // the route cache stay untouched; a missing proximity service means no race.
    if (proximityService != null && proximityService.getCurrentStravaRaceState() == StravaRaceState.IN_RACE) {
      rideState = RideState.ENDED;
      Logger logger = LoggerFactory.getLogger(SKNavigationHelper.class);
      logger.info("Race is on-going. Not ending the ride");
      return;
    }
    if (navigationService != null) {
      navigationService.sendDestinationReached();
    }
    // Tells the device first, then stops everything; stopNavigation also clears the route cache
    // and current route, which the next two calls repeat after the navigation listener is
    // detached.
    stopNavigation();
    SKNavigationManager.getInstance().setNavigationListener(null);
    SKRouteManager.getInstance().clearAllRoutesFromCache();
    SKRouteManager.getInstance().clearCurrentRoute();
    Logger logger = LoggerFactory.getLogger(SKNavigationHelper.class);
    logger.info("Ending ride");
  }

  @Override
  public void onSignalNewAdviceWithInstruction(String s) {
  }

  @Override
  public void onSignalNewAdviceWithAudioFiles(String[] strings, boolean b) {
  }

  @Override
  public void onSpeedExceededWithAudioFiles(String[] strings, boolean b) {
  }

  @Override
  public void onSpeedExceededWithInstruction(String s, boolean b) {
  }

  /**
   * Used to send advices periodically during a ride.
   */
  @Override
  public void onUpdateNavigationState(SKNavigationState skNavigationState) {
    if (isInRide()) {
      // The engine reports an advice id, which is matched against currentAdvices to find its
      // index. If nothing matches, the index keeps its previous value and the direction stays
      // DIRECTION_INVALID.
      int currentSkobblerAdviceId = skNavigationState.getAdviceID();
      SKRouteAdvice.SKStreetDirection directionToTurn = SKRouteAdvice.SKStreetDirection.DIRECTION_INVALID;

      for (SKRouteAdvice advice : getCurrentAdvices()) {
        if (advice.getAdviceID() == currentSkobblerAdviceId) {
          currentAdviceIndex = currentAdvices.indexOf(advice);
          notifyCuesheetUpdate();

          directionToTurn = advice.getStreetDirection();
          break;
        }
      }
      int distanceToAdvice = skNavigationState.getCurrentAdviceDistanceToAdvice();
      double currentSpeed = skNavigationState.getCurrentSpeed();
      // Time to the advice comes from MathUtil using distance and current speed.
      double timeToAdvice = MathUtil.getTime(distanceToAdvice, currentSpeed);

      // On the last advice a straight maneuver is sent instead of a turn.
      if (skNavigationState.isLastAdvice() || currentAdviceIndex == getCurrentAdvices().size() - 1) {
        currentManeuver = new Maneuver(distanceToAdvice, timeToAdvice, currentSpeed, ManeuverType.STRAIGHT);
        if (navigationService != null) {
          navigationService.sendManeueverToDeviceForSkobbler(currentManeuver);
        }
      } else {
        // Other advices map the street direction's numeric value to a turn maneuver with the same
        // distance, speed and time.
        currentManeuver = ManeuverHelper.getManeuverForTurn(
            directionToTurn.getValue(), (double) distanceToAdvice, currentSpeed, timeToAdvice);
        if (navigationService != null && isInRide()) {
          navigationService.sendManeueverToDeviceForSkobbler(currentManeuver);
        }
      }
    }
  }

  /**
   * Pushes the current index to every registered, non-null listener; onUpdateNavigationState calls
   * it each time an advice id matches.
   */
  public void notifyCuesheetUpdate() {
    for (SKCueSheetListener skCueSheetListener : skCueSheetListeners) {
      if (skCueSheetListener != null) {
        skCueSheetListener.onCueSheetAdviceUpdated(currentAdviceIndex);
      }
    }
  }

  /**
   * Returns the shared list itself, so the index found in onUpdateNavigationState refers to the
   * same list.
   */
  private List<SKRouteAdvice> getCurrentAdvices() {
    return currentAdvices;
  }

  @Override
  public void onReRoutingStarted() {
    // Rerouting is reported to the device only during a ride with a connected service.
    if (navigationService != null && isInRide()) {
      navigationService.sendRerouting();
    }
  }

  @Override
  public void onFreeDriveUpdated(String s, String s1, String s2, SKNavigationState.SKStreetType skStreetType, double v, double v1) {
  }

  @Override
  public void onViaPointReached(int i) {
  }

  @Override
  public void onVisualAdviceChanged(boolean b, boolean b1, SKNavigationState skNavigationState) {
  }

  @Override
  public void onTunnelEvent(boolean b) {
  }

  /**
   * Stops navigation and resets this SKNavigationHelper.
   */
  public void stopNavigation() {
    // skRideListener must have been set before this runs, since it is called without a null check.
    // Unbinding happens only while the service is running. The ride listener is notified before
    // the state becomes ENDED, so isInRide still reflects the old state inside onRideEnded.
    SKNavigationManager.getInstance().stopNavigation();
    skobblerRouteIds.clear();
    skCueSheetListeners.clear();
    if (OSUtil.isMyServiceRunning(context, NavigationService.class)) {
      context.unbindService(connection);
    }
    this.masterRouteGetListener = null;
    skRideListener.onRideEnded();
    rideState = RideState.ENDED;
    reroutedRoutedId = 0;
    SKRouteManager.getInstance().setRouteListener(null);
    SKRouteManager.getInstance().clearCurrentRoute();
    SKRouteManager.getInstance().clearAllRoutesFromCache();
  }

  /**
   * Prefers the internal files directory when the data partition has at least 50 MiB free,
   * otherwise the external files directory if it has at least 50 MiB. For example, with 30 MiB
   * internal and 200 MiB external, external is chosen. If neither qualifies it falls back to
   * internal, then external, regardless of space, and it returns null only when the context or
   * both directories are missing.
   */
  public static String chooseStoragePath(Context context) {
    String path = null;

    long availableInternalStorage = getAvailableMemorySize(Environment.getDataDirectory().getPath());
    if (availableInternalStorage >= 50 * MEGA) {
      if (context != null && context.getFilesDir() != null) {
        path = context.getFilesDir().getPath();
      }
    } else { // use external storage
      if (context != null && context.getExternalFilesDir(null) != null) {
        long availableExternalStorage = getAvailableMemorySize(context.getExternalFilesDir(null).toString());
        if (availableExternalStorage >= 50 * MEGA) {
          path = context.getExternalFilesDir(null).toString();
        }
      }
    }

    if (path == null) {
      SKLogging.writeLog("NavigationApplication", "There is not enough memory on any storage, but return internal memory", 0);
      if (context != null && context.getFilesDir() != null) {
        path = context.getFilesDir().getPath();
      } else if (context != null && context.getExternalFilesDir(null) != null) {
        path = context.getExternalFilesDir(null).toString();
      }
    }
    return path;
  }


  /**
   * Returns 0 when StatFs rejects the path. Otherwise it calls getAvailableBytes through
   * reflection when the platform has it, or multiplies available blocks by block size as longs.
   * For example, 100,000 blocks of 4096 bytes gives 409,600,000 without int overflow.
   */
  public static long getAvailableMemorySize(String path) {
    long availableMemory = 0;

    StatFs stat = null;
    try {
      stat = new StatFs(path);
    } catch (IllegalArgumentException e) {
      SKLogging.writeLog("SplashActivity", "Exception when creating StatF ; message = " + e, 0);
    }

    if (stat != null) {
      Method getAvailableBytesMethod;
      try {
        getAvailableBytesMethod = stat.getClass().getMethod("getAvailableBytes");
      } catch (NoSuchMethodException e) {
        getAvailableBytesMethod = null;
        SKLogging.writeLog("SKNavigationHelper", "Exception at getAvailableMemorySize method = " + e.getMessage(), 0);
      }

      if (getAvailableBytesMethod != null) {
        try {
          SKLogging.writeLog("SKNavigationHelper", "Using new API for getAvailableMemorySize method !!!", 0);
          availableMemory = (Long) getAvailableBytesMethod.invoke(stat);
        } catch (IllegalAccessException | InvocationTargetException e) {
          availableMemory = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        }
      } else {
        availableMemory = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
      }
    }

    return availableMemory;
  }


  /**
   * Gets total elevation gains of a route.
   *
   * @param extendedRoutePoints Extended route points for the route which you want to get elevation for.
   * @return Elevation gain for all the points on the route, in meters, truncated to an int after each step.
   */
  public int getElevationGain(List<SKExtendedRoutePosition> extendedRoutePoints) {
    int elevationGain = 0;

    for (int i = 0; i < extendedRoutePoints.size() - 1; i++) {
      double currentPointElevation = extendedRoutePoints.get(i).getElevation();
      double nextPointElevation = extendedRoutePoints.get(i + 1).getElevation();

      if (nextPointElevation > currentPointElevation) {
        elevationGain += (nextPointElevation - currentPointElevation);
      }
    }

    return elevationGain;
  }

  /**
   * Runs on a background-priority thread. It creates the MapCreator folder under the SKMaps path,
   * copies the map creator asset into it, then creates a logFile folder; an IOException is only
   * printed.
   */
  private void prepareMapCreatorFile() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
          String mapsResourcesPath = chooseStoragePath(context) + "/SKMaps/";
          String mapCreatorPath = mapsResourcesPath + "MapCreator";

          File mapCreatorFolder = new File(mapCreatorPath);
          if (!mapCreatorFolder.exists()) {
            //noinspection ResultOfMethodCallIgnored
            mapCreatorFolder.mkdirs();
          }
          copyAsset(context.getAssets(), "MapCreator", mapCreatorPath, "mapcreatorFile.json");


          String logFolderPath = mapsResourcesPath + "logFile";
          File logFolder = new File(logFolderPath);
          if (!logFolder.exists()) {
            //noinspection ResultOfMethodCallIgnored
            logFolder.mkdirs();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }).start();
  }

  /**
   * Each name is looked up under the asset path, and only entries that list no children are copied
   * byte for byte to the same name under toPath. The output file is opened before that check.
   */
  private void copyAsset(AssetManager assetManager, String path, String toPath, String... filenames) throws IOException {
    for (String filename : filenames) {
      OutputStream out = new FileOutputStream(new File(toPath + "/" + filename));
      String[] files = assetManager.list(path + "/" + filename);
      if (files == null || files.length == 0) {
        InputStream in = assetManager.open(path + "/" + filename);
        try {
          ByteStreams.copy(in, out);
        } finally {
          in.close();
          out.close();
        }
      }
    }
  }

  /**
   * Routes through the given locations as SDK positions with a fixed bicycle-fastest profile and
   * one returned route.
   */
  private void calcSkobblerRouteFromLocations(final boolean rideMode, List<Location> locations) {

    if (rideMode) {
      // In ride mode the results are stored under RouteMode.NONE, and MasterRoutes built from them
      // carry that mode.
      currentRouteMode = RouteMode.NONE;
    }

    SKRouteManager.getInstance().setRouteListener(this);

    List<SKPosition> skPositions = new ArrayList<>();
    for (Location location : locations) {
      skPositions.add(new SKPosition(location));
    }

    SKRouteSettings routeSettings = new SKRouteSettings();
    routeSettings.setRouteMode(SKRouteSettings.SKRouteMode.BICYCLE_FASTEST);
    routeSettings.setMaximumReturnedRoutes(1);
    routeSettings.setRequestExtendedPoints(true);
    SKRouteManager.getInstance().calculateRouteWithPoints(skPositions, routeSettings);
  }

  public void setNavigationRideState(RideState rideState) {
    // Lets callers change ride state directly, which switches how the route callbacks and ride
    // callbacks behave.
    this.rideState = rideState;
  }

  public double getCurrentAdviceDistance() {
    // 0 until the first navigation-state update builds a maneuver.
    return currentManeuver != null ? currentManeuver.getDistance() : 0;
  }

  /**
   * Copies the selected route's data, then replaces its seed route with a single step that covers
   * all coordinates of the calculated route, using the SDK's distance and estimated time for both
   * the step and the route, and tags it with currentRouteMode.
   */
  private MasterRoute convertSkobblerRouteToMasterRoute(int uniqueID) {
    IRouteManager routeManager = ((NavigationApplication) context).getRouteManager();
    MasterRoute masterRoute = new MasterRoute();
    masterRoute.populateFrom(routeManager.getSelectedRoute());

    SKRouteInfo skRouteInfo = SKRouteManager.getInstance().getRouteInfo(uniqueID);
    ArrayList<Step> steps = new ArrayList<>();
    List<Location> coordinates = getLocations(uniqueID);
    steps.add(new Step(coordinates, skRouteInfo.getDistance(), skRouteInfo.getEstimatedTime()));
    Route route = new Route(skRouteInfo.getDistance(), skRouteInfo.getEstimatedTime(), 0, steps);
    masterRoute.setSeedRoute(route);
    masterRoute.setRouteMode(currentRouteMode);

    return masterRoute;
  }
}
