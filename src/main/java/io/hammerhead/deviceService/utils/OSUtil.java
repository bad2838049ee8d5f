/*
 * Two platform helpers: one tests whether a service class is among the running services, and one
 * builds a NotificationCompat notification from its parts.
 */
package io.hammerhead.deviceService.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class OSUtil {
  public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Passing Integer.MAX_VALUE asks for every running service; the match is by fully qualified
    // class name, so a same-named class in another package does not count.
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (serviceClass.getName().equals(service.service.getClassName())) {
        return true;
      }
    }
    return false;
  }

  public static Notification getNotification(Context context,
                                             String title,
                                             String message,
                                             boolean isAutoCancel, int iconResourceId,
                                             PendingIntent pendingIntent,
                                             PendingIntent deleteIntent,
                                             boolean isOngoing) {
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
    mBuilder.setContentTitle(title);
    mBuilder.setContentText(message);
    mBuilder.setAutoCancel(isAutoCancel);
    mBuilder.setSmallIcon(iconResourceId);

    // Null intents are skipped, leaving the notification without a tap or dismiss action.
    if (pendingIntent != null)
      mBuilder.setContentIntent(pendingIntent);
    if (deleteIntent != null) {
      mBuilder.setDeleteIntent(deleteIntent);
    }
    mBuilder.setOngoing(isOngoing);
    return mBuilder.build();
  }
}
