package com.twitter.sdk.android.core;

/** Stands in for Twitter core's TwitterCore (obfuscated name v): holds the auth config (field j). */
public class v {
    private static final v INSTANCE = new v();
    public final s j = new s();

    public static v a() {
        return INSTANCE;
    }
}
