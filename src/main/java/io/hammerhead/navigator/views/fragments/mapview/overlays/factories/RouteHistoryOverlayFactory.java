package io.hammerhead.navigator.views.fragments.mapview.overlays.factories;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.mapbox.mapboxsdk.f.d_2;
import com.mapbox.mapboxsdk.h.j;
import com.mapbox.mapboxsdk.h.n;
import com.mapbox.mapboxsdk.views.MapView;

import io.hammerhead.navigator.constants.Constants;
import io.hammerhead.navigator.models.MarkerMetadata;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.Waypoint;
import io.hammerhead.navigator.models.Waypoints;
import io.hammerhead.navigator.views.fragments.mapview.markers.MarkerInflater;

import java.util.ArrayList;

import javax.annotation.Nullable;

import org.b.a.a.a.b.g;
import org.b.a.a.a.d.ch_2;
import org.b.a.a.a.d.s;

/**
 * Standalone renderer for a stored route: one marker per waypoint plus the route path. Nothing is
 * ever removed, so each renderRoute call adds more to the map.
 */
public class RouteHistoryOverlayFactory{

    MapView mapView;
    Context context;

    public RouteHistoryOverlayFactory(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }

    protected g<Location, d_2> locationToLatlng = new g<Location, d_2>() {
        @Override
        public d_2 apply(@Nullable Location input) {
            // Despite the annotation, a null input throws here; callers must pass lists without
            // null entries.
            return new d_2(input.getLatitude(), input.getLongitude());
        }
    };

    public void renderRoute(MasterRoute route) {

        // Markers are added before the path.
        addMarkers(route.getWaypoints());

        n pathOverlay;

        pathOverlay = new n(Constants.Overlays.TRANSPARENT_ORANGE_COLOR, 7f);
        // The overlay is added to the map before its points are set; the invalidate below makes
        // them show.
        mapView.a(pathOverlay);

        // Uses getCoordinates, unlike the other factory, which draws getAllCoordinates.
        ArrayList<d_2> routeCoords = ch_2.a(s.a(route.getSeedRoute().getCoordinates(), locationToLatlng));
        pathOverlay.b();
        pathOverlay.a(routeCoords);

        mapView.invalidate();



    }

    private void addMarkers(Waypoints waypoints) {
        // Holds only the last waypoint's drawable once the loop ends.
        Drawable drawable = null;
        for(Waypoint waypoint : waypoints) {
            // A new inflater is made for each waypoint; the marker is drawn from that waypoint's
            // position and index.
            MarkerInflater markerInflater = new MarkerInflater(context);
            drawable = markerInflater.getMarkerDrawable(new MarkerMetadata(waypoint.getPosition(), waypoint.getIndex()), true);

            j marker = new j("", "", new d_2(waypoint.getLocation()));
            marker.setMarker(drawable);
            mapView.a(marker);
            // Redraws once per marker, so a route with N waypoints causes N redraws.
            mapView.invalidate();

        }
    }

}
