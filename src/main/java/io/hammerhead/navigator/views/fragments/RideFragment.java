/*
 * Runs the ride screen from the live ride through to the summary. While riding, it shows distance,
 * speed and elapsed time, handles pause, resume and a press-and-hold end, and reacts to presses of
 * the device's home button. When the ride ends, it switches to a summary with Strava upload and
 * share controls. onAttach resolves the host collaborators, and onStart registers listeners,
 * receivers and service bindings that onStop releases, so those two methods must stay paired. The
 * bound NavigationService supplies elapsed time and pause and resume. currentState decides which
 * options menu items show and what the back button does.
 */
package io.hammerhead.navigator.views.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.skobbler.ngx.routing.SKRouteAdvice;

import io.hammerhead.deviceService.constants.BroadcastConstants;
import io.hammerhead.deviceService.enums.SkManeuverType;
import io.hammerhead.deviceService.models.Maneuver;
import io.hammerhead.deviceService.services.deviceService.DeviceServiceInterface;
import io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.DeviceConnectionState;
import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.animators.AnimationUtils;
import io.hammerhead.navigator.animators.SmoothInterpolator;
import io.hammerhead.navigator.managers.AppPreferenceManager;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.Unit;
import io.hammerhead.navigator.models.strava.StravaUser;
import io.hammerhead.navigator.services.analytics.AnalyticsService;
import io.hammerhead.navigator.services.analytics.FlurryAnalyticsService;
import io.hammerhead.navigator.services.backend.BackendFacadeListeners;
import io.hammerhead.navigator.services.backend.resourceFacades.BackendFacade;
import io.hammerhead.navigator.services.device.DeviceServiceConnector;
import io.hammerhead.navigator.services.navigation.IRideManager;
import io.hammerhead.navigator.services.navigation.NavigationService;
import io.hammerhead.navigator.services.navigation.NavigationServiceInterface;
import io.hammerhead.navigator.services.navigation.RideManagerListenerAdapter;
import io.hammerhead.navigator.services.navigation.RideManagerStates;
import io.hammerhead.navigator.services.navigation.skHelpers.RideState;
import io.hammerhead.navigator.services.navigation.skHelpers.SKNavigationHelper;
import io.hammerhead.navigator.services.persistance.LocalStorageService;
import io.hammerhead.navigator.services.routing.IRouteManager;
import io.hammerhead.navigator.services.strava.proximityService.RaceUpdatesListener;
import io.hammerhead.navigator.utils.AlertUtil;
import io.hammerhead.navigator.utils.BuildType;
import io.hammerhead.navigator.utils.DataFormatterUtil;
import io.hammerhead.navigator.utils.Log;
import io.hammerhead.navigator.utils.OSUtil;
import io.hammerhead.navigator.utils.UIUtil;
import io.hammerhead.navigator.views.RideFragmentDevModeHelper;
import io.hammerhead.navigator.views.activities.cueSheet.CueSheetActivity;
import io.hammerhead.navigator.views.activities.cueSheet.SkobblerInstruction;
import io.hammerhead.navigator.views.activities.home.ToolbarManager;
import io.hammerhead.navigator.views.activities.strava.StravaLoginActivity;
import io.hammerhead.navigator.views.custom.CountdownView;
import io.hammerhead.navigator.views.fragments.mapview.listeners.MapViewManagerListener;
import io.hammerhead.navigator.views.fragments.mapview.listeners.MapViewRouteManagerListenerAdapter;
import io.hammerhead.remotefilehandler.util.DateTimeFormatterUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import com.google.common.base.Function;

import roboguice.inject.InjectView;
import roboguice.util.Strings;

/**
 * Receives cue-sheet advice updates and the ride-ended callback from SKNavigationHelper, which
 * onStart hooks this fragment into.
 */
public class RideFragment extends BaseFragment implements SKNavigationHelper.SKCueSheetListener,
  SKNavigationHelper.SKRideListener {
  public static final String TAG = "RideFragment";
  /**
   * Passed as the scale to every getDistanceAndUnit call here, so live, summary and cue-sheet
   * distances are formatted the same way.
   */
  private static final int SCALE_DECIMAL = 1;
  private static final int STRAVA_REQUEST_CODE = 10001;
  /**
   * Request code for the Strava login screen that onStravaUploadDone opens; the result comes back
   * through onActivityResult.
   */
  private static final int STRAVA_LOGIN_REQUEST_CODE = 10002;
  /**
   * updateAppRatingStatus resets the rating status to none once more than this many days have
   * passed since the first successful ride.
   */
  private static final int NO_OF_DAYS_TO_CHECK_FOR_APP_RATING = 30;
  SKNavigationHelper skNavigationHelper;
  @InjectView(R.id.statusBarRideDone)
  View statusBarRideDone;
  @Inject
  LocalStorageService localStorageService;
  /**
   * Holds NONE until the summary chooses a mode. It decides which view gets the check or error
   * state after an upload, and the done button warns only in MANUAL mode.
   */
  StravaUploadRideMode uploadRideMode = StravaUploadRideMode.NONE;
  @InjectView(R.id.strava_uploading_layout)
  private LinearLayout stravaUploadingLayout;
  @InjectView(R.id.strava_upload_layout)
  private RelativeLayout stravaUploadLayout;
  @InjectView(R.id.stravaUploadingImage)
  private ImageView stravaUploadingImage;
  @Inject
  private AnalyticsService analyticsService;
  private BackendFacade<MasterRoute> routeFacade;
  /**
   * Registered in onStart and unregistered in onStop. Each fix refreshes the covered distance,
   * feeds the dev helper and converts location.getSpeed() with the preferred unit. The unit is
   * re-read on every update, so a change of unit takes effect at the next fix.
   */
  private RideManagerListenerAdapter rideManagerListener = new RideManagerListenerAdapter() {
    @Override
    public void onRideLocationUpdate(Location location) {

      AppPreferenceManager.DistanceAndUnit distanceAndUnit = AppPreferenceManager
        .getDistanceAndUnit(rideManager.getDistanceCovered(), SCALE_DECIMAL);
      completedDistanceInRide.setText(distanceAndUnit.distance);
      completedDistanceUnitInRide.setText(" " + distanceAndUnit.unit);

      rideFragmentDevModeHelper.onLocationUpdate(location);
      Unit preferredUnit = Unit.getPreferredUnitSystem(getActivity());
      String speed = preferredUnit.getSpeed(location.getSpeed());
      currentSpeedView.setText(speed);
      currentSpeedUnitView.setText(" " + preferredUnit.getSpeedUnit());
    }
  };
  /**
   * IN_RIDE shows the live stats, and RIDE_DONE shows the summary. onPrepareOptionsMenu and
   * onBackPressed both branch on this.
   */
  private enum RideFragmentStates {
    IN_RIDE,
    RIDE_DONE
  }
  private ProgressDialog progressDialog;
  private RaceUpdatesListener raceUpdatesListener;
  private IRouteManager routeManager;
  private IRideManager rideManager;
  private RideFragmentListener rideFragmentListener;
  private ShareRouteHelper shareRouteHelper;

  /**
   * End ride enum default value as unknown
   */
  private FlurryAnalyticsService.RideEnded rideEndReason = FlurryAnalyticsService.RideEnded.UNKNOWN;
  @InjectView(R.id.debugLayout)
  private View debugLayout;
  private Dialog dialog;
  /**
   * How the finished ride goes to Strava: AUTOMATIC shows the uploading layout with a spinner, and
   * MANUAL shows a tap-to-upload button.
   */
  enum StravaUploadRideMode {
    AUTOMATIC, MANUAL, NONE
  }
  @InjectView(R.id.playButton)
  private ImageView play;
  @InjectView(R.id.pauseButton)
  private ImageView pause;
  @InjectView(R.id.endButton)
  private ImageView end;
  /**
   * Shown while the end button is held down. If the countdown finishes before release, its
   * listener ends the ride.
   */
  @InjectView(R.id.endRideProgress)
  private CountdownView endRideCountdownView;

  @InjectView(R.id.rideDoneLayout)
  private View rideDoneLayout;
  @InjectView(R.id.rideInfoLayout)
  private View rideInfoLayout;
  @InjectView(R.id.rideDoneDrawer)
  private View rideDoneDrawer;

  @InjectView(R.id.rideButtonsContainer)
  private RelativeLayout inRideButtons;

  @InjectView(R.id.closeRideButton)
  private ImageView done;
  @InjectView(R.id.shareRideButton)
  private ImageView shareRide;
  @InjectView(R.id.cueSheetLayout)
  View cueSheetLayout;
  @InjectView(R.id.rideCuesheetDirectionIcon)
  ImageView cuesheetDirectionIcon;
  @InjectView(R.id.rideCuesheetDirectionText)
  TextView cuesheetDirectionTextView;
  @InjectView(R.id.rideCuesheetDistanceText)
  TextView cuesheetDistanceTextView;
  @InjectView(R.id.statusBarRideInfo)
  View statusBarRideInfo;
  @InjectView(R.id.stravaUploadButtonImage)
  private ImageView stravaUploadButton;
  private TextView timeDiffView;
  private TextView percentageDoneView;

  /**
   * Set true when a pause or play transition starts and false in the end button's animator end
   * callback. Play and pause clicks are ignored in between, so two transitions cannot overlap.
   */
  private boolean isAnimationRunning;

  /**
   * Starts as IN_RIDE. showAppropriateViews sets the real state on each start.
   */
  private RideFragmentStates currentState = RideFragmentStates.IN_RIDE;

  private TextView elapsedTimeInRide;
  private TextView completedDistanceInRide;
  private TextView completedDistanceUnitInRide;
  private TextView currentSpeedView;
  private TextView currentSpeedUnitView;
  private Unit preferredUnitSystem;
  private TextView totalTime;
  private TextView totalDistance;
  private TextView averageSpeedView;

  /**
   * Checked by the stopwatch runnable before it reposts itself. Clearing it stops the one-second
   * loop even when a run is already in progress.
   */
  private boolean stopWatchRunning;
  private Runnable stopWatchRunnable;
  /**
   * The no-argument Handler uses the looper of the thread that constructs the fragment, and the
   * stopwatch text updates run on it.
   */
  private Handler handler = new Handler();
  private RideFragmentDevModeHelper rideFragmentDevModeHelper;
  private ToolbarManager toolbarManager;
  private MapViewManagerListener.MapViewRegistrar mapViewRegistrar;
  /**
   * The activity stored at attach. Unbinding the navigation service and invalidating the menu go
   * through this reference instead of getActivity().
   */
  private Activity activity;

  /**
   * The ride listener and map registrar are taken from the parent fragment first and then from the
   * activity. The toolbar manager is taken from the activity first. Any of them stays null if
   * neither host implements it. rideFragmentListener and toolbarManager are used elsewhere without
   * a null check, so a host must supply both.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (getParentFragment() instanceof RideFragmentListener) {
      rideFragmentListener = (RideFragmentListener) getParentFragment();
    } else if (getActivity() instanceof RideFragmentListener) {
      rideFragmentListener = (RideFragmentListener) getActivity();
    }
    if (getActivity() instanceof ToolbarManager) {
      toolbarManager = (ToolbarManager) getActivity();
    } else if (getParentFragment() instanceof ToolbarManager) {
      toolbarManager = (ToolbarManager) getParentFragment();
    }
    if (getParentFragment() instanceof MapViewManagerListener.MapViewRegistrar) {
      mapViewRegistrar = (MapViewManagerListener.MapViewRegistrar) getParentFragment();
    } else if (getActivity() instanceof MapViewManagerListener.MapViewRegistrar) {
      mapViewRegistrar = (MapViewManagerListener.MapViewRegistrar) getActivity();
    }
    this.activity = activity;
    // The application object must be a NavigationApplication, because the ride manager, route
    // manager and backend factory all come from it.
    rideManager = ((NavigationApplication) getActivity().getApplication())
      .getRideManager();
    routeManager = ((NavigationApplication) getActivity().getApplication())
      .getRouteManager();
    routeFacade = ((NavigationApplication) getActivity()
      .getApplicationContext()).getBackendFactory().routeFacade();
    // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Balances the registration in onViewCreated, so a detached fragment no longer reacts to route
    // fetches.
    if (mapViewRegistrar != null) {
      mapViewRegistrar.unregisterForRouteManagerEvents(mapViewRouteManagerListener);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_ride, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Must run before the summary checks for a stored Strava user or saves one after login.
    localStorageService.init(getActivity());
    // When the hold lasts the full countdown, the view is hidden and the ride ends by the same
    // path as the confirm dialog.
    endRideCountdownView.setListener(new CountdownView.CountdownListener() {
      @Override
      public void onFinish() {
        endRideCountdownView.setVisibility(View.GONE);
        onRideEndPressed();
      }
    });
    if (mapViewRegistrar != null) {
      // Once registered, the start of a route fetch makes the fragment leave the ride at once
      // through onRouteFetch.
      mapViewRegistrar.registerForRouteManagerEvents(mapViewRouteManagerListener);
    }
    elapsedTimeInRide = (TextView) rideInfoLayout
      .findViewById(R.id.textview_elapsed_time);
    completedDistanceInRide = (TextView) rideInfoLayout
      .findViewById(R.id.textview_completed_distance);
    completedDistanceUnitInRide = (TextView) rideInfoLayout
      .findViewById(R.id.textview_completed_distance_unit);
    currentSpeedView = (TextView) rideInfoLayout
      .findViewById(R.id.textview_speed);
    currentSpeedUnitView = (TextView) rideInfoLayout
      .findViewById(R.id.textview_speed_unit);

    totalTime = (TextView) rideDoneLayout.findViewById(R.id.elapsedTimeView);
    totalDistance = (TextView) rideDoneLayout.findViewById(R.id.milesView);
    averageSpeedView = (TextView) rideDoneLayout
      .findViewById(R.id.averageSpeedView);
    rideFragmentDevModeHelper = new RideFragmentDevModeHelper(getActivity(), debugLayout);
    // The hosting activity's layout must contain hamburgerIcon, or this call fails on a null view.
    getActivity().findViewById(R.id.hamburgerIcon).setVisibility(View.GONE);
    setupButtons();
    setupStatusBarHeight();
    inRideButtons.setVisibility(View.VISIBLE);
    cueSheetLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), CueSheetActivity.class);
        startActivity(intent);
      }
    });
    // Obtained here but first used in onStart. Views and listeners wired in this method exist
    // before onStart registers for updates.
    skNavigationHelper = (((NavigationApplication) getActivity()
      .getApplication())).getSKNavigationHelper();
    shareRouteHelper = new ShareRouteHelper(getActivity());
    // When a ride is already running, the first advice (position 0) is shown right away instead of
    // waiting for the next cue-sheet update.
    if (rideManager.getCurrentState() == RideManagerStates.IN_RIDE) {
      onCueSheetAdviceUpdated(0);
    }

    timeDiffView = (TextView) rideInfoLayout.findViewById(R.id.timeDiff);
    percentageDoneView = (TextView) rideInfoLayout
      .findViewById(R.id.percentageDone);

    // Built once and reused by showLowBatteryAlert. The other alerts build their own dialogs.
    dialog = UIUtil.buildDialogWithBottomTheme(getActivity());

    // Checks run in order: network first, then the minimum ride check. Only after both pass is the
    // spinner shown and the button disabled. A disabled button tells the done handler that an
    // upload has started. showStravaButtonAndErrorAlert enables it again after a failure.
    stravaUploadButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!OSUtil.isNetworkAvailable(getActivity())) {
          showNetworkAlert();
        } else if (isRideDistanceNotCovered()) {
          showNoRideAlert();
        } else {
          stravaUploadButton
            .setBackground(getResources().getDrawable(R.drawable.ic_strava_upload_spinner));
          showStravaSpinner(stravaUploadButton);
          stravaUploadButton.setEnabled(false);
          rideFragmentListener.onStravaUploadClicked();
        }
      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();
    // Called on every onStart, including each time the fragment becomes visible again.
    rideFragmentListener.onRideStart();
    ((NavigationApplication) getActivity().getApplication()).getProximityService()
      .registerRaceUpdatesListener(raceUpdatesListener = new RaceUpdatesListener() {
        @Override
        public void onRaceStarted() {
          analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.RACE_STARTED);
          if (BuildType.isApkBuildTypeDev() && (getActivity() != null)) {
            getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                rideInfoLayout.findViewById(R.id.dev_race_updates).setVisibility(View.VISIBLE);
                timeDiffView.setText("Race started");
              }
            });
          }
        }

        @Override
        public void onRaceUpdate(final double timeDiff, final double effortDiff, final Double percentage) {
          if (BuildType.isApkBuildTypeDev() && (getActivity() != null)) {
            getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                // The time difference is rounded to 2 places, and the percentage and effort
                // difference to 1. For example, 12.345 becomes "12.35 diff".
                timeDiffView.setText(DataFormatterUtil.roundOff(timeDiff, 2) + " diff");
                percentageDoneView.setText(DataFormatterUtil.roundOff(percentage, 1) + "% Ef:" + DataFormatterUtil.roundOff(effortDiff, 1) + " %");
              }
            });
          }
        }

        @Override
        public void onRaceEnded() {
          analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.RACE_ENDED);
          if (BuildType.isApkBuildTypeDev() && (getActivity() != null)) {
            getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                percentageDoneView.setText("100% Race Ended");
              }
            });
          }
        }

        @Override
        public void onRaceDeviated() {
          analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.RACE_DEVIATED);
          if (BuildType.isApkBuildTypeDev() && (getActivity() != null)) {
            getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                percentageDoneView.setText("Rider deviated");
              }
            });
          }
        }
      });
    // Must be read before showAppropriateViews, because switchToRideDoneState uses it for the
    // average speed.
    preferredUnitSystem = Unit.getPreferredUnitSystem(getActivity());
    // Either shows the summary without animation or binds to the navigation service and shows the
    // live view.
    showAppropriateViews();
    completedDistanceUnitInRide.setText(" "
      + preferredUnitSystem.getDistanceUnit());
    currentSpeedUnitView.setText(" " + preferredUnitSystem.getSpeedUnit());
    rideManager.registerRideManagerListener(rideManagerListener);
    // Three local receivers are registered by action name. Each one is unregistered in onStop, and
    // a missing unregister would keep this fragment receiving after it stops.
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
      broadcastReceiver,
      new IntentFilter("NavigationServiceBroadcast"));

    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
      connectionBroadcastReceiver,
      new IntentFilter("deviceConnectionManagerBroadcast"));
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
      deviceButtonBroadcastReceiver,
      new IntentFilter("deviceCommunicationManagerBroadcast"));
    // Routes ride-ended and cue-sheet advice callbacks from the navigation helper to this
    // fragment.
    skNavigationHelper.setSkRideListener(this);
    skNavigationHelper.addCueSheetListener(this);

    // A new connector is created on every start. Its callback connects the device or turns on
    // home-button monitoring once the device service is bound.
    deviceServiceConnector = new DeviceServiceConnector(
      "RideFragmentConnector", deviceServiceCallback);

    deviceServiceConnector.startDeviceServiceIfRequiredAndBind(getActivity());
    // Sends the selected route to the backend each time the fragment starts.
    postRoute();
  }

  @Override
  public void onStop() {
    // Also stops the stopwatch, so the elapsed-time label stops updating while the fragment is
    // stopped.
    unbindFromNavigationService();
    rideManager.unRegisterRideManagerListener(rideManagerListener);
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
      broadcastReceiver);
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
      deviceButtonBroadcastReceiver);
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
      connectionBroadcastReceiver);
    deviceServiceConnector.unbind(getActivity());
    skNavigationHelper.removeCueSheetListener(this);
    ((NavigationApplication) getActivity().getApplication()).getProximityService()
      .unRegisterRaceUpdatesListener(raceUpdatesListener);
    // Runs last, so every unregister call above still has an attached activity to use.
    super.onStop();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_ride_fragment, menu);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // In the summary, the end-ride and cue-sheet items are hidden. invalidateMenu after each state
    // change re-runs this.
    if (currentState == RideFragmentStates.RIDE_DONE) {
      menu.findItem(R.id.end_ride).setVisible(false);
      menu.findItem(R.id.cue_sheet_menu).setVisible(false);
    }
  }

  @Override
  public boolean onBackPressed() {
    if (currentState == RideFragmentStates.IN_RIDE) {
      // Ask to stop the ride
      showStopRideAlert();
    } else if (currentState == RideFragmentStates.RIDE_DONE) {
      if (rideFragmentListener != null) {
        rideFragmentListener.onDoneWithRide();
      }
    }
    return true;
  }

  private void showAppropriateViews() {
    // If the ride manager already reports POST_RIDE when the fragment starts, the summary is shown
    // without the slide animation and no service is bound.
    if (rideManager.getCurrentState() == RideManagerStates.POST_RIDE) {
      switchToRideDoneState(false);
    } else {
      bindToNavigationService();
      switchToInRideState();
    }
  }

  private void showStopRideAlert() {
    String message = getString(R.string.end_ride_message);
    String positiveAction = getString(R.string.end_ride);

    // Empty title. Only the positive action ends the ride, and dismissing the alert leaves the
    // ride running.
    AlertUtil.alertWithTitle(getActivity(), "", message,
      positiveAction, new Function<Void, Void>() {
        @Override
        public Void apply(Void input) {
          onRideEndPressed();
          return null;
        }
      }).show();
  }

  /**
   * Needs a bound navigationService, which is used here without a null check. The reason is set
   * before stopNavigation, so if onRideEnded follows it keeps RIDE_ENDED_MANUALLY and skips the
   * rating update.
   */
  public void onRideEndPressed() {
    navigationService.rideEndedBeforeDestination();
    rideEndReason = FlurryAnalyticsService.RideEnded.RIDE_ENDED_MANUALLY;
    skNavigationHelper.stopNavigation();
  }

  /**
   * Sizes the status-bar spacers in both layouts to the system status bar height. Their layout
   * params must be LinearLayout.LayoutParams for the casts to hold.
   */
  private void setupStatusBarHeight() {
    // update status bar height
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarRideInfo
      .getLayoutParams();
    layoutParams.height = OSUtil.getStatusBarHeight(getResources());
    statusBarRideInfo.setLayoutParams(layoutParams);
    layoutParams = (LinearLayout.LayoutParams) statusBarRideDone.getLayoutParams();
    layoutParams.height = OSUtil.getStatusBarHeight(getResources());
    statusBarRideDone.setLayoutParams(layoutParams);
  }

  /**
   * Shows the animated summary, then unbinds, which also stops the stopwatch.
   */
  private void endRide() {
    switchToRideDoneState(true);
    unbindFromNavigationService();
  }

  /**
   * ************ Bind-Unbind ************
   */
  private ServiceConnection connection = new ServiceConnection() {

    // The stopwatch starts only after binding, because each tick reads the total elapsed time from
    // this service.
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
      // Cast the IBinder and get the NavigationService instance
      NavigationService.LocalBinder binder = (NavigationService.LocalBinder) service;
      navigationService = binder.getService();
      startTimer();
      Log.d(TAG, "Connected to navigation service");
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
      // Clearing the reference makes the stopwatch skip its text update and makes the pause and
      // resume calls do nothing.
      navigationService = null;
      Log.d(TAG, "Disconnected from navigation service");
    }

  };
  private NavigationServiceInterface navigationService;
  private DeviceServiceConnector deviceServiceConnector;

  private void bindToNavigationService() {
    Log.i(TAG, "Binding to navigation service");
    Intent intent = new Intent(getActivity(), NavigationService.class);
    // BIND_AUTO_CREATE starts the service if it is not already running. The result arrives later
    // in the connection callbacks.
    getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
  }

  private void unbindFromNavigationService() {
    // unbindService is called only after a connection has delivered the service. stopTimer runs in
    // either case.
    if (navigationService != null) {
      Log.i(TAG, "Unbinding from navigation service");
      activity.unbindService(connection);
      navigationService = null;
    }
    stopTimer();
  }

  /**
   * Called only when the ride manager is not in POST_RIDE. It locks the toolbar while riding.
   */
  private void switchToInRideState() {
    rideInfoLayout.setVisibility(View.VISIBLE);
    rideDoneLayout.setVisibility(View.GONE);
    currentState = RideFragmentStates.IN_RIDE;
    invalidateMenu();
    toolbarManager.switchToolbarToLockedMode();
  }

  /**
   * Changes to currentState reach the menu through this call, which makes onPrepareOptionsMenu run
   * again.
   */
  private void invalidateMenu() {
    // Invalidate menu only when fragment is attached to an activity
    if (activity != null) {
      activity.invalidateOptionsMenu();
    }
  }

  /**
   * Fills in the summary and switches views. Each unit gets a 14 dip AbsoluteSizeSpan next to a
   * full-size number; for example, distance "12.3" and unit "km" become "12.3 km" with the unit
   * smaller. Time comes from getTotalTimeInMinutes on the ride time in milliseconds.
   */
  private void switchToRideDoneState(boolean animate) {
    AppPreferenceManager.DistanceAndUnit distanceAndUnitPref = AppPreferenceManager.getDistanceAndUnit(rideManager.getDistanceCovered(), SCALE_DECIMAL);
    SpannableString distanceSpan = new SpannableString(distanceAndUnitPref.distance);
    SpannableString distanceUnit = new SpannableString(distanceAndUnitPref.unit);
    distanceUnit.setSpan(new AbsoluteSizeSpan(14, true), 0,
      distanceAndUnitPref.unit.length(), 0);
    totalTime.setText(DataFormatterUtil.getTotalTimeInMinutes(rideManager
      .getRideTimeInMilliseconds()));
    totalDistance.setText(TextUtils.concat(distanceSpan, " ", distanceUnit));
    String averageSpeed = preferredUnitSystem
      .getSpeed(rideManager.getAverageSpeed());
    SpannableString averageSpeedSpan = new SpannableString(averageSpeed);
    SpannableString averageSpeedUnit = new SpannableString(
      preferredUnitSystem.getSpeedUnit());
    averageSpeedUnit
      .setSpan(new AbsoluteSizeSpan(14, true), 0, averageSpeedUnit.length(),
        0);
    averageSpeedView.setText(TextUtils.concat(averageSpeedSpan, " ",
      averageSpeedUnit));
    debugLayout.setVisibility(View.GONE);
    // animate
    if (animate) {
      // The animated path slides the live controls out and the summary drawer and buttons in using
      // AnimationUtils, with offsets taken from the views' current sizes.
      float doneAnimOffset = getResources().getDimension(
        R.dimen.map_width_completed_ride);

      AnimationUtils.slideOutToBottom(200, inRideButtons.getHeight(),
        inRideButtons);
      AnimationUtils.slideOutToTop(200, rideInfoLayout.getHeight(),
        rideInfoLayout);
      AnimationUtils.slideInFromLeft(400, doneAnimOffset, 200, rideDoneDrawer);
      AnimationUtils.slideInFromBottom(400, shareRide.getHeight() + 500, 200,
        shareRide);
      AnimationUtils.slideInFromBottom(400, done.getHeight() + 500, 200, done);
    } else {
      // Without animation, the live views are simply hidden.
      rideInfoLayout.setVisibility(View.GONE);
      inRideButtons.setVisibility(View.GONE);
    }
    rideDoneLayout.setVisibility(View.VISIBLE);
    // Hides the activity's bottom button container, which must exist in the activity's layout.
    getActivity().findViewById(R.id.bottom_buttons_container).setVisibility(
      View.GONE);
    currentState = RideFragmentStates.RIDE_DONE;
    invalidateMenu();

    // For a ride not yet uploaded with a stored Strava user, the saved preference decides the
    // action. Automatic uploads now, Manual shows the button, and "None" prompts for a choice if
    // the ride is long enough. Without a Strava user, nothing Strava-related is shown.
    if (!rideManager.getRide().isStravaUploaded()) {
      // ride not uploaded yet
      if (localStorageService.checkIfStravaUserExist()) {
        String uploadMode = AppPreferenceManager.getPreferredRideUploadMode();
        if (uploadMode.equals(getString(R.string.Automatic))) {
          doAutomaticRideUpload();
        } else if (uploadMode.equals(getString(R.string.Manual))) {
          doManualRideUpload();
        } else if (uploadMode.equals("None") && !isRideDistanceNotCovered()) {
          showStravaUploadModeAlert();
        }
      }
    } else {
      // Update UI if user has already uploaded a ride
      String uploadMode = AppPreferenceManager.getPreferredRideUploadMode();
      if (uploadMode.equals(getString(R.string.Manual))) {
        // Manual upload
        uploadRideMode = StravaUploadRideMode.MANUAL;
        stravaUploadingLayout.setVisibility(View.GONE);
        stravaUploadLayout.setVisibility(View.VISIBLE);
        stravaUploadButton.clearAnimation();
        stravaUploadButton.setBackground(getResources().getDrawable(
          R.drawable.ic_strava_upload_check));
      } else {
        // Automatic upload
        uploadRideMode = StravaUploadRideMode.AUTOMATIC;
        stravaUploadLayout.setVisibility(View.GONE);
        stravaUploadingLayout.setVisibility(View.VISIBLE);
        stravaUploadingImage.clearAnimation();
        stravaUploadingImage.setBackground(getResources().getDrawable(
          R.drawable.ic_strava_upload_check));
      }
    }
    toolbarManager.switchToolbarToDefaultMode();
  }

  /**
   * Does nothing for a ride that fails the minimum check. Otherwise it hides the uploading layout
   * and slides in the tap-to-upload button.
   */
  private void doManualRideUpload() {
    if (!isRideDistanceNotCovered()) {
      stravaUploadingLayout.setVisibility(View.GONE);
      uploadRideMode = StravaUploadRideMode.MANUAL;
      stravaUploadButton.setBackground(getResources().getDrawable(
        R.drawable.ic_strava_upload_button));
      AnimationUtils.slideInFromBottom(400,
        stravaUploadLayout.getHeight() + 500, 200, stravaUploadLayout);
    }
  }

  /**
   * Without a network, it shows the alert and falls back to the manual button. For a long enough
   * ride, it starts the upload right away with a spinner in the uploading layout.
   */
  private void doAutomaticRideUpload() {
    if (!OSUtil.isNetworkAvailable(getActivity())) {
      showNetworkAlert();
      doManualRideUpload();
    } else if (!isRideDistanceNotCovered()) {
      stravaUploadLayout.setVisibility(View.GONE);
      uploadRideMode = StravaUploadRideMode.AUTOMATIC;
      stravaUploadingLayout.setVisibility(View.VISIBLE);
      showStravaSpinner(stravaUploadingImage);
      rideFragmentListener.onStravaUploadClicked();
    }
  }

  /**
   * The chosen mode is saved to preferences before the upload runs. Later rides then skip this
   * prompt, because the mode is no longer "None".
   */
  private void showStravaUploadModeAlert() {
    final Dialog dialog = UIUtil.buildDialogWithBottomTheme(getActivity());
    TextView messagetView = (TextView) dialog.findViewById(R.id.messageView);
    TextView negativeButton = (TextView) dialog
      .findViewById(R.id.negative_action);
    TextView positiveButton = (TextView) dialog
      .findViewById(R.id.positive_action);

    messagetView.setText(R.string.strava_upload_mode_alert);
    negativeButton.setText(Strings
      .capitalize(getString(R.string.Manual)));
    negativeButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();
        analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.STRAVA_MANUAL_UPLOAD);
        AppPreferenceManager.setPreferredRideUploadMode(getActivity(),
          getString(R.string.Manual));
        doManualRideUpload();
      }
    });

    positiveButton.setText(Strings
      .capitalize(getString(R.string.Automatic)));
    positiveButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();
        analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.STRAVA_AUTO_UPLOAD);
        AppPreferenceManager.setPreferredRideUploadMode(getActivity(),
          getString(R.string.Automatic));
        doAutomaticRideUpload();
      }
    });
    dialog.show();
  }

  /**
   * Rotates the image from 0 to 180 degrees around its center every 1500 ms and repeats with no
   * end. Only clearAnimation in the done and error paths stops it.
   */
  private void showStravaSpinner(ImageView stravaUploadButton) {
    RotateAnimation anim = new RotateAnimation(0.0f, 180.0f,
      RotateAnimation.RELATIVE_TO_SELF, 0.5f,
      RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    anim.setDuration(1500);
    anim.setRepeatCount(Animation.INFINITE);
    anim.setInterpolator(new LinearInterpolator());
    stravaUploadButton.startAnimation(anim);
  }

  /**
   * Single OK button; the negative action is hidden.
   */
  void showNetworkAlert() {
    final Dialog dialog = UIUtil.buildDialogWithBottomTheme(getActivity());
    TextView messagetView = (TextView) dialog.findViewById(R.id.messageView);
    TextView negativeButton = (TextView) dialog
      .findViewById(R.id.negative_action);
    TextView positiveButton = (TextView) dialog
      .findViewById(R.id.positive_action);

    messagetView.setText(getResources().getString(
      R.string.no_connection_strava_msg));
    negativeButton.setVisibility(View.GONE);
    positiveButton.setText(getResources().getString(R.string.ok));
    positiveButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  /**
   * True when the ride has at most one location fix or a covered distance under 10 in the units
   * getDistanceCovered uses. For example, 5 fixes totalling 8.4 gives true. It gates every upload
   * path and the "None" prompt.
   */
  private boolean isRideDistanceNotCovered() {
    return (rideManager.getLocationUpdates().size() <= 1)
      || (rideManager.getDistanceCovered() < 10);
  }

  private void showNoRideAlert() {
    final Dialog dialog = UIUtil.buildDialogWithBottomTheme(getActivity());
    TextView messagetView = (TextView) dialog.findViewById(R.id.messageView);
    TextView negativeButton = (TextView) dialog
      .findViewById(R.id.negative_action);
    TextView positiveButton = (TextView) dialog
      .findViewById(R.id.positive_action);

    messagetView.setText(getResources().getString(
      R.string.no_ride_strava_msg));
    negativeButton.setVisibility(View.GONE);
    positiveButton.setText(getResources().getString(R.string.ok));
    positiveButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  /**
   * ************ Button Click listeners ************
   */
  private void setupButtons() {
    // The pause and play clicks are ignored while a transition animation is still running.
    pause.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!isAnimationRunning) {
          onRidePaused();
        }
      }
    });
    play.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!isAnimationRunning) {
          onRideResume();
        }
      }
    });
    // Pressing down starts the countdown, and releasing cancels and hides it. A release less than
    // 100 ms after the press also shows a hint. For example, a press at 5000 ms and release at
    // 5060 ms gives 60, so the toast appears. Returning true on ACTION_DOWN is what makes
    // ACTION_UP reach this listener.
    end.setOnTouchListener(new View.OnTouchListener() {

      private long eventTime;

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            eventTime = event.getEventTime();
            endRideCountdownView.setVisibility(View.VISIBLE);
            endRideCountdownView.start();
            handled = true;
            break;
          case MotionEvent.ACTION_UP:
            long outcomingTime = event.getEventTime();
            if (outcomingTime - eventTime < 100) {
              Toast.makeText(getActivity(),
                "Press and hold to end the ride", Toast.LENGTH_SHORT).show();
            }
            endRideCountdownView.cancel();
            endRideCountdownView.setVisibility(View.GONE);
            handled = true;
            break;
        }

        return handled;
      }
    });
    // Warns before leaving only when the ride qualifies for upload, the mode is manual, and the
    // upload button is still enabled. A started or successful upload leaves the button disabled,
    // so no warning appears then.
    done.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!isRideDistanceNotCovered()
          && uploadRideMode == StravaUploadRideMode.MANUAL
          && stravaUploadButton.isEnabled()) {
          showUploadAlert();
        } else {
          onDoneClicked();
        }

      }
    });
    shareRide.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        shareRouteHelper.initiateShare(progressDialog);
      }
    });

  }

  /**
   * Negative "Close" leaves the summary without uploading. Positive "Cancel" only dismisses the
   * dialog, keeping the user in the summary.
   */
  private void showUploadAlert() {
    final Dialog dialog = UIUtil.buildDialogWithBottomTheme(getActivity());
    TextView messagetView = (TextView) dialog.findViewById(R.id.messageView);
    TextView negativeButton = (TextView) dialog
      .findViewById(R.id.negative_action);
    TextView positiveButton = (TextView) dialog
      .findViewById(R.id.positive_action);

    dialog.setCancelable(true);
    messagetView.setText(R.string.close_ride_strava_alert);
    negativeButton.setText("Close");
    negativeButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();
        onDoneClicked();
      }
    });
    positiveButton.setText("Cancel");
    positiveButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();

  }

  /**
   * Slides the summary controls away. In the drawer animation, the first runnable calls
   * onDoneWithRideAnimationStart. The second clears the device if its service is bound, forgets
   * the ride info, and only then calls onDoneWithRide.
   */
  public void onDoneClicked() {
    AnimationUtils.slideOutToBottom(200, shareRide.getHeight() + 500,
      shareRide);
    AnimationUtils.slideOutToBottom(200, done.getHeight() + 500, done);
    AnimationUtils.slideOutToBottom(200,
      stravaUploadLayout.getHeight() + 500, stravaUploadLayout);
    AnimationUtils.slideOutToLeft(200, rideDoneDrawer.getWidth(),
      rideDoneDrawer, new Runnable() {

        @Override
        public void run() {
          if (rideFragmentListener != null) {
            rideFragmentListener.onDoneWithRideAnimationStart();
          }
        }
      }, new Runnable() {

        @Override
        public void run() {
          if (deviceServiceConnector.deviceService() != null) {
            deviceServiceConnector.deviceService().clearDevice();
          }
          rideManager.forgetRideInfo();
          if (rideFragmentListener != null) {
            rideFragmentListener.onDoneWithRide();
          }
        }
      });
  }

  /**
   * Unlike onDoneClicked, there is no animation. The summary views are hidden and the host is told
   * the ride is done before the device is cleared and the ride info is forgotten.
   */
  private void onRouteFetch() {
    // Route fetch has started, we need to immediately exit the ride

    shareRide.setVisibility(View.GONE);
    done.setVisibility(View.GONE);
    rideDoneDrawer.setVisibility(View.GONE);

    if (rideFragmentListener != null) {
      rideFragmentListener.onDoneWithRide();
    }

    if (deviceServiceConnector.deviceService() != null) {
      deviceServiceConnector.deviceService().clearDevice();
    }
    rideManager.forgetRideInfo();
  }

  /**
   * Stopping the timer freezes the elapsed-time label. The service is paused only when bound, but
   * the navigation helper is always switched to PAUSED.
   */
  public void onRidePaused() {
    animateToPauseState();
    if (navigationService != null) {
      navigationService.pause();
    }
    stopTimer();
    skNavigationHelper.setNavigationRideState(RideState.PAUSED);
  }

  /**
   * The stopwatch restarts even when the service is unbound. Its ticks skip the text update until
   * a service is connected.
   */
  public void onRideResume() {
    animateToPlayState();
    if (navigationService != null) {
      navigationService.resume();
    }
    startTimer();
    skNavigationHelper.setNavigationRideState(RideState.IN_RIDE);
  }

  /**
   * Reveals play over pause, then places the end button below it by padding_large plus the pause
   * height and animates it up to its resting position.
   */
  private void animateToPauseState() {
    isAnimationRunning = true;
    AnimationUtils.circularRevealCenterBottom(play, pause.getWidth(),
      pause.getHeight(), pause);
    end.setVisibility(View.VISIBLE);
    float offset = getResources().getDimension(R.dimen.padding_large);
    end.setTranslationY(offset + pause.getHeight());
    end.animate().setInterpolator(new SmoothInterpolator())
      .setListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          isAnimationRunning = false;
        }
      }).translationY(0);
  }

  private void animateToPlayState() {
    isAnimationRunning = true;
    AnimationUtils.circularHideCenterBottom(play, play.getWidth(),
      play.getHeight(), pause);
    float offset = getResources().getDimension(R.dimen.padding_large);
    // The end button slides back down by padding_large plus the play height and is hidden when
    // that animation ends, which also clears isAnimationRunning.
    end.animate().translationY(offset + +play.getHeight())
      .setListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          isAnimationRunning = false;
          end.setVisibility(View.GONE);
        }
      });
  }

  /**
   * Each call builds a new runnable. It updates the label at once and then reposts itself every
   * 1000 ms while stopWatchRunning stays true.
   */
  private void startTimer() {
    stopWatchRunning = true;
    stopWatchRunnable = new Runnable() {

      @Override
      public void run() {
        if (navigationService != null) {
          elapsedTimeInRide.setText(DataFormatterUtil
            .getElapsedTimeString(navigationService
              .getTotalTimeElapsed()));
        }
        if (stopWatchRunning) {
          handler.postDelayed(this, 1000);
        }
      }
    };
    handler.post(stopWatchRunnable);
  }

  /**
   * removeCallbacks drops the pending post of the current runnable. The flag stops a run already
   * in progress from posting again.
   */
  private void stopTimer() {
    stopWatchRunning = false;
    handler.removeCallbacks(stopWatchRunnable);
  }

  /**
   * A reason other than manual counts as reaching the destination and updates the rating counters.
   * After analytics are tracked, the reason is reset to UNKNOWN so the next ride starts clean.
   */
  @Override
  public void onRideEnded() {
    endRide();

    if (rideEndReason != FlurryAnalyticsService.RideEnded.RIDE_ENDED_MANUALLY) {
      rideEndReason = FlurryAnalyticsService.RideEnded.DESTINATION_REACHED;
      updateAppRatingStatus();
    }
    trackRideAnalytics();
    // default set to unknown
    rideEndReason = FlurryAnalyticsService.RideEnded.UNKNOWN;
    rideFragmentListener.onEndRide();
  }

  /**
   * Does nothing once the status is denied or done. A status older than 30 days is reset to none.
   * Pending or postponed adds one to the ride count, and none becomes pending with today's date
   * and a count of 1. For example, pending with a first ride 31 days ago is reset and then
   * restarts with a count of 1.
   */
  private void updateAppRatingStatus() {
    String appRatingStatus = AppPreferenceManager.getAppRatingStatus();
    if (!(appRatingStatus.equals(getActivity().getString(R.string.denied)) || appRatingStatus
      .equals(getActivity().getString(R.string.done)))) {
      long dateInMilis = AppPreferenceManager.getFirstSuccessfulRideDateInMillis();
      long noOfDaysOfFirstRide = DateTimeFormatterUtil.getNoOfDaysBetween(new Date(), new Date(dateInMilis));

      // reseting all the values if its not within NO_OF_DAYS_TO_CHECK_FOR_APP_RATING days
      if (noOfDaysOfFirstRide > NO_OF_DAYS_TO_CHECK_FOR_APP_RATING) {
        AppPreferenceManager.setAppRatingStatus(getActivity(), getActivity().getString(R.string.none));
        appRatingStatus = AppPreferenceManager.getAppRatingStatus();
      }

      if (appRatingStatus.equals(getActivity().getString(R.string.pending))
        || appRatingStatus.equals(getActivity().getString(R.string.postponed))) {
        // update successful rides count if app rating status is pending or postponed
        int updatedSuccessfulRideCount = AppPreferenceManager.getSuccessfulRideCount() + 1;
        AppPreferenceManager.setSuccessfulRideCount(getActivity(), updatedSuccessfulRideCount);
      } else if (appRatingStatus.equals(getActivity().getString(R.string.none))) {
        // update app rating status, first successful ride time and successful ride count
        AppPreferenceManager.setAppRatingStatus(getActivity(), getActivity().getString(R.string.pending));
        AppPreferenceManager.setFirstSuccessfulRideDateInMillis(getActivity(), System.currentTimeMillis());
        AppPreferenceManager.setSuccessfulRideCount(getActivity(), 1);

      }
    }
  }

  @Override
  public void onCueSheetAdviceUpdated(int position) {
    // position must be a valid index into the advices for the selected route mode, because get
    // throws otherwise.
    List<SKRouteAdvice> advices = skNavigationHelper.getAdvices(routeManager.getSelectedRouteMode());
    SKRouteAdvice advice = advices.get(position);
    String directionInstruction = SkobblerInstruction.getInstruction(advice.getStreetDirection());
    String emptyStreetNameInstruction = SkobblerInstruction.getEmptyStreetInstruction(advice.getStreetDirection());
    String directionText;
    // An empty street name uses the generic instruction for that direction. Otherwise the
    // direction template is formatted with the street name.
    directionText = advice.getStreetName().isEmpty() ? emptyStreetNameInstruction : String.format(directionInstruction, advice.getStreetName());
    cuesheetDirectionTextView.setText(directionText);
    AppPreferenceManager.DistanceAndUnit distanceAndUnit = AppPreferenceManager.getDistanceAndUnit(skNavigationHelper.getCurrentAdviceDistance(), SCALE_DECIMAL);
    // For example, a distance of "0.4" with unit "km" becomes "in 0.4 km".
    String directionDistance = String.format("in %s %s",
      distanceAndUnit.distance, distanceAndUnit.unit);
    cuesheetDistanceTextView.setText(directionDistance);
    SkManeuverType maneuverType = SkManeuverType.fromSKManeueverCode(advice.getStreetDirection().getValue());

    Drawable maneuverDrawable;
    // From Lollipop on, the drawable is resolved against the activity theme. Older versions use
    // the theme-less overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      maneuverDrawable = getResources().getDrawable(maneuverType.getManeuverType().getManeuverResourceLightBig(), getActivity().getTheme());
    } else {
      maneuverDrawable = getResources().getDrawable(maneuverType.getManeuverType().getManeuverResourceLightBig());
    }
    cuesheetDirectionIcon.setBackground(maneuverDrawable);
  }

  /**
   * Called with the upload result code. On success the ride is marked uploaded, so a later summary
   * shows the check mark, and the spinner on the current mode's view becomes a check. A manual
   * button stays disabled after success.
   */
  public void onStravaUploadDone(long rideId) {
    if (rideId == -1) { // Success
      rideManager.getRide().setStravaUploaded(true);
      // Upload done successfully
      if (uploadRideMode == StravaUploadRideMode.MANUAL) {
        // Manual upload
        stravaUploadingLayout.setVisibility(View.GONE);
        stravaUploadButton.clearAnimation();
        stravaUploadButton.setBackground(getResources().getDrawable(
          R.drawable.ic_strava_upload_check));
      } else {
        // Automatic upload
        stravaUploadLayout.setVisibility(View.GONE);
        stravaUploadingImage.clearAnimation();
        stravaUploadingImage.setBackground(getResources().getDrawable(
          R.drawable.ic_strava_upload_check));
      }
    } else if (rideId == 11) {
      // Ask the user to log in to Strava again
      Intent intent = new Intent(getActivity(), StravaLoginActivity.class);
      startActivityForResult(intent, STRAVA_LOGIN_REQUEST_CODE);
    } else {
      showStravaButtonAndErrorAlert();
    }

  }

  /**
   * In manual mode the button is enabled again for a retry. In automatic mode the uploading layout
   * is hidden and the manual button is offered instead. Both paths then show the error popup.
   */
  private void showStravaButtonAndErrorAlert() {
    if (uploadRideMode == StravaUploadRideMode.MANUAL) {
      stravaUploadButton.clearAnimation();
      stravaUploadButton.setEnabled(true);
      stravaUploadButton.setBackground(getResources().getDrawable(
        R.drawable.ic_strava_upload_button));
    } else {
      stravaUploadingImage.clearAnimation();
      stravaUploadingLayout.setVisibility(View.GONE);
      doManualRideUpload();
    }
    showStravaUploadErrorPopup();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A result carrying the action "success" is parsed from its "jsonResponse" extra. If the user
    // saves, the upload is requested again; if parsing fails or the result is anything else, the
    // error path runs. Nothing happens when saving returns false.
    if (data != null && data.getAction().equals("success")) {
      StravaUser stravaUser = StravaUser.buildStravaUser(data
        .getStringExtra("jsonResponse"));
      if (stravaUser == null) {
        showStravaButtonAndErrorAlert();
      } else {
        if (localStorageService.saveStravaUser(stravaUser)) {
          rideFragmentListener.onStravaUploadClicked();
        }
      }
    } else {
      showStravaButtonAndErrorAlert();
    }

  }

  /**
   * Single OK button; the negative action is hidden.
   */
  private void showStravaUploadErrorPopup() {
    final Dialog dialog = UIUtil.buildDialogWithBottomTheme(getActivity());
    TextView messagetView = (TextView) dialog.findViewById(R.id.messageView);
    TextView negativeButton = (TextView) dialog
      .findViewById(R.id.negative_action);
    TextView positiveButton = (TextView) dialog
      .findViewById(R.id.positive_action);

    messagetView.setText(getResources().getString(
      R.string.strava_upload_error));
    negativeButton.setVisibility(View.GONE);
    positiveButton.setText(getResources().getString(R.string.ok));
    positiveButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }


  /**
   * The outcome is only logged, so a failed post does not affect the ride.
   */
  private void postRoute() {
    BackendFacadeListeners.PostListener postListener = new BackendFacadeListeners.PostListener() {
      @Override
      public void onPostOne(int i, String s) {
        Log.i(TAG, "Route posted successfully");
      }

      @Override
      public void onPostError(int i) {
        Log.e(TAG, "Route post fail. Errorcode : " + i);
      }
    };
    MasterRoute route = routeManager.getSelectedRoute();
    routeFacade.postOne(route, postListener);
  }

  /**
   * Reuses the dialog built in onViewCreated, so it must not be called before that. The message is
   * formatted with the battery percentage.
   */
  public void showLowBatteryAlert(int percentage) {
    TextView messageView = (TextView) dialog
      .findViewById(R.id.messageView);
    TextView negativeButton = (TextView) dialog
      .findViewById(R.id.negative_action);
    TextView positiveButton = (TextView) dialog
      .findViewById(R.id.positive_action);

    messageView.setText(getResources().getString(R.string.low_battery_message, percentage));
    negativeButton.setVisibility(View.GONE);
    positiveButton.setText(getResources().getString(R.string.ok));
    positiveButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // A missing extra gives -1, which matches no case and is ignored.
      int message = intent.getIntExtra("broadcast_intent_message", -1);
      switch (message) {
        case 200: // command sent to the device
          Maneuver maneuver = (Maneuver) intent.getParcelableExtra("broadcast_message_data");
          rideFragmentDevModeHelper.onCommandSend(maneuver);
          break;
      }
    }
  };

  /**
   * If the device is disconnected it asks for a connection; otherwise it enables home-button
   * monitoring right away. After a later successful pairing, connectionBroadcastReceiver enables
   * monitoring.
   */
  private DeviceServiceConnector.DeviceServiceConnectionCallbacks deviceServiceCallback = new DeviceServiceConnector.DeviceServiceConnectionCallbacks() {
    @Override
    public void onServiceConnected() {
      DeviceServiceInterface deviceService = deviceServiceConnector.deviceService();
      DeviceConnectionState connectState = deviceService
        .getDeviceServiceStatus();
      new StringBuilder("Connected to device service. Device service connect status is ")
        .append(connectState);
      if (connectState == DeviceConnectionState.DISCONNECTED) {
        deviceService.connectToDevice();
      } else {
        if (deviceService != null) {
          deviceService.enableHomeButtonMonitoringSensor();
        }
      }
    }

    @Override
    public void onServiceDisconnected() {
    }
  };

  /**
   * A double press pauses or resumes, whichever button is visible. A triple press ends the ride
   * through the same path as the on-screen controls, without confirmation.
   */
  public BroadcastReceiver deviceButtonBroadcastReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      int message = intent.getIntExtra("broadcast_intent_message", -1);
      switch (message) {
        case BroadcastConstants.DEVICE_HOME_BUTTON_DOUBLE_PRESSED: // pauses or resumes the ride
          if (pause.getVisibility() == View.VISIBLE) {
            onRidePaused();
          } else if (play.getVisibility() == View.VISIBLE) {
            onRideResume();
          }
          break;
        case BroadcastConstants.DEVICE_HOME_BUTTON_TRIPLE_PRESSED: // ends the ride
          onRideEndPressed();
          break;
      }
    }
  };

  BroadcastReceiver connectionBroadcastReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      int message = intent.getIntExtra("broadcast_intent_message", -1);
      switch (message) {
        // Monitoring is enabled 2000 ms after pairing succeeds. The device service is looked up
        // again when the delay runs, because it may no longer be bound.
        case BroadcastConstants.CONNECTION_SUCCESS_PAIRED: // device connected, call enable home button
          // monitoring after delay
          Handler handler = new Handler();
          Runnable runnable = new Runnable() {

            @Override
            public void run() {
              DeviceServiceInterface deviceService = deviceServiceConnector.deviceService();
              if (deviceService != null) {
                deviceService.enableHomeButtonMonitoringSensor();
              }
            }
          };
          handler.postDelayed(runnable, 2000);
          break;
      }
    }
  };

  /**
   * Distance is rounded to a whole number, and time is converted to whole seconds. For example,
   * 3,725,400 ms divided by 1000.00 gives 3725.4, which rounds to 3725. Also sent are the default
   * time zone's display name and the end-reason description.
   */
  private void trackRideAnalytics() {
    Map<String, String> params = new HashMap<>();
    params.put("distanceTravelled", String.valueOf(Math.round(rideManager.getDistanceCovered())));
    params.put("timeTaken", String.valueOf(Math.round(rideManager.getRideTimeInMilliseconds() / 1000.00)));
    params.put("timeZone", TimeZone.getDefault().getDisplayName());
    params.put("reasonForRideEnd", String.valueOf(rideEndReason.getDescription()));
    analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.RIDDEN_STATE, params);
  }

  private void trackReRouteAnalytics() {
    Map<String, String> params = new HashMap<>();
    params.put("distanceTravelled", String.valueOf(Math.round(rideManager.getDistanceCovered())));
    params.put("timeTaken", String.valueOf(Math.round(rideManager.getRideTimeInMilliseconds() / 1000.00)));
    params.put("timeZone", TimeZone.getDefault().getDisplayName());
    analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.REROUTE_THRESHOLD_EXCEEDED, params);
  }

  /**
   * Registered in onViewCreated and unregistered in onDetach.
   */
  private MapViewRouteManagerListenerAdapter mapViewRouteManagerListener = new MapViewRouteManagerListenerAdapter() {
    @Override
    public void onRouteFetchStarted() {
      onRouteFetch();
    }
  };

  /**
   * Ride fragment listener
   */
  public interface RideFragmentListener {

    /**
     * Called on every onStart of the fragment.
     */
    public void onRideStart();

    /**
     * Called after the summary is shown and the ride analytics are sent.
     */
    public void onEndRide();

    /**
     * Called from back in the summary, at the end of the done animation, and when a route fetch
     * starts.
     */
    public void onDoneWithRide();

    /**
     * Called from the first runnable given to the summary drawer's slide-out.
     */
    public void onDoneWithRideAnimationStart();

    /**
     * Starts an upload. The spinner and the disabled button are reset only through
     * onStravaUploadDone or the error path.
     */
    public void onStravaUploadClicked();
  }
}
