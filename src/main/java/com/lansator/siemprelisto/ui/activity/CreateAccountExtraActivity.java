/*
 * Collects a country code and a document number after sign-in and sends them to the profile
 * endpoint for the user of the stored session. The spinner listener keeps countryCode and the
 * document hint in step with the selection. The send button leads to completeProfile, which needs
 * a saved session and a connection. A successful call, like the back key, opens CompanyActivity
 * and finishes this screen.
 */
package com.lansator.siemprelisto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.EmptyEntity;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.model.UserIdentity;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.util.NetworkChecker;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreateAccountExtraActivity extends AppCompatActivity
        implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.sp_country)
    Spinner spCountry;

    @Bind(R.id.txt_document)
    EditText etDocument;

    @Bind(R.id.btn_enviar)
    ImageButton btnCreate;

    @Bind(R.id.not_now_lbl)
    TextView tvHaveCode;

    final String logTag = getClass().getSimpleName();
    /**
     * Starts as "57" so a code is set even before the spinner reports a selection; only
     * onItemSelected changes it.
     */
    String countryCode = "57";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account_extra);

        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            mToolbar.setTitle(R.string.app_create_account_extra);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        btnCreate.setOnClickListener(this);
        spCountry.setOnItemSelectedListener(this);
        // Whatever DocumentTextWatcher does while typing, completeProfile checks the text again on
        // submit.
        etDocument.addTextChangedListener(new DocumentTextWatcher(this, etDocument));
        // Lets links in the not-now label respond to taps; the label gets no click listener here.
        tvHaveCode.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {

        // Only the send button is handled; clicks from any other view do nothing.
        if (view.getId() == R.id.btn_enviar) {
            AppUtils.hideKeyboard(this, view);
            completeProfile(view);

        }
    }

    private void completeProfile(View view) {

        // The document text is checked with AppUtils.isValidPhone; if the check fails, a toast
        // asks for corrections and nothing is sent.
        if (!AppUtils.isValidPhone(etDocument.getText().toString())) {

            Toast.makeText(view.getContext(), R.string.correct_errors, Toast.LENGTH_SHORT).show();
            return;
        }

        SessionStore sessionStore = new SessionStore(this);
        Session oAuthSession = sessionStore.getSession();

        // Without a stored session there is no user name or token, so the method returns without
        // telling the user anything.
        if (oAuthSession == null) return;

        NetworkChecker checker = new NetworkChecker(getApplicationContext());
        if (checker.isConnected()) {

            UserIdentity user = new UserIdentity();
            user.setUserName(oAuthSession.getUserName());
            user.setIdCard(etDocument.getText().toString());
            // Holds whatever the spinner last set, "57" by default.
            user.setCountryCode(countryCode);


            // The authorized service takes the session token, and the user name goes both in the
            // first argument and inside the request body.
            SiempreListoAPI service = RestClientFactory
                    .createAuthorizedService(SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl(), oAuthSession.getToken());

            service.completeProfile(oAuthSession.getUserName(), user, new Callback<EmptyEntity>() {
                @Override
                public void success(EmptyEntity entity, Response response) {

                    // finishes current Activity
                    Intent i = new Intent(CreateAccountExtraActivity.this, CompanyActivity.class);
                    startActivity(i);
                    finish();
                }

                @Override
                public void failure(RetrofitError error) {
                    // Only network-kind failures change screens, by opening NoConnectionActivity;
                    // every other failure is just logged with its stack trace and the user stays
                    // on this form.
                    AppLogger.INSTANCE.write(logTag,
                            "Error sending data to complete profile on backend server "
                                    + Log.getStackTraceString(error));
                    if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                        Intent intent = new Intent(CreateAccountExtraActivity.this, NoConnectionActivity.class);
                        startActivity(intent);
                    }
                }
            });
        } else {
            AppUtils.showErrorMessage(this, R.string.no_cnx_title, R.string.no_cnx_desc);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.startActivity(new Intent(this, CompanyActivity.class));
        this.finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the spinner's current position rather than the position argument; only position 0
        // is handled, setting "57" and the optional-document hint, so any other position leaves
        // both unchanged.
        switch (spCountry.getSelectedItemPosition()) {
            case 0:
                countryCode = "57";
                etDocument.setHint(R.string.cedula_no_required);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
