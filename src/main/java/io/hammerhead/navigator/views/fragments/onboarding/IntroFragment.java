/*
 * Shows one intro page whose picture, caption and colours are chosen by an integer type passed
 * through the arguments. onCreate reads the type and onCreateView binds the views. onViewCreated
 * then styles them through setupViews, sizes the status bar spacer and wires the next button to an
 * IntroFragmentListener found on the parent fragment or the activity. Subclasses replace
 * setupViews to reuse the same layout and flow with different content.
 */
package io.hammerhead.navigator.views.fragments.onboarding;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.utils.OSUtil;

public class IntroFragment extends Fragment {

    /**
     * Values accepted for type; each selects one page in setupViews.
     */
    public static final int ROUTE = 0;
    public static final int NAVIGATION = 1;
    public static final int RIDE = 2;

    protected View rootView;
    protected ImageView imageView;
    protected View buttonLayout;
    protected View statusBarBackground;
    protected TextView textView;
    /**
     * Page selector read from the arguments in onCreate; subclasses reread it with their own
     * default.
     */
    protected int type;
    protected IntroFragmentListener listener;

    /**
     * The type goes into the arguments Bundle, which is restored when the system recreates the
     * fragment.
     */
    public static IntroFragment newInstance(int type) {
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument falls back to ROUTE.
        type = getArguments().getInt("type", ROUTE);
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_onboarding_intro, container, false);
        imageView = (ImageView) rootView.findViewById(R.id.image);
        textView = (TextView) rootView.findViewById(R.id.text);
        buttonLayout = rootView.findViewById(R.id.button_layout);
        statusBarBackground = rootView.findViewById(R.id.statusBarBackground);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView has bound the fields that setupViews and setupStatusBar use.
        setupViews();
        setupStatusBar();

        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers hosts that implement neither interface. The listener is
                // assigned below, before any click can arrive.
                if (listener != null) {
                    listener.onNextClicked();
                }
            }
        });

        // The parent fragment takes precedence over the activity.
        if (getParentFragment() instanceof IntroFragmentListener) {
            listener = (IntroFragmentListener) getParentFragment();
        } else if (getActivity() instanceof IntroFragmentListener) {
            listener = (IntroFragmentListener) getActivity();
        }
    }

    private void setupStatusBar() {
        // The cast requires the spacer's parent to be a RelativeLayout, or a ClassCastException is
        // thrown.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarBackground.getLayoutParams();
        layoutParams.height = OSUtil.getStatusBarHeight(getResources());
        statusBarBackground.setLayoutParams(layoutParams);
    }

    /**
     * Each known type picks a drawable, a light colour for the caption background and a dark
     * colour for the button, the root and the status bar spacer. An unknown type clears the image,
     * leaves the inflated text and sets all four backgrounds to colour value 0.
     */
    protected void setupViews() {
        Drawable image = null;
        int color = 0;
        int colorDark = 0;
        switch (type) {
            case ROUTE:
                image = getResources().getDrawable(R.drawable.intro_screen_1);
                color = getResources().getColor(R.color.hammerhead_red);
                colorDark = getResources().getColor(R.color.hammerhead_red_dark);
                textView.setText(R.string.introOne);
                break;
            case NAVIGATION:
                image = getResources().getDrawable(R.drawable.intro_screen_2);
                color = getResources().getColor(R.color.hammerhead_blue);
                colorDark = getResources().getColor(R.color.hammerhead_blue_dark);
                textView.setText(R.string.introTwo);
                break;
            case RIDE:
                image = getResources().getDrawable(R.drawable.intro_screen_3);
                color = getResources().getColor(R.color.hammerhead_green);
                colorDark = getResources().getColor(R.color.hammerhead_green_dark);
                textView.setText(R.string.introThree);
                break;
        }
        imageView.setImageDrawable(image);
        buttonLayout.setBackgroundColor(colorDark);
        textView.setBackgroundColor(color);
        rootView.setBackgroundColor(colorDark);
        statusBarBackground.setBackgroundColor(colorDark);
    }

}
