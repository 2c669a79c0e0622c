// Stand-in for the LinkedIn Mobile SDK (not the real library): an authorization signs in as the account a run has set, else it fails.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import org.json.JSONException;
import org.json.JSONObject;

public class LISessionManager {

    private static final LISession NO_SESSION = new LISession(null, null);

    private static LISessionManager instance;
    private static LISession account;

    private LISession session = NO_SESSION;

    private LISessionManager() {
    }

    public static synchronized LISessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new LISessionManager();
        }
        return instance;
    }

    /**
     * Stand-in only: the account the next authorization signs in as; its profile has id,
     * firstName, lastName and emailAddress. A null id clears it, and authorizations then fail.
     */
    public static synchronized void setAccount(String id, String firstName, String lastName, String email,
                                               String token) {
        if (id == null) {
            account = null;
            return;
        }
        final JSONObject profile = new JSONObject();
        try {
            profile.put("id", id);
            profile.put("firstName", firstName);
            profile.put("lastName", lastName);
            profile.put("emailAddress", email);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        account = new LISession(new AccessToken(token), profile);
    }

    /** Ends at once: the session is in place before the listener hears of it. */
    public void init(Activity activity, Scope scope, AuthListener listener, boolean showGoToAppStoreDialog) {
        // The scope and the app-store dialog flag are ignored, and no LinkedIn app is opened.
        final LISession signedIn;
        synchronized (LISessionManager.class) {
            signedIn = account;
        }
        if (signedIn == null) {
            session = NO_SESSION;
            // A missing account is always reported as the user cancelling.
            listener.onAuthError(new LIAuthError("USER_CANCELLED", "user canceled"));
        } else {
            session = signedIn;
            listener.onAuthSuccess();
        }
    }

    /** Authorization ends within init(), so no activity result is the SDK's. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public LISession getSession() {
        return session;
    }

    /** Ends the session and forgets the account a run set. */
    public void clearSession() {
        session = NO_SESSION;
        synchronized (LISessionManager.class) {
            account = null;
        }
    }
}
