// Stand-in for the Facebook SDK 4.x (not the real library): a signed-in account's token.
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {

    private final String token;
    private final JSONObject profile;

    /** Stand-in only: made by LoginManager for the account it signed in as; profile answers /me. */
    public AccessToken(String token, JSONObject profile) {
        this.token = token;
        this.profile = profile;
    }

    public String getToken() {
        return token;
    }

    /**
     * Not in the real SDK, whose /me answers come from the Graph API.
     */
    JSONObject getProfile() {
        return profile;
    }
}
