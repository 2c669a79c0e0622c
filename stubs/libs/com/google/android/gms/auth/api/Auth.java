// Stand-in for Google Play services auth (not the real library): Google Sign-In signs in as the account a run has set, else it is cancelled.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {

    /** Status code of a sign-in that the user cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount account;

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {

        /** The intent carries the account set at this moment, if any; the sign-in screen hands it back. */
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            final Intent intent = new Intent(client.getContext(), SignInHubActivity.class);
            // Client options are ignored: the account comes back whole, while the real API gives
            // no id token or email unless they were requested.
            final GoogleSignInAccount signedIn = account;
            if (signedIn != null) {
                signedIn.writeTo(intent);
            }
            return intent;
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            final GoogleSignInAccount signedIn = GoogleSignInAccount.readFrom(data);
            if (signedIn == null) {
                return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
            }
            return new GoogleSignInResult(signedIn, Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            // Also cancels later sign-ins until setAccount runs again; the real sign-out does not.
            account = null;
            return new PendingResult<>(Status.RESULT_SUCCESS);
        }
    };

    private Auth() {
    }

    /** Stand-in only: the account the next sign-in signs in as (null: sign-ins are cancelled). */
    public static void setAccount(GoogleSignInAccount signInAccount) {
        account = signInAccount;
    }
}
