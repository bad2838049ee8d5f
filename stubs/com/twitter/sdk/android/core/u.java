package com.twitter.sdk.android.core;

/** Stands in for Twitter core's TwitterAuthToken (obfuscated name u): an OAuth token and secret. */
public class u extends b_2 {
    public final String token;
    public final String secret;

    public u(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    @Override
    public String toString() {
        return "token=" + token + ",secret=" + secret;
    }
}
