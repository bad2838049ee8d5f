/*
 * Turns navigation events into calls on an optional device service and drops each call silently
 * while no service is attached. The service is set after construction and can be reset to null on
 * disconnect, so every sender checks it first. Maneuvers come from the active step: the route
 * manager's latest seed route supplies the step list, the step's position in it picks the maneuver
 * type, and distance and speed give the time estimate.
 */
package io.hammerhead.navigator.services.navigation;

import io.hammerhead.deviceService.enums.IconAction;
import io.hammerhead.deviceService.enums.ManeuverType;
import io.hammerhead.deviceService.models.Maneuver;
import io.hammerhead.deviceService.services.deviceService.DeviceServiceInterface;
import io.hammerhead.navigator.models.ActiveStep;
import io.hammerhead.navigator.models.Step;
import io.hammerhead.navigator.services.routing.IRouteManager;
import io.hammerhead.navigator.utils.MathUtil;

import java.util.List;

public class DeviceInteractionManager {
    private final IRouteManager routeManager;

    /**
     * Public and set after construction; it stays null until a device service connects, and every
     * method below tolerates that.
     */
    public DeviceServiceInterface deviceService;
    public DeviceInteractionManager(IRouteManager routeManager){
        this.routeManager = routeManager;
    }

    public void sendManeuverToDevice(Maneuver maneuver) {
        if (deviceService != null) {
            deviceService.onLocationChanged(maneuver);
        }
    }

    /**
     * The maneuver is returned even when no device is attached, so callers can still broadcast it.
     */
    public Maneuver sendCommandToDevice(ActiveStep activeStep){
        Maneuver maneuver = getManeuverFor(activeStep);
        sendManeuverToDevice(maneuver);

        return maneuver;
    }

    public void setDeviceService(DeviceServiceInterface deviceService) {
        this.deviceService = deviceService;
    }

    /**
     * Uses the same three-call sequence as sendRideEnded and differs only in the icon action;
     * home-button monitoring is disabled and reset before the icon goes out.
     */
    public void sendDestinationReached() {
        if (deviceService != null) {
            deviceService.disableHomeButtonMonitoring();
            deviceService.resetHomeButton();
            deviceService.sendIconAction(IconAction.AT_DESTINATION, (byte) -1);
        }
    }

    public void sendRideEnded() {
        if (deviceService != null) {
            deviceService.disableHomeButtonMonitoring();
            deviceService.resetHomeButton();
            deviceService.sendIconAction(IconAction.RIDE_ENDED, (byte) -1);
        }
    }

    public void clearDevice(){
        if(deviceService!=null){
            deviceService.clearDevice();
        }
    }
    public void sendHardStop() {
        if (deviceService != null) {
            deviceService.sendIconAction(IconAction.HARD_STOP, (byte) 127);

        }
    }

    public void sendRerouting() {
        if (deviceService != null) {
            deviceService.sendIconAction(IconAction.REROUTED, (byte) -1);
        }
    }


    /**
     * Finds the active step by an equals() lookup in the latest seed route's steps and announces
     * the maneuver of the step after it. Example: with 5 steps and the active step at index 2, the
     * type of step 3 is used; at index 4 (the last step) or -1 (not found), STRAIGHT is sent
     * instead. Distance is what remains to the end of the active step, and time comes from
     * MathUtil.getTime with the matched location's speed.
     */
    private Maneuver getManeuverFor(ActiveStep activeStep) {
        List<Step> steps = routeManager.getLatestRoute().getSeedRoute().getSteps();
        int index = steps.indexOf(activeStep.getStep());
        double distance = activeStep.distanceToEndOfStep();
        Maneuver newManeuver;
        double time = MathUtil.getTime(distance, activeStep.getLocationMatchedInStep().getSpeed());
        if (index >= 0 && index < steps.size() - 1) {
            // announce the maneuver of the upcoming step
            Step nextStep = steps.get(index + 1);
            newManeuver = new Maneuver(distance, time, activeStep.getLocationMatchedInStep().getSpeed(), nextStep.getManeuverType());

        } else {
            // last step or step not found in the route
            newManeuver = new Maneuver(distance, time, activeStep.getLocationMatchedInStep().getSpeed(), ManeuverType.STRAIGHT);
        }
        return newManeuver;
    }

    public void sendGPXOffTrack() {
        if(deviceService!=null){
            deviceService.sendIconAction(IconAction.GPX_OFF_TRACK, (byte) -1, (short) 3, (short) 30);
        }
    }

    /**
     * The value is passed through unchanged; NavigationService supplies download kbit/s here.
     */
    public void sendNetworkConnectivityChange(double connectionStrength){
        if(deviceService!=null){
            deviceService.sendNetworkStateChange(connectionStrength);
        }
    }

    public void notifyGPSAccuracy(boolean accuracy){
        if(deviceService!=null){
            deviceService.notifyGPSAccuracy(accuracy);
        }
    }
}
