/*
 * Writes a MasterRoute's fields to an Android Parcel and rebuilds a MasterRoute from one. The read
 * method must take values in exactly the order and types the write method puts them in, so adding
 * or moving a field means changing both methods together. Nullable dates are stored as epoch
 * milliseconds, with -1 marking null. Enums are stored as a name string or an integer code, and
 * the nested route and options use their own Parcelable code.
 */
package io.hammerhead.navigator.models;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Date;

/**
 * Internal helper for saving / reading from parcel
 */
public class MasterRouteParcelHelper {

    public static void writeToParcel(MasterRoute route, Parcel dest, int flags) {
        dest.writeString(route.getId());
        dest.writeInt(route.getLoopType());
        dest.writeString(route.getRouteName());
        // The waypoints are copied into a fresh ArrayList for writeList, and readFromParcel
        // refills an empty Waypoints list with them.
        dest.writeList(new ArrayList<>(route.getWaypoints()));
        dest.writeParcelable(route.getSeedRoute(), flags);
        dest.writeParcelable(route.getOptions(), flags);
        dest.writeString(route.getSource().name());
        dest.writeLong(route.getCreatedTimeStamp() != null ? route.getCreatedTimeStamp().getTime() : -1);
        dest.writeLong(route.getModifiedTimestamp() != null ? route.getModifiedTimestamp().getTime() : -1);
        dest.writeString(route.getVersion());
        dest.writeInt(route.getRouteMode().getCode());
    }

    public static MasterRoute readFromParcel(Parcel in) {
        String id = in.readString();
        int loopType = in.readInt();
        String name = in.readString();
        Waypoints pathPoints = new Waypoints();
        in.readList(pathPoints, Waypoint.class.getClassLoader());
        Route seedRoute = in.readParcelable(Route.class.getClassLoader());
        RouteOptions options = in.readParcelable(RouteOptions.class.getClassLoader());
        // valueOf throws IllegalArgumentException if the stored name matches no RouteType
        // constant.
        RouteType source = RouteType.valueOf(in.readString());
        Long createdTime = in.readLong();
        Date createdTimeStamp = null;
        if (createdTime != -1) {
            createdTimeStamp = new Date(createdTime);
        }
        Long modifiedTime = in.readLong();
        Date modifiedTimestamp = null;
        if (modifiedTime != -1) {
            modifiedTimestamp = new Date(modifiedTime);
        }
        String version = in.readString();
        int code = in.readInt();
        // Any code that matches no constant becomes BICYCLE_FASTEST inside fromCode.
        RouteMode mode = RouteMode.fromCode(code);
        MasterRoute masterRoute = new MasterRoute(id, loopType, name, pathPoints, seedRoute, options, source, version, mode);
        // The timestamps are not constructor arguments, so they are applied afterwards; a -1 read
        // above leaves them null.
        masterRoute.setCreatedTimeStamp(createdTimeStamp);
        masterRoute.setModifiedTimestamp(modifiedTimestamp);
        return masterRoute;
    }

}
