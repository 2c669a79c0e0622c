// Stand-in for Google Play services auth (not the real library): the sign-in screen, which shows nothing and hands back the account its intent carries.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final GoogleSignInAccount account = GoogleSignInAccount.readFrom(getIntent());
        // No carried account means cancel; the real screen lets the user pick one.
        if (account == null) {
            setResult(RESULT_CANCELED);
        } else {
            final Intent data = new Intent();
            account.writeTo(data);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
