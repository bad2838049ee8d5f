/*
 * Runs a paged walkthrough. onCreate fills the pager from getPages and ties the dot indicator to
 * the pager. Each page's Next reaches onNextClicked, which moves one page forward, or on the last
 * page starts getNextScreen and finishes. Subclasses reuse the whole flow by overriding only
 * getPages and getNextScreen.
 */
package io.hammerhead.navigator.views.activities.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.views.fragments.onboarding.IntroFragment;
import io.hammerhead.navigator.views.fragments.onboarding.IntroFragmentListener;

import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboActionBarActivity;
import roboguice.inject.InjectView;

/**
 * Pages through the intro; Next on the last page opens the next onboarding screen.
 */
public class OnboardingAppIntroActivity extends RoboActionBarActivity implements IntroFragmentListener {

    @InjectView(R.id.pager)
    private ViewPager pager;

    @InjectView(R.id.indicator)
    private CirclePageIndicator indicator;

    /**
     * Built once in onCreate and read by both the adapter and onNextClicked, so the page count
     * comes only from getPages.
     */
    private List<Fragment> pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        // Must be set before the adapter is attached, because the adapter reads it in getItem and
        // getCount.
        pages = getPages();
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        indicator.setViewPager(pager);
    }

    protected List<Fragment> getPages() {
        List<Fragment> intro = new ArrayList<>();
        // Gives one intro page for every int from ROUTE through RIDE inclusive, in that order.
        for (int type = IntroFragment.ROUTE; type <= IntroFragment.RIDE; type++) {
            intro.add(IntroFragment.newInstance(type));
        }
        return intro;
    }

    protected Class<?> getNextScreen() {
        return OnboardingDeviceDemoActivity.class;
    }

    @Override
    public void onNextClicked() {
        // With 3 pages, Next on pages 0 and 1 advances one page, and on page 2 (size - 1) it
        // leaves for the next screen.
        if (pager.getCurrentItem() < pages.size() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else {
            startActivity(new Intent(this, getNextScreen()));
            // Finishing removes this screen from the back stack, so Back from the next screen does
            // not return here.
            finish();
        }
    }
}
