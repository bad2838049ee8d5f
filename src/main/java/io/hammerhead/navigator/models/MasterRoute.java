/*
 * A route as the app saves it: id, name, ordered waypoints, the seed Route holding its steps,
 * options, source and timestamps, all parceled through MasterRouteParcelHelper. Parceling also
 * powers deepClone, which backs the Revertible methods: cloneForRollback stores a copy in a
 * transient field, getSavedClone returns it and invalidateClone drops it. populateFrom takes over
 * another route's fields but keeps this route's waypoint addresses and refreshes the name.
 * getPartialRouteAfterLocation builds on that to return a new route holding only the steps after
 * the one containing a location.
 */
package io.hammerhead.navigator.models;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import io.hammerhead.navigator.utils.AddressUtil;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MasterRoute implements Parcelable, Revertible {

    private String id = "";
    private int loopType = 4;
    private String routeName = "";
    private Waypoints waypoints;

    private Route seedRoute;
    private RouteOptions options;
    private RouteType source = RouteType.UNKNOWN;
    private Date createdTimeStamp;
    private Date modifiedTimestamp;
    /**
     * transient keeps the rollback copy out of Java serialization, and Gson skips transient fields
     * by default.
     */
    private transient MasterRoute clone;
    private String version = "v2";
    private RouteMode routeMode = RouteMode.BICYCLE_FASTEST;

    public void setClone(MasterRoute clone) {
        this.clone = clone;
    }

    public void setCreatedTimeStamp(Date createdTimeStamp) {
        this.createdTimeStamp = createdTimeStamp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoopType(int loopType) {
        this.loopType = loopType;
    }

    public void setModifiedTimestamp(Date modifiedTimestamp) {
        this.modifiedTimestamp = modifiedTimestamp;
    }

    public void setOptions(RouteOptions options) {
        this.options = options;
    }

    public void setRouteMode(RouteMode routeMode) {
        this.routeMode = routeMode;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setSeedRoute(Route seedRoute) {
        this.seedRoute = seedRoute;
    }

    public void setSource(RouteType source) {
        this.source = source;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWaypoints(Waypoints waypoints) {
        this.waypoints = waypoints;
    }

    /**
     * Fills every reference field: a fresh random UUID, an empty waypoint list, an empty seed
     * Route, both timestamps set to now and LEFT driving side.
     */
    public MasterRoute() {
        this.id = UUID.randomUUID().toString();
        this.waypoints = new Waypoints();
        this.seedRoute = new Route();
        this.createdTimeStamp = new Date();
        this.modifiedTimestamp = new Date();
        this.options = new RouteOptions(DrivingSide.LEFT);
    }

    public String getId() {
        return id;
    }

    public int getLoopType() {
        return loopType;
    }

    public String getRouteName() {
        return routeName;
    }

    public Waypoints getWaypoints() {
        return waypoints;
    }

    public Route getSeedRoute() {
        return seedRoute;
    }

    public RouteOptions getOptions() {
        return options;
    }

    public RouteType getSource() {
        return source;
    }

    public Date getCreatedTimeStamp() {
        return createdTimeStamp;
    }

    public Date getModifiedTimestamp() {
        return modifiedTimestamp;
    }

    public String getVersion() {
        return version;
    }

    public RouteMode getRouteMode() {
        return routeMode;
    }

    public MasterRoute getClone() {
        return clone;
    }

    public MasterRoute(Route seedRoute) {
        // Runs the no-argument constructor first so every other field gets its default, then
        // replaces the seed.
        this();
        this.seedRoute = seedRoute;
    }

    public MasterRoute(String id, int loopType, String routeName, Waypoints waypoints, Route seedRoute, RouteOptions options, RouteType source, String version, RouteMode routeMode) {
        // Chains through the seed constructor, so both timestamps are set to now rather than taken
        // from any argument.
        this(seedRoute);
        this.id = id;
        this.loopType = loopType;
        this.routeName = routeName;
        this.waypoints = waypoints;
        this.options = options;
        this.source = source;
        this.version = version;
        this.routeMode = routeMode;
    }

    public Waypoint getFrom() {
        // Returns null when there are no waypoints or when the first waypoint is not marked START;
        // getTo applies the same rule to the last waypoint and END.
        return (!waypoints.isEmpty() && waypoints.getFirst().getPosition() == WaypointPosition.START) ? waypoints.getFirst() : null;
    }

    public Waypoint getTo() {
        return (!waypoints.isEmpty() && waypoints.getLast().getPosition() == WaypointPosition.END) ? waypoints.getLast() : null;
    }

    public Waypoint addNewWaypoint(Location currentLoc) {
        Waypoint waypoint = new Waypoint(currentLoc);
        waypoints.add(waypoint);
        return waypoint;
    }

    /**
     * With no waypoints the result is START at index 0. With one waypoint it is index 1, marked
     * END if that waypoint is START and START otherwise. With two or more it is END at index
     * size(). Example: three waypoints give END at index 3.
     */
    public MarkerMetadata getNextMarkerPos() {
        WaypointPosition position = WaypointPosition.START;
        int index = 0;
        if (waypoints.size() == 1) {
            if (waypoints.getFirst().getPosition() == WaypointPosition.START) {
                position = WaypointPosition.END;
            }
            index = 1;
        } else if (waypoints.size() >= 2) {
            position = WaypointPosition.END;
            index = waypoints.size();
        }
        return new MarkerMetadata(position, index);
    }

    public boolean deleteWaypoint(Waypoint waypoint) {
        return waypoints.remove(waypoint);
    }

    public boolean moveWaypoint(Waypoint waypoint, int indexTo) {
        return waypoints.moveWaypoint(waypoint, indexTo);
    }

    /**
     * With no waypoints the name is "Unknown address". A GPX route keeps its current name, and any
     * other route is named by AddressUtil from its first and last waypoint addresses.
     */
    private String constructRouteName() {
        WaypointAddress source;
        WaypointAddress destination;
        String newRouteName;
        if (waypoints.isEmpty()) {
            newRouteName = "Unknown address";
        } else {
            source = waypoints.get(0).getAddress();
            destination = waypoints.get(waypoints.size() - 1).getAddress();
            newRouteName = isGpxRoute() ? routeName : AddressUtil.getRouteName(source, destination);
        }
        return newRouteName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void cloneForRollback() {
        this.clone = deepClone();
    }

    @Override
    public MasterRoute getSavedClone() {
        return clone;
    }

    @Override
    public void invalidateClone() {
        this.clone = null;
    }
	
	/**
	 * Copies by round-tripping through a Parcel: write, rewind to position 0 so reading starts at
	 * the first byte, read back through CREATOR, then recycle to return the Parcel to the pool.
	 */
	private MasterRoute deepClone() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MasterRoute masterRoute = CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return masterRoute;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MasterRouteParcelHelper.writeToParcel(this, dest, flags);
    }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if ((o == null) || (getClass() != o.getClass()))
			return false;

		MasterRoute route = (MasterRoute) o;

		return (routeName.equals(route.routeName) && waypoints.equals(route.waypoints) && seedRoute.equals(route.seedRoute) && options.equals(route.options));
	}

	@Override
	public int hashCode() {
		int result = routeName != null ? routeName.hashCode() : 0;
		result = 31 * result + (waypoints != null ? waypoints.hashCode() : 0);
		result = 31 * result + (seedRoute != null ? seedRoute.hashCode() : 0);
		result = 31 * result + (options != null ? options.hashCode() : 0);
		return result;
	}

    /**
     * Order matters here: waypoints are replaced before constructRouteName reads them. The name is
     * rebuilt only when the seed route is not diverted, so a diverted route keeps the other
     * route's name. seedRoute and options become shared references, and only modifiedTimestamp is
     * reset to now.
     */
    public void populateFrom(MasterRoute otherMasterRoute) {
        id = otherMasterRoute.id;
        loopType = otherMasterRoute.loopType;
        routeName = otherMasterRoute.routeName;
        // getWaypoints runs before the assignment, so the getWaypoints() calls inside it still see
        // this route's old list; the other route's Waypoints object is then adopted and has its
        // addresses changed in place.
        waypoints = getWaypoints(otherMasterRoute.waypoints);
        seedRoute = otherMasterRoute.seedRoute;
        options = otherMasterRoute.options;
        source = otherMasterRoute.source;
        createdTimeStamp = otherMasterRoute.createdTimeStamp;
        modifiedTimestamp = new Date();
        if (!seedRoute.isDivertedRoute()) {
            routeName = constructRouteName();
        }
    }

    // Copies the addresses of this route's waypoints onto the given waypoints, position by position.
    private Waypoints getWaypoints(Waypoints oldWaypoints) {
        Waypoints newWaypoints = oldWaypoints;
        // Stops at the shorter list. Example: with 3 incoming and 2 old waypoints, only indexes 0
        // and 1 get old addresses, and index 2 keeps its own.
        for (int index = 0; index < newWaypoints.size() && index < getWaypoints().size(); ++index) {
            newWaypoints.get(index).setAddress(getWaypoints().get(index).getAddress());
        }
        return newWaypoints;
    }

    /**
     * Works on a copy. The seed route object is a parceled copy of this route's, and setSteps replaces
     * its steps. The new list is a subList view of this route's steps. If the location lies in no
     * step, indexOf gives -1, so all steps remain.
     */
    public MasterRoute getPartialRouteAfterLocation(Location currentLocation) {
        MasterRoute currentMasterRoute = new MasterRoute();
        // Fills a fresh route from this one, which leaves it sharing this route's seed Route; the
        // next line swaps in a separate one before its steps are cut.
        currentMasterRoute.populateFrom(this);
        currentMasterRoute.seedRoute = deepClone().seedRoute;
        Step currentStep = seedRoute.getStepWithLocation(currentLocation);
        int currentStepIndex = seedRoute.getSteps().indexOf(currentStep);
        // Example: a location in the step at index 2 of 5 gives subList(3, 5), which holds the
        // steps at indexes 3 and 4.
        List<Step> remainingStepsInRoute = seedRoute.getSteps().subList(currentStepIndex + 1, seedRoute.getSteps().size());
        currentMasterRoute.getSeedRoute().setSteps(remainingStepsInRoute);
        return currentMasterRoute;
    }

    /**
     * Reading goes through the same helper that writeToParcel uses, so both sides of the parcel
     * layout are kept in MasterRouteParcelHelper.
     */
    public static final Parcelable.Creator<MasterRoute> CREATOR = new Parcelable.Creator<MasterRoute>() {
        public final MasterRoute createFromParcel(Parcel parcel) {
            return MasterRouteParcelHelper.readFromParcel(parcel);
        }

        public final MasterRoute[] newArray(int count) {
            return new MasterRoute[count];
        }
    };

    /**
     * Only a GPX source counts; constructRouteName relies on this to keep GPX route names.
     */
    public boolean isGpxRoute() {
        return source == RouteType.GPX;
    }
}
