/*
 * Writes a Route's fields to a Parcel and rebuilds a Route from one, in a fixed order that both
 * methods must share. Each nullable field is preceded by a presence byte: 1 when a value follows
 * and 0 when none does.
 */
package io.hammerhead.navigator.models;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal helper for saving / reading from parcel
 */
public class RouteParcelHelper {

    public static void writeToParcel(Route route, Parcel dest, int flags) {
        dest.writeByte((byte) (route.isDivertedRoute() ? 1 : 0));
        if (route.getRouteDistance() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(route.getRouteDistance());
        }
        if (route.getRouteTime() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(route.getRouteTime());
        }
        dest.writeInt(route.getElevation());
        if(route.getSteps() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(route.getSteps());
        }
    }

    public static Route readFromParcel(Parcel in) {
        byte isDivertedRouteByte = in.readByte();
        boolean isDivertedRoute = isDivertedRouteByte != 0;
        // An absent distance or time is read back as 0 rather than null, because the Route
        // constructor takes primitive doubles; a route parcelled with a null distance therefore
        // comes back with 0.0.
        Double routeDistance = in.readByte() != 0 ? in.readDouble() : null;
        double distanceVal = routeDistance != null ? routeDistance : 0;
        Double routeTime = in.readByte() != 0 ? in.readDouble() : null;
        double timeVal = routeTime != null ? routeTime : 0;
        int elevation = in.readInt();
        List<Step> steps = null;
        // Steps are read only when the presence byte is exactly 1, which is the value the writer
        // uses.
        if (in.readByte() == 1) {
            steps = new ArrayList<>();
            in.readList(steps, Step.class.getClassLoader());
        }
        Route route = new Route(distanceVal, timeVal, elevation, steps);
        // The constructor starts the route as not diverted, so the parcelled flag is applied
        // afterwards.
        route.setDivertedRoute(isDivertedRoute);
        return route;
    }

}
