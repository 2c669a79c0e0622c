/*
 * Lets a user request a new activation code by email and then hands over to the activation screen.
 * onClick checks the email field and connectivity, then calls getActivationCode while a progress
 * dialog is shown. The Retrofit callback dismisses the dialog and then either opens
 * AccountActivationActivity or reports the error. Other buttons jump straight to the activation
 * screen or open a help page in a viewer, and the context field set in onCreate is what the
 * callbacks use for their toasts.
 */
package com.lansator.siemprelisto.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.EmptyEntity;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.util.NetworkChecker;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AccountActivationGetCodeActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.txtEmail)
    EditText txtEmail;

    @Bind(R.id.btnRecover)
    ImageButton btnRecover;

    @Bind(R.id.btnAlready)
    ImageButton btnHaveCode;
    @Bind(R.id.btnHelp)
    ImageButton btnHelp;

    /**
     * Set to this activity in onCreate; the request callbacks show their toasts with it.
     */
    Context context;
    /**
     * A new dialog is created for each request and dismissed by whichever callback runs; it is
     * null until the first request.
     */
    ProgressDialog progressDialog;

    /**
     * Hides the soft keyboard for v's window; onClick calls it before handling any button.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    @Override
    public void onClick(final View view) {
        hideKeyboard(view);
        switch (view.getId()) {
            case R.id.btnRecover:
                // The checks run in order: non-blank text, valid email format through AppUtils,
                // then connectivity. Each failing check shows its own message and stops before any
                // request is made.
                if (!TextUtils.isEmpty(txtEmail.getText().toString().trim())) {
                    if (AppUtils.isValidEmail(txtEmail.getText())) {
                        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                        if (networkChecker.isConnected()) {
                            // The dialog shows the creando_la_cuenta text until one of the
                            // callbacks dismisses it.
                            progressDialog = new ProgressDialog(this);
                            progressDialog.setMessage(getResources().getString(R.string.creando_la_cuenta));
                            progressDialog.show();
                            SiempreListoAPI service = RestClientFactory.createService(
                                    SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl());
                            // The reply is an EmptyEntity, so success is decided only by Retrofit
                            // calling success rather than by any returned data.
                            service.getActivationCode(txtEmail.getText().toString(),
                                    new Callback<EmptyEntity>() {
                                        @Override
                                        public void success(EmptyEntity emptyEntity, Response response) {
                                            // Dismisses only a dialog that exists and is still
                                            // showing.
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }

                                            Toast.makeText(context,
                                                    R.string.password_sent,
                                                    Toast.LENGTH_SHORT).show();

                                            // On success the activation screen opens with no
                                            // extras, and this screen finishes so Back does not
                                            // return to the request form.
                                            Intent intent = new Intent
                                                    (AccountActivationGetCodeActivity.this, AccountActivationActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {

                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }

                                            // A network-kind failure opens NoConnectionActivity
                                            // and keeps the typed email for a retry.
                                            if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                                                Intent intent = new Intent(
                                                        AccountActivationGetCodeActivity.this,
                                                        NoConnectionActivity.class);
                                                startActivity(intent);
                                            } else {
                                                // Any other failure shows the recovery error and
                                                // clears the email field, so the user has to type it
                                                // again.
                                                Toast.makeText(context,
                                                        R.string.login_recovery_error,
                                                        Toast.LENGTH_SHORT).show();
                                                txtEmail.setText("");
                                            }

                                        }
                                    });

                        } else {
                            AppUtils.showErrorMessage(this, R.string.no_cnx_title, R.string.no_cnx_desc);
                        }
                    }
                    else {
                        Toast.makeText(view.getContext(), R.string.correct_errors, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Solicitar llenar todos los campos.
                    Toast.makeText(view.getContext(), R.string.input_not_filled, Toast.LENGTH_SHORT).show();
                }
                break;
            // Goes straight to code entry for a user who already has a code, finishing this
            // screen.
            case R.id.btnAlready:
                startActivity(new Intent(this, AccountActivationActivity.class));
                finish();
                break;
            case R.id.btnHelp:
                // Opens the URL held in the faq_page string resource with whatever app handles
                // ACTION_VIEW for it.
                Uri uriHelp = Uri.parse(getString(R.string.faq_page));
                Intent intentHelp = new Intent(Intent.ACTION_VIEW, uriHelp);
                startActivity(intentHelp);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_code_recovery);

        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            mToolbar.setTitle(R.string.app_account_activation);
            // Enable back
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Has to be set before any request so the callbacks' toasts have a context.
        context = this;

        txtEmail.addTextChangedListener(new RecoveryEmailWatcher(this, txtEmail));

        // Prefills only when the social email extra is present, so a missing extra does not
        // overwrite the field.
        if (getIntent().getStringExtra("social email") != null) {
            txtEmail.setText(getIntent().getStringExtra("social email"));
        }

        btnRecover.setOnClickListener(this);
        btnHaveCode.setOnClickListener(this);
        btnHelp.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            // NavUtils builds the parent intent from the parent activity declared for this
            // activity.
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            // Se cancela la actividad que está en curso y se regresa a la
            // activity
            // que la invocó(deshacer)
            NavUtils.navigateUpTo(this, upIntent);
            return true;

        } else {
            // Other items fall through to the superclass handling.
            return super.onOptionsItemSelected(item);
        }
    }
}
