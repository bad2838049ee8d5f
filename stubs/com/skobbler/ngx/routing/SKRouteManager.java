package com.skobbler.ngx.routing;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.SKMaps;
import com.skobbler.ngx.navigation.SKAdvisorSettings;
import com.skobbler.ngx.positioner.SKPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Skobbler SDK's routing engine. Without road data a fastest mode goes straight
 * between the points, a shortest mode along a street grid (first north-south, then east-west), and a
 * route through given positions straight through them; a route has a point at least every 25 m,
 * an advice at the start, at each turn and at the destination, and a made-up relief for the
 * elevations; points that all coincide have no route. Results reach the listener on the main thread.
 */
public class SKRouteManager {
    private static final double POINT_SPACING = 25;
    private static final SKRouteManager INSTANCE = new SKRouteManager();

    private final Map<Integer, SKRouteInfo> routes = new HashMap<>();
    private SKRouteListener routeListener;
    private int lastRouteId;
    private int currentRouteId;

    public static SKRouteManager getInstance() {
        return INSTANCE;
    }

    public void setRouteListener(SKRouteListener routeListener) {
        this.routeListener = routeListener;
    }

    /** Spoken advice is not given by the stand-in. */
    public void setAdvisorSettings(SKAdvisorSettings advisorSettings) {
    }

    public void calculateRoute(SKRouteSettings settings) {
        List<SKCoordinate> points = new ArrayList<>();
        if (settings.start != null) points.add(settings.start);
        for (SKViaPoint viaPoint : settings.viaPoints) via(points, viaPoint.coordinate, settings);
        if (settings.destination != null) via(points, settings.destination, settings);
        calculate(points, settings);
    }

    /** Adds a point to reach; a shortest mode turns at the corner of the grid on the way. */
    private static void via(List<SKCoordinate> points, SKCoordinate to, SKRouteSettings settings) {
        boolean grid = settings.routeMode == SKRouteSettings.SKRouteMode.BICYCLE_SHORTEST || settings.routeMode == SKRouteSettings.SKRouteMode.CAR_SHORTEST;
        if (grid && !points.isEmpty()) points.add(new SKCoordinate(to.getLatitude(), points.get(points.size() - 1).getLongitude()));
        points.add(to);
    }

    public void calculateRouteWithPoints(List<SKPosition> positions, SKRouteSettings settings) {
        List<SKCoordinate> points = new ArrayList<>();
        for (SKPosition position : positions) points.add(position.getCoordinate());
        calculate(points, settings);
    }

    private void calculate(List<SKCoordinate> points, SKRouteSettings settings) {
        final SKRouteInfo route = points.size() < 2 ? null : build(++lastRouteId, points, settings);
        if (route != null) routes.put(route.getRouteID(), route);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (routeListener == null) return;
                if (route != null) {
                    routeListener.onRouteCalculationCompleted(route);
                } else {
                    routeListener.onRouteCalculationFailed(SKRouteListener.SKRoutingErrorCode.TOO_FEW_POINTS);
                }
                routeListener.onAllRoutesCompleted();
            }
        });
    }

    private static SKRouteInfo build(int id, List<SKCoordinate> points, SKRouteSettings settings) {
        List<SKCoordinate> path = new ArrayList<>();
        List<SKRouteAdvice> advices = new ArrayList<>();
        List<SKExtendedRoutePosition> extendedPoints = new ArrayList<>();
        float[] legAndBearing = new float[3];
        double length = 0;
        double lastBearing = Double.NaN;
        SKCoordinate from = points.get(0);
        path.add(from);
        advices.add(new SKRouteAdvice(0, SKRouteAdvice.SKStreetDirection.DIRECTION_STRAIGHT_AHEAD, 0));
        for (SKCoordinate to : points.subList(1, points.size())) {
            Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), legAndBearing);
            if (legAndBearing[0] == 0) continue;
            SKRouteAdvice.SKStreetDirection turn = turn((legAndBearing[1] - lastBearing + 540) % 360 - 180);
            if (turn != null) advices.add(new SKRouteAdvice(advices.size(), turn, (int) length));
            int steps = (int) Math.ceil(legAndBearing[0] / POINT_SPACING);
            for (int i = 1; i <= steps; i++) {
                path.add(new SKCoordinate(from.getLatitude() + (to.getLatitude() - from.getLatitude()) * i / steps,
                        from.getLongitude() + (to.getLongitude() - from.getLongitude()) * i / steps));
            }
            length += legAndBearing[0];
            lastBearing = legAndBearing[2];
            from = to;
        }
        if (path.size() < 2) return null;
        advices.add(new SKRouteAdvice(advices.size(), SKRouteAdvice.SKStreetDirection.DIRECTION_STRAIGHT_AHEAD, (int) length));
        if (settings.requestExtendedPoints) {
            for (SKCoordinate point : path) {
                extendedPoints.add(new SKExtendedRoutePosition(100 + 40 * Math.sin(point.getLatitude() * 200) * Math.cos(point.getLongitude() * 200)));
            }
        }
        return new SKRouteInfo(id, (int) length, (int) (length / settings.routeMode.speed), path, advices, extendedPoints);
    }

    /** The direction for a change of heading in degrees (positive to the right); null for none worth an advice. */
    private static SKRouteAdvice.SKStreetDirection turn(double angle) {
        double size = Math.abs(angle);
        boolean right = angle > 0;
        if (Double.isNaN(angle) || size < 10) return null;
        if (size < 45) return right ? SKRouteAdvice.SKStreetDirection.DIRECTION_SLIGHT_RIGHT : SKRouteAdvice.SKStreetDirection.DIRECTION_SLIGHT_LEFT;
        if (size < 135) return right ? SKRouteAdvice.SKStreetDirection.DIRECTION_RIGHT : SKRouteAdvice.SKStreetDirection.DIRECTION_LEFT;
        if (size < 170) return right ? SKRouteAdvice.SKStreetDirection.DIRECTION_HARD_RIGHT : SKRouteAdvice.SKStreetDirection.DIRECTION_HARD_LEFT;
        return SKRouteAdvice.SKStreetDirection.DIRECTION_U_TURN;
    }

    public SKRouteInfo getRouteInfo(int routeId) {
        return routes.get(routeId);
    }

    public List<SKCoordinate> getCoordinatesForRouteByUniqueId(int routeId) {
        SKRouteInfo route = routes.get(routeId);
        return route == null ? null : route.points;
    }

    /** Distances are in meters, the only unit there is. */
    public List<SKRouteAdvice> getAdviceListForRouteByUniqueId(int routeId, SKMaps.SKDistanceUnitType unit) {
        SKRouteInfo route = routes.get(routeId);
        return route == null ? null : route.advices;
    }

    public List<SKExtendedRoutePosition> getExtendedRoutePointsForRouteByUniqueId(int routeId) {
        SKRouteInfo route = routes.get(routeId);
        return route == null ? null : route.extendedPoints;
    }

    /** Every calculated route is kept until clearAllRoutesFromCache. */
    public void saveRouteToCache(int routeId) {
    }

    public void clearAllRoutesFromCache() {
        routes.clear();
    }

    public void setCurrentRouteByUniqueId(int routeId) {
        currentRouteId = routeId;
    }

    /** The route calculated last. */
    public int getLastRouteId() {
        return lastRouteId;
    }

    /** The route navigation follows; 0 for none. */
    public int getCurrentRouteId() {
        return currentRouteId;
    }

    public void clearCurrentRoute() {
        currentRouteId = 0;
    }
}
