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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

import stubdevice.HandlebarDevice;

/**
 * Hosts the jobs as the phone would: the device stand-in is on, the services the app starts run (the DeviceService is
 * ready to be bound), and the codes of both device broadcasts are collected in order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceHost.ServiceStarter.class)
public abstract class DeviceHost {
    /**
     * The device is built with this address and rememberDevice stores it, so the app finds the
     * device it remembers.
     */
    protected static final String ADDRESS = "C0:FF:EE:00:00:01";
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write, so await can read the list while broadcasts add to it.
     */
    protected final List<Integer> messages = new CopyOnWriteArrayList<>();
    protected HandlebarDevice device;
    /**
     * Keyed by class name. created holds the services whose onCreate has run; started holds those
     * whose startCommand has run and that have not stopped themselves.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Set<String> created = new HashSet<>(), started = new HashSet<>();

    @Before
    public void startHost() {
        // Singletons left by an earlier test are cleared, so no receiver or state carries over
        // into this one.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(BatteryReader.class, "instance", null);
        HomeButtonDeviceMonitor.instance = null;
        device = new HandlebarDevice(app, ADDRESS, "Handlebar");
        IntentFilter filter = new IntentFilter("deviceConnectionManagerBroadcast");
        filter.addAction("deviceCommunicationManagerBroadcast");
        // Both broadcasts go into one list, keeping their order relative to each other; -1 marks a
        // broadcast with no message.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getIntExtra("broadcast_intent_message", -1));
            }
        }, filter);
        // Hosted at once, so a bind made before any start reaches the DeviceService.
        host(new Intent(app, DeviceService.class));
        // The shadow is static, so each test points it at itself before any startService.
        ServiceStarter.host = this;
    }

    /** The device is the one the app remembers, as pairing leaves it. */
    protected void rememberDevice() {
        // commit, not apply, so the address is written before anything reads it.
        app.getSharedPreferences("DeviceManager", Context.MODE_PRIVATE).edit().putString("deviceAddress", ADDRESS).commit();
    }

    /**
     * Makes the service, so that a bind reaches it; it is created when the app starts it, or at once if it is the
     * DeviceService, which is bound while being started, so that the bind finds it created.
     */
    @SuppressWarnings("unchecked")
    protected void host(Intent intent) {
        Class<? extends Service> type;
        try {
            // The service's class must be on the test classpath; any other class fails the test.
            type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ServiceController<? extends Service> service = Robolectric.buildService(type, intent);
        services.put(type.getName(), service);
        if (type == DeviceService.class) create(type.getName());
        // Binds to this class answer with this instance's binder; hosting it again replaces that
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), intent.getComponent(), service.get().onBind(intent));
    }

    private void create(String name) {
        // onCreate runs at most once per instance. destroyStopped removes the name so a new
        // instance is created again.
        if (created.add(name)) services.get(name).create();
    }

    /** The running instance of a hosted service. */
    protected <T extends Service> T service(Class<T> type) {
        return type.cast(services.get(type.getName()).get());
    }

    @After
    public void stopHost() {
        // Only created services are destroyed; one that was hosted but never created has nothing
        // to tear down.
        for (String name : created) {
            services.get(name).destroy();
        }
    }

    /** A service the app starts runs as on a phone. */
    private void start(Intent intent) {
        String name = intent.getComponent().getClassName();
        // Starts of services outside the app's package are ignored.
        if (!name.startsWith("io.hammerhead.")) {
            return;
        }
        // A service that stopped itself is replaced before the start, so this start creates a
        // fresh instance. The second call catches one that stopped during this command.
        destroyStopped();
        if (!services.containsKey(name)) {
            host(intent);
        }
        create(name);
        // Every start uses flags 0 and start id 0.
        services.get(name).withIntent(intent).startCommand(0, 0);
        started.add(name);
        destroyStopped();
    }

    /** A service that stopped itself is destroyed, to be made anew; the others started are the running ones. */
    private void destroyStopped() {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        // Iterates over a copy because the loop removes names from started.
        for (String name : new ArrayList<>(started)) {
            Service service = services.get(name).get();
            if (shadowOf(service).isStoppedBySelf()) {
                created.remove(name);
                started.remove(name);
                services.get(name).destroy();
                // Hosted again but not created, so the next start creates it. The DeviceService is
                // the exception: hosting creates it at once.
                host(new Intent(app, service.getClass()));
            } else {
                // Every service still started is reported as running, and ActivityManager gives
                // this list back to the app.
                running.add(new ActivityManager.RunningServiceInfo());
                running.get(running.size() - 1).service = new ComponentName(app, name);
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
            // Posted rather than run inline, so the caller's code returns before the service's
            // onCreate and onStartCommand run. The super call still records the start.
            new Handler(Looper.getMainLooper()).post(() -> host.start(service));
            return super.startService(service);
        }
    }

    /** Runs the main looper for a while, letting the network and command queue threads work. */
    protected void idle(Duration duration) {
        // Advances the looper's clock and runs whatever falls due on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        destroyStopped();
    }

    /**
     * Runs the main looper, with the other threads, until the answer is there (neither null nor false), and gives it;
     * fails if it does not come.
     */
    protected <T> T await(Supplier<T> answer) {
        T value = answer.get();
        // At most 1000 rounds of 50 ms looper time and 10 ms real sleep: about 50 s of looper time
        // and 10 s of real waiting.
        for (int i = 0; i < 1000 && (value == null || Boolean.FALSE.equals(value)); i++, value = answer.get()) {
            idle(Duration.ofMillis(50));
            try {
                // The real sleep gives the other threads time to run; idling the looper alone does
                // not.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // On failure the message shows what the device received and the broadcast codes collected.
        assertTrue(device.received() + " " + messages, value != null && !Boolean.FALSE.equals(value));
        return value;
    }

    /** Starts the DeviceService, as the pair screen does, and waits for the device's identity and battery. */
    protected DeviceService connect() {
        // ServiceStarter posts this start, so the service runs only once await idles the looper.
        app.startService(new Intent(app, DeviceService.class));
        // Both codes must have arrived; their order relative to each other is not checked.
        await(() -> messages.contains(600) && messages.contains(602));
        return service(DeviceService.class);
    }
}
