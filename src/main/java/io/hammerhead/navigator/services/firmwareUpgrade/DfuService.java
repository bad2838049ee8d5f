/*
 * Nordic DFU firmware update service whose notification, when tapped, opens
 * UpdateFirmwareActivity; the update work itself comes from DfuBaseService.
 */
package io.hammerhead.navigator.services.firmwareUpgrade;

import android.app.Activity;

import io.hammerhead.navigator.views.activities.firmware.UpdateFirmwareActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return UpdateFirmwareActivity.class;
    }
}
