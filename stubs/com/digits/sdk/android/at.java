package com.digits.sdk.android;

import com.twitter.sdk.android.core.b_2;

/** Stands in for Digits' DigitsSession (obfuscated name at): the auth token (f) and user id (g). */
public class at {
    public final b_2 f;
    public final long g;

    public at(b_2 f, long g) {
        this.f = f;
        this.g = g;
    }

    public boolean b() {
        return f != null && g > 0;
    }
}
