// Stand-in for the Facebook SDK 4.x (not the real library): /me is answered from the signed-in account's profile.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    /** Answers at once: the profile's values, only those named in "fields" when it is given. */
    public void executeAsync() {
        // Calls back on the calling thread before returning, unlike the real SDK, which answers
        // later from a network call.
        final JSONObject me = me();
        if (callback != null) {
            callback.onCompleted(me, new GraphResponse(this));
        }
    }

    private JSONObject me() {
        final JSONObject profile = accessToken == null ? null : accessToken.getProfile();
        final String fields = parameters == null ? null : parameters.getString("fields");
        // No fields gives the whole profile, not the Graph API's default fields.
        if (profile == null || fields == null) {
            return profile;
        }
        final JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                final String name = field.trim();
                if (profile.has(name)) {
                    me.put(name, profile.get(name));
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return me;
    }
}
