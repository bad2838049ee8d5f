package com.digits.sdk.android;

import com.twitter.sdk.android.core.u;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Stands in for Digits (obfuscated name ac), a phone sign-in service: authenticating opens a new
 * session with a fresh id and token at once and hands it to the callback; b() is the session manager.
 */
public class ac {
    private static final Sessions SESSIONS = new Sessions();

    /**
     * Succeeds at once and ignores the theme; Digits first shows its sign-in screen.
     */
    public static void a(f callback, int themeResId) {
        at session = new at(new u(UUID.randomUUID().toString(), UUID.randomUUID().toString()),
                new SecureRandom().nextLong() & Long.MAX_VALUE | 1);
        SESSIONS.active = session;
        callback.success(session, null);
    }

    public static Sessions b() {
        return SESSIONS;
    }

    /** The session manager: a() is the active session, b() clears it. */
    public static class Sessions {
        private at active;

        public at a() {
            return active;
        }

        public void b() {
            active = null;
        }
    }
}
