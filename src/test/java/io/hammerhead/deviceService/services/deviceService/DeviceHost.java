package io.hammerhead.deviceService.services.deviceService;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import io.hammerhead.deviceService.services.deviceService.notifications.BatteryReader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

import stubdevice.HandlebarDevice;

/**
 * Hosts the device jobs as the phone would: the device stand-in is on, the device services the app starts run (the
 * DeviceService is ready to be bound), and the codes of both device broadcasts are collected in order.
 */
@Config(shadows = DeviceHost.ServiceStarter.class)
public abstract class DeviceHost {
    protected static final String ADDRESS = "C0:FF:EE:00:00:01";
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final List<Integer> messages = new CopyOnWriteArrayList<>();
    protected HandlebarDevice device;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Set<String> started = new HashSet<>();

    @Before
    public void startHost() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(BatteryReader.class, "instance", null);
        HomeButtonDeviceMonitor.instance = null;
        device = new HandlebarDevice(app, ADDRESS, "Handlebar");
        IntentFilter filter = new IntentFilter("deviceConnectionManagerBroadcast");
        filter.addAction("deviceCommunicationManagerBroadcast");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getIntExtra("broadcast_intent_message", -1));
            }
        }, filter);
        host(new Intent(app, DeviceService.class));
        ServiceStarter.host = this;
    }

    /** Creates the service (the DeviceService before it is started, so that binds made with the start reach it). */
    @SuppressWarnings("unchecked")
    protected void host(Intent intent) {
        Class<? extends Service> type;
        try {
            type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create();
        services.put(type.getName(), service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), intent.getComponent(), service.get().onBind(intent));
    }

    protected DeviceService deviceService() {
        return (DeviceService) services.get(DeviceService.class.getName()).get();
    }

    @After
    public void stopHost() {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
    }

    /** A service the app starts runs as on a phone: a stopped one is made anew, and the running ones are listed. */
    private void start(Intent intent) {
        String name = intent.getComponent().getClassName();
        if (!name.startsWith("io.hammerhead.")) {
            return;
        }
        if (!services.containsKey(name) || shadowOf(services.get(name).get()).isStoppedBySelf()) {
            if (services.containsKey(name)) {
                services.get(name).destroy();
            }
            host(intent);
        }
        services.get(name).withIntent(intent).startCommand(0, 0);
        started.add(name);
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String service : started) {
            if (!shadowOf(services.get(service).get()).isStoppedBySelf()) {
                running.add(new ActivityManager.RunningServiceInfo());
                running.get(running.size() - 1).service = new ComponentName(app, service);
            }
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    /** Hands each startService to the host once the caller's code has returned, as the phone does. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class ServiceStarter extends ShadowContextImpl {
        private static DeviceHost host;

        @Implementation
        @Override
        protected ComponentName startService(Intent service) {
            new Handler(Looper.getMainLooper()).post(() -> host.start(service));
            return super.startService(service);
        }
    }

    /** Runs the main looper, letting the command queue's thread work, until the condition holds. */
    protected void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(device.received() + " " + messages, condition.call());
    }

    /** Starts the DeviceService, as the pair screen does, and waits for the device's identity and battery. */
    protected DeviceService connect() throws Exception {
        app.startService(new Intent(app, DeviceService.class));
        await(() -> messages.contains(600) && messages.contains(602));
        return deviceService();
    }
}
