// Stand-in for the LinkedIn Mobile SDK (not the real library): the current LinkedIn session.
package com.linkedin.platform;

import org.json.JSONObject;

public class LISession {

    private final AccessToken accessToken;
    private final JSONObject profile;

    LISession(AccessToken accessToken, JSONObject profile) {
        this.accessToken = accessToken;
        this.profile = profile;
    }

    public boolean isValid() {
        // There is no expiry check, unlike the SDK's.
        return accessToken != null;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    JSONObject getProfile() {
        return profile;
    }
}
