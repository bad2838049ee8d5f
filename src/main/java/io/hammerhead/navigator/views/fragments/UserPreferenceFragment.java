/*
 * Preference screen that is rebuilt on every resume from either a developer or a regular XML,
 * chosen by the build type. The screen is cleared first so the preferences are not added twice. In
 * developer builds, three distance-bin fields and the effort patterns field show their stored text
 * as a summary. One shared change listener then keeps each summary in step with the new value. The
 * view background is set to light grey once the view exists.
 */
package io.hammerhead.navigator.views.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.inject.Inject;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.services.persistance.LocalStorageService;
import io.hammerhead.navigator.utils.BuildType;

import roboguice.fragment.provided.RoboPreferenceFragment;

public class UserPreferenceFragment extends RoboPreferenceFragment {

    public static final String TAG = "PreferenceFragment";
    private SharedPreferences sharedPreferences;

    @Inject
    LocalStorageService localStorageService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                this.getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied here rather than in onCreate because the fragment's view exists only from this
        // point.
        view.setBackgroundColor(getResources().getColor(R.color.light_grey));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // addPreferencesFromResource adds to the current hierarchy, so clearing it first keeps
        // each resume from stacking a second copy of the preferences.
        setPreferenceScreen(null);
        if (BuildType.isApkBuildTypeDev()) {
            addPreferencesFromResource(R.xml.user_preferences_dev);
            Preference.OnPreferenceChangeListener spinnerListener = new Preference.OnPreferenceChangeListener() {
                // Copies the new value into the summary, so entering 500 shows 500. Returning true
                // lets the value be saved.
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    preference.setSummary(o.toString());
                    return true;
                }
            };

            // The developer XML must declare these keys as EditTextPreference entries; otherwise
            // the cast or the calls that follow throw.
            EditTextPreference distanceHigherBin = (EditTextPreference) findPreference(getString(R.string.distance_bin_higher_key));
            EditTextPreference distanceMiddleBin = (EditTextPreference) findPreference(getString(R.string.distance_bin_middle_key));
            EditTextPreference distanceLowerBin = (EditTextPreference) findPreference(getString(R.string.distance_bin_lower_key));

            distanceHigherBin.setOnPreferenceChangeListener(spinnerListener);
            distanceMiddleBin.setOnPreferenceChangeListener(spinnerListener);
            distanceLowerBin.setOnPreferenceChangeListener(spinnerListener);

            // The listener fires only on a change, so the current stored text is shown up front as
            // the summary.
            distanceHigherBin.setSummary(distanceHigherBin.getText());
            distanceMiddleBin.setSummary(distanceMiddleBin.getText());
            distanceLowerBin.setSummary(distanceLowerBin.getText());

            EditTextPreference effortPatterns = (EditTextPreference) findPreference(getString(R.string.effort_patterns_key));
            effortPatterns.setOnPreferenceChangeListener(spinnerListener);
            effortPatterns.setSummary(effortPatterns.getText());

        } else {
            // Regular builds load the plain XML with no summary handling.
            addPreferencesFromResource(R.xml.user_preferences);
        }
    }
}
