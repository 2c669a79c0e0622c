/*
 * Lets a user activate an account by sending an email and an activation code to the SiempreListo
 * API. On success it stores the returned session, registers the push token for that user and moves
 * on to the next screen. onCreate binds views, prefills the email from the launching intent, and
 * stores a Firebase token locally when Play Services are usable and none is registered yet.
 * onClick sends the activation request, and its Retrofit callback picks the next activity or the
 * error to show. A local broadcast receiver, active between onResume and onPause, logs whether the
 * token reached the server, and sendDiagnostic reports the session on a background thread in debug
 * mode.
 */
package com.lansator.siemprelisto.ui.activity;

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
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SiempreListoApp;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.business.push.RegisterTokenTask;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.DeviceMessage;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.util.NetworkChecker;
import com.google.firebase.iid.FirebaseInstanceId;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AccountActivationActivity extends AppCompatActivity implements DialogInterface.OnDismissListener, View.OnClickListener{
    /**
     * Log tag taken from the runtime simple class name and used for each AppLogger entry in this
     * activity.
     */
    final String tag = getClass().getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.activation_email)
    EditText txtEmail;
    @Bind(R.id.activation_code)
    EditText txtCode;
    @Bind(R.id.btn_validate)
    ImageButton btnValidate;
    @Bind(R.id.btn_get_new_code)
    ImageButton btnGetCode;
    /**
     * Created in onCreate and registered only while the activity is resumed, listening for the
     * registrationComplete local broadcast.
     */
    private BroadcastReceiver activationReceiver;
    /**
     * Builds a DeviceMessage from the device's ANDROID_ID, this class's simple name, the push
     * token as request content and the response body plus success flag. It then posts the message
     * through AppUtils.sendDiagnostic on a new thread so the network call stays off the UI thread;
     * the email sent with it is read from txtEmail when that thread runs.
     */
    final void sendDiagnostic(String token, String responseBody, boolean isSuccessful) {
        String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        DeviceMessage diagnostic = new DeviceMessage();
        diagnostic.setDeviceId(deviceId);
        diagnostic.setDescription(AccountActivationActivity.this
                .getClass().getSimpleName());
        diagnostic.setRequestContent(token);
        diagnostic.setResponseContent(responseBody);
        diagnostic.setSuccessful(isSuccessful);

        Runnable runnable = new Runnable() {
            public void run() {
                // A new API client for the default environment's base URL is made on each call.
                SiempreListoAPI service = RestClientFactory.createService(SiempreListoAPI.class,
                        Environment2.DEFAULT.getBaseUrl());
                AppUtils.sendDiagnostic(service, txtEmail.getText().toString(), diagnostic);
            }
        };

        Thread t = new Thread(runnable);
        t.start();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_account);

        // Binding has to come before any use of the @Bind fields below.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();

        // getSupportActionBar can return null, so the title and Up button are set only when a bar
        // exists.
        if (ab != null) {
            mToolbar.setTitle(R.string.app_account_activation);
            // Enable back
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Prefills from the Email extra; when the extra is absent, setText receives null and the
        // field shows empty.
        String email = getIntent().getStringExtra("Email");
        txtEmail.setText(email);

        txtEmail.addTextChangedListener(new ActivationEmailWatcher(this, txtEmail));
        btnValidate.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);

        activationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing sentTokenToServer flag counts as false, so the token error message is
                // logged.
                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                boolean sentToken = sharedPreferences
                        .getBoolean("sentTokenToServer", false);
                if (sentToken) {
                    AppLogger.INSTANCE.put(tag, getString(R.string.gcm_send_message));
                } else {
                    AppLogger.INSTANCE.put(tag, getString(R.string.token_error_message));
                }
            }
        };

        //get gcm registration id
        if (AppUtils.checkPlayServices(this) && !AppUtils.isRegistered(this)) {
            // Runs only when Play Services are usable and no registration id is stored yet; a null
            // token is skipped rather than stored.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            if (refreshedToken != null) {
                AppUtils.storeRegistrationId(getApplicationContext(), refreshedToken);
            }
        }
    }


    /**
     * Used as the dismiss listener for the warning dialog in the activation failure path; closing
     * that dialog leaves the screen as it is.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Hides the soft keyboard for the window holding v; onClick calls it before any toast, dialog
     * or new screen appears.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onClick(final View view) {
        hideKeyboard(view);
        switch (view.getId()) {
            case R.id.btn_validate:
                // Both fields must hold non-whitespace text; otherwise a toast asks the user to
                // fill them and no request is sent.
                if (!TextUtils.isEmpty(txtEmail.getText().toString().trim()) &&
                        !TextUtils.isEmpty(txtCode.getText().toString().trim())) {

                    NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                    // Connectivity is checked before building the client; when offline, an error
                    // message is shown and no request goes out.
                    if (networkChecker.isConnected()) {

                        SiempreListoAPI service = RestClientFactory.createService(
                                SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl());

                        String deviceId = Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID);

                        // Sends the email, the code, the device's ANDROID_ID and the fixed
                        // platform name Android; Retrofit then calls success with the parsed
                        // Session, or failure.
                        service.activateAccount(txtEmail.getText().toString(),
                                txtCode.getText().toString(), deviceId, "Android", new Callback<Session>() {
                                    @Override
                                    public void success(Session session, Response response) {
                                        AppLogger.INSTANCE.put(tag, "Success!");

                                        // Only a session flagged as debug triggers a diagnostic,
                                        // carrying the app's current push token and the session's
                                        // string form.
                                        if(session.isDebugMode()) {
                                            sendDiagnostic(SiempreListoApp.getInstance().getToken(),
                                                    session.toString(), true);
                                        }
                                        // The session is stored before the token task runs and
                                        // before the next screen starts.
                                        SessionStore sessionStore = new SessionStore(
                                                AccountActivationActivity.this);
                                        sessionStore.setSession(session);
                                        String registrationId = AppUtils
                                                .getRegistrationId(AccountActivationActivity.this);
                                        // Push token registration for this user runs only when a
                                        // registration id is stored locally; with none, activation
                                        // still proceeds.
                                        if (registrationId != null) {
                                            RegisterTokenTask tokenTask = new RegisterTokenTask(
                                                    AccountActivationActivity.this);
                                            tokenTask.execute(registrationId, session.getUserName());
                                        }

                                        // A completed profile goes straight to CompanyActivity;
                                        // otherwise CreateAccountExtraActivity opens.
                                        if (session.isCompletedProfile()) {
                                            Intent intent = new Intent(AccountActivationActivity.this,
                                                    CompanyActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(AccountActivationActivity.this,
                                                    CreateAccountExtraActivity.class);
                                            startActivity(intent);
                                        }
                                        // Finishing removes this screen from the back stack, so
                                        // Back from the next screen does not return to activation.
                                        finish();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {

                                        // A network-kind failure, where no response arrived, opens
                                        // NoConnectionActivity and leaves this screen behind it.
                                        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                                            Intent intent = new Intent(AccountActivationActivity.this,
                                                    NoConnectionActivity.class);
                                            startActivity(intent);
                                        } else {
                                            // Other failures are split by AppUtils.errorStatus: a
                                            // ResponseStatus result has its body parsed and
                                            // checked, and anything else gets the generic server
                                            // error.
                                            if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
                                                ResponseStatus error_body = (ResponseStatus) error.getBodyAs(ResponseStatus.class);
                                                // Only a status of exactly warning shows the
                                                // server's own message in a dialog; a null body or
                                                // any other status falls back to the fixed account
                                                // error text.
                                                if(error_body != null && "warning".equals(error_body.getStatus())) {
                                                    AppUtils.showErrorDialog(AccountActivationActivity.this,
                                                            R.string.cuenta_creada_error,
                                                            error_body.getMessage(),
                                                            AccountActivationActivity.this);
                                                } else {
                                                    AppUtils.showErrorMessage(AccountActivationActivity.this,
                                                            R.string.cuenta_creada_error,
                                                            R.string.account_error);
                                                }
                                            } else {
                                                AppUtils.showErrorMessage(AccountActivationActivity.this, R.string.error,
                                                        R.string.error_on_server);
                                            }
                                        }
                                    }
                                });
                    } else {
                        AppUtils.showErrorMessage(this, R.string.no_cnx_title, R.string.no_cnx_desc);
                    }
                } else {
                    // Solicitar llenar todos los campos.
                    Toast.makeText(view.getContext(), R.string.input_not_filled, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_get_new_code:
                // Opens the code request screen and finishes this one; that screen opens a new
                // activation screen once a code is sent.
                Intent intent = new Intent(this, AccountActivationGetCodeActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so the receiver does not stay registered after
        // the activity leaves the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(activationReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(activationReceiver,
                new IntentFilter("registrationComplete"));
    }
}
