/*
 * Shows a grid of demo commands that, when tapped, send sample turn maneuvers or icon actions to a
 * device through the device service the host provides. onCreate builds the command list, and its
 * order sets the grid positions. onViewCreated binds the grid, the status bar spacer and the next
 * button, then looks up the listener and the device connector on the parent fragment or the
 * activity. Tapping a cell highlights it and runs its Runnable, and every top-level Runnable first
 * clears the shared Handler, so only one demo sequence is pending at a time. Scrolling the grid
 * slides the caption out of view or back.
 */
package io.hammerhead.navigator.views.fragments.onboarding;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.hammerhead.deviceService.enums.IconAction;
import io.hammerhead.deviceService.enums.ManeuverType;
import io.hammerhead.deviceService.models.Maneuver;
import io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.DeviceConnectionState;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.animators.SmoothInterpolator;
import io.hammerhead.navigator.services.device.DeviceServiceConnector;
import io.hammerhead.navigator.utils.OSUtil;
import io.hammerhead.navigator.views.interfaces.DeviceConnector;

import java.util.ArrayList;
import java.util.List;

public class DeviceDemoFragment extends Fragment {

    private static final String TAG = "DeviceDemoFragment";

    protected View rootView;
    protected View buttonLayout;
    protected View statusBarBackground;
    protected GridView gridView;
    protected TextView textView;
    /**
     * Host callback for the next button. It is resolved in onViewCreated, so it is null until
     * then, and it stays null if neither host implements IntroFragmentListener.
     */
    protected IntroFragmentListener listener;
    protected boolean onBoarding;

    /**
     * Grid cell highlighted by the last tap, kept so the next tap can restore its normal
     * background.
     */
    private View lastSelectedView;
    /**
     * First visible grid position at the previous scroll callback; comparing it with the current
     * position gives the scroll direction.
     */
    private int lastItemVisiblePos;
    /**
     * True while the caption is slid down; it stops the same slide animation from being restarted
     * on every scroll callback.
     */
    private boolean isTextViewHidden;
    /**
     * Created in onCreate on the main thread. It holds the delayed steps of the repeating demos
     * and is cleared by every tap, by the next button and in onDestroyView.
     */
    private Handler handler;
    /**
     * Resolved in onViewCreated. The Runnables read this field when they run, so a tap with no
     * DeviceConnector host sends nothing.
     */
    private DeviceServiceConnector deviceServiceConnector;

    /**
     * Built once in onCreate. The list index is the grid position, because the adapter and the
     * click handler share this same list.
     */
    private List<DeviceDemoGridAdapter.DeviceCommandElements> deviceCommands;

    /**
     * Stores the flag in the arguments Bundle, which the system restores when it recreates the
     * fragment.
     */
    public static DeviceDemoFragment newInstance(boolean onBoarding) {
        DeviceDemoFragment fragment = new DeviceDemoFragment();
        Bundle args = new Bundle();
        args.putBoolean("onBoarding", onBoarding);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before any command Runnable or onDestroyView uses it.
        handler = new Handler();

        // Runs before onViewCreated hands the list to the grid adapter. It calls getResources, so
        // the fragment must already be attached.
        initDeviceCommands();

        onBoarding = getArguments().getBoolean("onBoarding", false);
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_device_demo, container, false);
        textView = (TextView) rootView.findViewById(R.id.text);
        gridView = (GridView) rootView.findViewById(R.id.grid);
        buttonLayout = rootView.findViewById(R.id.button_layout);
        statusBarBackground = rootView.findViewById(R.id.statusBarBackground);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupGridLayout();
        setupStatusBar();

        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels a running repeating demo before moving on, so its delayed steps stop
                // firing.
                handler.removeCallbacksAndMessages(null);
                if (listener != null) {
                    listener.onNextClicked();
                }
            }
        });

        // The parent fragment takes precedence over the activity when both implement the
        // interface.
        if (getParentFragment() instanceof IntroFragmentListener) {
            listener = (IntroFragmentListener) getParentFragment();
        } else if (getActivity() instanceof IntroFragmentListener) {
            listener = (IntroFragmentListener) getActivity();
        }

        if (getParentFragment() instanceof DeviceConnector) {
            deviceServiceConnector = ((DeviceConnector) getParentFragment()).getDeviceConnector();
        } else if (getActivity() instanceof DeviceConnector) {
            deviceServiceConnector = ((DeviceConnector) getActivity()).getDeviceConnector();
        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        // Drops pending demo steps so none fire after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void setupGridLayout() {
        // The adapter gets the same list instance, so the position in onItemClick indexes
        // deviceCommands directly.
        gridView.setAdapter(new DeviceDemoGridAdapter(getContext(), deviceCommands));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Keeps a single highlight: the previously tapped cell goes back to the normal
                // background first.
                if (lastSelectedView != null) {
                    lastSelectedView.setBackground(getResources().getDrawable(R.drawable.device_demo_button_bg));
                }
                v.setBackground(getResources().getDrawable(R.drawable.device_demo_button_bg_selected));
                lastSelectedView = v;
                // Runs synchronously on the UI thread; each action clears earlier pending handler
                // work itself.
                deviceCommands.get(position).action.run();
            }
        });

        // Seeded before the listener is set, so the first callback compares against the starting
        // position.
        lastItemVisiblePos = gridView.getFirstVisiblePosition();
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int currentFirstVisPos = view.getFirstVisiblePosition();
                // Only changes of the first visible position count. Going from 0 to 3 calls
                // onScrollDown, going from 3 back to 0 calls onScrollUp, and scrolling within the
                // same row calls neither.
                if (currentFirstVisPos > lastItemVisiblePos) {
                    onScrollDown();
                }
                if (currentFirstVisPos < lastItemVisiblePos) {
                    onScrollUp();
                }
                lastItemVisiblePos = currentFirstVisPos;
            }
        });
    }

    private void onScrollUp() {
        // Slides the caption back to its laid-out position, and only if it was hidden.
        if (isTextViewHidden) {
            isTextViewHidden = false;
            textView.animate().setInterpolator(new SmoothInterpolator()).setDuration(200L)
                    .translationY(0);
        }
    }

    private void onScrollDown() {
        if (!isTextViewHidden) {
            // Shifts the caption down by its own current height; for example, a 120 px tall
            // caption moves 120 px.
            isTextViewHidden = true;
            textView.animate().setInterpolator(new SmoothInterpolator()).setDuration(200L)
                    .translationY(textView.getHeight());
        }
    }

    private void setupStatusBar() {
        // The cast requires the spacer's parent to be a RelativeLayout, or it throws
        // ClassCastException. The height becomes the value OSUtil reports for the status bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarBackground.getLayoutParams();
        layoutParams.height = OSUtil.getStatusBarHeight(getResources());
        statusBarBackground.setLayoutParams(layoutParams);
    }

    private void initDeviceCommands() {
        // Thirteen commands are added in a fixed order: nine maneuver entries with icons, then
        // four icon actions with no image.
        deviceCommands = new ArrayList<>();
        DeviceDemoGridAdapter.DeviceCommandElements deviceCommand;
        String text;
        int imageId;
        Runnable action;

        // Right turn in 500 meters
        text = getResources().getString(R.string.forwardText);
        imageId = R.drawable.ic_straight;
        // One-shot entry: a tap sends the maneuver once and schedules nothing.
        action = getRunnableForManeuver(new Maneuver(500, 0, 0, ManeuverType.RIGHT));
        deviceCommand = new DeviceDemoGridAdapter.DeviceCommandElements(text, imageId, action);
        deviceCommands.add(deviceCommand);

        // Right turn in 100 meters
        text = getResources().getString(R.string.nextRight);
        imageId = R.drawable.ic_right;
        action = getRunnableForManeuver(new Maneuver(100, 0, 0, ManeuverType.RIGHT));
        deviceCommand = new DeviceDemoGridAdapter.DeviceCommandElements(text, imageId, action);
        deviceCommands.add(deviceCommand);

        // Right Now
        text = getResources().getString(R.string.rightNow);
        imageId = R.drawable.ic_right;
        // Two-maneuver entry that loops every 6 s; see getRepeatingRunnableForManeuvers.
        action = getRepeatingRunnableForManeuvers(new Maneuver(40, 0, 0, ManeuverType.RIGHT),
                new Maneuver(10, 0, 0, ManeuverType.RIGHT));
        deviceCommand = new DeviceDemoGridAdapter.DeviceCommandElements(text, imageId, action);
        deviceCommands.add(deviceCommand);

        // Left turn in 100 meters
        text = getResources().getString(R.string.nextLeft);
        imageId = R.drawable.ic_left;
        action = getRunnableForManeuver(new Maneuver(100, 0, 0, ManeuverType.LEFT));
        deviceCommand = new DeviceDemoGridAdapter.DeviceCommandElements(text, imageId, action);
        deviceCommands.add(deviceCommand);

        // Left turn now
        text = getResources().getString(R.string.leftNow);
        imageId = R.drawable.ic_left;
        action = getRepeatingRunnableForManeuvers(new Maneuver(40, 0, 0, ManeuverType.LEFT),
                new Maneuver(10, 0, 0, ManeuverType.LEFT));
        deviceCommand = new DeviceDemoGridAdapter.DeviceCommandElements(text, imageId, action);
        deviceCommands.add(deviceCommand);

        // Slight left now
        text = getResources().getString(R.string.slightLeftNow);
        imageId = R.drawable.ic_slight_left;
        action = getRepeatingRunnableForManeuvers(new Maneuver(40, 0, 0, ManeuverType.SLIGHT_LEFT),
                new Maneuver(10, 0, 0, ManeuverType.SLIGHT_LEFT));
        deviceCommand = new DeviceDemoGridAdapter.DeviceCommandElements(text, imageId, action);
        deviceCommands.add(deviceCommand);

        // Slight right now
        text = getResources().getString(R.string.slightRightNow);
        imageId = R.drawable.ic_slight_right;
        action = getRepeatingRunnableForManeuvers(new Maneuver(40, 0, 0, ManeuverType.SLIGHT_RIGHT),
                new Maneuver(10, 0, 0, ManeuverType.SLIGHT_RIGHT));
        deviceCommand = new DeviceDemoGridAdapter.DeviceCommandElements(text, imageId, action);
        deviceCommands.add(deviceCommand);

        // U-turn to the right in 40 meters
        text = getResources().getString(R.string.uTurnRight);
        imageId = R.drawable.ic_right_u_turn;
        action = getRepeatingRunnableForManeuvers(new Maneuver(40, 0, 0, ManeuverType.RIGHT_UTURN),
                new Maneuver(10, 0, 0, ManeuverType.RIGHT_UTURN));
        deviceCommand = new DeviceDemoGridAdapter.DeviceCommandElements(text, imageId, action);
        deviceCommands.add(deviceCommand);

        // U-turn to the left in 40 meters
        text = getResources().getString(R.string.uTurnLeft);
        imageId = R.drawable.ic_left_u_turn;
        action = getRepeatingRunnableForManeuvers(new Maneuver(40, 0, 0, ManeuverType.LEFT_UTURN),
                new Maneuver(10, 0, 0, ManeuverType.LEFT_UTURN));
        deviceCommand = new DeviceDemoGridAdapter.DeviceCommandElements(text, imageId, action);
        deviceCommands.add(deviceCommand);

        // Ride End
        text = getResources().getString(R.string.end_ride);
        // NOT_PRESENT makes the adapter hide the cell's image, so the cell shows text only.
        imageId = DeviceDemoGridAdapter.NOT_PRESENT;
        action = getRunnableForIcon(IconAction.RIDE_ENDED);
        deviceCommand = new DeviceDemoGridAdapter.DeviceCommandElements(text, imageId, action);
        deviceCommands.add(deviceCommand);

        // Arrived at destination
        text = getResources().getString(R.string.arrivedAtDestination);
        imageId = DeviceDemoGridAdapter.NOT_PRESENT;
        action = getRunnableForIcon(IconAction.AT_DESTINATION);
        deviceCommand = new DeviceDemoGridAdapter.DeviceCommandElements(text, imageId, action);
        deviceCommands.add(deviceCommand);

        // Reroute
        text = getResources().getString(R.string.rerouting);
        imageId = DeviceDemoGridAdapter.NOT_PRESENT;
        action = getRunnableForIcon(IconAction.REROUTED);
        deviceCommand = new DeviceDemoGridAdapter.DeviceCommandElements(text, imageId, action);
        deviceCommands.add(deviceCommand);

        // Error
        text = getResources().getString(R.string.error);
        imageId = DeviceDemoGridAdapter.NOT_PRESENT;
        action = getRunnableForIcon(IconAction.HARD_STOP);
        deviceCommand = new DeviceDemoGridAdapter.DeviceCommandElements(text, imageId, action);
        deviceCommands.add(deviceCommand);
    }

    /**
     * Builds a one-shot action. It cancels any pending repeating demo, then sends the maneuver
     * only if a connector and service exist and the service reports CONNECTED; otherwise nothing
     * is sent.
     */
    private Runnable getRunnableForManeuver(final Maneuver maneuver) {
        return new Runnable() {
            @Override
            public void run() {
                // Cleared before the null checks, so tapping a cell stops a running loop even when
                // no device is available.
                handler.removeCallbacksAndMessages(null);
                if (deviceServiceConnector == null) {
                    return;
                }
                if (deviceServiceConnector.deviceService() == null) {
                    return;
                }
                if (deviceServiceConnector.deviceService().getDeviceServiceStatus() != DeviceConnectionState.CONNECTED) {
                    //TODO: Disabled button or toast saying disconnected
                } else {
                    deviceServiceConnector.deviceService().onLocationChanged(maneuver);
                }
            }
        };
    }

    /**
     * Builds a looping action. One run sends maneuverOne at once, then schedules maneuverTwo at
     * 3000 ms, clearDevice at 5000 ms and itself again at 6000 ms, so the cycle repeats every 6 s.
     */
    private Runnable getRepeatingRunnableForManeuvers(final Maneuver maneuverOne, final Maneuver maneuverTwo) {
        return new Runnable() {
            @Override
            public void run() {
                // Clearing first also removes leftovers when the loop re-posts itself, so only one
                // cycle is pending at a time.
                handler.removeCallbacksAndMessages(null);
                if (deviceServiceConnector == null) {
                    return;
                }
                if (deviceServiceConnector.deviceService() == null) {
                    return;
                }
                // When the service is not connected nothing is posted, so the loop ends until a
                // cell is tapped again.
                if (deviceServiceConnector.deviceService().getDeviceServiceStatus() != DeviceConnectionState.CONNECTED) {
                    //TODO: Disabled button or toast saying disconnected
                } else {
                    deviceServiceConnector.deviceService().onLocationChanged(maneuverOne);

                    Runnable secondManeuverRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The delayed steps check the connector and state again, because the
                            // connection can change in the 3 to 5 s before they fire.
                            if (deviceServiceConnector == null) {
                                return;
                            }
                            if (deviceServiceConnector.deviceService() == null) {
                                return;
                            }
                            if (deviceServiceConnector.deviceService().getDeviceServiceStatus() != DeviceConnectionState.CONNECTED) {
                                //TODO: Disabled button or toast saying disconnected
                            } else {
                                deviceServiceConnector.deviceService().onLocationChanged(maneuverTwo);
                            }
                        }
                    };

                    Runnable clearDeviceRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (deviceServiceConnector == null) {
                                return;
                            }
                            if (deviceServiceConnector.deviceService() == null) {
                                return;
                            }
                            if (deviceServiceConnector.deviceService().getDeviceServiceStatus() != DeviceConnectionState.CONNECTED) {
                                //TODO: Disabled button or toast saying disconnected
                            } else {
                                deviceServiceConnector.deviceService().clearDevice();
                            }
                        }
                    };

                    // Delays count from this run: a run at t=0 gives maneuverTwo at 3 s, the clear
                    // at 5 s and the next maneuverOne at 6 s.
                    handler.postDelayed(secondManeuverRunnable, 3000L);
                    handler.postDelayed(clearDeviceRunnable, 5000L);
                    // Here this is the outer Runnable. The loop continues until a tap, the next
                    // button or onDestroyView clears the handler, or until a run finds the device
                    // not connected.
                    handler.postDelayed(this, 6000L);
                }
            }
        };
    }

    /**
     * Builds a one-shot action. It cancels pending demo steps and, when the service reports
     * CONNECTED, sends the icon action with a fixed byte argument of -1.
     */
    private Runnable getRunnableForIcon(final IconAction iconAction) {
        return new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacksAndMessages(null);
                if (deviceServiceConnector == null) {
                    return;
                }
                if (deviceServiceConnector.deviceService() == null) {
                    return;
                }
                if (deviceServiceConnector.deviceService().getDeviceServiceStatus() != DeviceConnectionState.CONNECTED) {
                    //TODO: Disabled button or toast saying disconnected
                } else {
                    deviceServiceConnector.deviceService().sendIconAction(iconAction, (byte) -1);
                }
            }
        };
    }

}
