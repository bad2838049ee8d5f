/*
 * Handles a dismissed notification by setting BatteryReader.isNotificationCancelled, which stops
 * further battery broadcasts, and by cancelling notification 10001, the same id BatteryReader
 * cancels.
 */
package io.hammerhead.deviceService.services.deviceService.notifications;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationDismissedReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(final Context context, Intent intent) {
    BatteryReader.isNotificationCancelled = true;
    NotificationManager service = ((NotificationManager)context
      .getSystemService(context.NOTIFICATION_SERVICE));
    service.cancel(10001);
  }
}
