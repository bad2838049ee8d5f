package com.skobbler.ngx.navigation;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.SKMaps;
import com.skobbler.ngx.positioner.SKPosition;
import com.skobbler.ngx.routing.SKRouteAdvice;
import com.skobbler.ngx.routing.SKRouteManager;
import com.skobbler.ngx.routing.SKRouteSettings;

import java.util.List;

/**
 * Stand-in for the Skobbler SDK's navigation: places each reported position on the current route
 * and tells the listener, on the main thread, the next advice, the meters to it, and the arrival
 * within 20 m of the destination. A position more than 50 m off the route starts a new route from
 * there to the destination, which it then follows, as the SDK reroutes.
 */
public class SKNavigationManager {
    private static final double ARRIVAL_DISTANCE = 20;
    private static final double OFF_ROUTE_DISTANCE = 50;
    private static final SKNavigationManager INSTANCE = new SKNavigationManager();

    private SKNavigationListener navigationListener;
    private List<SKCoordinate> path;
    private List<SKRouteAdvice> advices;
    private double[] along;
    private int segment;

    public static SKNavigationManager getInstance() {
        return INSTANCE;
    }

    public void setNavigationListener(SKNavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    public void startNavigation(SKNavigationSettings settings) {
        SKRouteManager routeManager = SKRouteManager.getInstance();
        int routeId = routeManager.getCurrentRouteId();
        path = routeManager.getCoordinatesForRouteByUniqueId(routeId);
        advices = routeManager.getAdviceListForRouteByUniqueId(routeId, SKMaps.SKDistanceUnitType.DISTANCE_UNIT_KILOMETER_METERS);
        if (path == null) return;
        along = new double[path.size()];
        for (int i = 1; i < along.length; i++) {
            along[i] = along[i - 1] + distance(path.get(i - 1), path.get(i));
        }
        segment = 0;
    }

    public void stopNavigation() {
        path = null;
    }

    /** Called by the positioner with each GPS position. */
    public void follow(SKPosition position) {
        if (path == null) return;
        SKCoordinate here = position.getCoordinate();
        double progress = along[segment];
        double nearest = Double.MAX_VALUE;
        for (int i = segment; i < path.size() - 1; i++) {
            SKCoordinate a = path.get(i);
            SKCoordinate b = path.get(i + 1);
            // Flat projection around a, in degrees of latitude.
            double scale = Math.cos(Math.toRadians(a.getLatitude()));
            double bx = (b.getLongitude() - a.getLongitude()) * scale, by = b.getLatitude() - a.getLatitude();
            double px = (here.getLongitude() - a.getLongitude()) * scale, py = here.getLatitude() - a.getLatitude();
            double t = Math.max(0, Math.min(1, (px * bx + py * by) / (bx * bx + by * by)));
            double off = Math.hypot(px - t * bx, py - t * by);
            if (off < nearest) {
                nearest = off;
                segment = i;
                progress = along[i] + t * (along[i + 1] - along[i]);
            }
        }
        if (nearest * 111320 > OFF_ROUTE_DISTANCE) {
            reroute(here);
            return;
        }
        SKRouteAdvice next = advices.get(advices.size() - 1);
        for (SKRouteAdvice advice : advices) {
            if (advice.getDistanceToAdvice() > progress) {
                next = advice;
                break;
            }
        }
        final SKNavigationState state = new SKNavigationState(next.getAdviceID(), (int) Math.round(Math.max(0, next.getDistanceToAdvice() - progress)),
                position.getSpeed(), next == advices.get(advices.size() - 1));
        final boolean arrived = along[along.length - 1] - progress <= ARRIVAL_DISTANCE;
        if (arrived) path = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (navigationListener == null) return;
                navigationListener.onUpdateNavigationState(state);
                if (arrived) navigationListener.onDestinationReached();
            }
        });
    }

    private void reroute(SKCoordinate here) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (navigationListener != null) navigationListener.onReRoutingStarted();
            }
        });
        SKRouteSettings settings = new SKRouteSettings();
        settings.setStartCoordinate(here);
        settings.setDestinationCoordinate(path.get(path.size() - 1));
        settings.setRequestExtendedPoints(true);
        SKRouteManager routeManager = SKRouteManager.getInstance();
        routeManager.calculateRoute(settings);
        routeManager.setCurrentRouteByUniqueId(routeManager.getLastRouteId());
        startNavigation(null);
    }

    private static double distance(SKCoordinate from, SKCoordinate to) {
        float[] result = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), result);
        return result[0];
    }
}
