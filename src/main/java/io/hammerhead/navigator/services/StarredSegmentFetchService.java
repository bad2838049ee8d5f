/*
 * Runs a one-off background fetch of starred Strava segments when the service is created, and acts
 * as the fetch task's listener. When results arrive it logs an automatic-sync analytics event,
 * appends any segments to local storage and records the sync time. It then reloads the full stored
 * list into the Strava service and stops itself. The storage instance is initialised before the
 * task receives it, so the task and the callback share one ready store.
 */
package io.hammerhead.navigator.services;

import android.content.Intent;
import android.os.IBinder;

import com.google.inject.Inject;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.asynctasks.StravaStarredSegmentsFetchAsyncTask;
import io.hammerhead.navigator.models.strava.StravaSegment;
import io.hammerhead.navigator.services.analytics.AnalyticsService;
import io.hammerhead.navigator.services.analytics.FlurryAnalyticsService;
import io.hammerhead.navigator.services.persistance.LocalStorageService;
import io.hammerhead.navigator.services.strava.stravaService.StravaService;

import java.util.List;

import roboguice.service.RoboService;

public class StarredSegmentFetchService extends RoboService implements StravaStarredSegmentsFetchAsyncTask.StravaStarredSegmentFetchedListener{

	private static final String TAG = "StarredSegmentService";

    private StravaService stravaService;

	@Inject
	LocalStorageService localStorageService;
    @Inject
    AnalyticsService analyticsService;

	StravaStarredSegmentsFetchAsyncTask fetchStarredSegmentsTask ;

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs after super.onCreate() so that the injected storage service exists before it is
		// initialised and handed to the task.
		localStorageService.init(this);
        stravaService = ((NavigationApplication)getApplication()).getStravaService();
        // When the application has no Strava service, no fetch is started.
        if( null != stravaService) {
          fetchStarredSegmentsTask = new StravaStarredSegmentsFetchAsyncTask(stravaService,this,localStorageService,false);
          fetchStarredSegmentsTask.execute();
        }

	}

	/**
	 * The service is only started, never bound, so there is no binder.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStravaStarredSegmentFetched(List<StravaSegment> stravaSegments, long time) {
        analyticsService.trackEvent(FlurryAnalyticsService.AnalyticsEvent.SEGMENTS_AUTO_SYNC);
		// A null list leaves storage and the sync time untouched. An empty list still records the
		// sync time, even though nothing is appended.
		if(null != stravaSegments) {
            if(stravaSegments.size() > 0) {
                localStorageService.appendStravaSegments(stravaSegments);
            }
            localStorageService.saveLastStravaSegmentsSyncTime(time);
            if(null != stravaService) {
                // The full stored list is passed on, not just this batch, so the in-memory
                // segments include earlier syncs.
                stravaService.setLocalSegments(localStorageService.readAllStarredSegments());
            }
		}
        // Reached on every callback, including a null result, so each fetch ends the service.
        stopSelf();
	}
}
