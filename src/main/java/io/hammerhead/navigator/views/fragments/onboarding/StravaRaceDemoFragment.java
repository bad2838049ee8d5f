/*
 * Shows one page of an onboarding walkthrough. The integer passed to newInstance is stored in the
 * arguments and read back in onCreate. setupViews uses it to pick an image, its top and bottom
 * texts, and which of two image views is visible. onCreateView inflates the layout and caches its
 * views in fields. onViewCreated then fills and colours those views, sizes the status-bar strip,
 * and wires the button to a listener found on the parent fragment or else the activity.
 */
package io.hammerhead.navigator.views.fragments.onboarding;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.utils.OSUtil;

public class StravaRaceDemoFragment extends Fragment {

    /**
     * Page types passed to newInstance; each value selects one case in setupViews, and any other
     * value leaves the inflated layout's images and texts as they are.
     */
    public static final int SEGMENTS              = 0;
    public static final int HORIZONTAL_PATTERN    = 1;
    public static final int VERTICAL_GREEN_PATTERN= 2;
    public static final int VERTICAL_RED_PATTERN  = 3;
    public static final int RACE_LOST_PATTERN     = 4;
    public static final int RACE_WON_PATTERN      = 5;

    /**
     * Null until onViewCreated finds a parent fragment or activity that implements
     * IntroFragmentListener; button clicks do nothing while it is null.
     */
    private IntroFragmentListener listener;

    protected View rootView;
    protected ImageView deviceImageView;
    protected ImageView imageView;
    protected TextView topTextView;
    protected TextView bottomTextView;

    protected View buttonLayout;

    protected View statusBarBackground;

    protected int type;

    /**
     * The type is kept in the arguments bundle rather than only in a field, so it survives the
     * fragment being recreated; onCreate reads it back from there.
     */
    public static StravaRaceDemoFragment newInstance(int type) {
        StravaRaceDemoFragment fragment = new StravaRaceDemoFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to SEGMENTS when the bundle has no "type" entry.
        type = getArguments().getInt("type",SEGMENTS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_onboarding_strava_race_intro, container, false);
        imageView = (ImageView) rootView.findViewById(R.id.image);
        deviceImageView = (ImageView) rootView.findViewById(R.id.deviceImage);
        topTextView = (TextView) rootView.findViewById(R.id.topText);
        bottomTextView = (TextView) rootView.findViewById(R.id.bottomText);
        buttonLayout = rootView.findViewById(R.id.button_layout);
        statusBarBackground = rootView.findViewById(R.id.statusBarBackground);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews();
        setupStatusBar();
        // The click handler reads the listener field at click time, so assigning that field after
        // this line still takes effect.
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNextClicked();
                }
            }
        });
        // The parent fragment is checked first, so when both the parent and the activity implement
        // the interface, the parent receives the clicks.
        if(getParentFragment() instanceof IntroFragmentListener){
            listener = (IntroFragmentListener) getParentFragment();
        }else{
            if(getActivity() instanceof IntroFragmentListener){
                listener = (IntroFragmentListener) getActivity();
            }
        }
    }

    private void setupStatusBar() {
        // The cast requires the strip to sit in a RelativeLayout; setting its height to the system
        // status bar height makes the coloured strip fill the space under the bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarBackground.getLayoutParams();
        layoutParams.height = OSUtil.getStatusBarHeight(getResources());
        statusBarBackground.setLayoutParams(layoutParams);
    }

    protected void setupViews(){
        // For example, newInstance(VERTICAL_RED_PATTERN) gives type 3, which shows the red
        // vertical drawable in deviceImageView, hides imageView and sets the fourth pair of intro
        // texts.
        switch (type){
            case SEGMENTS:
                showSegmentImage(getResources().getDrawable(R.drawable.segments_ui));
                topTextView.setText(R.string.strava_race_intro1_top);
                bottomTextView.setText(R.string.strava_race_intro1_bottom);
                break;
            case HORIZONTAL_PATTERN:
                showDeviceImage(getResources().getDrawable(R.drawable.h1_horizontal));
                topTextView.setText(R.string.strava_race_intro2_top);
                bottomTextView.setText(R.string.strava_race_intro2_bottom);
                break;
            case VERTICAL_GREEN_PATTERN:
                showDeviceImage(getResources().getDrawable(R.drawable.h1_vertical_green));
                topTextView.setText(R.string.strava_race_intro3_top);
                bottomTextView.setText(R.string.strava_race_intro3_bottom);
                break;
            case VERTICAL_RED_PATTERN:
                showDeviceImage(getResources().getDrawable(R.drawable.h1_vertical_red));
                topTextView.setText(R.string.strava_race_intro4_top);
                bottomTextView.setText(R.string.strava_race_intro4_bottom);
                break;
            case RACE_LOST_PATTERN:
                showDeviceImage(getResources().getDrawable(R.drawable.h1_race_lost));
                topTextView.setText(R.string.strava_race_intro5);
                // The last two pages have a single text, so the bottom text is cleared rather than
                // left with the layout's default.
                bottomTextView.setText("");
                break;
            case RACE_WON_PATTERN:
                showDeviceImage(getResources().getDrawable(R.drawable.h1_race_won));
                topTextView.setText(R.string.strava_race_intro6);
                bottomTextView.setText("");
                break;
        }
        // Colours are applied after the switch for every type, including unmatched ones: the top
        // text gets the lighter blue, while the button, root and status-bar strip get the dark
        // one.
        int bareColor =  getResources().getColor(R.color.hammerhead_blue);
        int darkColor = getResources().getColor(R.color.hammerhead_blue_dark);
        buttonLayout.setBackgroundColor(darkColor);
        topTextView.setBackgroundColor(bareColor);
        rootView.setBackgroundColor(darkColor);
        statusBarBackground.setBackgroundColor(darkColor);
    }

    /**
     * After either helper runs, exactly one of the two image views is visible: the segments
     * picture uses imageView, and the other pages use deviceImageView.
     */
    private void showSegmentImage(Drawable image){
        deviceImageView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(image);
    }

    private void showDeviceImage(Drawable image){
        deviceImageView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        deviceImageView.setImageDrawable(image);
    }
}
