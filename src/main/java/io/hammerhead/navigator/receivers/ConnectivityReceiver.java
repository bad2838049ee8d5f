package io.hammerhead.navigator.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.hammerhead.navigator.utils.OSUtil;

/**
 * Registered for connectivity changes; tells whether the network is now up or down.
 */
public abstract class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The current network state is read rather than the intent, so every broadcast leads to
        // exactly one of the two callbacks.
        if (OSUtil.isNetworkAvailable(context)) {
            onInternetConnected();
        } else {
            onInternetDisconnected();
        }
    }

    protected abstract void onInternetConnected();

    protected abstract void onInternetDisconnected();
}
