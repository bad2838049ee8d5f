package com.twitter.sdk.android.core;

/** Stands in for Twitter core's TwitterAuthConfig (obfuscated name s): the app's sign-in config. */
public class s {
}
