/*
 * Polls the device service for sensor readings on a handler and turns the resulting battery charge
 * into listener callbacks and a BATTERY_CHANGED broadcast. startReadingBattery posts the poll at
 * once, and the poll then reposts itself every five minutes until stopReadingBattery clears the
 * flag and removes it. Each reading comes back through setBatteryPercentage, which keeps the last
 * two values and retries a bad first reading after five seconds. It also skips the broadcast once
 * the notification was dismissed. One instance is shared through getInstance.
 */
package io.hammerhead.deviceService.services.deviceService.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.SparseIntArray;

import io.hammerhead.deviceService.R;
import io.hammerhead.deviceService.models.sensor.BatteryCharge;
import io.hammerhead.deviceService.services.deviceService.DeviceService;

import java.util.ArrayList;
import java.util.List;

public class BatteryReader {
    private static final int FIVE_MINUTE = 5 * 60 * 1000;
    private static final String TAG = "BatteryNotification";
    public static final int INVALID = -1;
    public static final String BATTERY_CHANGED = "BATTERY_CHANGED";
    /**
     * Static so NotificationDismissedReceiver can set it; once true, setBatteryPercentage sends no
     * more broadcasts.
     */
    static boolean isNotificationCancelled = false;
    private static BatteryReader instance;
    private DeviceService service;
    private boolean readingBattery;
    private boolean isFirstRead;
    /**
     * Keys run in steps of ten from 0 to 100, each mapped to a battery icon drawable.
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
    /**
     * Created with the default constructor, so it runs its messages on the looper of the thread
     * that builds this object.
     */
    private Handler handler = new Handler();
    /**
     * lastValue holds the newest reading and preLastValue the last one handed to listeners;
     * INVALID means there is none.
     */
    private double lastValue = INVALID;
    private double preLastValue = INVALID;

    List<BatteryChangeListener> batteryReaderListeners = new ArrayList<BatteryChangeListener>();
    private Runnable batteryReader = new Runnable() {
        @Override
        public void run() {
            service.enableAndReadAllSensorsOneTime();
            if (readingBattery)
                handler.postDelayed(this, FIVE_MINUTE);
        }
    };

    private BatteryReader(DeviceService service) {
        this.service = service;
    }

    /**
     * The first call fixes the service; later calls return the same instance and ignore their
     * argument.
     */
    public static BatteryReader getInstance(DeviceService service) {
        if (instance == null)
            instance = new BatteryReader(service);
        return instance;
    }

    public void startReadingBattery() {
        readingBattery = true;
        isFirstRead = true;
        handler.post(batteryReader);
    }

    public void stopReadingBattery() {
        readingBattery = false;
        handler.removeCallbacks(batteryReader);
        cancelNotification();
    }

    public void addListener(BatteryChangeListener listener) {
        batteryReaderListeners.add(listener);
    }

    public void setBatteryPercentage(BatteryCharge batteryCharge) {
        // An invalid value, or 0.0 on the first read after a start, schedules another poll in five
        // seconds; the value is still processed below.
        if (!batteryCharge.isValueValid() || (batteryCharge.getValue() == 0.0 && isFirstRead)) {
            readBatteryAgain(batteryCharge);
        }
        isFirstRead = false;
        // Listeners get the previous reading, not this one, and only when it differs from the last
        // one they got. With readings 80, 80, 75, the first call notifies nothing, the second
        // notifies 80, the third notifies nothing, and 75 reaches them on the next call.
        if (lastValue != INVALID && preLastValue != lastValue) {
            preLastValue = lastValue;
            for (BatteryChangeListener listener : batteryReaderListeners) {
                listener.onBatteryChargeChanged(lastValue);
            }
        }
        lastValue = batteryCharge.getValue();
        // After a stop, a late reading resets lastValue to INVALID and cancels the notification
        // instead of broadcasting.
        if (!readingBattery)
            cancelNotification();
        else {
            if (!isNotificationCancelled) {
                broadCastBatteryPercentage(batteryCharge.getValue());
            }
        }

    }

    private void readBatteryAgain(BatteryCharge batteryCharge) {
        // Removing first keeps at most one poll pending, so this retry replaces the scheduled
        // five-minute poll.
        handler.removeCallbacks(batteryReader);
        handler.postDelayed(batteryReader, 5000);
    }

    private void cancelNotification() {
        lastValue = INVALID;
        removeNotificationView();
    }

    private void broadCastBatteryPercentage(double batteryValue) {
        Intent intent = new Intent();
        intent.setAction(BATTERY_CHANGED);
        intent.putExtra("batteryValue", batteryValue);
        service.sendBroadcast(intent);
    }

    public void removeNotificationView() {
        NotificationManager mNotificationManager = (NotificationManager) service
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(10001);
    }

    public double getLastValue() {
        // While reading, this falls back to preLastValue after a reset; after a stop, it returns
        // lastValue, which cancelNotification set to INVALID.
        if (!readingBattery) return lastValue;

        return lastValue == INVALID ? preLastValue : lastValue;
    }
}
