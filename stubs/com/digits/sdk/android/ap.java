package com.digits.sdk.android;

import com.twitter.sdk.android.core.s;
import com.twitter.sdk.android.core.u;

import java.util.Collections;
import java.util.Map;

/** Stands in for Digits' DigitsOAuthSigning (obfuscated name ap): the OAuth echo header for a session token. */
public class ap {
    private final u token;

    public ap(s config, u token) {
        this.token = token;
    }

    public Map<String, String> a() {
        // Holds only the token; Digits also signs the header with the app's keys.
        return Collections.singletonMap("X-Verify-Credentials-Authorization", "OAuth oauth_token=\"" + token.token + "\"");
    }
}
