/*
 * Runs the map screen, which switches between route editing and riding by swapping child fragments
 * in layout placeholders. Map work is handed to a MapViewManager that onCreateView builds. Setup
 * is spread over the lifecycle: onAttach registers the connectivity and GPS-provider receivers,
 * onCreateView builds the child fragments and the manager and registers route and marker
 * listeners, and onStart runs the network and location checks and registers the ride listener.
 * onStop and onDetach undo these steps. One dialog card view is reused for the GPS, Bluetooth and
 * no-connection alerts, and a tag on it marks which alert is showing. When a ride is finished, the
 * stored rating status and successful ride count decide which rating or feedback popup appears.
 */
package io.hammerhead.navigator.views.fragments.mapview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;

import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;
import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.animators.SmoothInterpolator;
import io.hammerhead.navigator.asynctasks.LogAnaylticsTask;
import io.hammerhead.navigator.asynctasks.RouteAnalyticsTask;
import io.hammerhead.navigator.asynctasks.StravaUploadTask;
import io.hammerhead.navigator.managers.AppPreferenceManager;
import io.hammerhead.navigator.models.LocationUpdate;
import io.hammerhead.navigator.models.Waypoint;
import io.hammerhead.navigator.receivers.ConnectivityReceiver;
import io.hammerhead.navigator.receivers.GPSStateReceiver;
import io.hammerhead.navigator.services.analytics.AnalyticsService;
import io.hammerhead.navigator.services.analytics.FlurryAnalyticsService;
import io.hammerhead.navigator.services.help.HelpService;
import io.hammerhead.navigator.services.navigation.IRideManager;
import io.hammerhead.navigator.services.navigation.NavigationService;
import io.hammerhead.navigator.services.navigation.RideManagerListenerAdapter;
import io.hammerhead.navigator.services.routing.RouteEditor;
import io.hammerhead.navigator.services.routing.address.AutocompleteService;
import io.hammerhead.navigator.services.strava.stravaService.StravaUploadListener;
import io.hammerhead.navigator.utils.Log;
import io.hammerhead.navigator.utils.OSUtil;
import io.hammerhead.navigator.utils.UIUtil;
import io.hammerhead.navigator.views.activities.cueSheet.CueSheetActivity;
import io.hammerhead.navigator.views.activities.home.ToolbarListener;
import io.hammerhead.navigator.views.activities.home.ToolbarManager;
import io.hammerhead.navigator.views.fragments.BaseFragment;
import io.hammerhead.navigator.views.fragments.MenuFragment;
import io.hammerhead.navigator.views.fragments.RideFragment;
import io.hammerhead.navigator.views.fragments.ShareRouteHelper;
import io.hammerhead.navigator.views.fragments.editRoute.EditRouteFragment;
import io.hammerhead.navigator.views.fragments.mapview.listeners.MapViewManagerListener;
import io.hammerhead.navigator.views.fragments.mapview.listeners.MapViewMarkerManagerListenerAdapter;
import io.hammerhead.navigator.views.fragments.mapview.listeners.MapViewRouteManagerListenerAdapter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

public class MapViewFragment extends BaseFragment implements RouteEditor, ToolbarListener, MenuFragment.MenuButtonListener,
    RideFragment.RideFragmentListener, EditRouteFragment.EditRouteFragmentListener, MapViewManagerListener.MapViewRegistrar {

  /**
   * Drives the rating prompts. The experience popup needs a successful ride count of exactly 8.
   * The reminder needs the count minus 8 to be a nonzero multiple of 3. That is true for 11 and
   * 14, and also for 5 and 2, because Java gives a remainder of zero for -3 % 3 and -6 % 3.
   */
  private static final int NO_OF_SUCCESSFUL_RIDES_FOR_APP_RATING = 8;
  private static final int NO_OF_SUCCESSFUL_RIDES_FOR_APP_RATING_REMINDER = 3;
  /**
   * These tags go on dialogCard to record which alert it shows. The receivers compare against them
   * so each hides only its own alert. GPX_ALERT marks the location-services alert.
   */
  private static final String BLUETOOTH_ALERT = "bluetoothAlert";
  private static final String NO_CONNECTION_ALERT = "noConnectionAlert";
  private static final String GPX_ALERT = "gpxAlert";

  public final static String TAG = "MapViewFragment";
  @InjectView(R.id.compassAndMyLocationButton)
  private ImageView compassAndMyLocationButton;
  @InjectView(R.id.dialogCard)
  private View dialogCard;
  @InjectView(R.id.messageView)
  private TextView dialogCardMessage;
  @InjectView(R.id.negative_action)
  private TextView dialogCardNegativeAction;
  @InjectView(R.id.positive_action)
  private TextView dialogCardPositiveAction;
  @Inject
  @SuppressWarnings("InjectedFieldNotResolved")
  AnalyticsService analyticsService;
  @Inject
  private HelpService helpService;
  @Inject
  private LocationManager locationManager;
  @InjectView(R.id.dark_overlay)
  private View darkOverlay;
  @InjectView(R.id.hamburgerIcon)
  ImageView hamburgerMenu;
  @InjectView(R.id.rideFabButton)
  private ImageView rideButton;
  @InjectView(R.id.letsStartView)
  TextView letsStartView;
  @InjectView(R.id.bottom_buttons_container)
  private View bottomButtonsContainer;
  /**
   * The child fragments are set by handleFragmentState, which runs only when the inflated layout
   * has the edit-route placeholder.
   */
  private EditRouteFragment editRouteFragment;
  private RideFragment rideFragment;
  private MenuFragment menuFragment;
  /**
   * Starts as null, not EDIT_ROUTE_STATE. startRideAndSwitchToRideFragment treats any value other
   * than RIDE_STATE, null included, as "not riding".
   */
  private MapViewFragmentState currentState;
  private DeviceSharedPreferenceHelper deviceSharedPreferenceHelper;
  private ShareRouteHelper shareRouteHelper;
  /**
   * Set in onActivityResult for REQUEST_ENABLE_BT and used once in onResume to hide the card. It
   * is reset there so later resumes leave the card alone.
   */
  private boolean returnedFromBluetoothActivity;
  private ProgressDialog progressDialog;
  private MapViewManager mapViewManager;
  private IRideManager rideManager;
  /**
   * Created when the fragment is constructed. It runs the countdown and reveal runnables as
   * delayed posts.
   */
  private Handler handler = new Handler();
  /**
   * Counts 3, 2, 1 before "Go!". startRideBeginAnimation resets it to 3 on each run, so a second
   * countdown does not continue from the first.
   */
  private int letsStartCountdown = 3;
  private ConnectivityReceiver connectivityReceiver;
  private GPSStateReceiver gpsStateReceiver;
  private ToolbarManager toolbarManager;

  /**
   * Route fetches show and hide the shared progressDialog, which is built in initViews. A reset or
   * non-route state hides the ride button because there is no route left to ride.
   */
  private MapViewRouteManagerListenerAdapter mapViewRouteManagerListener = new MapViewRouteManagerListenerAdapter() {
    @Override
    public void onRouteFetchStarted() {
      progressDialog.show();
    }

    @Override
    public void onRouteFetchDone() {
      progressDialog.dismiss();
    }

    @Override
    public void onRouteReset() {
      rideButton.setVisibility(View.GONE);
    }

    @Override
    public void onNonRouteState() {
      rideButton.setVisibility(View.GONE);
    }

    @Override
    public void onRerouteStarted() {
      Toast.makeText(getActivity(), "Rerouting", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRerouteError() {
      UIUtil.buildNonActionableErrorMessageAlertDialog(getActivity(), getString(R.string.route_error_message)).show();
    }
  };

  /**
   * Looking up a marker's location from an address uses the same progressDialog as route fetching.
   */
  private MapViewMarkerManagerListenerAdapter mapViewMarkerManagerListener = new MapViewMarkerManagerListenerAdapter() {
    @Override
    public void onMarkerLocationForAddressFetchStart() {
      progressDialog.show();
    }

    @Override
    public void onMarkerLocationForAddressFetchEnd() {
      progressDialog.dismiss();
    }
  };

  /**
   * Registered in onStart and removed in onStop, so ride events that arrive while the fragment is
   * stopped are not seen here. On ride start, the route analytics task and the RIDE event are
   * fired before the manager is told.
   */
  private RideManagerListenerAdapter rideManagerListener = new RideManagerListenerAdapter() {
    @Override
    public void onRideLocationUpdate(Location location) {
      mapViewManager.onRideLocationUpdate();
    }

    @Override
    public void onRideStart() {
      RouteAnalyticsTask statsAnalyticsTask = new RouteAnalyticsTask(getActivity().getApplication());
      statsAnalyticsTask.execute();
      analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.RIDE);
      mapViewManager.onRideStart();
    }

    @Override
    public void onRideEnd() {
      mapViewManager.onRideEnd();
    }
  };
  /**
   * Request code sent with the Bluetooth enable intent and matched in onActivityResult.
   */
  private static final int REQUEST_ENABLE_BT = 0;

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_map, container, false);

    // Only add the child fragments when the layout has a placeholder for them
    if (view.findViewById(R.id.editRouteFragmentPlaceholder) != null) {
      handleFragmentState();

      if (savedInstanceState == null) {
        getChildFragmentManager()
            .beginTransaction()
            .add(R.id.editRouteFragmentPlaceholder, editRouteFragment, EditRouteFragment.TAG)
            .commitAllowingStateLoss();

        getChildFragmentManager()
            .beginTransaction()
            .add(R.id.menuFragmentPlaceHolder, menuFragment, "MenuFragment")
            .commitAllowingStateLoss();
      }
    }

    // The manager must exist before the next lines, because handleSavedInstance and both register
    // calls dereference mapViewManager.
    mapViewManager = new MapViewManager(this, view);
    mapViewManager.onCreate();

    handleSavedInstance(savedInstanceState);

    // Both listeners are removed in onDetach.
    registerForRouteManagerEvents(mapViewRouteManagerListener);
    registerForMarkerManagerEvents(mapViewMarkerManagerListener);
    deviceSharedPreferenceHelper = new DeviceSharedPreferenceHelper(getActivity());
    shareRouteHelper = new ShareRouteHelper(getActivity());
    return view;
  }

  /**
   * Each bundle read falls back to the manager's current value, so a missing key changes nothing.
   * For example, a bundle with zoomLevel 14.5 and inRide true redraws the in-ride path, sets the
   * zoom to 14.5 and then calls focusOnRoute(false).
   */
  private void handleSavedInstance(Bundle savedInstanceState) {
    // In case of a rotation or resume after process death restore last known state and zoom level.
    if (savedInstanceState != null) {
      float zoomLevel = savedInstanceState.getFloat("zoomLevel", mapViewManager.getMapZoomLevel());
      boolean inRide = savedInstanceState.getBoolean("inRide", mapViewManager.getCurrentState() == MapViewStates.IN_RIDE);
      if (inRide) {
        mapViewManager.renderInRidePath();
      }
      mapViewManager.setMapZoomLevel(zoomLevel);
      mapViewManager.focusOnRoute(false);
    }
  }

  /**
   * The tag strings must match the ones used when adding the fragments. EditRouteFragment.TAG is
   * used here and in onCreateView and switchToEditRouteFragment, "RideFragment" in
   * startRideAndSwitchToRideFragment, and "MenuFragment" in onCreateView. A fresh instance is
   * created only when no restored fragment carries the tag.
   */
  private void handleFragmentState() {
    editRouteFragment = (EditRouteFragment) getChildFragmentManager().findFragmentByTag(EditRouteFragment.TAG);
    rideFragment = (RideFragment) getChildFragmentManager().findFragmentByTag("RideFragment");
    menuFragment = (MenuFragment) getChildFragmentManager().findFragmentByTag("MenuFragment");

    if (editRouteFragment == null) {
      editRouteFragment = new EditRouteFragment();
    }

    if (rideFragment == null) {
      rideFragment = new RideFragment();
    }

    if (menuFragment == null) {
      menuFragment = new MenuFragment();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    hamburgerMenu.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!menuFragment.isOpen()) {
          toolbarManager.toggle();
        }
      }
    });
    darkOverlay.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (menuFragment.isOpen()) {
          editRouteFragment.triggerMenuButtonClick();
          return true;
        }
        return false;
      }
    });
    setupButtons();
    initViews();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The receivers are created and registered here, before any view exists, so they check
    // dialogCard for null. Each hides the card only when its tag matches, so a Bluetooth alert is
    // not dismissed by a connectivity change.
    connectivityReceiver = new ConnectivityReceiver() {
      @Override
      protected void onInternetConnected() {
        if (dialogCard != null && NO_CONNECTION_ALERT.equals(dialogCard.getTag())) {
          dialogCard.setVisibility(View.GONE);
        }
      }

      @Override
      protected void onInternetDisconnected() {
        // Do nothing
      }
    };
    IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    getActivity().registerReceiver(connectivityReceiver, intentFilter);

    // Listens for PROVIDERS_CHANGED. Enabling a provider hides the card only while it shows the
    // location alert.
    gpsStateReceiver = new GPSStateReceiver() {
      @Override
      protected void onGPSProviderEnabled() {
        if (dialogCard != null && GPX_ALERT.equals(dialogCard.getTag())) {
          dialogCard.setVisibility(View.GONE);
        }
      }
    };
    intentFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
    getActivity().registerReceiver(gpsStateReceiver, intentFilter);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The hosting activity must implement ToolbarManager; if it does not, this cast throws
    // ClassCastException.
    toolbarManager = (ToolbarManager) getActivity();
    toolbarManager.registerToolbarListener(this);
  }

  /**
   * Undoes the registrations made in onAttach, onActivityCreated and onCreateView. The activity is
   * still reachable after super.onDetach here, because getActivity is used to unregister both
   * receivers.
   */
  @Override
  public void onDetach() {
    super.onDetach();
    toolbarManager.unRegisterToolbarListener(this);
    toolbarManager = null;
    unregisterForRouteManagerEvents(mapViewRouteManagerListener);
    unregisterForMarkerManagerEvents(mapViewMarkerManagerListener);
    getActivity().unregisterReceiver(connectivityReceiver);
    getActivity().unregisterReceiver(gpsStateReceiver);

    // Clears the child fragment manager so this fragment does not keep the one it used while
    // attached.
    detachChildFragmentManager();
  }

  /**
   * The card is hidden before the checks, so only problems that exist now are shown. The network
   * check runs first and the location check second, and both write into the same card. If both
   * fail, the location alert shown last is the one left visible.
   */
  @Override
  public void onStart() {
    super.onStart();
    mapViewManager.onStart();
    dialogCard.setVisibility(View.GONE);
    checkNetworkAvailability();
    checkLocationServiceAvailability();
    // The ride manager is looked up from the application on each start. onStop fetches it again to
    // unregister.
    rideManager = ((NavigationApplication) getActivity().getApplication()).getRideManager();
    rideManager.registerRideManagerListener(rideManagerListener);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (returnedFromBluetoothActivity) {
      returnedFromBluetoothActivity = false;
      dialogCard.setVisibility(View.GONE);
    }
  }

  /**
   * Unregisters through a fresh getRideManager call rather than the rideManager field.
   */
  @Override
  public void onStop() {
    mapViewManager.onStop();
    dismissDialogs();
    ((NavigationApplication) getActivity().getApplication()).getRideManager().unRegisterRideManagerListener(rideManagerListener);
    super.onStop();
  }

  @Override
  public void onDestroy() {
    mapViewManager.onDestroy();
    super.onDestroy();
  }


  /**
   * Returns true when the press was consumed. An open menu is closed on both sides: closeMenu
   * fades the overlay and tells the edit fragment, and menuFragment.closeMenu updates the menu
   * itself. During a ride the ride fragment decides.
   */
  @Override
  public boolean onBackPressed() {
    if (menuFragment.isOpen()) {
      closeMenu();
      menuFragment.closeMenu();
      return true;
    } else if (rideFragment.isAdded()) {
      return rideFragment.onBackPressed();
    }
    return false;
  }

  /**
   * Uses reflection to set the private mChildFragmentManager field of android.app.Fragment to
   * null. A missing field or denied access is rethrown as a RuntimeException rather than ignored.
   */
  public void detachChildFragmentManager() {
    // For nested fragments, since there is no official API for
    // detaching a nested fragment, using reflection to detach.
    try {
      Field childFieldManager = Fragment.class.getDeclaredField("mChildFragmentManager");
      childFieldManager.setAccessible(true);
      childFieldManager.set(this, null);
    } catch (NoSuchFieldException e) {
      throw new RuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * GPS must be on specifically; the network provider alone is not enough. For example, with a
   * remembered device and Bluetooth off, the Bluetooth alert is shown and false is returned. A
   * null adapter, meaning the device has no Bluetooth, leads to the same result.
   */
  private boolean onRideClicked() {
    /** Checks that GPS is enabled and, if a device is remembered, that Bluetooth is on.
     * Shows the matching alert and returns false otherwise.
      */
    if (!isGPSLocationEnabled()) {
      showEnableGpsAlert();
      return false;
    }
    if (!deviceSharedPreferenceHelper.isDeviceRemembered()) {
      return true;
    } else {
      BluetoothAdapter bluetoothAdapter = ((BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
      if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
        showEnableBluetoothAlert();
        return false;
      } else {
        return true;
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The flag is set whatever the resultCode is, so declining the system prompt also hides the
    // alert on the next resume.
    if (requestCode == REQUEST_ENABLE_BT) {
      returnedFromBluetoothActivity = true;
    }
  }

  /**
   * Refused while riding. Otherwise the mock updates are handed to the application's provider
   * before the ride starts, so a NavigationService started with the useMockLocations extra can use
   * them.
   */
  public void startNavigationWithMockLocations(List<LocationUpdate> mockLocations) {
    if( currentState == MapViewFragmentState.RIDE_STATE ) {
      Toast.makeText(getActivity(), "Please finish the current ride and try again.", Toast.LENGTH_SHORT).show();
    } else {
      ((NavigationApplication)getActivity().getApplication()).getMockLocationProvider().setMockLocationUpdates(mockLocations);
      startRideAndSwitchToRideFragment(true);
    }
  }

  /**
   * This and the following edit-route and toolbar callbacks pass straight through to
   * mapViewManager.
   */
  @Override
  public void swapButtonClicked() {
    mapViewManager.swapFromTo();
  }

  @Override
  public void fromClicked() {
    mapViewManager.onFromClicked();
  }

  @Override
  public void toClicked() {
    mapViewManager.onToClicked();
  }

  @Override
  public void onAddressSelected(AutocompleteService.AutocompleteResponse selectedLocation) {
    mapViewManager.onAddressSelected(selectedLocation);
  }

  /**
   * The overlay and the edit fragment are updated from the menu's state before toggle flips it.
   * For example, with the menu open, closeMenu runs first and then toggle closes it.
   */
  @Override
  public void menuButtonClicked() {
    if (menuFragment.isOpen()) {
      closeMenu();
    } else {
      openMenu();
    }
    menuFragment.toggle();
  }

  @Override
  public void showRideFabButton() {
    rideButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideRideFabButton() {
    rideButton.setVisibility(View.GONE);
  }

  @Override
  public void onToolbarBackPressed() {
    mapViewManager.onToolbarBackPressed();
  }

  @Override
  public void deleteWaypoint(Waypoint waypoint) {
    mapViewManager.deleteWaypoint(waypoint);
  }

  @Override
  public void moveWaypoint(Waypoint waypoint, int newIndex) {
    mapViewManager.moveWaypoint(waypoint, newIndex);
  }

  /**
   * Order matters here. Log analytics are sent, the hamburger is restored, the edit fragment is
   * swapped back, the manager is reset, and only then may a rating popup appear over the edit
   * screen.
   */
  @Override
  public void onDoneWithRide() {
    LogAnaylticsTask logAnaylticsTask = new LogAnaylticsTask(getActivity().getApplication());
    logAnaylticsTask.execute();
    getActivity().findViewById(R.id.hamburgerIcon).setVisibility(View.VISIBLE);
    switchToEditRouteFragment();
    mapViewManager.onDoneWithRide();
    showAppropriatePopupForAppRating();
  }

  /**
   * The stored status is compared with localized resource strings. Denied or done never prompts.
   * Postponed shows the rating request only on reminder counts. Pending shows the experience popup
   * only at the eighth successful ride. Any other value shows nothing.
   */
  private void showAppropriatePopupForAppRating() {
    String appRatingStatus = AppPreferenceManager.getAppRatingStatus();
    if(appRatingStatus.equals(getActivity().getString(R.string.denied)) || appRatingStatus.equals(getActivity().getString(R.string.done))) {
      return;
    } else if (appRatingStatus.equals(getActivity().getString(R.string.postponed)) && checkIfAppRatingReminderRequired()){
      showAppRatingRequestPopup();
    } else if (appRatingStatus.equals(getActivity().getString(R.string.pending)) && checkIfAppRatingRideExperienceRequired()) {
      showRideExperiencePopup();
    }
  }

  private boolean checkIfAppRatingRideExperienceRequired() {
    if(AppPreferenceManager.getSuccessfulRideCount() == NO_OF_SUCCESSFUL_RIDES_FOR_APP_RATING) {
      return true;
    }
    return false;
  }

  /**
   * For example, count 11 gives 11 != 8 and (11 - 8) % 3 == 0, which is true. Count 8 is excluded
   * by the first test, and count 10 gives 2 % 3 != 0, which is false.
   */
  private boolean checkIfAppRatingReminderRequired() {
    if( AppPreferenceManager.getSuccessfulRideCount() != NO_OF_SUCCESSFUL_RIDES_FOR_APP_RATING &&
        (AppPreferenceManager.getSuccessfulRideCount() - NO_OF_SUCCESSFUL_RIDES_FOR_APP_RATING)%
            NO_OF_SUCCESSFUL_RIDES_FOR_APP_RATING_REMINDER == 0) {
      return true;
    }
    return false;
  }

  /**
   * Tells the proximity service that the ride ended and lowers the bottom buttons to the off-ride
   * margin.
   */
  @Override
  public void onEndRide() {
    final NavigationApplication navigationApplication = (NavigationApplication) getActivity().getApplication();
    navigationApplication.getProximityService().onRideEnd();

    moveBottomContainer((int) getResources().getDimension(R.dimen.location_icon_off_ride));
  }

  @Override
  public void onRideStart() {
    moveBottomContainer((int) getResources().getDimension(R.dimen.location_icon_on_ride));
  }

  @Override
  public void onDoneWithRideAnimationStart() {
    mapViewManager.animateMapViewToBiggerWidth();
  }

  @Override
  public void onStravaUploadClicked() {
    // The task gets only a weak reference, so it does not keep the ride fragment from being
    // collected.
    WeakReference<RideFragment> rideFragmentWeakReference = new WeakReference<>(rideFragment);
    StravaUploadTask uploadTask = new StravaUploadTask(getActivity(), rideFragmentWeakReference, new StravaUploadListener() {
      @Override
      public void onUploadFinished(long result, String errorMessage, long id) {
        // A notification is posted only while this fragment is still added, so getActivity is
        // non-null, and only when result is not -1. The fixed id 200001 means a later notification
        // replaces an earlier one.
        if( isAdded() && result != -1 ) {
          Log.d(TAG, "Strava upload error : " + errorMessage);
          Notification notification = OSUtil.getNotification(
              getActivity(), getString(R.string.strava_upload_failed),
              errorMessage,
              true, R.drawable.hh_notification_icon, null, null, false);
          ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).notify(200001, notification);
        }
      }
    });
    uploadTask.execute();
  }

  /**
   * The four registrar methods forward to mapViewManager and so work only after onCreateView has
   * created it.
   */
  @Override
  public void registerForMarkerManagerEvents(MapViewManagerListener.MapViewMarkerManagerListener mapViewMarkerManagerListener) {
    mapViewManager.registerMarkerManagerListener(mapViewMarkerManagerListener);
  }

  @Override
  public void unregisterForMarkerManagerEvents(MapViewManagerListener.MapViewMarkerManagerListener mapViewMarkerManagerListener) {
    mapViewManager.unregisterMarkerManagerListener(mapViewMarkerManagerListener);
  }

  @Override
  public void registerForRouteManagerEvents(MapViewManagerListener.MapViewRouteManagerListener mapViewRouteManagerListener) {
    mapViewManager.registerRouteManagerListener(mapViewRouteManagerListener);
  }

  @Override
  public void unregisterForRouteManagerEvents(MapViewManagerListener.MapViewRouteManagerListener mapViewRouteManagerListener) {
    mapViewManager.unregisterRouteManagerListener(mapViewRouteManagerListener);
  }

  public MapViewFragmentState getCurrentState() {
    return currentState;
  }

  /**
   * Hides only the shared alert card. Popups built by UIUtil are separate dialogs and are not
   * touched.
   */
  private void dismissDialogs() {
    dialogCard.setVisibility(View.GONE);
  }

  private void checkNetworkAvailability() {
    if (!OSUtil.isNetworkAvailable(getActivity())) {
      showNetworkAlert();
    }
  }

  /**
   * Accepts GPS or the network provider. With only network location on, no alert shows at start,
   * but tapping the ride button still shows the GPS alert through onRideClicked.
   */
  private void checkLocationServiceAvailability() {
    if (!isLocationEnabled()) {
      showEnableGpsAlert();
    }
  }

  private void setupButtons() {
    compassAndMyLocationButton.setBackground(getActivity().getResources().getDrawable(R.drawable.my_location));
    // The manager's button state picks the action. Any state other than COMPASS or MY_LOCATION
    // leaves the click without effect.
    compassAndMyLocationButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        switch (mapViewManager.getMapViewCompassButtonState()) {
          case COMPASS:
            mapViewManager.resetMapOrientation();
            break;
          case MY_LOCATION:
            mapViewManager.moveToMyLocation();
            break;
        }
      }
    });
  }

  /**
   * The text, visibility and both listeners are rebound on every call because the card is shared
   * with the other alerts. The positive action opens location settings and leaves the card up;
   * gpsStateReceiver hides it once a provider changes while the tag is still GPX_ALERT.
   */
  private void showEnableGpsAlert() {
    dialogCardMessage.setText(getResources().getString(R.string.locationServiceMsg));
    dialogCardNegativeAction.setText(getResources().getString(R.string.cancel));
    dialogCardNegativeAction.setVisibility(View.VISIBLE);
    dialogCardPositiveAction.setText(getResources().getString(R.string.locationOn));
    dialogCardNegativeAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialogCard.setVisibility(View.GONE);
      }
    });
    dialogCardPositiveAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        getActivity().startActivity(intent);
      }
    });
    dialogCard.setTag(GPX_ALERT);
    dialogCard.setVisibility(View.VISIBLE);
  }

  private void showEnableBluetoothAlert() {
    dialogCardMessage.setText(getResources().getString(R.string.bluetoothOnMsg));
    dialogCardNegativeAction.setText(getResources().getString(R.string.cancel));
    dialogCardNegativeAction.setVisibility(View.VISIBLE);
    dialogCardPositiveAction.setText(getResources().getString(R.string.bluetoothOn));
    dialogCardNegativeAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialogCard.setVisibility(View.GONE);
      }
    });
    dialogCardPositiveAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Uses the fragment's startActivityForResult so the result comes back to this fragment's
        // onActivityResult with REQUEST_ENABLE_BT.
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
      }
    });
    dialogCard.setTag(BLUETOOTH_ALERT);
    dialogCard.setVisibility(View.VISIBLE);
  }

  /**
   * Hides the negative action for a single OK button. The GPS and Bluetooth alerts make it visible
   * again each time they are shown.
   */
  void showNetworkAlert() {
    dialogCardMessage.setText(getResources().getString(R.string.no_connection_msg));
    dialogCardNegativeAction.setVisibility(View.GONE);
    dialogCardPositiveAction.setText(getResources().getString(R.string.ok));
    dialogCardPositiveAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialogCard.setVisibility(View.GONE);
      }
    });
    dialogCard.setTag(NO_CONNECTION_ALERT);
    dialogCard.setVisibility(View.VISIBLE);
  }

  /**
   * The progress dialog is created here, after the views, and the route and marker listeners rely
   * on it. Taps on the ride button are ignored while the menu is open or while onRideClicked
   * reports a blocking alert.
   */
  private void initViews() {
    progressDialog = UIUtil.buildProgressDialog(getActivity());
    rideButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!menuFragment.isOpen() && onRideClicked()) {
          startRideWithoutAnimation();
        }
      }
    });
  }

  /**
   * Starts the ride at once, without the countdown, and hides the button that started it.
   */
  private void startRideWithoutAnimation() {
    startRideAndSwitchToRideFragment(false);
    rideButton.setVisibility(View.GONE);
  }

  /**
   * Worked timing: the text starts at "3" and a 600 ms circular reveal starts. At 900 ms it
   * becomes "2", at 1400 ms "1", and at 1900 ms "Go!", when the ride starts. Then
   * endRideBeginAnimation hides the view from about 2900 ms. Below Lollipop there is no reveal and
   * the text simply appears.
   */
  private void startRideBeginAnimation() {
    letsStartCountdown = 3;
    letsStartView.setVisibility(View.VISIBLE);
    letsStartView.setTextSize(getResources().getDimension(R.dimen.lets_ride_countdown_text_size_big));
    letsStartView.setText("" + letsStartCountdown);
    // The edit fragment's size is captured now, because that fragment is removed when the ride
    // starts and these values are still needed for the closing animation.
    final int w = editRouteFragment.getView().getWidth();
    final int h = editRouteFragment.getView().getHeight();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // get the final radius for the clipping circle
      float finalRadius = (float) Math.hypot(w, h);

      // The centre is the ride button's middle in its parent's coordinates. From any point inside
      // the area, the diagonal used as the radius reaches every corner, so the circle covers the
      // whole area.
      int cx = (int) (rideButton.getX() + (rideButton.getWidth() / 2));
      int cy = (int) (rideButton.getY() + (rideButton.getHeight() / 2));
      // create the animator for this view (the start radius is zero)
      Animator anim = ViewAnimationUtils.createCircularReveal(letsStartView, cx, cy, 0, finalRadius);

      // start the animation
      anim.setInterpolator(new SmoothInterpolator());
      anim.setDuration(600);
      anim.start();
    }

    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // When the count reaches 1 the runnable stops reposting itself. Until then each tick
        // lowers the count and reposts itself with a 500 ms delay.
        if (letsStartCountdown == 1) {
          // "Go!" is shown with the smaller text size
          letsStartView.setTextSize(getResources().getDimension(R.dimen.lets_ride_countdown_text_size_small));
          letsStartView.setText("Go!");
          startRideAndSwitchToRideFragment(false);
          endRideBeginAnimation(w, h);
        } else {
          letsStartView.setTextSize(getResources().getDimension(R.dimen.lets_ride_countdown_text_size_big));
          letsStartCountdown--;
          letsStartView.setText("" + letsStartCountdown);
          handler.postDelayed(this, 500);
        }
      }
    }, 900);
  }

  /**
   * Runs 1000 ms after "Go!" and plays the reveal in reverse, from full radius to zero. The view
   * is hidden only when the animation ends, so it does not vanish mid-shrink.
   */
  private void endRideBeginAnimation(final int w, final int h) {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          // get the start radius for the clipping circle
          float finalRadius = (float) Math.hypot(w, h);

          int cx = (int) (rideButton.getX() + (rideButton.getWidth() / 2));
          int cy = (int) (rideButton.getY() + (rideButton.getHeight() / 2));
          // create the animator for this view (the end radius is zero)
          Animator anim = ViewAnimationUtils.createCircularReveal(letsStartView, cx, cy, finalRadius, 0);
          // hide the view after the animation is done
          anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              letsStartView.setVisibility(View.GONE);
            }
          });
          // start the animation
          anim.setInterpolator(new SmoothInterpolator());
          anim.setDuration(600);
          anim.start();
        } else {
          letsStartView.setVisibility(View.GONE);
        }
        // Runs in both branches, so the button is gone after the countdown whatever the SDK
        // version.
        rideButton.setVisibility(View.GONE);
      }
    }, 1000);
  }

  /**
   * Does nothing when already riding, so repeated taps do not start a second ride. The service is
   * started, and the mock flag sent, only if it is not already running. A running service keeps
   * its current location source.
   */
  private void startRideAndSwitchToRideFragment(boolean useMockLocations) {
    if (currentState != MapViewFragmentState.RIDE_STATE) {
      // Starting the navigation service
      Intent intent = new Intent(getActivity(), NavigationService.class);
      if (!OSUtil.isMyServiceRunning(getActivity(), NavigationService.class)) {
        if(useMockLocations) {
          intent.putExtra("useMockLocations", true);
        }
        getActivity().startService(intent);
      }
      ((NavigationApplication)getActivity().getApplication()).getSKNavigationHelper().launchNavigation();
      // The state is switched before the fragment swap. The edit fragment's removal and the ride
      // fragment's addition are two separate transactions.
      currentState = MapViewFragmentState.RIDE_STATE;
      getChildFragmentManager().beginTransaction().remove(editRouteFragment).commitAllowingStateLoss();
      getChildFragmentManager().beginTransaction().add(R.id.rideFragmentPlaceHolder, rideFragment, "RideFragment").commitAllowingStateLoss();
    }
  }

  /**
   * Left and top margins are zero, right is a fixed 10 px, and bottom is the given pixel value.
   * Callers cast getDimension to int, which drops any fraction, for example 56.7 becomes 56.
   */
  private void moveBottomContainer(int margin) {
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomButtonsContainer.getLayoutParams();
    params.setMargins(0, 0, 10, margin);
    bottomButtonsContainer.setLayoutParams(params);
  }

  /**
   * Reverses startRideAndSwitchToRideFragment. The ride fragment is removed, the bottom buttons
   * return to the off-ride position, and the edit fragment slides in from the top with no exit or
   * pop animations.
   */
  private void switchToEditRouteFragment() {
    currentState = MapViewFragmentState.EDIT_ROUTE_STATE;
    getChildFragmentManager().beginTransaction().remove(rideFragment).commitAllowingStateLoss();
    switchIconsVisibilityIcons(View.VISIBLE);
    moveBottomContainer((int) getResources().getDimension(R.dimen.location_icon_off_ride));
    getChildFragmentManager()
        .beginTransaction()
        .setCustomAnimations(R.animator.slide_in_top, 0, 0, 0)
        .add(R.id.editRouteFragmentPlaceholder, editRouteFragment, EditRouteFragment.TAG)
        .commitAllowingStateLoss();
  }

  private void switchIconsVisibilityIcons(int visibility) {
    bottomButtonsContainer.setVisibility(visibility);
  }

  /**
   * "No" stores the denied status, which ends all future rating prompts, and then offers feedback.
   * "Yes" leaves the status as it is until the rating request popup is answered.
   */
  private void showRideExperiencePopup() {
    final Dialog dialog = UIUtil.buildDialogWithBottomTheme(getActivity());
      TextView messageView = (TextView) dialog.findViewById(R.id.messageView);
      TextView negativeAction = (TextView) dialog.findViewById(R.id.negative_action);
      TextView positiveAction = (TextView) dialog.findViewById(R.id.positive_action);
      messageView.setText(R.string.ride_experience);
      negativeAction.setText(R.string.no_caps);
      positiveAction.setText(R.string.yes_caps);

      // The ride count is captured once when the popup is built, so the analytics event reports
      // the count at that moment.
      final Map<String, String> params = new HashMap<>();
      params.put("noOfSuccessfulRides", Integer.toString(AppPreferenceManager.getSuccessfulRideCount()));

      negativeAction.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
          AppPreferenceManager.setAppRatingStatus(getActivity(), getActivity().getString(R.string.denied));
          analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.RIDE_EXPERIENCE_BAD, params);
          showFeedbackPopup();
        }
      });

      positiveAction.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
          analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.RIDE_EXPERIENCE_GOOD, params);
          showAppRatingRequestPopup();
        }
      });

      dialog.show();
  }

  /**
   * "Later" stores postponed, which sends future prompts through the reminder check. "No" stores
   * denied. "Rate" with no network shows a network dialog and leaves the status unchanged, so the
   * user will be asked again.
   */
  private void showAppRatingRequestPopup() {
    final Dialog dialog = UIUtil.buildDialogWithBottomTheme(getActivity());
    TextView messageView = (TextView) dialog.findViewById(R.id.messageView);
    TextView negativeAction = (TextView) dialog.findViewById(R.id.negative_action);
    TextView positiveAction = (TextView) dialog.findViewById(R.id.positive_action);
    TextView otherAction = (TextView) dialog.findViewById(R.id.other_action);
    messageView.setText(R.string.rating_request);
    negativeAction.setText(R.string.no_caps);
    positiveAction.setText(R.string.rate);
    otherAction.setText(R.string.later);
    otherAction.setVisibility(View.VISIBLE);

    final Map<String, String> params = new HashMap<>();
    params.put("noOfSuccessfulRides", Integer.toString(AppPreferenceManager.getSuccessfulRideCount()));

    positiveAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        if(!OSUtil.isNetworkAvailable(getActivity())) {
          OSUtil.showDisruptiveNetworkConnectionDialog(getActivity());
        } else {
          AppPreferenceManager.setAppRatingStatus(getActivity(), getActivity().getString(R.string.done));
          analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.APP_RATING_SELECTED, params);
          String packageName = getActivity().getPackageName();
          try {
            // Tries the store app's market URI first. If no activity handles it,
            // ActivityNotFoundException leads to the web store page for the same package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
          } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
          }
        }
      }
    });

    negativeAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        AppPreferenceManager.setAppRatingStatus(getActivity(), getActivity().getString(R.string.denied));
        analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.APP_RATING_SKIPPED, params);
      }
    });

    otherAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        AppPreferenceManager.setAppRatingStatus(getActivity(), getActivity().getString(R.string.postponed));
        analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.APP_RATING_LATER_SELECTED, params);
      }
    });

    dialog.show();
  }

  /**
   * Both choices only dismiss the dialog and log analytics. The rating status was already set to
   * denied by the caller.
   */
  private void showFeedbackPopup() {
    final Dialog dialog = UIUtil.buildDialogWithBottomTheme(getActivity());
    TextView messageView = (TextView) dialog.findViewById(R.id.messageView);
    TextView negativeAction = (TextView) dialog.findViewById(R.id.negative_action);
    TextView positiveAction = (TextView) dialog.findViewById(R.id.positive_action);
    messageView.setText(R.string.feedback_request);
    negativeAction.setText(R.string.skip_caps);
    positiveAction.setText(R.string.feedback);

    final Map<String, String> params = new HashMap<>();
    params.put("noOfSuccessfulRides", Integer.toString(AppPreferenceManager.getSuccessfulRideCount()));

    positiveAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        helpService.showConversation(getActivity());
        analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.FEEDBACK_SELECTED, params);
      }
    });

    negativeAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.FEEDBACK_SKIPPED, params);
      }
    });

    dialog.show();
  }

  /**
   * Only the GPS provider counts here. This test gates starting a ride.
   */
  private boolean isGPSLocationEnabled() {
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
  }

  private boolean isLocationEnabled() {
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
  }

  /**
   * Passes the track points to the manager to draw as an overlay.
   */
  public void addGPXOverlay(List<Location> points) {
    mapViewManager.addGPXOverlay(points);
  }

  /**
   * The open and closed drawer callbacks set the same drawable.
   */
  public void onDrawerClosed() {
    hamburgerMenu.setBackground(getResources().getDrawable(R.drawable.menu_hamburger));
  }

  public void onDrawerOpened() {
    hamburgerMenu.setBackground(getResources().getDrawable(R.drawable.menu_hamburger));
  }

  /**
   * Each menu action first closes the menu through closeMenu, so the overlay fades out before the
   * action runs. Sharing reuses the fragment's progress dialog.
   */
  @Override
  public void onShareButtonClicked() {
    closeMenu();
    shareRouteHelper.initiateShare(progressDialog);
  }

  @Override
  public void onSaveRouteButtonClicked() {
    closeMenu();
    editRouteFragment.onSaveButtonClicked();
  }

  @Override
  public void onResetRouteButtonClicked() {
    // Reset reuses the manager's onDoneWithRide and hides the ride button, since no route remains.
    closeMenu();
    rideButton.setVisibility(View.GONE);
    mapViewManager.onDoneWithRide();
  }

  @Override
  public void onCueSheetButtonClicked() {
    closeMenu();
    startActivity(new Intent(getActivity(), CueSheetActivity.class));
  }

  @Override
  public void onExportGpxButtonClicked() {
    closeMenu();
    editRouteFragment.onExportGpxButtonClicked();
  }

  /**
   * The keys "zoomLevel" and "inRide" must match the ones read in handleSavedInstance.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Save the zoom level and whether a ride is in progress
    outState.putFloat("zoomLevel", mapViewManager.getMapZoomLevel());
    outState.putBoolean("inRide", mapViewManager.getCurrentState() == MapViewStates.IN_RIDE);

    super.onSaveInstanceState(outState);
  }

  /**
   * The overlay fades in over 600 ms with a smooth curve and fades out over 200 ms linearly. The
   * edit fragment gets the menu height so it can adjust around the menu.
   */
  private void openMenu() {
    darkOverlay.animate().setDuration(600).alpha(1).setInterpolator(new SmoothInterpolator());
    editRouteFragment.onMenuOpen(menuFragment.getMenuHeight());
  }

  private void closeMenu() {
    darkOverlay.animate().setDuration(200).alpha(0).setInterpolator(new LinearInterpolator());
    editRouteFragment.onMenuClose(menuFragment.getMenuHeight());
  }

  /**
   * Tracks which child fragment is shown. Only startRideAndSwitchToRideFragment and
   * switchToEditRouteFragment change it.
   */
  public enum MapViewFragmentState {
    EDIT_ROUTE_STATE,
    RIDE_STATE
  }
}
