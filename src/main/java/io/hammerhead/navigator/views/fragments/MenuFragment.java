/*
 * Drop-down menu fragment whose root view slides between a hidden position above its top edge and
 * its laid-out position. The menu height is learned on the first layout with a nonzero height, and
 * the view is parked at minus that height. openMenu and closeMenu animate translationY and track
 * currentState, so repeated calls in the same direction do nothing. Each button closes the menu
 * and then forwards the click to a MenuButtonListener found when the fragment attaches. A parent
 * fragment is preferred over the activity as that listener.
 */
package io.hammerhead.navigator.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.animators.SmoothInterpolator;

import roboguice.inject.InjectView;

public class MenuFragment extends BaseFragment {

    public static final String TAG = "MenuFragment";

    public enum State {
        OPEN,
        CLOSE
    }

    public interface MenuButtonListener {
        void onShareButtonClicked();
        void onSaveRouteButtonClicked();
        void onResetRouteButtonClicked();
        void onCueSheetButtonClicked();
        void onExportGpxButtonClicked();
    }

    @InjectView(R.id.button_share)
    private View shareButton;

    @InjectView(R.id.button_save_route)
    private View saveRouteButton;

    @InjectView(R.id.button_cue_sheet)
    private View cueSheetButton;

    @InjectView(R.id.button_reset_route)
    private View resetButton;

    @InjectView(R.id.button_export_gpx)
    private View exportGpxButton;

    private View rootView;

    private int menuHeight;

    private MenuButtonListener menuButtonListener;
    /**
     * Starts as CLOSE to match the hidden position set once the height is measured.
     */
    private State currentState = State.CLOSE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        // The height is unknown until layout. This listener waits for a nonzero height, hides the
        // view above, and then unregisters itself. A pass that reports zero keeps the listener for
        // the next layout.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                menuHeight = rootView.getHeight();
                if (menuHeight != 0) {
                    // With a height of 240 and the view's top at 0, this moves the menu to y =
                    // -240, fully above its container.
                    rootView.setY(-menuHeight);
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initButtons();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Checking the parent fragment first lets a nested menu report to its host. If neither the
        // parent nor the activity implements the interface, the listener stays null and the
        // buttons only close the menu.
        if (getParentFragment() instanceof MenuButtonListener) {
            menuButtonListener = (MenuButtonListener) getParentFragment();
        } else if (activity instanceof MenuButtonListener) {
            menuButtonListener = (MenuButtonListener) activity;
        }
    }

    public boolean isOpen() {
        return currentState == State.OPEN;
    }

    public void openMenu() {
        if (currentState != State.OPEN) {
            // Resets to the hidden position before animating, so the slide starts from above even
            // if a close animation was still running.
            rootView.setY(-menuHeight);
            currentState = State.OPEN;

            // Opening slides down over 600 ms with SmoothInterpolator; closing slides up over 200
            // ms linearly.
            rootView.animate().setDuration(600).translationY(0).setInterpolator(new SmoothInterpolator());
        }
    }

    public void closeMenu() {
        if (currentState != State.CLOSE) {
            // The state flips as soon as the animation is requested rather than when it ends, so
            // isOpen reports the target state mid-animation.
            currentState = State.CLOSE;
            rootView.animate().setDuration(200).translationY(-menuHeight).setInterpolator(new LinearInterpolator());
        }
    }

    public void toggle() {
        if (currentState == State.OPEN) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    public int getMenuHeight() {
        return menuHeight;
    }

    /**
     * Every button follows the same order: start closing the menu, then call the matching listener
     * method if a listener was found.
     */
    private void initButtons() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                if (menuButtonListener != null) menuButtonListener.onShareButtonClicked();
            }
        });

        saveRouteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                if (menuButtonListener != null) menuButtonListener.onSaveRouteButtonClicked();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                if (menuButtonListener != null) menuButtonListener.onResetRouteButtonClicked();
            }
        });

        cueSheetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                if (menuButtonListener != null) menuButtonListener.onCueSheetButtonClicked();
            }
        });

        exportGpxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                if (menuButtonListener != null) menuButtonListener.onExportGpxButtonClicked();
            }
        });
    }
}
