/*
 * Abstraction for logging named analytics events, with or without string key-value parameters.
 */
package io.hammerhead.navigator.services.analytics;

import java.util.Map;

public interface AnalyticsService {

    public void trackEvent(FlurryAnalyticsService.AnalyticsEvent analyticsEvent);

    public void trackEvent(FlurryAnalyticsService.AnalyticsEvent analyticsEvent, Map<String, String > params);
}
