// Stand-in for the Facebook SDK 4.x (not the real library): the login screen, which shows nothing and hands back the account its intent carries.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle account = getIntent().getExtras();
        // No account means cancel; the real screen lets the user log in.
        if (account == null || account.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtras(account));
        }
        finish();
    }
}
