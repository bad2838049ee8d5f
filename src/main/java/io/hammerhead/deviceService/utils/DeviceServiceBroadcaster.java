/*
 * Sends in-process broadcasts on one of two actions, one for device communication and one for
 * connection events. Each public overload picks the action, then private overloads add extras in
 * layers: byte data under DATA2, a Parcelable under DATA3, a string under DATA1 and the int
 * message under MESSAGE. All paths end in broadcastMsg, which uses LocalBroadcastManager, so only
 * receivers registered in this process see the intents.
 */
package io.hammerhead.deviceService.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

public class DeviceServiceBroadcaster {
  /**
   * Receivers read the int message from this key and optional payloads from the three DATA keys;
   * DATA1 holds a sensor id for communication intents and a MAC address for connection intents.
   */
  public static final String BROADCAST_INTENT_MESSAGE = "broadcast_intent_message";
  public static final String BROADCAST_INTENT_DATA1 = "broadcast_intent_data1";
  public static final String BROADCAST_INTENT_DATA2 = "broadcast_intent_data2";
  public static final String BROADCAST_INTENT_DATA3 = "broadcast_intent_data3";

  public static void broadcastCommunicationMsg(Context context, int message) {
    Intent intent = getCommunicationIntent();
    broadcastMsg(context, intent, message);
  }

  public static void broadcastCommunicationMsg(Context context, int message, String sensor) {
    Intent intent = getCommunicationIntent();
    broadcastMsgWithData(context, intent, message, sensor);
  }

  public static void broadcastCommunicationMsg(Context context,
                                               int message,
                                               String sensor,
                                               byte[] data) {
    Intent intent = getCommunicationIntent();
    broadcastMsgWithData(context, intent, message, sensor, data);
  }

  /**
   * Fullest communication form, carrying the message, sensor id, byte data and a Parcelable.
   */
  public static void broadcastCommunicationMsg(Context context,
                                               int message,
                                               String sensor,
                                               byte[] data,
                                               Parcelable parcelable) {
    Intent intent = getCommunicationIntent();
    broadcastMsgWithData(context, intent, message, sensor, data, parcelable);
  }

  public static void broadcastConnectionMsg(Context context, int message) {
    Intent intent = getConnectionIntent();
    broadcastMsg(context, intent, message);
  }

  public static void broadcastConnectionMsg(Context context, int message,
                                            String macAddress) {
    Intent intent = getConnectionIntent();
    broadcastMsgWithData(context, intent, message, macAddress);
  }

  public static void broadcastConnectionMsg(Context context, int message,
                                            String macAddress,
                                            byte[] data) {
    Intent intent = getConnectionIntent();
    broadcastMsgWithData(context, intent, message, macAddress, data);
  }

  /**
   * Adds the byte payload, then hands off to the string overload, so DATA1 and the message are
   * added the same way as for shorter calls.
   */
  private static void broadcastMsgWithData(Context context,
                                           Intent intent,
                                           int message,
                                           String uuid,
                                           byte[] data) {
    intent.putExtra(BROADCAST_INTENT_DATA2, data);
    broadcastMsgWithData(context, intent, message, uuid);
  }

  /**
   * Follows the same chain as above, with a Parcelable added under DATA3.
   */
  private static void broadcastMsgWithData(Context context,
                                           Intent intent,
                                           int message,
                                           String uuid,
                                           byte[] data,
                                           Parcelable parcelable) {
    intent.putExtra(BROADCAST_INTENT_DATA2, data);
    intent.putExtra(BROADCAST_INTENT_DATA3, parcelable);
    broadcastMsgWithData(context, intent, message, uuid);

  }

  private static void broadcastMsgWithData(Context context,
                                           Intent intent,
                                           int message,
                                           String data) {
    intent.putExtra(BROADCAST_INTENT_DATA1, data);
    broadcastMsg(context, intent, message);
  }


  /**
   * A message of -1 is written into the intent but never sent, so passing -1 results in no
   * broadcast.
   */
  private static void broadcastMsg(Context context, Intent intent, int message) {
    intent.putExtra(BROADCAST_INTENT_MESSAGE, message);
    if (message != -1) {
      LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
      broadcastManager.sendBroadcast(intent);
    }
  }

  /**
   * Receivers must register for these exact action strings; a new Intent is made per call so
   * extras never carry over between broadcasts.
   */
  private static Intent getCommunicationIntent() {
    return new Intent("deviceCommunicationManagerBroadcast");
  }

  private static Intent getConnectionIntent() {
    return new Intent("deviceConnectionManagerBroadcast");
  }
}
