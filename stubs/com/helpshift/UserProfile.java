package com.helpshift;

/** Stands in for the Helpshift SDK's UserProfile: the user's name and email with the app settings. */
public class UserProfile {
    public final AppSettings settings;
    private final String name;
    private final String email;

    public UserProfile(String name, String email, AppSettings settings) {
        this.name = name;
        this.email = email;
        this.settings = settings;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
