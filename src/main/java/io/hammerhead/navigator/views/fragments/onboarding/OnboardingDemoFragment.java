/*
 * Reuses the intro page layout, lifecycle and next button wiring to show one of three demo
 * instruction pages, selected by the type argument. Only the picture and the caption change with
 * type; every page uses the same pair of colours.
 */
package io.hammerhead.navigator.views.fragments.onboarding;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import io.hammerhead.navigator.R;

public class OnboardingDemoFragment extends IntroFragment {

    /**
     * Type values for this subclass. They share the numbers 0 to 2 with IntroFragment's constants,
     * but only this setupViews reads them.
     */
    public static final int GO_STRAIGHT = 0;
    public static final int UPCOMING_LEFT = 1;
    public static final int SLIGHT_LEFT = 2;

    public static OnboardingDemoFragment newInstance(int type) {
        OnboardingDemoFragment fragment = new OnboardingDemoFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The super onCreate has already read type with ROUTE as the default; this rereads it so
        // that a missing argument means GO_STRAIGHT.
        type = getArguments().getInt("type", GO_STRAIGHT);
    }

    /**
     * Called from IntroFragment.onViewCreated in place of the base version. An unknown type clears
     * the image and keeps the inflated caption.
     */
    @Override
    protected void setupViews() {
        Drawable image = null;
        switch (type) {
            case GO_STRAIGHT:
                image = getResources().getDrawable(R.drawable.demo_screen_1);
                textView.setText(R.string.instructionOne);
                break;
            case UPCOMING_LEFT:
                image = getResources().getDrawable(R.drawable.demo_screen_2);
                textView.setText(R.string.instructionTwo);
                break;
            case SLIGHT_LEFT:
                image = getResources().getDrawable(R.drawable.demo_screen_3);
                textView.setText(R.string.instructionThree);
                break;
        }
        int color = getResources().getColor(R.color.hammerhead_green);
        int colorDark = getResources().getColor(R.color.hammerhead_green_dark);
        imageView.setImageDrawable(image);
        buttonLayout.setBackgroundColor(colorDark);
        textView.setBackgroundColor(color);
        rootView.setBackgroundColor(colorDark);
        statusBarBackground.setBackgroundColor(colorDark);
    }

}
