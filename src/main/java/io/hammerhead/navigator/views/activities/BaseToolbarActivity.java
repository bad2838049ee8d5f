package io.hammerhead.navigator.views.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import io.hammerhead.navigator.R;

import roboguice.inject.InjectView;

/**
 * A screen whose toolbar shows the subclass's title and colour, and whose up button goes back.
 */
public abstract class BaseToolbarActivity extends BaseActivity {

    @InjectView(R.id.toolbarLayout)
    private View toolbarLayout;

    @InjectView(R.id.toolbarTitle)
    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar((Toolbar) toolbarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(getToolbarTitle());
        toolbarLayout.setBackgroundColor(getToolbarColor());
    }

    protected abstract String getToolbarTitle();

    protected int getToolbarColor() {
        return getResources().getColor(R.color.hh_black);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
