// Stand-in for the Facebook SDK 4.x (not the real library): a login signs in as the account a run has set, else it is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    /** Request code of the login screen; its result goes back through the CallbackManager. */
    private static final int LOGIN_REQUEST_CODE = 64206;

    private static final String[] PROFILE_KEYS = {"id", "first_name", "last_name", "email"};
    private static final String TOKEN_KEY = "access_token";

    private static LoginManager instance;
    private static Bundle account;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Stand-in only: the account the next login signs in as; its /me profile has id, first_name,
     * last_name and email. A null id clears it, and logins are then cancelled.
     */
    public static synchronized void setAccount(String id, String firstName, String lastName, String email,
                                               String token) {
        if (id == null) {
            account = null;
            return;
        }
        account = new Bundle();
        account.putString("id", id);
        account.putString("first_name", firstName);
        account.putString("last_name", lastName);
        account.putString("email", email);
        account.putString(TOKEN_KEY, token);
    }

    /**
     * Any other CallbackManager fails with ClassCastException here; the real SDK throws
     * FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        // onError is never called and no current token is set, unlike the real
                        // SDK.
                        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("id")) {
                            callback.onSuccess(new LoginResult(accessToken(data)));
                        } else {
                            callback.onCancel();
                        }
                        return true;
                    }
                });
    }

    /** Opens the login screen with the account set at this moment, if any. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final Intent intent = new Intent(activity, FacebookActivity.class);
        synchronized (LoginManager.class) {
            if (account != null) {
                intent.putExtras(account);
            }
        }
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /**
     * Also stops later logins until setAccount runs again, unlike the real logOut.
     */
    public void logOut() {
        synchronized (LoginManager.class) {
            account = null;
        }
    }

    private static AccessToken accessToken(Intent data) {
        final JSONObject profile = new JSONObject();
        try {
            for (String key : PROFILE_KEYS) {
                profile.put(key, data.getStringExtra(key));
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return new AccessToken(data.getStringExtra(TOKEN_KEY), profile);
    }
}
