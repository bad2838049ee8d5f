/*
 * Configures a PreferenceActivityWithToolbar subclass by returning its log tag, a new
 * UserPreferenceFragment on each call and the user-preference header string as the toolbar title.
 */
package io.hammerhead.navigator.views.activities;

import android.app.Fragment;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.views.fragments.UserPreferenceFragment;

public class UserPreferenceActivity extends PreferenceActivityWithToolbar {

    private static final String TAG = "UserPreferenceActivity";

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected Fragment getPreferenceFragment() {
        // A fresh fragment is built on every call, so no fragment instance is shared between
        // calls.
        return new UserPreferenceFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.user_preference_header);
    }
}
