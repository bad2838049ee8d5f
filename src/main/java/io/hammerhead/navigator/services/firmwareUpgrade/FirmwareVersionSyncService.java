/*
 * Checks whether firmware newer than the stored device version is offered, downloads it, and tells
 * the user. Each start reads the stored firmware version and pending flag through
 * DeviceSharedPreferenceHelper. With nothing pending, it requests the backend config and, when the
 * offered version differs from a valid current version, downloads the firmware file from an S3
 * bucket. A finished download marks the new version as pending, logs an analytics event, posts a
 * system notification and sends a local broadcast.
 */
package io.hammerhead.navigator.services.firmwareUpgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.google.inject.Inject;

import io.hammerhead.deviceService.models.DeviceInfo;
import io.hammerhead.deviceService.services.deviceService.DeviceSharedPreferenceHelper;
import io.hammerhead.deviceService.utils.OSUtil;
import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.R;
import io.hammerhead.navigator.asynctasks.DownloadFileAsyncTask;
import io.hammerhead.navigator.models.Config;
import io.hammerhead.navigator.models.DownloadedFile;
import io.hammerhead.navigator.services.analytics.AnalyticsService;
import io.hammerhead.navigator.services.analytics.FlurryAnalyticsService;
import io.hammerhead.navigator.services.backend.BackendFacadeListeners;
import io.hammerhead.navigator.utils.ClientKeys;
import io.hammerhead.navigator.views.activities.firmware.UpdateFirmwareInfoActivity;
import io.hammerhead.remotefilehandler.downloader.S3FileDownloader;
import io.hammerhead.remotefilehandler.uploader.ErrorCode;

import roboguice.service.RoboService;

public class FirmwareVersionSyncService extends RoboService {
	private static final String TAG = "FmVersionSyncService";
	/**
	 * Action of the local broadcast. Receivers read the BROADCAST_INTENT_MESSAGE extra, which this
	 * service sets to FIRMWARE_UPATE_AVAILABLE, that is 0.
	 */
	public static final String FIRMWARE_SYNC_SERVICE_BROADCAST = "FirmwareSyncBroadcast";
	public static final String BROADCAST_INTENT_MESSAGE = "broadcast_intent_message";
	public static final int FIRMWARE_UPATE_AVAILABLE = 0;

	@Inject
	private AnalyticsService analyticsService;

    private DeviceSharedPreferenceHelper deviceSharedPreferenceHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		// Created in onCreate because the service's context is ready by then; every onStartCommand
		// call relies on this field.
		deviceSharedPreferenceHelper = new DeviceSharedPreferenceHelper(this);
	}

    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String currentFirmwareVersion = deviceSharedPreferenceHelper.getDeviceFirmwareVersion();
		// When an update is already marked pending, the backend check is skipped, so no second
		// download starts until the pending mark is cleared.
		if(!isNotifiedForFirmwareUpdate()) {
			checkIfFirmwareUpgradeIsAvailable();
		} else if (!DeviceInfo.isValidFirmwareVersion(currentFirmwareVersion)) {
			// A pending mark paired with a stored version that DeviceInfo rejects is cleared here,
			// so the next start checks the backend again.
			deviceSharedPreferenceHelper.markFirmwareUpdateDone();

		}
        // stopSelf is requested before the config request and download finish; their callbacks run
        // later.
        stopSelf();
		return super.onStartCommand(intent, flags, startId);
	}

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through start
        // requests.
        return null;
    }

	private void showNotification() {
        String message = getString(R.string.firmware_update_available);
		Intent settingsIntent = new Intent(this, UpdateFirmwareInfoActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, settingsIntent, 0);
		String title = getString(R.string.hammerhead);
		Notification notification = OSUtil.getNotification(this, title, message, true, R.drawable.hh_notification_icon, pendingIntent, null, false);
		NotificationManager mgr = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 10002 means a later notification replaces an earlier one instead of
		// stacking.
		mgr.notify(10002, notification);
	}

    private void checkIfFirmwareUpgradeIsAvailable() {
        final String currentVersion = deviceSharedPreferenceHelper.getDeviceFirmwareVersion();
		NavigationApplication navigationApplication = (NavigationApplication) getApplicationContext();
		// Errors from this request are ignored, so a failed check just waits for the next start of
		// the service.
		navigationApplication.getBackendFactory().configFacade().getOne("config", new BackendFacadeListeners.GetListener<Config>() {
			@Override
			public void onGetOne(int responseCode, Config response) {
				if (responseCode == 200) {
					// success
					String firmwareVersion = response.getFirmwareVersion();
					// This is a plain string comparison. For example, a stored "1.2" and an
					// offered "1.3" start a download, while equal strings do nothing. Any
					// different string, not only a higher one, triggers the download.
					if(DeviceInfo.isValidFirmwareVersion(currentVersion) && !firmwareVersion.equals(currentVersion)) {
						// download the file from S3.
						startDownloadingFirmware(firmwareVersion);
					}

				}
			}

			@Override
			public void onGetError(int erroCode) {
				// dont do anything.
			}
		});
    }

    private void broadcastNotification() {
		Intent localIntent = new Intent(FIRMWARE_SYNC_SERVICE_BROADCAST);
		localIntent.putExtra(BROADCAST_INTENT_MESSAGE, FIRMWARE_UPATE_AVAILABLE);
		LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
	}

	private boolean isNotifiedForFirmwareUpdate() {
		return deviceSharedPreferenceHelper.isFirmwareUpdatePending();
	}

    private void startDownloadingFirmware(final String latestFirmwareVersion) {
        // The bucket name comes from ClientKeys and the identity pool id from string resources.
        S3FileDownloader s3FileDownloader = new S3FileDownloader(this, ClientKeys.getS3FirmwareBucket(this),
                getString(R.string.s3_identity_pool_id));

        DownloadedFile file = new DownloadedFile(getString(R.string.firmware_file_name));
        DownloadFileAsyncTask task = new DownloadFileAsyncTask(this, s3FileDownloader, new DownloadFileAsyncTask.DownloadFileListener() {
            @Override
            public void onDownloadComplete(DownloadFileAsyncTask task) {
				// Marking the version as pending first makes the next onStartCommand skip the
				// backend check and avoid a second download.
				deviceSharedPreferenceHelper.markForFirmwareUpdate(latestFirmwareVersion);
    
				analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.FIRMWARE_UPGRADE_NOTIFIED);
				showNotification();
				broadcastNotification();
            }

            @Override
            public void onDownloadError(ErrorCode errorCode) {
                // still check for another version next time.
                analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.FIRMWARE_DOWNLOAD_ERROR);
            }

            @Override
            public void onNoNetworkConnection() {
                // still check for another version next time.
            }
        });
        // The file descriptor is handed to the task, whose listener above receives the outcome.
        task.execute(file);
    }
}
