package com.twitter.sdk.android.core;

/** Stands in for Twitter core's AuthToken (obfuscated name b_2): a session's token. */
public abstract class b_2 {
}
