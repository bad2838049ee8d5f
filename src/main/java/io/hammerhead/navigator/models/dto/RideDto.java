/*
 * Turns a Ride into a transport object that stores the ride's locations as one encoded polyline
 * string, next to the ride, route and client identifiers.
 */
package io.hammerhead.navigator.models.dto;

import io.hammerhead.navigator.models.Ride;
import io.hammerhead.navigator.services.turfGo.TurfGoDelegator;

public class RideDto {

    private String id;
    private String routeId;
    private String polyline;
    private String client;

    public RideDto(String id, String routeId, String polyline, String client) {
        this.id = id;
        this.routeId = routeId;
        this.polyline = polyline;
        this.client = client;
    }

    public String getId() {
        return id;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getPolyline() {
        return polyline;
    }

    public String getClient() {
        return client;
    }

    /**
     * Copies the three identifiers unchanged and encodes the ride's location list into a polyline
     * through a TurfGoDelegator made for this call, so the DTO holds no location objects.
     */
    public static RideDto fromRide(Ride ride) {
        TurfGoDelegator turfGoService = new TurfGoDelegator();
        return new RideDto(ride.getId(), ride.getRouteId(), turfGoService.encodePolyline(ride.getLocations()), ride.getClient());
    }

    public Ride toRide() {
        TurfGoDelegator turfGoService = new TurfGoDelegator();
        Ride ride = null;

        return ride;
    }
}
