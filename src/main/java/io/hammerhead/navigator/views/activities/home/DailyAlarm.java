/*
 * Schedules two repeating background jobs, a firmware version sync and a starred segment fetch,
 * each as an inexact 12-hour AlarmManager alarm that starts a service. The constructor first
 * records whether each alarm's PendingIntent already existed, then creates or refreshes both.
 * setAlarmIfRequired uses those flags so that an alarm is scheduled only when none was found, and
 * all firmware work depends on a remembered device.
 */
package io.hammerhead.navigator.views.activities.home;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;
import io.hammerhead.navigator.services.StarredSegmentFetchService;
import io.hammerhead.navigator.services.firmwareUpgrade.FirmwareVersionSyncService;
import io.hammerhead.navigator.services.persistance.LocalStorageService;
import io.hammerhead.navigator.services.persistance.SnappyDBService;

public class DailyAlarm {

  private static final String TAG = DailyAlarm.class.getSimpleName();
  private final LocalStorageService localStorageService;

  private final Intent serviceIntent;
  private final Intent stravaSegmentSyncServiceIntent;
  private PendingIntent firmwareAlarmIntent;
  private DeviceSharedPreferenceHelper deviceSharedPreferenceHelper;

  private PendingIntent stravaSyncAlarmIntent;
  private AlarmManager alarmMgr;
  private final boolean firmwareAlarmExisted, stravaAlarmExisted;


  private Context context;
  /**
   * Request codes that keep the two PendingIntents distinct. They must stay the same across runs,
   * or the existence checks in the constructor never match alarms set earlier.
   */
  private final int FIRMWARE_ALARM_ID = 1245712, STRAVA_ALARM_ID = 1245713;

  public DailyAlarm(Context context) {
    this.context = context;
    serviceIntent = new Intent(context, FirmwareVersionSyncService.class);
    stravaSegmentSyncServiceIntent = new Intent(context, StarredSegmentFetchService.class);
    alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // FLAG_NO_CREATE returns null unless a matching PendingIntent already exists, so this checks
    // for an existing one before the PendingIntents below are created.
    firmwareAlarmExisted = PendingIntent.getService(context, FIRMWARE_ALARM_ID, serviceIntent, PendingIntent.FLAG_NO_CREATE) != null;
    stravaAlarmExisted = PendingIntent.getService(context, STRAVA_ALARM_ID, stravaSegmentSyncServiceIntent, PendingIntent.FLAG_NO_CREATE) != null;
    firmwareAlarmIntent = PendingIntent.getService(context, FIRMWARE_ALARM_ID, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    stravaSyncAlarmIntent = PendingIntent.getService(context, STRAVA_ALARM_ID, stravaSegmentSyncServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    deviceSharedPreferenceHelper = new DeviceSharedPreferenceHelper(context);
    localStorageService = new SnappyDBService();
    localStorageService.init(context);
  }

  public void setAlarmIfRequired() {
    // Runs the firmware sync right away, whether or not its alarm is already scheduled.
    checkForUpdate();
    if (!isFirmwareAlarmAlreadyRunning()) {
      setFirmwareAlarm();
    }
    if(!isStravaAlarmAlreadyRunning()) {
      setStravaAlarm();
    }

  }

  private boolean isStravaAlarmAlreadyRunning() {
    // Whether a matching PendingIntent existed before this instance created its own.
    return stravaAlarmExisted;
  }

  private void setStravaAlarm() {
    // 12 h = 43,200,000 ms, which fits in int before widening to long. With ELAPSED_REALTIME the
    // first trigger is an absolute time since boot, and the alarm does not wake a sleeping device.
    long time12Hours = 12 * 60 * 60 * 1000;
    alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, time12Hours, time12Hours,stravaSyncAlarmIntent);
  }

  public void setFirmwareAlarm() {
    // Without a remembered device no firmware alarm is scheduled, even when setAlarmIfRequired
    // found none.
    if (deviceSharedPreferenceHelper.isDeviceRemembered()) {
      long time12Hours = 12 * 60 * 60 * 1000;
      alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, time12Hours, time12Hours, firmwareAlarmIntent);
    }
  }

  public void checkForUpdate() {
    if (deviceSharedPreferenceHelper.isDeviceRemembered()) {
      context.startService(serviceIntent);
    }
  }

  private boolean isFirmwareAlarmAlreadyRunning() {
    // Fixed at construction, so setting or cancelling the alarm later on this instance does not
    // change it.
    return firmwareAlarmExisted;
  }

  public void cancelFirmwareAlarm() {
    // Cancels only the firmware alarm; the segment fetch alarm keeps repeating.
    alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if(alarmMgr != null) {
      alarmMgr.cancel(firmwareAlarmIntent);
    }
  }
}
