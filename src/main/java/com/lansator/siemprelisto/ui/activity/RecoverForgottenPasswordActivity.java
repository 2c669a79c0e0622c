/*
 * Lets a user request a new password by email. The recover button checks that the trimmed field is
 * filled and holds a valid address; when online, it shows a progress dialog and sends the address
 * without an auth token. NewPasswordCallback dismisses the dialog and then either confirms and
 * clears the field or shows a toast matching the failure. The other two buttons open the reset
 * screen, closing this one, or open the FAQ page in a viewer. The field can be prefilled from a
 * "social email" extra.
 */
package com.lansator.siemprelisto.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.EmptyEntity;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.util.NetworkChecker;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecoverForgottenPasswordActivity
        extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created for each request and dismissed by NewPasswordCallback only if it is still showing.
     * It is not made non-cancelable, so the user can close it with back while the request runs.
     */
    ProgressDialog progressDialog;
    EditText emailField;

    final void clearEmailField() {
        emailField.setText("");
    }

    /**
     * Hides the soft keyboard using the window token of the given view; onClick passes the tapped
     * button, so the keyboard closes before any toast or dialog appears.
     */
    public void hideKeyboard(final View view) {
        final InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(final View view) {
        hideKeyboard(view);
        switch (view.getId()) {
            case R.id.btnRecover:
                // An empty or spaces-only field gets the input_not_filled toast, and a filled but
                // invalid address gets correct_errors.
                if (TextUtils.isEmpty(emailField.getText().toString().trim())){
                    Toast.makeText(view.getContext(), R.string.input_not_filled, Toast.LENGTH_SHORT).show();
                }
                else if (AppUtils.isValidEmail(emailField.getText())) {
                    final NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                    if(networkChecker.isConnected()){
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage(getResources().getString(R.string.password_recovering));
                        progressDialog.show();
                        // The service is built without a session token, and the trimmed address is
                        // what the server receives.
                        RestClientFactory.createService(SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl()).getNewPassword(emailField.getText().toString().trim(), new NewPasswordCallback(this));
                    }else{
                        AppUtils.showErrorMessage(RecoverForgottenPasswordActivity.this,R.string.no_cnx_title, R.string.no_cnx_desc);
                    }
                }
                else{
                    Toast.makeText(view.getContext(), R.string.correct_errors, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnAlready:
                // finish removes this screen, so backing out of the reset screen does not return
                // here.
                startActivity(new Intent(this, ResetPasswordActivity.class));
                finish();
                break;
            case R.id.btnHelp:
                // faq_page is a string resource parsed as a URI and opened by whichever app
                // handles ACTION_VIEW for it.
                final Uri faqUri = Uri.parse(getString(R.string.faq_page));
                startActivity(new Intent(Intent.ACTION_VIEW, faqUri));
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotten_password);
        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            toolbar.setTitle(R.string.app_forgotten_password);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        emailField = (EditText)findViewById(R.id.txtEmail);
        // The watcher is attached before the prefill, so a "social email" value passes through it
        // just like typed text.
        emailField.addTextChangedListener(new RecoverPasswordEmailWatcher(this, emailField));
        if (getIntent().getStringExtra("social email") != null) {
            emailField.setText(getIntent().getStringExtra("social email"));
        }
        findViewById(R.id.btnRecover).setOnClickListener(this);
        findViewById(R.id.btnAlready).setOnClickListener(this);
        findViewById(R.id.btnHelp).setOnClickListener(this);
    }



    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Navigates to the parent resolved for this activity, as this class does not override
            // getParentActivityIntent.
            NavUtils.navigateUpTo(this, NavUtils.getParentActivityIntent(this));
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * On success it shows the confirmation dialog and clears the field, leaving it empty for the
     * next request.
     */
    static class NewPasswordCallback implements Callback<EmptyEntity>
    {
        final RecoverForgottenPasswordActivity activity;

        NewPasswordCallback(final RecoverForgottenPasswordActivity activity) {
            this.activity = activity;
        }

        public void onPasswordSent(final EmptyEntity emptyEntity, final Response response){
            if (activity.progressDialog != null && activity.progressDialog.isShowing()){
                activity.progressDialog.dismiss();
            }
            AppUtils.showConfirmDialog(activity, R.string.listo, R.string.password_sent, R.string.ok, false);
            activity.clearEmailField();
        }
        @Override
        public void failure(final RetrofitError retrofitError){
            if (activity.progressDialog != null && activity.progressDialog.isShowing()){
                activity.progressDialog.dismiss();
            }
            if (retrofitError.getKind().equals(RetrofitError.Kind.NETWORK)){
                final Intent intent = new Intent(activity, NoConnectionActivity.class);
                activity.startActivity(intent);
            }
            else if (AppUtils.errorStatus(retrofitError) instanceof ResponseStatus){
                final ResponseStatus responseStatus = (ResponseStatus)retrofitError.getBodyAs(ResponseStatus.class);
                if (responseStatus != null && responseStatus.getStatus() != null){
                    Toast.makeText(activity, responseStatus.getMessage(), Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(activity, R.string.login_recovery_error, Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(activity, R.string.error_on_server, Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void success(final EmptyEntity emptyEntity, final Response response){
            onPasswordSent(emptyEntity, response);
        }
    }
}
