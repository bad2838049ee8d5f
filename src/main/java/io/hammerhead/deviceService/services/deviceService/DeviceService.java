/*
 * Android service, both started and bound, that sits between app components and a Bluetooth
 * device. onCreate takes the shared DeviceManager, builds and initialises a command queue over it
 * and registers three receivers and a preference listener; onDestroy releases all of them. Display
 * requests become DeviceCommand objects placed on commandQueue, while connection, characteristic
 * and sensor requests go straight to deviceManager. Local connection broadcasts start or stop
 * battery reading and schedule a device-id read. Communication broadcasts feed battery levels and
 * device info into the battery reader and preferences. A reroute icon for older firmware is resent
 * every 200 ms on its own HandlerThread until a later command stops it.
 */
package io.hammerhead.deviceService.services.deviceService;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import io.hammerhead.deviceService.DeviceManagerApplication;
import io.hammerhead.deviceService.constants.BroadcastConstants;
import io.hammerhead.deviceService.enums.IconAction;
import io.hammerhead.deviceService.models.CommandPriority;
import io.hammerhead.deviceService.models.DeviceCommand;
import io.hammerhead.deviceService.models.DeviceInfo;
import io.hammerhead.deviceService.models.Maneuver;
import io.hammerhead.deviceService.models.sensor.AllSensorData;
import io.hammerhead.deviceService.services.deviceService.deviceCommandMapper.CommandDelegator;
import io.hammerhead.deviceService.services.deviceService.deviceCommandMapper.HomeButtonCommandMapper;
import io.hammerhead.deviceService.services.deviceService.deviceCommandQueue.CommandQueue;
import io.hammerhead.deviceService.services.deviceService.deviceCommandQueue.HandlerThreadCommandQueue;
import io.hammerhead.deviceService.services.deviceService.deviceManager.DeviceManager;
import io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.DeviceConnectionState;
import io.hammerhead.deviceService.services.deviceService.notifications.BatteryChangeListener;
import io.hammerhead.deviceService.services.deviceService.notifications.BatteryReader;
import io.hammerhead.deviceService.utils.DeviceServiceBroadcaster;

import java.util.UUID;

/**
 * A bound and started service for communicating with device
 */
public class DeviceService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener, DeviceServiceInterface {

    /**
     * Comes from the application object rather than being created here, so it is shared with other
     * components of the app.
     */
    private DeviceManager deviceManager;
    /**
     * Every bind gets this same binder, through which clients reach the service as a
     * DeviceServiceInterface.
     */
    private final IBinder binder = new LocalBinder();
    private DeviceSharedPreferenceHelper deviceSharedPreferenceHelper;
    private CommandDelegator commandDelegator;
    /**
     * The last start intent, kept so the no-argument connectToDevice can reconnect with the same
     * data; it is null until onStartCommand runs.
     */
    private Intent receivedIntent;
    private BatteryReader batteryReader;
    protected CommandQueue commandQueue;
    /**
     * Starts out bound to the looper of the thread that builds the service;
     * queueCommandContinuously replaces it with a handler on its own thread.
     */
    private Handler rerouteHandler = new Handler();
    /**
     * Null until the first continuous send; after quitHandlerThread it still points at the stopped
     * thread.
     */
    private HandlerThread handlerThread;
    private Runnable runnable;

    /**
     * Checked by the repeating runnable before it reposts itself, so clearing it ends the loop
     * after the current run.
     */
    private boolean continuousSend;
    /**
     * When true, the connection receiver ignores every message, so battery reading and the
     * device-id read are never triggered by connection events.
     */
    private boolean testAppConnected;


    /**
     * Intent extra key read in onStartCommand to set testAppConnected.
     */
    public static final String IS_TEST_APP = "isTestApp";

    private static final String TAG = DeviceService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();

        // service
        this.deviceManager = ((DeviceManagerApplication)getApplication()).getDeviceManager();

        this.deviceSharedPreferenceHelper = new DeviceSharedPreferenceHelper(this);

        this.commandDelegator = new CommandDelegator(this);

        // The queue needs deviceManager, so that must be fetched first; initQueue has to run
        // before anything is queued.
        this.commandQueue = new HandlerThreadCommandQueue(this.deviceManager);

        this.commandQueue.initQueue();


        // Unregistered in onDestroy; the callback below has an empty body, so preference changes
        // have no effect yet.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        // broadcast
        LocalBroadcastManager.getInstance(this).registerReceiver(this.connectionBroadcastReceiver, new IntentFilter("deviceConnectionManagerBroadcast"));
        // Only local broadcasts with these exact action strings reach the two receivers.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.communicationBroadcastReceiver, new IntentFilter("deviceCommunicationManagerBroadcast"));

        // bluetooth BroadcastReceiver
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Registered on the service context for system Bluetooth state changes and unregistered in
        // onDestroy.
        registerReceiver(this.bluetoothStateBroadcastReceiver, filter);

        // Shared battery reader; the receivers start and stop it according to connection and DFU
        // events.
        this.batteryReader = BatteryReader.getInstance(this);
    }

    /* Called by the system when some other component does startService(intent) */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start replaces the stored intent and asks deviceManager to connect with it, even if
        // the intent is null.
        this.receivedIntent = intent;

        this.deviceManager.connectToDevice(intent);

        // With a null intent the test-app flag keeps its earlier value.
        if (intent != null) {
            this.testAppConnected = intent.getBooleanExtra(IS_TEST_APP, false);
        }

        DeviceServiceBroadcaster.broadcastConnectionMsg(this, BroadcastConstants.DEVICE_SERVICE_STARTED);

        // START_NOT_STICKY: if the system kills the process, the service is not recreated until it
        // is started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public boolean onUnbind(Intent intent){
        // The base class returns false, so onRebind is not called when clients bind again.
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // The repeating thread is stopped before the queue is destroyed, so no scheduled resend
        // can queue into a destroyed queue.
        this.deviceManager.disconnectFromDevice();
        quitHandlerThread();
        this.commandQueue.destroyQueue();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.connectionBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.communicationBroadcastReceiver);
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        unregisterReceiver(this.bluetoothStateBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the app's task is swiped away, the battery notification view is removed and the
        // service stops itself.
        this.batteryReader.removeNotificationView();
        super.stopSelf();
    }

    /**
     * Clients in the same process cast the IBinder from onBind to this class and call getService.
     */
    public class LocalBinder extends Binder {
        public DeviceServiceInterface getService() {
            return DeviceService.this;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

    @Override
    public void onLocationChanged(Maneuver maneuver) {
        // Any repeating reroute command is stopped first, so the maneuver command is not followed
        // by old reroute resends.
        DeviceCommand deviceCommand = this.commandDelegator.mapManeuverToCommand(maneuver);

        quitHandlerThread();

        this.commandQueue.queueNonDuplicateCommand(deviceCommand);
    }

    @Override
    public void sendIconAction(IconAction iconAction, byte iconNumber) {
        // A local helper is built here, hiding the field of the same name; it supplies the
        // firmware version stored for the device.
        DeviceSharedPreferenceHelper deviceSharedPreferenceHelper = new DeviceSharedPreferenceHelper(this);
        long firmwareCodeIphoneVersion = deviceSharedPreferenceHelper.getDeviceAttCodeVersion();

        // Example: icon number 2 with image 0x10 and colour 0x05 gives {0x03, 0x02, 0x10, 0x05}.
        byte[] iconCommandByte = this.generateIconCommandByte(iconNumber, iconAction.getIcon(), iconAction.getColor());

        DeviceCommand deviceCommand = new DeviceCommand(iconAction.getCommandPriority(), iconCommandByte);

        // REROUTED with a stored version of 4 starts the 200 ms resend loop; version 5 or higher,
        // or any other action, stops any loop and queues the command once.
        if (iconAction == IconAction.REROUTED && firmwareCodeIphoneVersion < 5) {
            // older firmware gets the reroute command repeated
            queueCommandContinuously(deviceCommand);
        } else {
            quitHandlerThread();
            this.commandQueue.queueCommand(deviceCommand);
        }
    }

    @Override
    public void sendIconAction(IconAction iconAction, byte iconNumber, short progress, short duration) {
        byte[] iconCommandByte = this.generateIconCommandByte(iconNumber, iconAction.getIcon(), iconAction.getColor());

        // Unlike the two-argument form, this one carries progress and duration, does not stop a
        // running reroute loop and uses the non-duplicate queueing path.
        DeviceCommand deviceCommand = new DeviceCommand(iconAction.getCommandPriority(), iconCommandByte, true, duration, progress);

        this.commandQueue.queueNonDuplicateCommand(deviceCommand);
    }
    @Override
    public void clearDevice() {
        // Fixed four-byte pattern queued with DISRUPTIVE priority through plain queueCommand.
        byte[] clearBytes = new byte[]{0x01, 0x40, (byte)0xFF, (byte)0xFF};

        DeviceCommand deviceCommand = new DeviceCommand(CommandPriority.DISRUPTIVE, clearBytes);

        this.commandQueue.queueCommand(deviceCommand);
    }
    @Override
    public void readCharacteristic(String serviceUuidString, String characteristicsUuidString) {
        // UUID.fromString throws IllegalArgumentException on a malformed string, before
        // deviceManager is reached.
        UUID serviceUuid = UUID.fromString(serviceUuidString);
        UUID characteristicsUuid = UUID.fromString(characteristicsUuidString);

        this.deviceManager.readCharacteristic(serviceUuid, characteristicsUuid);
    }

    @Override
    public void readCharacteristic() {
        this.deviceManager.readCharacteristic();
    }

    @Override
    public void writeCharacteristic(byte[] value) {
        this.deviceManager.writeCharacteristic(value);
    }

    @Override
    public void writeCharacteristic(String serviceUuidString, String characteristicsUuidString, byte[] value) {
        UUID serviceUuid = UUID.fromString(serviceUuidString);
        UUID characteristicsUuid = UUID.fromString(characteristicsUuidString);

        this.deviceManager.writeCharacteristic(serviceUuid, characteristicsUuid, value);
    }

    @Override
    public void readDeviceId() {
        this.deviceManager.readDeviceId();
    }

    @Override
    public void readDeviceAddress() {
        this.deviceManager.readDeviceAddress();
    }

    @Override
    public void connectToDevice() {
        // Reuses the stored start intent; if the service has only been bound and never started,
        // null is passed on.
        this.deviceManager.connectToDevice(this.receivedIntent);
    }

    @Override
    public void enableAndReadAllSensorsOneTime() {
        this.deviceManager.enableAndReadAllSensorsOneTime();
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        return this.deviceManager.getConnectedDevice();
    }

    @Override
    public double getBatteryPercentage() {
        // Returns the reader's last known value, which the all-sensors broadcast keeps updated; it
        // does not query the device.
        return this.batteryReader.getLastValue();
    }

    @Override
    public void disconnectFromDevice() {
        this.deviceManager.disconnectFromDevice();
    }

    /**
     * Battery reading stops first; stopSelf only destroys the service once no clients are still
     * bound.
     */
    @Override
    public void commitSuicide() {
        this.batteryReader.stopReadingBattery();
        stopSelf();
    }

    @Override
    public boolean hasDfuService() {
        return this.deviceManager.hasDfuService();
    }

    @Override
    public void sendNetworkStateChange(double networkState) {
        // A fresh mapper is made on each call, so it keeps no state between calls.
        DeviceCommand deviceCommand = new HomeButtonCommandMapper().getNetworkCommand(networkState);

        this.commandQueue.queueNonDuplicateCommand(deviceCommand);
    }

    @Override
    public void notifyGPSAccuracy(boolean isValid) {
        DeviceCommand deviceCommand = new HomeButtonCommandMapper().getGPSCommand(isValid);

        this.commandQueue.queueNonDuplicateCommand(deviceCommand);
    }

    @Override
    public void resetHomeButton() {
        DeviceCommand defaultHomeButtonState = new HomeButtonCommandMapper().getDefaultCommand();

        this.commandQueue.queueNonDuplicateCommand(defaultHomeButtonState);
    }

    @Override
    public void enterDfuMode() {
        this.deviceManager.enterDfuMode();
    }

    @Override
    public void enableHomeButtonMonitoringSensor() {
        // The sensor is enabled on the device before the monitor singleton starts watching.
        this.deviceManager.enableHomeButtonMonitoringSensor();

        HomeButtonDeviceMonitor.getInstance(this).startMonitoring();
    }

    @Override
    public void disableHomeButtonMonitoring() {
        this.deviceManager.disableHomeButtonMonitoringSensor();

        HomeButtonDeviceMonitor.getInstance(this).stopMonitoring();
    }

    @Override
    public void showStravaRaceStartAnimation() {
        // Each Strava method below follows the same pattern: the delegator builds the command and
        // it is queued on the non-duplicate path.
        DeviceCommand command = this.commandDelegator.getStravaRaceStartCommand();

        this.commandQueue.queueNonDuplicateCommand(command);
    }

    @Override
    public void showStravaRaceStopAnimation() {
        DeviceCommand command = this.commandDelegator.getStravaRaceStopCommand();

        this.commandQueue.queueNonDuplicateCommand(command);
    }

    @Override
    public void showStravaRaceDeviatedPattern() {
        DeviceCommand command = this.commandDelegator.getStravaRaceDeviatedCommand();

        this.commandQueue.queueNonDuplicateCommand(command);
    }

    @Override
    public void showStravaRaceLostPattern() {
        DeviceCommand command = this.commandDelegator.getStravaRaceLostCommand();

        this.commandQueue.queueNonDuplicateCommand(command);
    }

    @Override
    public void showStravaRaceWonPattern() {
        DeviceCommand command = this.commandDelegator.getStravaRaceWonCommand();

        this.commandQueue.queueNonDuplicateCommand(command);
    }

    @Override
    public void showOnboardingStravaRaceWonPattern() {
        DeviceCommand command = this.commandDelegator.getOnboardingStravaRaceWonCommand();

        this.commandQueue.queueNonDuplicateCommand(command);
    }

    @Override
    public void showOnboardingStravaRaceLostPattern() {
        DeviceCommand command = this.commandDelegator.getOnboardingStravaRaceLostCommand();

        this.commandQueue.queueNonDuplicateCommand(command);
    }

    @Override
    public void showOnboardingStravaRaceDeviatedPattern() {
        DeviceCommand command = this.commandDelegator.getOnboardingStravaRaceDeviatedCommand();

        this.commandQueue.queueNonDuplicateCommand(command);
    }

    @Override
    public void updateStravaRaceDistancePercentage(double distanceRatio) {
        // The ratio is passed through unchanged; scaling, if any, happens in the delegator.
        DeviceCommand command = this.commandDelegator.mapStravaDistancePercentageToCommand(distanceRatio);

        this.commandQueue.queueNonDuplicateCommand(command);
    }

    @Override
    public void updateStravaRaceTimeDiff(double timeDiff) {
        DeviceCommand command = this.commandDelegator.mapStravaTimeDiffToCommand(timeDiff);

        this.commandQueue.queueNonDuplicateCommand(command);
    }

    @Override
    public void updateStravaRaceEffortDiff(double winnerEffort, double playerEffort) {
        DeviceCommand command = this.commandDelegator.mapStravaEffortDiffToCommand(winnerEffort, playerEffort);

        this.commandQueue.queueNonDuplicateCommand(command);
    }

    @Override
    public DeviceConnectionState getDeviceServiceStatus() {
        return this.deviceManager.getCurrentState();
    }

    @Override
    public void setBatteryChangeListener(BatteryChangeListener batteryListener) {
        // The listener is handed to the shared battery reader, not stored by the service.
        this.batteryReader.addListener(batteryListener);
    }

    /**
     * Each call quits any earlier thread through quitHandlerThread, then starts a new thread and
     * handler.
     */
    private void queueCommandContinuously(DeviceCommand deviceCommand) {
        quitHandlerThread();
        // Set only after quitHandlerThread, which clears the flag.
        continuousSend = true;

        handlerThread = new HandlerThread("GPS Simulation Thread");
        handlerThread.start();
        // The handler uses the new thread's looper, so queueCommand runs off the main thread for
        // each resend.
        rerouteHandler = new Handler(handlerThread.getLooper());
        runnable = new Runnable() {
            @Override
            public void run() {
                DeviceService.this.commandQueue.queueCommand(deviceCommand);

                if (continuousSend) {
                    // Example: the first send happens at once, then at about 200 ms, 400 ms and so
                    // on, until continuousSend becomes false.
                    rerouteHandler.postDelayed(this, 200);
                }
            }
        };

        rerouteHandler.post(runnable);
    }

    /**
     * The flag is cleared first, so a run already in progress will not repost; pending callbacks
     * are then removed and the looper quits after messages that are already due.
     */
    private void quitHandlerThread() {
        continuousSend = false;
        if (handlerThread != null) {
            rerouteHandler.removeCallbacks(runnable);
            handlerThread.quitSafely();
        }
    }

    private byte[] generateIconCommandByte(byte iconNumber, byte imageValue, byte colorValue) {
        // Layout: a leading 0x03, then the icon slot, image and colour bytes, four bytes in all.
        return new byte[] {0x03, iconNumber, imageValue, colorValue};
    }

    private BroadcastReceiver communicationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 matches no case, so intents without the extra are ignored.
            int messageType = intent.getIntExtra("broadcast_intent_message", -1);

            switch (messageType) {
                case BroadcastConstants.COMMUNICATION_NOTIFICATION_ALL_SENSORS_DATA:
                    // The payload sits under the "broadcast_intent_data3" extra for both the
                    // sensor and the device-id messages.
                    AllSensorData allSensorData = intent.getParcelableExtra("broadcast_intent_data3");
                    batteryReader.setBatteryPercentage(allSensorData.getBatteryCharge());
                    break;

                case BroadcastConstants.COMMUNICATION_NOTIFICATION_ENTERING_DFU:
                    batteryReader.stopReadingBattery();
                    break;

                case BroadcastConstants.COMMUNICATION_NOTIFICATION_DEVICE_ID:
                    DeviceInfo deviceInfo = intent.getParcelableExtra("broadcast_intent_data3");

                    // Device info is stored first; an invalid firmware version then triggers
                    // another device-id read, so each invalid report causes a fresh request.
                    deviceSharedPreferenceHelper.changeDeviceInfoIfRequired(deviceInfo);
                    if (!DeviceInfo.isValidFirmwareVersion(deviceInfo.getFullVersion())) {
                        // invalid firmware version, read the device id again
                        readDeviceId();
                    }
                    break;
            }
        }
    };

    private final BroadcastReceiver connectionBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // While a test app is connected, all connection messages are dropped.
            if (!DeviceService.this.testAppConnected) {
                int messageType = intent.getIntExtra("broadcast_intent_message", -1);

                switch (messageType) {
                    case BroadcastConstants.CONNECTION_ERROR_BLUETOOTH_DISCONNECTED_FROM_GATT:
                        batteryReader.stopReadingBattery();
                        break;
                    case BroadcastConstants.CONNECTION_SUCCESS_PAIRED:
                        // read the device id one second later
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                readDeviceId();
                            }
                        }, 1000);

                        batteryReader.startReadingBattery();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private BluetoothAdapter bluetoothAdapter;


    private final BroadcastReceiver bluetoothStateBroadcastReceiver = new BroadcastReceiver(){
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra yields ERROR, which matches no case and is ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch(state){
                    case BluetoothAdapter.STATE_OFF:
                        DeviceService.this.deviceManager.onBleOff();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // On STATE_ON, a reconnect attempt is made before deviceManager is told
                        // that BLE is on.
                        DeviceService.this.deviceManager.tryDeviceReconnect();
                        DeviceService.this.deviceManager.onBleOn();
                        break;
                }
            }
        }
    };
}
