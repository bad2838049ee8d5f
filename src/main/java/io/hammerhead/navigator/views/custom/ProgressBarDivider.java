/*
 * FrameLayout that shows either a divider line or a progress bar in the same toolbar slot. Each
 * constructor first inflates the shared layout into itself and then runs RoboGuice field and view
 * injection. The order matters because the @InjectView lookups find their ids among the children
 * that were just inflated. showProgress and hideProgress swap visibility between the two views, so
 * exactly one is shown after either call.
 */
package io.hammerhead.navigator.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.inject.Inject;

import io.hammerhead.navigator.R;

import roboguice.RoboGuice;
import roboguice.inject.InjectView;

public class ProgressBarDivider extends FrameLayout {

    @InjectView(R.id.divider_view) private View dividerView;
    @InjectView(R.id.progress_bar) private ProgressBar progressBar;


    @Inject
    public ProgressBarDivider(Context context) {
        super(context);
        inflate(context, R.layout.layout_toolbar_progress_bar_with_divider, this);

        // Must follow inflate; injecting earlier would leave dividerView and progressBar null, and
        // the show and hide methods would then throw.
        RoboGuice.getInjector(context).injectMembers(this);
        RoboGuice.getInjector(context).injectViewMembers(this);
    }

    @Inject
    public ProgressBarDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_toolbar_progress_bar_with_divider, this);

        RoboGuice.getInjector(context).injectMembers(this);
        RoboGuice.getInjector(context).injectViewMembers(this);
    }

    public ProgressBarDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_toolbar_progress_bar_with_divider, this);

        RoboGuice.getInjector(context).injectMembers(this);
        RoboGuice.getInjector(context).injectViewMembers(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Shows the spinner in place of the divider; hideProgress restores the divider.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.GONE);
    }

    public void hideProgress() {
        dividerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
}
