/*
 * Models one step of a route: a maneuver, direction, instruction, distance and duration over a
 * list of coordinates, with start and end locations and a map from waypoint locations to integers.
 * Steps can be merged end to end, tested for distance from a location, and parcelled field by
 * field. Only the full constructor derives the start and end from the coordinates; the other
 * constructors leave them null until a parcel read sets both or a merge sets the end. Route relies
 * on these objects for its coordinate joins, waypoint lookups and equality.
 */
package io.hammerhead.navigator.models;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import io.hammerhead.deviceService.enums.Direction;
import io.hammerhead.deviceService.enums.ManeuverType;
import io.hammerhead.navigator.utils.LocationUtil;
import io.hammerhead.navigator.utils.TriangulationUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A step of a Route, with its maneuver, direction, coordinates and waypoints.
 */
public class Step implements Parcelable{

    private static final String START_LOCATION = "StartLocation";
    private static final String END_LOCATION = "EndLocation";
    private static final String MANEUVER_TYPE = "ManeuverType";
    private static final String INSTRUCTION = "Instruction";
    private static final String DIRECTION = "Direction";
    private static final String DISTANCE = "Distance";
    private static final String DURATION = "Duration";
    private ManeuverType maneuverType;
    private String instruction;
    private Double distance;
    private Double duration;
    private List<Location> coordinates;
    private Direction direction;
    private Location startLocation;
    private Location endLocation;
    private StepAttribute attribute;
    /**
     * Keys are waypoint locations; merge shifts the integer values by this step's coordinate count
     * minus one. Insertion order is kept by the default LinkedHashMap.
     */
    private Map<Location, Integer> waypoints = new LinkedHashMap<>();
    private List<Waypoint> waypointsForSharing = new ArrayList<>();

    public Step(ManeuverType maneuverType, String instruction, double distance, double duration,
                List<Location> coordinates, Direction direction,StepAttribute attribute) {
        this.maneuverType = maneuverType;
        this.instruction = instruction;
        this.distance = distance;
        this.duration = duration;
        // The list is copied, and the start and end are taken from its first and last elements, so
        // an empty list throws IndexOutOfBoundsException.
        this.coordinates = new ArrayList<>(coordinates);
        this.startLocation = getStartLocationFromCoordinates();
        this.endLocation = getEndLocationFromCoordinates();
        this.direction = direction;
        this.attribute = attribute;
    }

    public Location getStartLocation() {
        return startLocation;
    }

    public Location getEndLocation() {
        return endLocation;
    }

    public void setManeuverType(ManeuverType maneuverType) {
        this.maneuverType = maneuverType;
    }

    public ManeuverType getManeuverType() {
        return maneuverType;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getInstruction() {
        return instruction;
    }


    public void setAttribute(StepAttribute attributes) {
        this.attribute = attributes;
    }

    public StepAttribute getAttribute() {
        return attribute;
    }
    public Double getDistance() {
        return distance;
    }

    public Double getDuration() {
        return duration;
    }

    public List<Location> getCoordinates() {
        return coordinates;
    }

    public Direction getDirection() {
        return direction;
    }

    /**
     * Keeps the caller's list without copying it and leaves the start, end, maneuver, direction
     * and attribute null.
     */
    public Step(List<Location> coordinates,double distance, double duration){
        this.coordinates= coordinates;
        this.distance=distance;
        this.duration=duration;
    }

    public Step(){}

    public void setWaypoints(Map<Location, Integer> waypoints) {
        this.waypoints = waypoints;
    }

    public Map<Location, Integer> getWaypoints() {
        return waypoints;
    }

    public List<Waypoint> getWaypointsForSharing() {
        return waypointsForSharing;
    }

    public boolean hasWaypoints() {
        return waypoints.size() > 0;
    }

    /**
     * Returns a new list of the waypoint keys in map iteration order; changing that list does not
     * affect the map.
     */
    public List<Location> getWaypointLocations() {
        List<Location> waypointCoordinates = new ArrayList<>();
        for(Location location : waypoints.keySet()) {
            waypointCoordinates.add(location);
        }
        return waypointCoordinates;
    }

    private Location getStartLocationFromCoordinates() {
        return coordinates.get(0);
    }

    private Location getEndLocationFromCoordinates() {
        return coordinates.get(coordinates.size() - 1);
    }

    public void merge(Step step) {
        // An incoming step with no coordinates is ignored entirely.
        if(step.coordinates.size() != 0) {
            // Only the end moves; the start location stays this step's own.
            endLocation = step.getEndLocation();
            distance += step.distance;
            duration += step.duration;
            for(Map.Entry<Location, Integer> waypointEntry : step.waypoints.entrySet()) {
                // Offsets use this step's size before appending. With 5 coordinates here, an
                // incoming waypoint at 2 becomes 2 + 5 - 1 = 6, which is where that point sits
                // once the incoming first coordinate is dropped and the rest are appended from
                // index 5. A key already present is overwritten.
                waypoints.put(waypointEntry.getKey(), waypointEntry.getValue() + coordinates.size() - 1);
            }
            // This changes the argument's own list; the append must stay after the waypoint loop,
            // whose offsets rely on this step's size before it grows.
            step.getCoordinates().remove(0);
            coordinates.addAll(step.coordinates);
        }
    }
    

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match createFromParcel field for field; the enums and the attribute go
     * through writeValue and are cast back on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Waypoints for sharing are not parceled.
        dest.writeList(coordinates);
        dest.writeDouble(distance);
        dest.writeDouble(duration);
        dest.writeValue(maneuverType);
        dest.writeString(instruction);
        dest.writeValue(direction);
        dest.writeValue(attribute);
        dest.writeParcelable(startLocation, flags);
        dest.writeParcelable(endLocation, flags);
        dest.writeMap(waypoints);
    }

    public static final Creator<Step> CREATOR = new Creator<Step>() {
        @Override
        public Step createFromParcel(Parcel in) {
            // Starts from the empty constructor and assigns fields directly, so nothing is derived
            // again: the start and end come from the parcel, and the waypoints go into the default
            // LinkedHashMap.
            Step step = new Step();
            step.coordinates = in.readArrayList(Location.class.getClassLoader());
            step.distance = in.readDouble();
            step.duration = in.readDouble();
            step.maneuverType = (ManeuverType) in.readValue(Step.class.getClassLoader());
            step.instruction = in.readString();
            step.direction = (Direction) in.readValue(Step.class.getClassLoader());
            step.attribute = (StepAttribute) in.readValue(Step.class.getClassLoader());
            step.startLocation = in.readParcelable(Location.class.getClassLoader());
            step.endLocation = in.readParcelable(Location.class.getClassLoader());
            in.readMap(step.waypoints, Location.class.getClassLoader());
            return step;
        }

        @Override
        public Step[] newArray(int size) {
            return new Step[size];
        }
    };
    
    public boolean isFarAway(Location location, double threshold) {
        // Measures against the straight segment between the first and last coordinates only,
        // ignoring the points between them.
        Location startOfEdgeLocation = coordinates.get(0);
        Location endOfEdgeLocation = coordinates.get(coordinates.size() - 1);
        double distance = TriangulationUtil.getOrthogonalDistance(location, startOfEdgeLocation, endOfEdgeLocation);
        // When the helper returns -1, the check falls back to endpoint distances in meters. The
        // step counts as far only if both ends are at least threshold away, so with a threshold of
        // 20 a point 15 m from the start is near.
        if (distance == -1) {
            boolean isCloserToStartLocation = startOfEdgeLocation.distanceTo(location) < threshold;
            boolean isCloserToEndLocation = endOfEdgeLocation.distanceTo(location) < threshold;
            return !isCloserToStartLocation && !isCloserToEndLocation;
        }

        return distance > threshold;
    }

    public boolean isEndLocation(Location location) {
        // Uses Location.equals, unlike equals below, which compares through
        // LocationUtil.isEqualLocation.
        return endLocation.equals(location);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Step step = (Step) o;

        // Compares attribute, direction and maneuver type by reference, and the endpoints through
        // LocationUtil; instruction, distance, duration, coordinates and waypoints take no part.
        if (attribute != step.attribute) return false;
        if (direction != step.direction) return false;
        if(!LocationUtil.isEqualLocation(endLocation, step.endLocation)) return false;
        if (maneuverType != step.maneuverType) return false;
        return LocationUtil.isEqualLocation(startLocation, step.startLocation);
    }

    @Override
    public int hashCode() {
        // Combines the same five fields as equals and calls hashCode on each, so none may be null
        // when the step is hashed.
        int result = startLocation.hashCode();
        result = 31 * result + endLocation.hashCode();
        result = 31 * result + maneuverType.hashCode();
        result = 31 * result + attribute.hashCode();
        result = 31 * result + direction.hashCode();
        return result;
    }
    
}
