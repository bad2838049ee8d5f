/*
 * Records one ride as a Serializable object: an id, the route it followed, and Location points
 * appended in order through addLocation. The constructor fixes the client tag, starts with an
 * empty location list and stamps the creation time in epoch milliseconds. Later, the route id and
 * the upload flag can change, but the date stamp cannot.
 */
package io.hammerhead.navigator.models;

import android.location.Location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Ride implements Serializable{
    private final Long dateStamp;
    private String id;
    private String routeId;
    private List<Location> locations;
    private String client;
    private boolean stravaUploaded;

    public Long getDateStamp() {
        return dateStamp;
    }

    public String getId() {
        return id;
    }

    public String getRouteId() {
        return routeId;
    }

    /**
     * Returns the live list, so callers that change it change the ride.
     */
    public List<Location> getLocations() {
        return locations;
    }

    public String getClient() {
        return client;
    }

    public boolean isStravaUploaded() {
        return stravaUploaded;
    }

    public Ride(String id, String routeId) {
        this.routeId = routeId;
        this.id = id;
        client = "HH1-Android";
        locations = new ArrayList<>();
        dateStamp = new Date().getTime();
    }

    public void addLocation(Location location) {
        locations.add(location);
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setStravaUploaded(boolean stravaUploaded) {
        this.stravaUploaded = stravaUploaded;
    }

}
