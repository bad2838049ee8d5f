/*
 * Shows the firmware update info screen; tapping its update view removes notification 10002 and
 * opens UpdateFirmwareActivity, while the status bar strip is sized and painted black the same way
 * as on the update screen.
 */
package io.hammerhead.navigator.views.activities.firmware;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.views.activities.BaseActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.update_firmware_layout_info)
public class UpdateFirmwareInfoActivity extends BaseActivity {

	@InjectView(R.id.updateFirmwareView)
	private TextView updateFirmware;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		updateFirmware.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// Cancelling by id alone removes only a notification posted with that id and no
				// tag; it is done before the update screen opens.
				notificationManager.cancel(10002);
				Intent intent = new Intent(UpdateFirmwareInfoActivity.this, UpdateFirmwareActivity.class);
				startActivity(intent);
			}
		});
	}

    /**
     * The cast assumes that statusBarBackground's parent is a LinearLayout; the height comes from
     * BaseActivity's argument.
     */
    @Override
    protected void setStatusBarHeightAndColor(int statusBarHeight) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusBarBackground.getLayoutParams();
        lp.height = statusBarHeight;

        statusBarBackground.setLayoutParams(lp);
        statusBarBackground.setBackgroundColor(getResources().getColor(R.color.hh_black));
    }
}
