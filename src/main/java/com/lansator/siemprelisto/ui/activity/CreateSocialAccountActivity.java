/*
 * Completes sign-up for a user arriving from a social login. onCreate binds the views, reads the
 * provider id, social id, token, email and names from the launching Intent, prefills and locks
 * fields, and builds the REST client. The create button checks that email, first and last name are
 * non-blank and that a connection exists, then sends a LoginRequest2 to loginSocial when the email
 * came locked from the provider, or to createSocialAccount otherwise. A successful login stores
 * the session, registers the push token and moves on to the next screen. A local broadcast
 * receiver, active between onResume and onPause, logs whether the push token reached the server.
 */
package com.lansator.siemprelisto.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SiempreListoApp;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.business.push.RegisterTokenTask;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.DeviceMessage;
import com.lansator.siemprelisto.dal.model.EmptyEntity;
import com.lansator.siemprelisto.dal.model.LoginRequest2;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.util.NetworkChecker;
import com.google.firebase.iid.FirebaseInstanceId;

/*
 * Completes the account creation for a user signed in through a social provider.
 */
public class CreateSocialAccountActivity extends AppCompatActivity implements DialogInterface.OnDismissListener, View.OnClickListener {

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

    @Bind(R.id.btnCreate)
    ImageButton btnCreate;

    @Bind(R.id.have_code_lbl)
    ImageButton txtHaveCode;

    /**
     * Social profile values copied from the launching Intent in onCreate; each is null when its
     * extra is absent, and populateFields only prefills the names that are non-null.
     */
    private String socialId;
    private String socialEmail;
    private String socialToken;
    private String socialFirstName;
    private String socialLastName;
    /**
     * REST client created in onCreate and used by both create paths, so a create click relies on
     * onCreate having already run.
     */
    private SiempreListoAPI api;

    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so it only receives
     * while the activity is in the foreground.
     */
    private BroadcastReceiver registrationReceiver;
    /**
     * Tag under which the registration receiver writes its AppLogger entries.
     */
    final String className = this.getClass().getSimpleName();

    /**
     * Read from the "provider id" extra with -1 when absent; it is sent as the external API id,
     * and the value 4 keeps the email field editable.
     */
    private int providerId;

    /**
     * Replaced on every create request; each callback dismisses it only if it is still showing.
     */
    ProgressDialog progressDialog;

    /**
     * Set by populateFields; true means the email came from the provider and cannot be edited,
     * which sends the request through loginSocial and is also sent as the valid-account flag.
     */
    private boolean emailLocked;

    /*
      Send a diagnostic message to the backend in the background
     */
    final void sendDiagnostic(final String token, final String description, final boolean success) {
        // The message carries the device ANDROID_ID, the class name as description, the token as
        // request content, the given text as response content and the success flag.
        final DeviceMessage message = new DeviceMessage();
        String uuid = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        message.setDeviceId(uuid);
        message.setDescription(this.getClass().getSimpleName());
        message.setRequestContent(token);
        message.setResponseContent(description);
        message.setSuccessful(success);

        // The REST call runs on a new plain thread so the caller does not wait for it; nothing
        // keeps or joins the thread.
        final Thread t = new Thread(new Runnable() {

            public void run() {

                // Each diagnostic builds its own client for the default environment and reads the
                // email from txtEmail at the moment the thread runs.
                SiempreListoAPI serviceAPI = RestClientFactory.createService(
                        SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl());
                AppUtils.sendDiagnostic(serviceAPI, txtEmail.getText().toString(), message);

            }

        });
        t.start();
    }

    /**
     * Hides the soft keyboard.
     *
     * @param view View focused fields.
     */
    public void hideKeyboard(View view) {
        // Hides the keyboard for the window that holds the given view, with no flags.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

  /*
    Populate fields
   */

    public void populateFields() {
        // A prefilled name is disabled so the provider's value is kept; a null name leaves the
        // field empty and editable.
        if (socialFirstName != null) {
            txtName.setText(socialFirstName);
            txtName.setEnabled(false);
        }
        if (socialLastName != null) {
            txtFamilyName.setText(socialLastName);
            txtFamilyName.setEnabled(false);
        }

        if (socialEmail != null && 4 != providerId) {
            txtEmail.setText(socialEmail);
            emailLocked = true;
            txtEmail.setEnabled(false);
        } else {
            // The email here may be null; a TextView shows null text as an empty field.
            txtEmail.setText(socialEmail);
            emailLocked = false;
        }

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, RegistrationActivity is started and this activity
        // finished, so back leads to the registration screen.
        super.onBackPressed();
        Intent goToRegistration = new Intent(this, RegistrationActivity.class);
        startActivity(goToRegistration);
        finish();
    }

    /**
     * Handles clicks on the form's views.
     *
     * @param view View clicked.
     */
    @Override
    public void onClick(View view) {

        // Read once per create click and then copied into a final local so the callback can hand
        // it to RegisterTokenTask.
        String regId;
        switch (view.getId()) {

            case R.id.txtPassword:
                // The hint is shown only for non-blank text that fails AppUtils.isValidPassword;
                // blank text shows nothing.
                if (txtPassword.getText().toString().trim().length() > 0 && !(AppUtils.isValidPassword(txtPassword.getText().toString()))) {
                    Toast.makeText(CreateSocialAccountActivity.this, R.string.password_hint, Toast.LENGTH_LONG).show();
                }
                break;
            /*
            Create a New Account
             */
            case R.id.btnCreate:


                hideKeyboard(view);

                /*
                    Get the stored push registration id to send to the server
                 */
                regId = AppUtils.getRegistrationId(CreateSocialAccountActivity.this);


                // Every one of the three fields must be non-blank after trimming; a name of "  "
                // counts as empty and gives the account_data_not_filled toast. The password is not
                // checked, since onCreate hides that field.
                if ((txtEmail.getText().toString().trim().length() != 0)
                        && (txtName.getText().toString().trim().length() != 0)
                        && (txtFamilyName.getText().toString().trim().length() != 0)) {
                    // The locked, provider-given email goes to loginSocial, which returns a
                    // Session; an editable email goes to createSocialAccount, which returns an
                    // empty entity.
                    if (emailLocked) {
                        final NetworkChecker nc = new NetworkChecker(getApplicationContext());
                        /*
                        Verify if has connection
                         */
                        if (nc.isConnected()) {
                            progressDialog = new ProgressDialog(this);
                            progressDialog.setMessage(getResources().getString(R.string.creando_la_cuenta));
                            // Not cancelable, so only the request callbacks close it.
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            final String registrationId = regId;
                            // The request carries the social id, token, provider id, stored push
                            // registration id, device ANDROID_ID, the three form values and
                            // emailLocked, with the platform fixed to "Android".
                            LoginRequest2 account = new LoginRequest2();
                            account.setSocialUserId(socialId);
                            account.setToken(socialToken);
                            account.setExternalApiId(providerId);
                            account.setUserMessageKey(registrationId);
                            String uuid = Settings.Secure.getString(CreateSocialAccountActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                            account.setUuid(uuid);
                            account.setEmail(txtEmail.getText().toString());
                            account.setFirstName(txtName.getText().toString());
                            account.setLastName(txtFamilyName.getText().toString());
                            account.setValidAccount(emailLocked);
                            account.setPlatform("Android");

                            api.loginSocial(account, new Callback<Session>() {
                                @Override
                                public void success(final Session data, final Response response) {

                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // On this path a successful login sends a diagnostic only when
                                    // the server marks the session as debug mode.
                                    if (data.isDebugMode()) {
                                        sendDiagnostic(SiempreListoApp.getInstance().getToken(), data.toString(), true);
                                    }

                                    SessionStore sessionStore = new SessionStore(CreateSocialAccountActivity.this);
                                    // The session is saved before any navigation so the screens
                                    // that follow can read it.
                                    sessionStore.setSession(data);


                                    // Push token registration is skipped when no registration id
                                    // was stored.
                                    if (registrationId != null) {
                                        // Register push token to the backend
                                        RegisterTokenTask registerTokenTask = new RegisterTokenTask(CreateSocialAccountActivity.this);
                                        registerTokenTask.execute(registrationId, data.getUserName());
                                    }


                                    // A completed profile leads to CompanyActivity; otherwise
                                    // CreateAccountExtraActivity collects the remaining data.
                                    if (data.isCompletedProfile()) {
                                        // If user has alreay completed the Profile go to Company Activity
                                        final Intent createIntent = new Intent(CreateSocialAccountActivity.this, CompanyActivity.class);
                                        startActivity(createIntent);
                                    } else {
                                        // If not, we fill in the rest of the data

                                        final Intent createIntent = new Intent(CreateSocialAccountActivity.this, CreateAccountExtraActivity.class);
                                        startActivity(createIntent);

                                    }

                                    // Finishing removes this screen, so back from the next screen
                                    // does not return to the form.
                                    finish();

                                }

                                @Override
                                public void failure(RetrofitError error) {

                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // A network failure opens NoConnectionActivity without
                                    // finishing this screen, so the form is still there
                                    // afterwards.
                                    if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {

                                        // Network failure: show the no connection screen
                                        final Intent viewNoConnection = new Intent(CreateSocialAccountActivity.this, NoConnectionActivity.class);
                                        startActivity(viewNoConnection);

                                    } else {
                                        // Only when AppUtils.errorStatus yields a ResponseStatus
                                        // is the body parsed again with getBodyAs and sent as a
                                        // failed diagnostic.
                                        Object responseBody = AppUtils.errorStatus(error);
                                        if (responseBody instanceof ResponseStatus) {
                                            ResponseStatus msg = (ResponseStatus) error.getBodyAs(ResponseStatus.class);

                                            sendDiagnostic(SiempreListoApp.getInstance().getToken(), msg.toString(), false);

                                            // A "warning" status shows the server's own message as
                                            // a toast plus an error dialog; any other status,
                                            // including null, shows the generic account_error
                                            // toast.
                                            if (msg.getStatus() != null && "warning".equals(msg.getStatus())) {
                                                Toast.makeText(CreateSocialAccountActivity.this, msg.getMessage(), Toast.LENGTH_SHORT).show();
                                                AppUtils.showErrorMessage(CreateSocialAccountActivity.this,
                                                        R.string.cuenta_creada_error,
                                                        R.string.cuenta_creada_cuerpo_error);
                                            } else {
                                                Toast.makeText(CreateSocialAccountActivity.this, R.string.account_error, Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            // Error bodies that are not a ResponseStatus get the
                                            // generic server-error toast.
                                            Toast.makeText(CreateSocialAccountActivity.this, R.string.error_on_server, Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }
                            });

                        } else {
                            // Without a connection no request is sent and no progress dialog
                            // appears.
                            AppUtils.showErrorMessage(CreateSocialAccountActivity.this,
                                    R.string.no_cnx_title,
                                    R.string.no_cnx_desc);
                        }

                    } else {
                        final NetworkChecker nc = new NetworkChecker(getApplicationContext());
                        if (nc.isConnected()) {
                            progressDialog = new ProgressDialog(this);
                            progressDialog.setMessage(getResources().getString(R.string.creando_la_cuenta));
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            final String registrationId = regId;
                            LoginRequest2 account = new LoginRequest2();
                            account.setSocialUserId(socialId);
                            account.setToken(socialToken);
                            account.setExternalApiId(providerId);
                            account.setUserMessageKey(registrationId);
                            String uuid = Settings.Secure.getString(CreateSocialAccountActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                            account.setUuid(uuid);
                            account.setEmail(txtEmail.getText().toString());
                            account.setFirstName(txtName.getText().toString());
                            account.setLastName(txtFamilyName.getText().toString());
                            account.setValidAccount(emailLocked);
                            account.setPlatform("Android");

                            // Used when the email is editable; this endpoint returns no session,
                            // so nothing is stored and no navigation happens here.
                            api.createSocialAccount(account, new Callback<EmptyEntity>() {
                                @Override
                                public void success(final EmptyEntity data, final Response response) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    // Unlike the loginSocial path, every success here sends a
                                    // diagnostic, carrying the raw response text with the success
                                    // flag false.
                                    sendDiagnostic(SiempreListoApp.getInstance().getToken(), response.toString(), false);
                                    // The activity stays open behind the info dialog after the
                                    // account is created.
                                    AppUtils.showInfoDialog(CreateSocialAccountActivity.this,
                                            R.string.cuenta_creada,
                                            R.string.cuenta_creada_cuerpo);
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // Failure handling matches the loginSocial callback: network
                                    // errors open NoConnectionActivity, ResponseStatus bodies
                                    // choose between the warning message and the generic toast,
                                    // and any other body gets the server-error toast.
                                    if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {

                                        // Network failure: show the no connection screen
                                        final Intent viewNoConnection = new Intent(CreateSocialAccountActivity.this, NoConnectionActivity.class);
                                        startActivity(viewNoConnection);

                                    } else {
                                        Object responseBody = AppUtils.errorStatus(error);
                                        if (responseBody instanceof ResponseStatus) {
                                            ResponseStatus msg = (ResponseStatus) error.getBodyAs(ResponseStatus.class);

                                            sendDiagnostic(SiempreListoApp.getInstance().getToken(), msg.toString(), false);

                                            if (msg.getStatus() != null && "warning".equals(msg.getStatus())) {
                                                Toast.makeText(CreateSocialAccountActivity.this, msg.getMessage(), Toast.LENGTH_SHORT).show();
                                                AppUtils.showErrorMessage(CreateSocialAccountActivity.this,
                                                        R.string.cuenta_creada_error,
                                                        R.string.cuenta_creada_cuerpo_error);
                                            } else {
                                                Toast.makeText(CreateSocialAccountActivity.this, R.string.account_error, Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(CreateSocialAccountActivity.this, R.string.error_on_server, Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }
                            });

                        } else {
                            AppUtils.showErrorMessage(CreateSocialAccountActivity.this,
                                    R.string.no_cnx_title,
                                    R.string.no_cnx_desc);
                        }
                    }
                } else {
                    // Shown when any of email, first name or last name is blank after trimming; no
                    // request is made.
                    Toast.makeText(view.getContext(), R.string.account_data_not_filled, Toast.LENGTH_SHORT).show();
                }

                break;

            /*
            Go To Install code activity to activate this Device
             */
            case R.id.have_code_lbl:
                // Uses AppUtils.hideKeyboard rather than this class's method, and opens the
                // activation screen without finishing this one.
                AppUtils.hideKeyboard(CreateSocialAccountActivity.this, view);
                final Intent haveCodeIntent = new Intent(CreateSocialAccountActivity.this,
                        AccountActivationActivity.class);
                startActivity(haveCodeIntent);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind has to follow setContentView so the ids resolve; until it runs every
        // bound field is null.
        setContentView(R.layout.activity_create_account);
        ButterKnife.bind(this);

        /*
        Set ToolBar
         */
        setSupportActionBar(mToolbar);
        final ActionBar ab = getSupportActionBar();
        // The title and the up arrow are set only when the support action bar exists.
        if (ab != null) {
            mToolbar.setTitle(R.string.app_create_account);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        /**
         * Monitor when the registration callback is Executed
         **/
        registrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Reads "sentTokenToServer" from the default shared preferences, false when
                // absent, and logs a success or an error message accordingly.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                boolean sentToken = sharedPreferences
                        .getBoolean("sentTokenToServer", false);
                if (sentToken) {
                    AppLogger.INSTANCE.put(className, getString(R.string.gcm_send_message));
                } else {
                    AppLogger.INSTANCE.put(className, getString(R.string.token_error_message));
                }

            }
        };

         /*
        Check Google Play Services Installed
         */
        if (AppUtils.checkPlayServices(this)) {
            /*
            Verify if Device is already registered on API
             */
            if (!AppUtils.isRegistered(this)) {
                // If Not registered store the Registration Id
                String registrationId = FirebaseInstanceId.getInstance().getToken();
                // A null Firebase token is not stored, leaving no registration id for the create
                // request to send.
                if (registrationId != null) {
                    AppUtils.storeRegistrationId(getApplicationContext(), registrationId);
                }

            }
        }

        /*
        Get API instance
         */
        api = RestClientFactory.createService(SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl());

        /*
        Get Social User from Intent
         */
        Intent intent = getIntent();
        // The extra keys must match those the launching screen writes; each missing string extra
        // gives null and a missing provider id gives -1.
        providerId = intent.getIntExtra("provider id", -1);
        socialId = intent.getStringExtra("social id");
        socialEmail = intent.getStringExtra("social email");
        socialToken = intent.getStringExtra("social token");
        socialFirstName = intent.getStringExtra("social first name");
        socialLastName = intent.getStringExtra("social last name");

        /*
        Validate User Email
         */
        txtEmail.addTextChangedListener(new CreateSocialAccountTextWatcher(CreateSocialAccountActivity.this, txtEmail));

        /*
        Hide txtPassword
         */
        txtPassword.setVisibility(View.GONE);

        /*
        Add onClickListeners
         */
        btnCreate.setOnClickListener(this);
        // The CreateSocialAccountTextWatcher is attached before populateFields runs, so a prefilled email also
        // passes through it.
        txtHaveCode.setOnClickListener(this);

        /*
        Populate fields from the social profile
         */
        populateFields();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Opens the activation screen with the trimmed email under the "Email" extra, then
        // finishes this activity.
        final Intent accountActivate = new Intent(CreateSocialAccountActivity.this,
                AccountActivationActivity.class);
        /* Pass txtEmail to the new activity*/
        accountActivate.putExtra("Email", txtEmail.getText().toString().trim());
        startActivity(accountActivate);
        finish();

    }

    @Override
    protected void onPause() {
        // Unregisters before super.onPause, pairing with the registration in onResume so the
        // receiver is never registered twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Receives only local broadcasts whose action is "registrationComplete".
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver, new IntentFilter("registrationComplete"));
    }
}
