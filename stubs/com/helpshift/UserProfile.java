package com.helpshift;

/** Stands in for the Helpshift SDK's UserProfile: the user's name and email with the app settings. */
public class UserProfile {
    public AppSettings settings;
    private String name;
    private String email;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
