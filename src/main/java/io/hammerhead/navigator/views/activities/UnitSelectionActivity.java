/*
 * Lets the user choose automatic, metric or imperial units from three tappable rows, each with an
 * image that acts as a radio button. On creation it wires the row click listeners, initializes the
 * preference store, then marks the row whose label string matches the stored preference. A click
 * resets all three images to the unselected circle, marks the tapped one and saves that row's
 * string resource as the new preference. The stored value is therefore compared against the same
 * strings the clicks write.
 */
package io.hammerhead.navigator.views.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.managers.AppPreferenceManager;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_unit)
public class UnitSelectionActivity extends BaseToolbarActivity {
    private static final String TAG = "UnitSelectionActivity";

    @InjectView(R.id.defaultUnitLayout)
    LinearLayout defaultUnitLayout;

    @InjectView(R.id.defaultRadioButton)
    ImageView defaultRadioButton;

    @InjectView(R.id.metricUnitLayout)
    LinearLayout metricUnitLayout;

    @InjectView(R.id.metricRadioButton)
    ImageView metricRadioButton;

    @InjectView(R.id.imperialUnitLayout)
    LinearLayout imperialUnitLayout;

    @InjectView(R.id.imperialRadioButton)
    ImageView imperialRadioButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupListeners();
        // init runs before initializeRadioButton, which reads the stored preference through the
        // same static manager.
        AppPreferenceManager.init(this);
        initializeRadioButton();
    }

    private void initializeRadioButton() {
        // The stored value is matched against localized string resources. A value equal to none of
        // the three leaves every image in its layout-defined background.
        String unitPreference = AppPreferenceManager.getPreferredUnitSystem();
        if (unitPreference.equals(getString(R.string.Automatic))) {
            defaultRadioButton.setBackground(getResources().getDrawable(R.drawable.ic_unitradioselected));
        } else if (unitPreference.equals(getString(R.string.Metric))) {
            metricRadioButton.setBackground(getResources().getDrawable(R.drawable.ic_unitradioselected));
        } else if (unitPreference.equals(getString(R.string.Imperial))) {
            imperialRadioButton.setBackground(getResources().getDrawable(R.drawable.ic_unitradioselected));
        }
    }

    private void setupListeners() {
        // Each handler follows the same order: clear all three images, mark the tapped one, then
        // persist the matching label string.
        defaultUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps exactly one image showing the selected drawable after any
                // sequence of taps.
                unsetAllRadioButtons();
                setRadioButton(defaultRadioButton);
                // The saved string is the same resource the startup check compares against, so
                // reopening the screen marks this row.
                AppPreferenceManager.setPreferredUnitSystem(UnitSelectionActivity.this, getString(R.string.Automatic));
            }
        });
        metricUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unsetAllRadioButtons();
                setRadioButton(metricRadioButton);
                AppPreferenceManager.setPreferredUnitSystem(UnitSelectionActivity.this, getString(R.string.Metric));
            }
        });
        imperialUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unsetAllRadioButtons();
                setRadioButton(imperialRadioButton);
                AppPreferenceManager.setPreferredUnitSystem(UnitSelectionActivity.this, getString(R.string.Imperial));
            }
        });
    }

    /**
     * Puts every image back to the unselected circle drawable. It runs before each new mark so an
     * earlier choice does not stay highlighted.
     */
    private void unsetAllRadioButtons()
    {
        defaultRadioButton.setBackground(getResources().getDrawable(R.drawable.ic_unitsradiocircle));
        metricRadioButton.setBackground(getResources().getDrawable(R.drawable.ic_unitsradiocircle));
        imperialRadioButton.setBackground(getResources().getDrawable(R.drawable.ic_unitsradiocircle));
    }

    /**
     * Applies the selected drawable to the given image only. It relies on unsetAllRadioButtons
     * having cleared the others.
     */
    private void setRadioButton(ImageView radioButton)
    {
        radioButton.setBackground(getResources().getDrawable(R.drawable.ic_unitradioselected));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Supplies the unit-selection string as the title shown by the base toolbar activity.
     */
    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.unit_selection);
    }
}
