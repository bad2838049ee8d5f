/*
 * Guice module that decides which concrete class is injected for each service interface and
 * supplies one shared OkHttpClient and one shared Gson.
 */
package io.hammerhead.navigator;

import com.google.gson.Gson;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.squareup.okhttp.OkHttpClient;

import io.hammerhead.navigator.services.analytics.AnalyticsService;
import io.hammerhead.navigator.services.analytics.FlurryAnalyticsService;
import io.hammerhead.navigator.services.help.HelpService;
import io.hammerhead.navigator.services.help.HelpshiftFeedback;
import io.hammerhead.navigator.services.persistance.LocalStorageService;
import io.hammerhead.navigator.services.persistance.SnappyDBService;
import io.hammerhead.navigator.services.routing.address.ArcGISReverseGeocodingService;
import io.hammerhead.navigator.services.routing.address.AutocompleteService;
import io.hammerhead.navigator.services.routing.address.GooglePlacesAutocompleteService;
import io.hammerhead.navigator.services.routing.address.ReverseGeoCodingService;
import io.hammerhead.navigator.services.routing.directionAndElevation.DirectionService;
import io.hammerhead.navigator.services.routing.directionAndElevation.ElevationService;
import io.hammerhead.navigator.services.routing.directionAndElevation.HHDirectionService;
import io.hammerhead.navigator.services.routing.directionAndElevation.MapQuestElevationService;

public class AppModule extends AbstractModule {

  @Override
  protected void configure() {
    bind(ReverseGeoCodingService.class).to(ArcGISReverseGeocodingService.class);
    bind(AutocompleteService.class).to(GooglePlacesAutocompleteService.class);
    bind(HelpService.class).to(HelpshiftFeedback.class);
    bind(ElevationService.class).to(MapQuestElevationService.class);
    bind(AnalyticsService.class).to(FlurryAnalyticsService.class);
    bind(LocalStorageService.class).to(SnappyDBService.class);
    bind(DirectionService.class).to(HHDirectionService.class);
  }

  /**
   * The singleton scope makes every injection point share one client, and with it one connection
   * pool.
   */
  @Provides
  @Singleton
  public OkHttpClient getHttpClient() {
    return new OkHttpClient();
  }

  /**
   * One instance of Gson is shared through the singleton scope.
   */
  @Provides
  @Singleton
  public Gson getGson() {
    return new Gson();
  }
}
