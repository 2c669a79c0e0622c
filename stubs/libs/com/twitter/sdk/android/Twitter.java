// Stand-in for Twitter Kit (not the real library): the Twitter kit, which keeps the active session.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {

    private static final SessionManager<TwitterSession> SESSION_MANAGER = new SessionManager<>();

    private final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    /**
     * This works before the kit is started, while the library throws until Fabric.with() has
     * started it.
     */
    public static SessionManager<TwitterSession> getSessionManager() {
        return SESSION_MANAGER;
    }

    /** Ends the session and forgets the account a run set, so later authorizations fail. */
    public static void logOut() {
        SESSION_MANAGER.clearActiveSession();
        TwitterAuthClient.clearAccount();
    }
}
