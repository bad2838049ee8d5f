/*
 * Models a route as an ordered list of Step objects plus an optional total distance and time and
 * an elevation value, and builds whole-route coordinate lists from the steps. Setting steps
 * through setSteps or the four-argument constructor also rebuilds a byte-array form of the joined
 * coordinates via TurfGoDelegator; the default and boolean constructors leave that cache null and
 * the steps empty. Parcelling is delegated to RouteParcelHelper, whose read path calls the
 * four-argument constructor, so the cache is recomputed rather than stored. Equality and hashing
 * consider only distance, time and the steps list.
 */
package io.hammerhead.navigator.models;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import io.hammerhead.navigator.services.turfGo.TurfGoDelegator;
import io.hammerhead.navigator.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * This model represent a Route.
 */
public class Route implements Parcelable{

    private List<Step> steps=new ArrayList<>();
    private byte[] cachedRouteCoordinates; //Not part of parcelable, converted on runtime
    private int selectedStepPos = -1;
    private boolean isDivertedRoute;
    private Double routeDistance;
    private Double routeTime;
    private int elevation;
    private static final String TAG = "Route";

    public void setRouteDistance(Double routeDistance){
        this.routeDistance = routeDistance;
    }
    
    public Double getRouteDistance(){
        return routeDistance;
    }

    public Double getRouteTime() {
        return routeTime;
    }

    public void setElevation(int elevation) {
        this.elevation = elevation;
    }

    public int getElevation() {
        return elevation;
    }

    public Route() {
    }

    public Route(boolean isDivertedRoute) {
        this.isDivertedRoute = isDivertedRoute;
    }

    public List<Step> getSteps() {
        return steps;
    }

    public byte[] getCachedRouteCoordinates() {
        return cachedRouteCoordinates;
    }

    public void setSelectedStepPos(int selectedStepPos) {
        this.selectedStepPos = selectedStepPos;
    }

    public int getSelectedStepPos() {
        return selectedStepPos;
    }

    public void setDivertedRoute(boolean divertedRoute) {
        isDivertedRoute = divertedRoute;
    }

    public boolean isDivertedRoute() {
        return isDivertedRoute;
    }

    /**
     * Goes through the boolean constructor so the route starts as not diverted, then stores the
     * given list without copying it and caches its coordinates; steps must be non-null because
     * caching iterates over them.
     */
    public Route(double distance, double time, int elevation, List<Step> steps) {
        this(false);
        this.routeDistance = distance;
        this.elevation = elevation;
        this.routeTime = time;
        this.steps = steps;
        cacheRouteCoordinates();
    }

    /**
     * The coordinate cache is rebuilt only here and in the four-argument constructor, so changing
     * the list's contents later without calling setSteps leaves the cache out of step with the
     * steps.
     */
    public void setSteps(List<Step> steps) {
        this.steps = steps;
        cacheRouteCoordinates();
    }

    /**
     * Gets you the complete route coordinates which will include all steps' coordinates
     *
     * @return List of Location of entire route. This does not capture each step's coordinates individually
     */
    public List<Location> getCoordinates() {
        // For steps with 3, 4 and 2 coordinates the result holds 2 + 3 + 2 = 7 locations; a
        // one-step route returns all of that step's coordinates.
        List<Location> allCoordinates = new ArrayList<>();
        for (int stepNumber = 0; stepNumber < steps.size(); stepNumber++) {
            List<Location> coordinates = steps.get(stepNumber).getCoordinates();
            if(stepNumber == steps.size() - 1) {
                allCoordinates.addAll(coordinates);
            } else {
                /**
                 * Every step but the last one leaves out its last coordinate
                 */
                allCoordinates.addAll(coordinates.subList(0, coordinates.size() - 1));
            }
        }
        return allCoordinates;
    }

    /**
     * Unlike getCoordinates, keeps every coordinate of every step, so steps with 3, 4 and 2
     * coordinates give 9 locations.
     */
    public List<Location> getAllCoordinates(){
        List<Location> allCoordinates=new ArrayList<>();

        for (int stepNumber=0; stepNumber<steps.size();stepNumber++){
            List<Location> coordinates=steps.get(stepNumber).getCoordinates();
            allCoordinates.addAll(coordinates);
        }
        return allCoordinates;
    }

    /**
     * Joins the trimmed list from getCoordinates with commas using Location.toString; with zero or
     * one coordinate the result is the empty string, not the single location.
     */
    public String getCommaSeparatedCoordinates() {
        List<Location> allCoordinates = getCoordinates();
        if (allCoordinates.size() > 1) {
            StringBuilder allCoordinatesStr = new StringBuilder(allCoordinates.get(0).toString());
            for (Location coordinate : allCoordinates.subList(1, allCoordinates.size())) {
                allCoordinatesStr.append(",").append(coordinate.toString());
            }
            return allCoordinatesStr.toString();
        }
        return "";

    }

    /**
     * @return All the waypoints coordinates for the ride
     */
    public List<Location> getCurrentWaypointCoordinates() {

        // Returns null rather than an empty list when steps is null; otherwise collects each
        // step's waypoint keys in step order, following each map's iteration order.
        List<Location> waypointCoordinates = null;
        if (steps != null) {
            waypointCoordinates = new ArrayList<>();
            for (Step currentStep : steps) {
                waypointCoordinates.addAll(currentStep.getWaypointLocations());
            }
        }
        return waypointCoordinates;
    }

    /**
     * Logs, under the ROUTE tag, the step count, the distance, the coordinate count of each step,
     * each step's waypoint map, and the latitude and longitude of every joined coordinate.
     */
    public void logRoute() {
        Log.d("ROUTE","No of Steps = "+steps.size());
        Log.d("ROUTE","Distance = "+routeDistance);
        String coordinateSizeStr="";
        List<Step> steps=getSteps();
        for(int stepPos=0;stepPos<steps.size();stepPos++){
            coordinateSizeStr+="Step "+stepPos+":"+steps.get(stepPos).getCoordinates().size()+" | ";
        }
        Log.d("ROUTE","Coordinates in steps = "+coordinateSizeStr);
        String directionStr="";
        for(int stepPos=0;stepPos<steps.size();stepPos++){
            directionStr+="Step "+stepPos+":"+steps.get(stepPos).getDirection() +", "+ steps.get(stepPos).getManeuverType()+"\n";
        }
        String waypointStr="";
        for(int stepIndex=0;stepIndex<steps.size();stepIndex++){
            Step step=steps.get(stepIndex);
            waypointStr+="Waypoints in Step "+stepIndex+":"+step.getWaypoints()+"\n";
        }
        Log.d("ROUTE",waypointStr);
        Log.d("ROUTE","=======Step directions and maneuvers ========\n");

        Log.d("ROUTE","Coordinates are:");
        List<Location> allCoordinates=getCoordinates();
        for(int coordinate=0;coordinate<allCoordinates.size();coordinate++){
            Location coord= allCoordinates.get(coordinate);
            Log.d("ROUTE","Coordinate "+coordinate+":"
                    +coord.getLatitude()+", "+coord.getLongitude());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        RouteParcelHelper.writeToParcel(this, dest, flags);
    }

    /**
     * Reading goes through RouteParcelHelper.readFromParcel, which must mirror the order used by
     * writeToParcel.
     */
    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel in) {
            return RouteParcelHelper.readFromParcel(in);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass comparison, a subclass instance never equals a plain Route.
        if (o == null || getClass() != o.getClass()) return false;

        Route route = (Route) o;

        // routeDistance and routeTime may be null, which only equals another null value.
        if (routeDistance != null ? !routeDistance.equals(route.routeDistance) : route.routeDistance != null) return false;
        if (routeTime != null ? !routeTime.equals(route.routeTime) : route.routeTime != null) return false;
        // Elevation, the diverted flag, the selected position and the coordinate cache are
        // ignored, and step lists compare element by element through Step.equals.
        return steps != null ? steps.equals(route.steps) : route.steps == null;

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so routes that are equal there get equal hashes;
        // null fields contribute 0.
        int result = routeDistance != null ? routeDistance.hashCode() : 0;
        result = 31 * result + (routeTime != null ? routeTime.hashCode() : 0);
        result = 31 * result + (steps != null ? steps.hashCode() : 0);
        return result;
    }

    /**
     * Gets you the step corresponding to the passed waypoint location
     */
    public Step getStepWithWaypoint(Location location) {
        // Returns the first step whose waypoint map has the location as a key, or null if no step
        // does.
        for(Step step : steps) {
            if(step.getWaypoints().containsKey(location)) {
                return step;
            }
        }
        return null;
    }

    public Step getStepWithLocation(Location location) {
        // Scans each step's full coordinate list in order, so a point contained in two steps maps
        // to the earlier one; null means no step contains it.
        for(Step step : steps) {
            if(step.getCoordinates().contains(location)) {
                return step;
            }
        }
        return null;
    }

    private void cacheRouteCoordinates() {
        // A new TurfGoDelegator is made on each call and is given the trimmed getCoordinates list,
        // not getAllCoordinates.
        TurfGoDelegator turfGoDelegator = new TurfGoDelegator();
        cachedRouteCoordinates = turfGoDelegator.getPointsByteArray(getCoordinates());
    }

}
