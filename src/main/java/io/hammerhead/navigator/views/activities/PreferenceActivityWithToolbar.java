package io.hammerhead.navigator.views.activities;

import android.app.Fragment;
import android.os.Bundle;

import io.hammerhead.navigator.R;

import roboguice.inject.ContentView;

/**
 * A toolbar screen hosting the subclass's native preference fragment.
 */
@ContentView(R.layout.activity_preference)
public abstract class PreferenceActivityWithToolbar extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.preferenceContainer, getPreferenceFragment(), getTag()).commit();
        }
    }

    protected abstract String getTag();

    protected abstract Fragment getPreferenceFragment();
}
