/*
 * Runs the sign-up screen: it checks the four form fields, posts a UserAccount to the registration
 * endpoint and sends the user on according to the result. onCreate binds the views and routes the
 * create button and the have-code label to onClick, which leads to attemptCreateAccount. The
 * request callback shares progressDialog with attemptCreateAccount and files a diagnostic record
 * through reportDiagnostic on a background thread. When a result dialog tied to this activity is
 * dismissed, onDismiss moves on to account activation with the typed email.
 */
package com.lansator.siemprelisto.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SiempreListoApp;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.DeviceMessage;
import com.lansator.siemprelisto.dal.model.EmptyEntity;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.UserAccount;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.util.NetworkChecker;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreateAccountActivity extends AppCompatActivity
        implements DialogInterface.OnDismissListener, View.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.txtName)
    EditText txtName;

    @Bind(R.id.txtFamilyName)
    EditText txtFamilyName;

    @Bind(R.id.txtEmail)
    EditText txtEmail;

    @Bind(R.id.txtPassword)
    EditText txtPassword;

    @Bind(R.id.link_lbl)
    TextView mTermLink;

    @Bind(R.id.btnCreate)
    ImageButton btnCreate;

    @Bind(R.id.have_code_lbl)
    ImageButton txtHaveCode;

    ProgressDialog progressDialog;
    /**
     * The runtime simple class name, used as the tag for AppLogger entries from the callbacks.
     */
    final String logTag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);

        // Must run after setContentView, because the views are looked up in the inflated layout;
        // every later use of the bound fields depends on it.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            mToolbar.setTitle(R.string.app_create_account);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Whatever the watchers do while typing, attemptCreateAccount still checks email and
        // password again on submit.
        txtEmail.addTextChangedListener(new FieldTextWatcher(this, txtEmail));
        txtPassword.addTextChangedListener(new FieldTextWatcher(this, txtPassword));

        // LinkMovementMethod makes links inside the terms label respond to taps.
        mTermLink.setMovementMethod(LinkMovementMethod.getInstance());
        btnCreate.setOnClickListener(this);
        txtHaveCode.setOnClickListener(this);
    }

    private void attemptCreateAccount(View view) {


        // Each field is trimmed before the emptiness test, so a name of only spaces such as "   "
        // counts as missing and stops with the not-filled toast.
        if (TextUtils.isEmpty(txtPassword.getText().toString().trim()) ||
                TextUtils.isEmpty(txtEmail.getText().toString().trim()) ||
                TextUtils.isEmpty(txtName.getText().toString().trim()) ||
                TextUtils.isEmpty(txtFamilyName.getText().toString().trim())) {

            Toast.makeText(view.getContext(), R.string.account_data_not_filled, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // Format checks run only once all four fields are present; note that the values later put
        // into the account are the untrimmed texts.
        if (!AppUtils.isValidEmail(txtEmail.getText())
                || !AppUtils.isValidPassword(txtPassword.getText().toString())) {

            Toast.makeText(view.getContext(), R.string.correct_errors, Toast.LENGTH_SHORT).show();
            return;
        }

        NetworkChecker checker = new NetworkChecker(getApplicationContext());

        if (checker.isConnected()) {
            UserAccount account = new UserAccount();
            account.setName(txtName.getText().toString());
            account.setFamilyName(txtFamilyName.getText().toString());
            account.setPassword(txtPassword.getText().toString());
            account.setEmail(txtEmail.getText().toString());
            // The device's ANDROID_ID is sent as the account uuid; reportDiagnostic reads the same
            // setting as the device id.
            account.setUuid(
                    android.provider.Settings.Secure.getString(this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID)
            );
            SiempreListoApp.getInstance().setToken(account.toString());

            // A second UserAccount copies every field except the password, and its toString
            // becomes the request text in the diagnostic report for both success and failure.
            UserAccount requestSummary = new UserAccount();
            requestSummary.setName(account.getName());
            requestSummary.setFamilyName(account.getFamilyName());
            requestSummary.setEmail(account.getEmail());
            requestSummary.setUuid(account.getUuid());
            final String diagnosticRequest = requestSummary.toString();

            // Kept in a field so either callback can dismiss it; both check for null and isShowing
            // first.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.creando_la_cuenta));
            progressDialog.show();

            SiempreListoAPI service = RestClientFactory
                    .createService(SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl());

            service.registerAccount(account, new Callback<EmptyEntity>() {
                @Override
                public void success(EmptyEntity entity, Response response) {
                    AppLogger.INSTANCE.put(logTag, "Success!");

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    reportDiagnostic(diagnosticRequest, response.toString(), true);
                    AppUtils.showInfoDialog(CreateAccountActivity.this, R.string.cuenta_creada, R.string.cuenta_creada_cuerpo);
                }

                @Override
                public void failure(RetrofitError error) {
                    AppLogger.INSTANCE.put(logTag, error.getMessage());
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Failures split three ways: a network-kind error opens NoConnectionActivity
                    // and sends no diagnostic; a body that AppUtils.errorStatus yields as a
                    // ResponseStatus is reported and shown; anything else shows a generic server
                    // error.
                    if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                        Intent intent = new Intent(CreateAccountActivity.this, NoConnectionActivity.class);
                        startActivity(intent);
                    } else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
                        ResponseStatus response = (ResponseStatus) error.getBodyAs(ResponseStatus.class);

                        reportDiagnostic(diagnosticRequest, response.toString(), false);
                        // Only a status of exactly "warning" shows the server's own message, in an
                        // error dialog that also receives this activity; any other status shows
                        // the fixed error text.
                        if ("warning".equals(response.getStatus())) {
                            AppUtils.showErrorDialog(CreateAccountActivity.this, R.string.cuenta_creada_error,
                                    response.getMessage(), CreateAccountActivity.this);
                        } else {
                            AppUtils.showErrorMessage(CreateAccountActivity.this, R.string.cuenta_creada_error,
                                    R.string.cuenta_creada_cuerpo_error);
                        }
                    } else {
                        AppUtils.showErrorMessage(CreateAccountActivity.this, R.string.error,
                                R.string.error_on_server);
                    }
                }
            });
        } else {
            // The connection is checked before any dialog or request is created, so nothing needs
            // dismissing on this path.
            AppUtils.showErrorMessage(this, R.string.no_cnx_title, R.string.no_cnx_desc);
        }
    }

    /**
     * Builds a DeviceMessage from the device's ANDROID_ID, this class's simple name, the request
     * and response text and the success flag, then sends it from a new thread so the network call
     * stays off the caller's thread. The email is read from txtEmail when that thread runs, not
     * when the message is built.
     */
    final void reportDiagnostic(final String request,
                                final String response,
                                final boolean successful) {
        final DeviceMessage message = new DeviceMessage();
        message.setDeviceId(
                android.provider.Settings.Secure.getString(this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID)
        );
        message.setDescription(this.getClass().getSimpleName());
        message.setRequestContent(request);
        message.setResponseContent(response);
        message.setSuccessful(successful);

        new Thread(new Runnable() {
            @Override
            public void run() {
                SiempreListoAPI service = RestClientFactory
                        .createService(SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl());
                AppUtils.sendDiagnostic(service, txtEmail.getText().toString(), message);
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, it opens RegistrationActivity and calls finish, so back
        // from this form always leads to registration.
        super.onBackPressed();
        this.startActivity(new Intent(this, RegistrationActivity.class));
        this.finish();
    }

    @Override
    public void onClick(View view) {
        // Both handled buttons hide the keyboard first; clicks from any other view id are ignored.
        if (view.getId() == R.id.btnCreate) {
            AppUtils.hideKeyboard(this, view);
            attemptCreateAccount(view);

        } else if (view.getId() == R.id.have_code_lbl) {
            AppUtils.hideKeyboard(this, view);
            this.startActivity(new Intent(this, AccountActivationActivity.class));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The email is trimmed here, unlike in the request, and passed under the "Email" extra;
        // finish takes this form off the back stack.
        Intent intent = new Intent(this, AccountActivationActivity.class);
        intent.putExtra("Email", txtEmail.getText().toString().trim());
        startActivity(intent);
        finish();
    }
}
