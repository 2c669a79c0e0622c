/*
 * Lets a user set a new password using a reset token. onCreate inflates the layout, binds the
 * views and registers the activity as the change button's click listener. onClick checks the three
 * fields and the connection, then sends the token and password to the resetPassword endpoint.
 * ResetPasswordCallback gets the answer and dismisses the activity's shared progressDialog field.
 * On success it finishes the activity; on failure it reports the error and clears the fields.
 */
package com.lansator.siemprelisto.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.EmptyEntity;
import com.lansator.siemprelisto.dal.model.LoginCredentials;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.util.NetworkChecker;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResetPasswordActivity extends AppCompatActivity implements View.OnClickListener {


    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.txtToken)
    EditText txtToken;
    @Bind(R.id.txtPass)
    EditText txtPass;
    @Bind(R.id.txtAgain)
    EditText txtRePass;
    @Bind(R.id.btnChange)
    ImageButton btnChange;


    /**
     * A new dialog is created for each request in onClick and read by ResetPasswordCallback. It is
     * null until the first request is sent, which is why the callback checks for null before
     * dismissing it.
     */
    ProgressDialog progressDialog;

    /**
     * The callback calls this after every failure, so the user re-enters all three values with
     * focus back on the token.
     */
    final void clearFields() {
        txtToken.setText("");
        txtPass.setText("");
        txtRePass.setText("");
        txtToken.requestFocus();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // Shows the password hint only when the field holds non-blank text that fails
            // AppUtils.isValidPassword. An empty or all-space field shows nothing.
            case R.id.txtPass:
                if (txtPass.getText().toString().trim().length() > 0 && !AppUtils.isValidPassword(txtPass.getText().toString())) {
                    Toast.makeText(this, R.string.password_hint, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btnChange:
                // The keyboard is hidden before any check, so it closes whichever branch follows.
                AppUtils.hideKeyboard(this, view);
                // Token and password are trimmed before the empty test, but the repeat field is
                // not. Example: password "abc123" with a repeat of "   " passes here, then fails
                // the equality test below and shows not_same_passwords.
                if (!TextUtils.isEmpty(txtToken.getText().toString().trim()) && !TextUtils.isEmpty(txtPass.getText().toString().trim()) && !TextUtils.isEmpty(txtRePass.getText().toString())) {
                    // The texts must match exactly, untrimmed. Because they are equal at that
                    // point, the second isValidPassword call gives the same result as the first.
                    if (txtPass.getText().toString().equals(txtRePass.getText().toString()) && AppUtils.isValidPassword(txtPass.getText().toString()) && AppUtils.isValidPassword(txtRePass.getText().toString())) {
                        NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                        if (networkChecker.isConnected()) {
                            LoginCredentials credentials = new LoginCredentials();
                            // The untrimmed text is sent, so spaces around the token reach the
                            // server as typed.
                            credentials.setToken(txtToken.getText().toString());
                            credentials.setPassword(txtPass.getText().toString());

                            progressDialog = new ProgressDialog(ResetPasswordActivity.this);
                            progressDialog.setMessage("Recuperando contraseña...");
                            progressDialog.show();
                            // This request carries no session token. The callback keeps the
                            // activity and runs when the call completes.
                            SiempreListoAPI api = RestClientFactory.createService(SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl());
                            api.resetPassword(credentials, new ResetPasswordCallback(this));
                        } else {
                            AppUtils.showErrorMessage(this, R.string.no_cnx_title, R.string.no_cnx_desc);
                        }
                    } else {
                        // Equal texts here mean the pair matched but failed isValidPassword, so
                        // the hint is shown. Different texts, for example "pass1" and "pass2", get
                        // the mismatch message instead.
                        if (txtPass.getText().toString().equals(txtRePass.getText().toString())) {
                            Toast.makeText(ResetPasswordActivity.this, R.string.password_hint, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(view.getContext(), R.string.not_same_passwords, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Reached when the token or password is blank after trimming, or the repeat
                    // field is empty.
                    Toast.makeText(view.getContext(), R.string.input_not_filled, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_change_pw);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        android.support.v7.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // The title and up arrow are set only when setSupportActionBar produced an action bar.
            mToolbar.setTitle(R.string.app_reset_password);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        txtPass.addTextChangedListener(new ResetPasswordWatcher(this, txtPass));
        txtRePass.addTextChangedListener(new ResetPasswordWatcher(this, txtRePass));
        btnChange.setOnClickListener(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes to this activity's declared parent in the same task.
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A static nested class that holds the activity explicitly. It uses progressDialog and
     * clearFields directly, so those members must stay visible within the package.
     */
    static class ResetPasswordCallback implements Callback<EmptyEntity> {
        final ResetPasswordActivity activity;

        ResetPasswordCallback(final ResetPasswordActivity activity) {
            this.activity = activity;
        }

        /**
         * The dialog is closed only if it exists and is still showing. After the confirmation
         * toast, finish closes this screen.
         */
        public void handleSuccess(final EmptyEntity strEmpty, final Response response) {
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            Toast.makeText(this.activity, R.string.password_changed, Toast.LENGTH_SHORT).show();
            this.activity.finish();
        }

        @Override
        public void failure(final RetrofitError error) {
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            // There are three outcomes. Network errors open NoConnectionActivity. Errors that
            // AppUtils.errorStatus maps to a ResponseStatus show the server message for status
            // "warning" and the bad-token message otherwise. Anything else shows the generic
            // server error.
            if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                final Intent intent = new Intent(this.activity, NoConnectionActivity.class);
                this.activity.startActivity(intent);
            }
            else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
                // The body is read again as ResponseStatus and may be null; a null status falls to
                // the bad-token message.
                final ResponseStatus status = (ResponseStatus)error.getBodyAs(ResponseStatus.class);
                if (status != null && status.getStatus() != null && "warning".equals(status.getStatus())) {
                    Toast.makeText(this.activity, status.getMessage(), Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(this.activity, R.string.pass_bad_token, Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(this.activity, R.string.error_on_server, Toast.LENGTH_SHORT).show();
            }
            // The fields are cleared on every failure branch, including the network one.
            this.activity.clearFields();
        }

        @Override
        public void success(final EmptyEntity strEmpty, final Response response) {
            // The outcome is handled entirely in handleSuccess.
            this.handleSuccess(strEmpty, response);
        }
    }
}
