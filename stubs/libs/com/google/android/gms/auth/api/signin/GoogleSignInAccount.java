// Stand-in for Google Play services auth (not the real library): the signed-in Google account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInAccount {

    private static final String EXTRA_ID = "googleSignInAccount.id";
    private static final String EXTRA_ID_TOKEN = "googleSignInAccount.idToken";
    private static final String EXTRA_EMAIL = "googleSignInAccount.email";
    private static final String EXTRA_DISPLAY_NAME = "googleSignInAccount.displayName";

    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;

    /** Stand-in only: an account a run signs in as (see Auth.setAccount). */
    public GoogleSignInAccount(String id, String idToken, String email, String displayName) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Stand-in only: puts the account on a sign-in intent. */
    public void writeTo(Intent intent) {
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_ID_TOKEN, idToken);
        intent.putExtra(EXTRA_EMAIL, email);
        intent.putExtra(EXTRA_DISPLAY_NAME, displayName);
    }

    /** Stand-in only: the account on a sign-in intent, or null when it carries none. */
    public static GoogleSignInAccount readFrom(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_ID)) {
            return null;
        }
        return new GoogleSignInAccount(intent.getStringExtra(EXTRA_ID),
                intent.getStringExtra(EXTRA_ID_TOKEN), intent.getStringExtra(EXTRA_EMAIL),
                intent.getStringExtra(EXTRA_DISPLAY_NAME));
    }
}
