/*
 * Receives a broadcast carrying a battery level and posts a notification that shows the exact
 * percentage, with an icon for the nearest ten percent. Tapping the notification opens
 * DeviceDetailsActivity, and dismissing it sends a broadcast to NotificationDismissedReceiver. A
 * fixed notification id makes each new reading replace the previous one instead of stacking.
 */
package io.hammerhead.navigator.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;

import io.hammerhead.deviceService.services.deviceService.notifications.NotificationDismissedReceiver;
import io.hammerhead.deviceService.utils.OSUtil;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.views.activities.DeviceDetailsActivity;

public class BatteryReaderReceiver extends BroadcastReceiver {

	/**
	 * Keys are the multiples of ten from 0 to 100. SparseIntArray.get returns 0 for a missing key,
	 * so a rounded value outside this range, such as 110 for a reading of 105 or more, yields 0 as
	 * the icon.
	 */
	private SparseIntArray iconMap = new SparseIntArray() {
		{
			put(0, R.drawable.ic_nobattery);
			put(10, R.drawable.ic_10percent);
			put(20, R.drawable.ic_20percent);
			put(30, R.drawable.ic_30percent);
			put(40, R.drawable.ic_40percent);
			put(50, R.drawable.ic_50percent);
			put(60, R.drawable.ic_60percent);
			put(70, R.drawable.ic_70percent);
			put(80, R.drawable.ic_80percent);
			put(90, R.drawable.ic_90percent);
			put(100, R.drawable.ic_100percent);
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {

		// The extra is read as a double and truncated toward zero, so 47.9 becomes 47. A missing
		// extra gives 0.
		int batteryPercentage = (int)intent.getDoubleExtra("batteryValue", 0);

		// A reading of 47 rounds to 50 and selects ic_50percent, while the text still shows 47.
		int smallIcon = iconMap.get(roundedBatteryPercentage(batteryPercentage));

		Intent notificationIntent = new Intent(context, DeviceDetailsActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		String contentText = context.getString(R.string.batteryText) + " " + batteryPercentage + " %";
		Intent notificationDismiss = new Intent(context,NotificationDismissedReceiver.class);
		PendingIntent dismissIntent = PendingIntent.getBroadcast(context, 0 , notificationDismiss, 0);

		Notification notification = OSUtil.getNotification(context,
				context.getString(R.string.hammerhead),
				contentText,
				false,
				smallIcon,
				contentIntent,
				dismissIntent,
				false);

		NotificationManager notificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The constant id makes notify() update one notification rather than add a new one per
		// broadcast.
		int notificationId = 10001;
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * Math.rint rounds halves to the even neighbour: 44 gives 4.4, then 4, then 40; 45 gives 4.5,
	 * then 4, then 40; 55 gives 5.5, then 6, then 60.
	 */
	private int roundedBatteryPercentage(double batteryPercentage)
	{
		double a = batteryPercentage / 10D;
		a = Math.rint(a);
		a = a * 10D;
		return (int)a;
	}
}
