/*
 * Static helpers that send in-process broadcasts on the NAVIGATION_SERVICE_BROADCAST action. Each
 * carries an int message code under BROADCAST_INTENT_MESSAGE and, optionally, a Parcelable payload
 * under BROADCAST_MESSAGE_DATA. Both overloads build the intent through getIntent, so receivers
 * filter on one action and switch on the code.
 */
package io.hammerhead.navigator.services.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

public class NavigationServiceBroadcaster {

    public static final String BROADCAST_INTENT_MESSAGE = "broadcast_intent_message";
    public static final String BROADCAST_MESSAGE_DATA = "broadcast_message_data";

    public static void broadcastMsg(Context context, int msgCode) {
        Intent intent = getIntent(msgCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Receivers read the payload with getParcelableExtra on BROADCAST_MESSAGE_DATA.
     */
    public static void broadcastMsg(Context context, int msgCode, Parcelable data) {
        Intent intent = getIntent(msgCode);
        intent.putExtra(BROADCAST_MESSAGE_DATA, data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static Intent getIntent(int msgCode) {
        Intent intent = new Intent(NavigationService.NAVIGATION_SERVICE_BROADCAST);
        intent.putExtra(NavigationServiceBroadcaster.BROADCAST_INTENT_MESSAGE, msgCode);
        return intent;
    }
}
