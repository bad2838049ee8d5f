/*
 * Draws a saved route on a map view as one marker per waypoint plus a single path line. It stands
 * alone rather than extending the base factory, so it carries its own Location-to-LatLng
 * converter. Each renderRoute call adds new markers and a new path without removing earlier ones,
 * so calling it again stacks another copy of the route.
 */
package io.hammerhead.navigator.views.fragments.mapview.overlays.factories;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.overlay.PathOverlay;
import com.mapbox.mapboxsdk.views.MapView;

import io.hammerhead.navigator.constants.Constants;
import io.hammerhead.navigator.models.MarkerMetadata;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.Waypoint;
import io.hammerhead.navigator.models.Waypoints;
import io.hammerhead.navigator.views.fragments.mapview.markers.MarkerInflater;

import java.util.ArrayList;

import javax.annotation.Nullable;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Collections2;

public class RouteHistoryOverlayFactory{

    MapView mapView;
    Context context;

    public RouteHistoryOverlayFactory(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }

    /**
     * Dereferences its input directly, so a null Location element throws NullPointerException.
     */
    protected Function<Location, LatLng> locationToLatlng = new Function<Location, LatLng>() {
        @Override
        public LatLng apply(@Nullable Location input) {
            return new LatLng(input.getLatitude(), input.getLongitude());
        }
    };

    public void renderRoute(MasterRoute route) {

        addMarkers(route.getWaypoints());

        PathOverlay pathOverlay;

        // The overlay is added to the map before it is filled; the invalidate at the end draws it
        // with its points.
        pathOverlay = new PathOverlay(Constants.Overlays.TRANSPARENT_ORANGE_COLOR, 7f);
        mapView.addOverlay(pathOverlay);

        // The path is built from the seed route's getCoordinates list, converted element by
        // element.
        ArrayList<LatLng> routeCoords = Lists.newArrayList(Collections2.transform(route.getSeedRoute().getCoordinates(), locationToLatlng));
        pathOverlay.clearPath();
        pathOverlay.addPoints(routeCoords);

        mapView.invalidate();



    }

    private void addMarkers(Waypoints waypoints) {
        Drawable drawable = null;
        for(Waypoint waypoint : waypoints) {
            // A new inflater is built for each waypoint; the drawable depends on that waypoint's
            // position and index.
            MarkerInflater markerInflater = new MarkerInflater(context);
            drawable = markerInflater.getMarkerDrawable(new MarkerMetadata(waypoint.getPosition(), waypoint.getIndex()), true);

            // The marker gets empty title and description strings and is placed at the waypoint's
            // location.
            Marker marker = new Marker("", "", new LatLng(waypoint.getLocation()));
            marker.setMarker(drawable);
            mapView.addMarker(marker);
            // The map is redrawn after each marker, so n waypoints cause n redraws.
            mapView.invalidate();

        }
    }

}
