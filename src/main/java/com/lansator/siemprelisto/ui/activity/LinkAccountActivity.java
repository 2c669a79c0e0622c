/*
 * Links a social-provider sign-in to an account by email. onCreate reads the provider id, social
 * id, token, email and names from the launching Intent, prefills the email field and builds the
 * REST client. The link button checks the email and connectivity, then loginWithSocialAccount
 * posts a LoginRequest2 whose reply SocialLoginCallback routes to handleLoginResponse or
 * handleWarningResponse. Those lead to the next screen, a password prompt or an existing-account
 * dialog. A confirmed password is kept in the shared password field and sent by the next login
 * call.
 */
package com.lansator.siemprelisto.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SiempreListoApp;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.EmptyEntity;
import com.lansator.siemprelisto.dal.model.LoginRequest2;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.model.SocialUserProfile;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.util.NetworkChecker;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LinkAccountActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tag under which the nested callbacks write their AppLogger entries.
     */
    static final String LOG_TAG = LinkAccountActivity.class.getSimpleName();

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.email_address)
    EditText txtEmailAddress;

    @Bind(R.id.btnLink)
    ImageButton btnLinkAccount;

    /**
     * Set to this activity in onCreate; the nested listeners start their intents through
     * activity.context.
     */
    Context context;
    /**
     * Null until the first login attempt and replaced by each loginWithSocialAccount call, which
     * is why the callback checks for null before dismissing.
     */
    ProgressDialog progressDialog;
    private SiempreListoAPI api;
    /**
     * Becomes -1 when the Intent has no "provider id"; it is sent as the request's external API id
     * and, as a decimal string, as the failed-login app id, so 3 becomes "3".
     */
    private int providerId;
    private String socialId, registrationId;
    private String socialEmail, socialToken, socialFirstName, socialLastName;
    /**
     * Null until the password dialog confirms a non-blank entry, and reset to null on cancel;
     * loginWithSocialAccount sends whatever it holds, so a button press with no earlier
     * confirmation sends null.
     */
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_social);
        // Binding must come first: the toolbar, email field and button fields stay null until this
        // call.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        final android.support.v7.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // The title is set only when setSupportActionBar has produced an action bar.
            this.mToolbar.setTitle(R.string.app_link_account);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        context = this;
        // Read once here and reused as the user message key on every login attempt from this
        // screen.
        registrationId = AppUtils.getRegistrationId(context);

        providerId = getIntent().getIntExtra("provider id", -1);

        socialId = getIntent().getStringExtra("social id");
        socialEmail = getIntent().getStringExtra("social email");
        socialToken = getIntent().getStringExtra("social token");
        socialFirstName = getIntent().getStringExtra("social first name");
        socialLastName = getIntent().getStringExtra("social last name");

        // The watcher is attached before the prefill, so the setText below also passes through it.
        txtEmailAddress.addTextChangedListener(new LinkAccountEmailWatcher(this, txtEmailAddress));
        // With no email in the Intent the field starts empty and the button only shows a toast
        // until one is typed.
        if (socialEmail != null)
            this.txtEmailAddress.setText(socialEmail);

        btnLinkAccount.setOnClickListener(this);
        // One client serves both the login call and the failed-login log call.
        api = RestClientFactory.createService(SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up case returns true so the system does not handle the item again.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling this activity still starts RegistrationActivity itself
        // and finishes.
        super.onBackPressed();

        Intent i = new Intent(context, RegistrationActivity.class);
        context.startActivity(i);
        finish();
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden for any clicked view before its id is checked.
        AppUtils.hideKeyboard(this, view);
        int viewId = view.getId();
        switch (viewId) {
            case R.id.btnLink:
                //validate account data
                if (TextUtils.isEmpty(txtEmailAddress.getText().toString().trim())) {
                    Toast.makeText(view.getContext(), R.string.account_data_not_filled, Toast.LENGTH_SHORT).show();
                } else if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    loginWithSocialAccount();
                } else {
                    AppUtils.showErrorMessage(LinkAccountActivity.this, R.string.no_cnx_title, R.string.no_cnx_desc);
                }
                break;
            default:
                break;
        }
    }

    private void showExistingAccountDialog(int providerId, String email) {
        // An id other than 2 to 5 leaves the provider empty, so the message shows an empty bold
        // name.
        String provider = "";
        switch (providerId) {
            case 2:
                provider = "facebook";
                break;
            case 3:
                provider = "googleplus";
                break;
            case 4:
                provider = "twitter";
                break;
            case 5:
                provider = "linkedin";
                break;
            default:
                break;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle("Cuenta existente");
        // Html.fromHtml renders the bold tags and line breaks; the email and provider name are
        // inserted as they are.
        alert.setMessage(Html.fromHtml("El usuario <b>" + email + "</b> ya se registró usando <b>" + provider + "</b>. <br>" +
            "<br>Por favor ingrese con esa cuenta social o cambie su contraseña de 100pre Listo."));

        // Accept opens password recovery for this email and Cancel returns to registration; both
        // listeners finish this activity.
        alert.setPositiveButton("Aceptar", new RecoverPasswordListener(this, email));

        alert.setNegativeButton("Cancelar", new BackToRegistrationListener(this));

        alert.show();
    }

    /**
     * Acts only when the status is "warning": it shows the message, clears the app's stored API
     * message and hands the social data to CreateSocialAccountActivity, then finishes. Any other
     * status leaves the screen as it is. The email passed on is the one currently typed, not the
     * provider's.
     */
    void handleWarningResponse(final ResponseStatus response) {

        if ("warning".equals(response.getStatus())) {
            Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
            SiempreListoApp.getInstance().setApiMessage(null);

            Intent createAccountIntent = new Intent(context, CreateSocialAccountActivity.class);
            createAccountIntent.putExtra("provider id", providerId);
            createAccountIntent.putExtra("social id", socialId);
            createAccountIntent.putExtra("social email", txtEmailAddress.getText().toString());
            createAccountIntent.putExtra("social first name", socialFirstName);
            createAccountIntent.putExtra("social last name", socialLastName);
            createAccountIntent.putExtra("social token", socialToken);
            context.startActivity(createAccountIntent);

            finish();
        }
    }

    void handleLoginResponse(final Session session) {
        // Each result is compared with the literal on the left, so a null result matches no branch
        // and nothing happens.
        if ("ok".equals(session.getResult())) {
            // The session is stored before the next screen starts, so that screen can read it.
            new SessionStore(this).setSession(session);
            // A completed profile goes straight to CompanyActivity; otherwise
            // CreateAccountExtraActivity collects the missing data.
            if (session.isCompletedProfile()) {
                Intent intent = new Intent(context, CompanyActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, CreateAccountExtraActivity.class);
                startActivity(intent);
            }
            finish();
        } else if ("passwordInvalido".equals(session.getResult())) {
            Toast.makeText(context, R.string.invalid_password, Toast.LENGTH_SHORT).show();

            // A wrong password is reported with the provider's names and email, the typed email,
            // ANDROID_ID, social id and provider id, and with the birth date set to the current
            // time. The report is asynchronous, and the password dialog opens without waiting for
            // it.
            String androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            SocialUserProfile userProfile = new SocialUserProfile();
            userProfile.setFirstName(socialFirstName); // Set the user's first name as retrieved from social provider
            userProfile.setLastName(socialLastName); // Set the user's last name as retrieved from social provider
            userProfile.setEmail(socialEmail); // Set the user's email as retrieved from social provider
            userProfile.setBirthDate(Calendar.getInstance().getTime());
            userProfile.setEnteredEmail(txtEmailAddress.getText().toString()); // Set what the user typed as his email
            userProfile.setDeviceId(androidId);
            userProfile.setSocialUserId(socialId);
            userProfile.setAppId(Integer.toString(providerId));

            api.logFailedLogin(userProfile, new FailedLoginLogCallback(this));

            showPasswordDialog();
        } else if ("password".equals(session.getResult())) {
            // The server asks for the account password; unlike the invalid case, nothing is
            // reported.
            showPasswordDialog();
        } else if ("reset".equals(session.getResult())) {
            // Uses the provider id and user name from the server's session, not this screen's
            // fields.
            showExistingAccountDialog(session.getExternalApiId(), session.getUserName());
        }
    }

    private void showPasswordDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle("Contraseña");
        alert.setMessage("Por seguridad ingrese la contraseña de su cuenta de 100pre Listo");

        final EditText input = new EditText(context);
        // Together the two flags give a masked single-line text input.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        alert.setView(input);

        // The listener keeps the EditText and reads it only when Accept is pressed.
        alert.setPositiveButton("Aceptar", new PasswordConfirmListener(this, input));

        alert.setNegativeButton("Cancelar", new PasswordCancelListener(this));

        alert.show();
    }

    /**
     * Also called from the password dialog once password is set. registrationId goes as the user
     * message key, while the request's device id gets ANDROID_ID.
     */
    final void loginWithSocialAccount() {
        // A new progress dialog is created on each call; the callback dismisses whichever one the
        // field holds when the reply arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();

        LoginRequest2 mLoginRequest = new LoginRequest2();
        mLoginRequest.setSocialUserId(socialId);
        mLoginRequest.setToken(socialToken);
        mLoginRequest.setExternalApiId(providerId);
        mLoginRequest.setUserMessageKey(registrationId);

        String androidId = Settings.Secure.getString(this.getContentResolver(),
            Settings.Secure.ANDROID_ID);
        mLoginRequest.setUuid(androidId); // Set the device ID

        // The email is read at call time, so edits made after the prefill are sent.
        String email = txtEmailAddress.getText().toString(); // Set what the user typed as his email
        mLoginRequest.setEmail(email);
        mLoginRequest.setPassword(password);
        mLoginRequest.setPlatform("Android");

        api.loginSocial(mLoginRequest, new SocialLoginCallback(this));
    }

    /**
     * Handles the reply to the failed-login report. Success only logs, and a network failure opens
     * NoConnectionActivity. Any other failure is only written to the log. It does not touch the
     * progress dialog, which the login callback owns.
     */
    static class FailedLoginLogCallback implements Callback<EmptyEntity> {
        final LinkAccountActivity activity;

        FailedLoginLogCallback(LinkAccountActivity activity) {
            this.activity = activity;
        }

        public void onFailedLoginLogged(final EmptyEntity response, final Response rawResponse) {
            AppLogger.INSTANCE.put(LinkAccountActivity.LOG_TAG, "Success!");
        }

        @Override
        public void success(EmptyEntity entity, Response response) {
            onFailedLoginLogged(entity, response);
        }

        @Override
        public void failure(RetrofitError error) {
            AppLogger.INSTANCE.write(LinkAccountActivity.LOG_TAG, "Error getting user profile: " + Log.getStackTraceString(error));
            // Only network-kind errors redirect; server errors stay in the log.
            if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                Intent intent = new Intent(activity, NoConnectionActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    static class PasswordConfirmListener implements DialogInterface.OnClickListener {
        final LinkAccountActivity activity;
        final EditText inputText;

        PasswordConfirmListener(LinkAccountActivity activity, EditText inputText) {
            this.activity = activity;
            this.inputText = inputText;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            // The text is trimmed before storing: "  abc " sends "abc", while "   " stores "" and
            // makes no request.
            activity.password = inputText.getText().toString().trim();
            if (activity.password.length() != 0) activity.loginWithSocialAccount();
        }
    }

    static class PasswordCancelListener implements DialogInterface.OnClickListener {
        final LinkAccountActivity activity;

        PasswordCancelListener(LinkAccountActivity activity) {
            this.activity = activity;
        }

        /**
         * Clearing the password means the next button press sends no password.
         */
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            // Canceled.
            activity.password = null;
        }
    }

    static class SocialLoginCallback implements Callback<Session> {
        final LinkAccountActivity activity;

        SocialLoginCallback(LinkAccountActivity activity) {
            this.activity = activity;
        }

        public void handleLoginSuccess(Session session, Response response) {
            // The spinner is dismissed before routing so dialogs opened by handleLoginResponse are
            // not hidden behind it.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.handleLoginResponse(session);
        }

        @Override
        public void success(Session session, Response response) {
            handleLoginSuccess(session, response);
        }

        @Override
        public void failure(RetrofitError error) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            // Failures are tried in order: network errors open NoConnectionActivity, a body that
            // parses as ResponseStatus goes to handleWarningResponse, and anything else shows the
            // generic server-error dialog.
            if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                Intent intent = new Intent(activity, NoConnectionActivity.class);
                activity.startActivity(intent);
            } else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
                ResponseStatus response = (ResponseStatus) error.getBodyAs(ResponseStatus.class);
                activity.handleWarningResponse(response);
            } else {
                AppUtils.showErrorMessage(activity, R.string.atencion, R.string.error_on_server);
            }
        }
    }

    static class RecoverPasswordListener implements DialogInterface.OnClickListener {
        final LinkAccountActivity activity;
        final String email;

        RecoverPasswordListener(LinkAccountActivity activity, String email) {
            this.activity = activity;
            this.email = email;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            // The email is passed under the "social email" key, and this activity finishes so Back
            // does not return here.
            Intent i = new Intent(activity.context, RecoverForgottenPasswordActivity.class);
            i.putExtra("social email", email);
            activity.context.startActivity(i);
            activity.finish();
        }
    }

    static class BackToRegistrationListener implements DialogInterface.OnClickListener {
        final LinkAccountActivity activity;

        BackToRegistrationListener(LinkAccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            // Canceled.
            Intent i = new Intent(activity.context, RegistrationActivity.class);
            // Leads to the same screen as the back button, and also finishes this activity.
            activity.context.startActivity(i);
            activity.finish();
        }
    }
}
