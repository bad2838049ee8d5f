package io.hammerhead.navigator.views.activities;

import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import io.hammerhead.navigator.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * A toolbar screen holding one list, filled from the subclass's adapter.
 */
@ContentView(R.layout.activity_toolbar_listview)
public abstract class BaseToolbarListviewActivity extends BaseToolbarActivity {

    @InjectView(R.id.listView)
    protected ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView.setAdapter(getListAdapter());
    }

    protected abstract ListAdapter getListAdapter();
}
