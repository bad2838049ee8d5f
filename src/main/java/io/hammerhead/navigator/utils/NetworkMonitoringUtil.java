/*
 * Wraps the shared ConnectionClassManager and DeviceBandwidthSampler singletons. startMonitoring
 * registers one listener and starts sampling; stopMonitoring stops sampling and removes that
 * listener. isBadQuality reads the manager's current class at any time.
 */
package io.hammerhead.navigator.utils;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;

/**
 * Samples download bandwidth during a ride and reports changes of its quality class.
 */
public class NetworkMonitoringUtil {
    private static final NetworkMonitoringUtil instance = new NetworkMonitoringUtil();

    /**
     * Holds the listener registered by startMonitoring, so stopMonitoring can remove it.
     */
    private ConnectionClassManager.ConnectionClassStateChangeListener listener;

    public static NetworkMonitoringUtil getInstance() {
        return instance;
    }

    public void startMonitoring(ConnectionClassManager.ConnectionClassStateChangeListener listener) {
        this.listener = listener;
        ConnectionClassManager.getInstance().register(listener);
        DeviceBandwidthSampler.getInstance().startSampling();
    }

    public void stopMonitoring() {
        DeviceBandwidthSampler.getInstance().stopSampling();
        ConnectionClassManager.getInstance().remove(listener);
        listener = null;
    }

    public boolean isBadQuality() {
        // Only POOR counts; any other class, UNKNOWN included, is not bad.
        return ConnectionClassManager.getInstance().getCurrentBandwidthQuality() == ConnectionQuality.POOR;
    }
}
