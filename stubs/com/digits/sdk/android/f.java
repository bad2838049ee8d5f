package com.digits.sdk.android;

/** Stands in for Digits' AuthCallback (obfuscated name f): the sign-in outcome. */
public interface f {
    void success(at session, String phoneNumber);

    void failure(an exception);
}
