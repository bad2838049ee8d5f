package io.hammerhead.navigator.views.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.utils.OSUtil;

import roboguice.activity.RoboActionBarActivity;

/**
 * Sizes the layout's status bar spacer and lets its back button, where it has one, go back.
 */
public class BaseActivity extends RoboActionBarActivity {

    protected View statusBarBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarBackground = findViewById(R.id.statusBarBackground);
        setStatusBarHeightAndColor(OSUtil.getStatusBarHeight(getResources()));
        View backButton = findViewById(R.id.backButton);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    protected void setStatusBarHeightAndColor(int statusBarHeight) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusBarBackground.getLayoutParams();
        lp.height = statusBarHeight;
        statusBarBackground.setLayoutParams(lp);
    }
}
