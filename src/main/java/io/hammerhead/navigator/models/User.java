/*
 * Holds a user identifier, mapped to the JSON key "id" by Gson, together with lists of route and
 * ride identifiers.
 */
package io.hammerhead.navigator.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class User {

    @SerializedName("id")
    private String id;

    private List<String> routes;

    private List<String> rides;

    public String getId() {
        return id;
    }

    public List<String> getRoutes() {
        return routes;
    }

    public List<String> getRides() {
        return rides;
    }

    /**
     * Starts with empty, mutable route and ride lists that the getters hand out directly.
     */
    public User(String id) {
        this.id = id;
        this.routes = new ArrayList<>();
        this.rides = new ArrayList<>();
    }
}
