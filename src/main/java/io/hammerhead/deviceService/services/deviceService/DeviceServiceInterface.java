/*
 * Lists the operations that bound clients can call on the device service, reached through
 * LocalBinder.getService. They cover sending icons, clear and home-button commands to the device,
 * raw characteristic reads and writes, connection and DFU control, starting and stopping the
 * service, Strava race animations and progress updates, and queries for battery level, the
 * connected device and connection state. In the DeviceService implementation, display calls are
 * queued as device commands, while reads, writes and connection calls go straight to the device
 * manager.
 */
package io.hammerhead.deviceService.services.deviceService;

import android.bluetooth.BluetoothDevice;

import io.hammerhead.deviceService.enums.IconAction;
import io.hammerhead.deviceService.models.Maneuver;
import io.hammerhead.deviceService.services.deviceService.deviceManager.connectionManager.DeviceConnectionState;
import io.hammerhead.deviceService.services.deviceService.notifications.BatteryChangeListener;

public interface DeviceServiceInterface {
    void onLocationChanged(Maneuver maneuver);
    /**
     * The two overloads differ in that the second also carries progress and duration for the
     * command.
     */
    void sendIconAction(IconAction iconAction, byte iconNumber);
    void sendIconAction(IconAction iconAction, byte iconNumber, short progress, short duration);
    void clearDevice();
    /**
     * Both strings must parse as UUIDs; DeviceService converts them with UUID.fromString.
     */
    void readCharacteristic(String serviceUuidString, String characteristicsUuidString);
    void readCharacteristic();
    void writeCharacteristic(byte[] value);
    void writeCharacteristic(String serviceUuidString, String characteristicsUuidString, byte[] value);
    void readDeviceId();
    void readDeviceAddress();
    void connectToDevice();
    void enableAndReadAllSensorsOneTime();
    void disconnectFromDevice();
    /**
     * In DeviceService this stops battery reading and then stops the service.
     */
    void commitSuicide();
    boolean hasDfuService();
    void sendNetworkStateChange(double networkState);
    void notifyGPSAccuracy(boolean isValid);
    void resetHomeButton();
    void enterDfuMode();
    BluetoothDevice getConnectedDevice();
    double getBatteryPercentage();
    void enableHomeButtonMonitoringSensor();
    void disableHomeButtonMonitoring();
    void showStravaRaceStartAnimation();
    void showStravaRaceStopAnimation();
    void showStravaRaceLostPattern();
    void showStravaRaceWonPattern();
    void showStravaRaceDeviatedPattern();
    void showOnboardingStravaRaceWonPattern();
    void showOnboardingStravaRaceLostPattern();
    void showOnboardingStravaRaceDeviatedPattern();
    /**
     * The value is handed unchanged to the command mapper in DeviceService.
     */
    void updateStravaRaceDistancePercentage(double distanceCompletedRatio);
    void updateStravaRaceTimeDiff(double timeDiff);
    void updateStravaRaceEffortDiff(double winnerEffort, double playerEffort);
    DeviceConnectionState getDeviceServiceStatus();
    void setBatteryChangeListener(BatteryChangeListener batteryListener);
}
