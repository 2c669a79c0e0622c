/*
 * Login screen with two routes to a session: email and password through a presenter, or one of
 * four social sign-ins. Each social route fills the shared profile fields (socialId, names, email,
 * socialToken, socialProvider) and then calls loginWithSocial, which posts them to the backend.
 * The returned Session goes to handleLoginResponse, which opens the next screen, logs a failed
 * password, or opens account linking. Provider SDK results come back through onActivityResult,
 * which routes them by request code. onCreate must build the presenter, the Facebook callback
 * manager and the Google client before the clicks and callbacks that use them.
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
import android.support.v4.app.NavUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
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
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.business.push.RegisterTokenTask;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.DeviceMessage;
import com.lansator.siemprelisto.dal.model.EmptyEntity;
import com.lansator.siemprelisto.dal.model.LoginRequest;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.model.LoginRequest2;
import com.lansator.siemprelisto.dal.model.SocialUserProfile;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.presenter.ItemPresenter;
import com.lansator.siemprelisto.presenter.PresenterFactory;
import com.lansator.siemprelisto.view.contract.DetailView;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.util.NetworkChecker;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISession;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends AppCompatActivity
        implements DialogInterface.OnDismissListener, View.OnClickListener,
        DetailView, GoogleApiClient.OnConnectionFailedListener {
    /**
     * These fields are package-private because the generated binder in this package assigns and
     * clears them directly. Making any of them private would break that binder.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.txtEmail)
    EditText txtEmail;
    @Bind(R.id.txtPassword)
    EditText txtPassword;
    @Bind(R.id.btn_login)
    ImageButton btnLogin;
    @Bind(R.id.btnFacebook)
    ImageButton btnFacebook;
    @Bind(R.id.btnTwitter)
    ImageButton btnTwitter;
    @Bind(R.id.btnLinkedIn)
    ImageButton btnLinkedIn;
    @Bind(R.id.btnGooglePlus)
    ImageButton btnGooglePlus;
    @Bind(R.id.forgot_password_lbl)
    TextView txtForgetPassword;
    @Bind(R.id.register_lbl)
    TextView txtRegister;
    /**
     * Registered in onResume and unregistered in onPause, so it only hears the registration
     * broadcast while the screen is in front. It only writes to the log.
     */
    private BroadcastReceiver tokenReceiver;
    /**
     * Created in onCreate with this activity as its view. onStart and onStop call load and pause
     * on it, and attemptLogin hands it the email login request.
     */
    private ItemPresenter loginPresenter;
    /**
     * Created lazily on first use and reused afterwards. It is hidden, never dismissed, so show
     * and hide can alternate freely.
     */
    private ProgressDialog progressDialog;
    private CallbackManager callbackManager;
    /**
     * A new client is made on each Twitter click. It can be null when onActivityResult runs on a
     * recreated screen, which is why that method creates one.
     */
    private TwitterAuthClient twitterAuthClient;
    private GoogleApiClient googleApiClient;
    /**
     * Set only in loginWithSocial, from AppUtils.getRegistrationId. It stays null on an instance
     * that has only tried email login.
     */
    private String registrationId;
    // Provider id sent to the backend: 2 Facebook, 3 Google, 4 Twitter, 5 LinkedIn
    int socialProvider;
    /**
     * These fields, with socialProvider, are overwritten by whichever provider callback ran last.
     * loginWithSocial and both linking intents read them. Google clears lastName, Twitter clears
     * the name and email fields, and Facebook and LinkedIn keep earlier values for any key they
     * fail to parse.
     */
    String socialId;
    String firstName;
    String lastName;
    String email;
    String socialToken;
    /**
     * Taken from the runtime class, so a subclass would log under its own name.
     */
    final String logTag = getClass().getSimpleName();

    private void attemptLogin(View v) {
        if (!txtEmail.getText().toString().trim().isEmpty()
                && !txtPassword.getText().toString().trim().isEmpty()) {
            final LoginRequest loginRequest = new LoginRequest();
            loginRequest.setUserName(txtEmail.getText().toString());
            loginRequest.setPassword(txtPassword.getText().toString());
            // The device is identified by Settings.Secure.ANDROID_ID, the same value the social
            // login and the diagnostics send.
            loginRequest.setUuid(Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            loginRequest.setPlatform("Android");
            loginPresenter.login(loginRequest);
        } else {
            Toast.makeText(v.getContext(),
                    R.string.input_not_filled, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called only from the success callback of loginWithSocial, on the Session the backend
     * returned.
     */
    private void handleLoginResponse(Session session) {
        // registrationId is only assigned in loginWithSocial, so the push token is registered with
        // the user name only when a social attempt has run on this instance.
        if (registrationId != null) {
            new RegisterTokenTask(LoginActivity.this).execute(registrationId,
                    session.getUserName());
        }
        // In debug mode a diagnostic is sent whatever the result is. The app token goes in as the
        // request, the session text as the response, and the message is marked successful.
        if (session.isDebugMode()) {
            sendDiagnostic(SiempreListoApp.getInstance().getToken(),
                    session.toString(), true, session.getUserName());
        }
        // The result string picks the path. "ok" stores the session and moves on.
        // "passwordInvalido" goes to onInvalidPassword, which logs the failed attempt and shows a
        // toast. "vincular" opens account linking, but only after a social login has set
        // socialProvider. Any other value does nothing here.
        if ("ok".equals(session.getResult())) {
            // The session is stored before the next screen starts, so that screen can read it.
            SessionStore sessionStore = new SessionStore(this);
            sessionStore.setSession(session);

            if (session.isCompletedProfile()) {
                startActivity(new Intent(this, CompanyActivity.class));
            } else {
                startActivity(new Intent(this, CreateAccountExtraActivity.class));
            }
            // Finishing removes the login screen from the back stack, so Back from the next screen
            // does not return here.
            this.finish();
        } else if ("passwordInvalido".equals(session.getResult())) {
            onInvalidPassword();
        } else if ("vincular".equals(session.getResult()) && socialProvider != 0) {
            final Intent linkAccountIntent = new Intent(this, LinkAccountActivity.class);
            linkAccountIntent.putExtra("provider id", socialProvider);
            linkAccountIntent.putExtra("social id", socialId);
            linkAccountIntent.putExtra("social email", email);
            linkAccountIntent.putExtra("social first name", firstName);
            linkAccountIntent.putExtra("social last name", lastName);
            linkAccountIntent.putExtra("social token", socialToken);
            startActivity(linkAccountIntent);
        }
    }

    /**
     * Google gives no separate family name, so the display name goes into firstName and lastName
     * is cleared. Without the id token requested in onCreate, socialToken would be null. A failed
     * result hides the dialog opened by startGoogleSignIn.
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        Log.d(logTag, "handleSignInResult:" + result.isSuccess());

        if (result.isSuccess()) {
            final GoogleSignInAccount signedInAccount = result.getSignInAccount();

            if (signedInAccount != null) {
                socialId = signedInAccount.getId();
                firstName = signedInAccount.getDisplayName();
                lastName = null;
                email = signedInAccount.getEmail();
                socialToken = signedInAccount.getIdToken();
                socialProvider = 3;
                loginWithSocial();
            }
        } else {
            hideLoadingDialog();
        }
    }

    /**
     * The message is built on the calling thread, and the service is created and sent on a new
     * thread, so the UI thread never waits on the network. Nothing joins that thread or reports
     * its outcome back to this screen.
     */
    private void sendDiagnostic(final String request, final String response,
                                final boolean success, final String userName) {
        final DeviceMessage deviceMessage = new DeviceMessage();
        deviceMessage.setDeviceId(Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        deviceMessage.setDescription(this.getClass().getSimpleName());
        deviceMessage.setRequestContent(request);
        deviceMessage.setResponseContent(response);
        deviceMessage.setSuccessful(success);

        final Thread sendDiagThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final SiempreListoAPI service = RestClientFactory.createService(
                        SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl());
                AppUtils.sendDiagnostic(service, userName, deviceMessage);
            }
        });
        sendDiagThread.start();
    }

    /**
     * Runs from the Graph "me" callback set up in onCreate. The token comes from the request that
     * produced the response. The keys read here match the fields parameter that request asked for.
     */
    private void handleFacebookProfile(JSONObject object, GraphResponse response) {
        final AccessToken fbToken = response.getRequest().getAccessToken();
        socialToken = fbToken.getToken();

        // Parsing stops at the first key that is missing. For example, if "email" is absent, id
        // and both names are set, email keeps its earlier value, and the login still goes ahead
        // with provider 2.
        try {
            socialId = object.getString("id");
            firstName = object.getString("first_name");
            lastName = object.getString("last_name");
            email = object.getString("email");
        } catch (JSONException e) {
            AppLogger.INSTANCE.write(logTag, "Error parsing JSON response.");
        }

        socialProvider = 2;
        loginWithSocial();
    }

    /**
     * The dialog stays visible until handleGoogleSignInResult or loginWithSocial hides it. Request
     * code 9001 must match the branch in onActivityResult that reads the Google result.
     */
    private void startGoogleSignIn() {
        showLoadingDialog();
        final Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, 9001);
    }

    /**
     * The email scope is what lets requestLinkedInProfile read emailAddress from the profile
     * response.
     */
    private static Scope linkedInScope() {
        return Scope.build(
                Scope.R_BASICPROFILE,
                Scope.W_SHARE,
                Scope.R_EMAILADDRESS);
    }

    /**
     * Runs after LinkedIn auth succeeds. If the stored session is not valid, nothing is requested
     * and no login starts. The profile fields come back in camelCase, unlike Facebook's snake_case
     * keys.
     */
    final void requestLinkedInProfile() {
        final LISession session = LISessionManager.getInstance(getApplicationContext()).getSession();
        final String url =
                "https://api.linkedin.com/v1/people/~:(id,first-name,last-name," +
                        "public-profile-url,picture-url,email-address,picture-urls::(original))";
        if (session.isValid()) {
            final APIHelper client = APIHelper.getInstance(getApplicationContext());
            client.getRequest(this, url, new ApiListener() {
                @Override
                public void onApiSuccess(ApiResponse apiResponse) {
                    AppLogger.INSTANCE.put(logTag, apiResponse.getResponseDataAsString());
                    final JSONObject response = apiResponse.getResponseDataAsJson();
                    try {
                        socialId = response.getString("id");
                        firstName = response.getString("firstName");
                        lastName = response.getString("lastName");
                        email = response.getString("emailAddress");
                    } catch (JSONException e) {
                        AppLogger.INSTANCE.write(logTag,
                                "Error trying to recover social ID " + Log.getStackTraceString(e));
                    }

                    socialProvider = 5;
                    // The token is read from the LinkedIn session, not from the profile response.
                    socialToken = session.getAccessToken().getValue();
                    loginWithSocial();
                }

                @Override
                public void onApiError(LIApiError apiError) {

                }
            });
        }
    }

    /**
     * Expects the shared social fields to be filled first; socialProvider becomes externalApiId.
     * The registration id is read now and kept in the field, so handleLoginResponse can register
     * the push token under the returned user name.
     */
    final void loginWithSocial() {
        showLoadingDialog();
        registrationId = AppUtils.getRegistrationId(LoginActivity.this);
        final LoginRequest2 loginRequest = new LoginRequest2();
        loginRequest.setSocialUserId(socialId);
        loginRequest.setToken(socialToken);
        loginRequest.setExternalApiId(socialProvider);
        loginRequest.setUserMessageKey(registrationId);
        loginRequest.setUuid(Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        loginRequest.setPlatform("Android");

        final SiempreListoAPI service = RestClientFactory.createService(
                SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl());
        // Both callbacks hide the dialog first, so it never stays up after a reply or a failure. A
        // success also clears the password field.
        service.loginSocial(loginRequest, new Callback<Session>() {
            @Override
            public void success(Session session, Response response) {
                hideLoadingDialog();
                handleLoginResponse(session);
                txtPassword.setText("");
            }

            @Override
            public void failure(RetrofitError error) {
                hideLoadingDialog();
                // A network failure opens the no-connection screen instead of showing a message
                // here.
                if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                    Intent intent = new Intent(LoginActivity.this, NoConnectionActivity.class);
                    startActivity(intent);
                } else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
                    ResponseStatus responseStatus = (ResponseStatus) error.getBodyAs(ResponseStatus.class);
                    if ("warning".equals(responseStatus.getStatus())) {
                        AppUtils.showErrorDialog(LoginActivity.this, R.string.atencion,
                                responseStatus.getMessage(), LoginActivity.this);
                    } else {
                        AppUtils.showErrorMessage(LoginActivity.this, R.string.atencion,
                                R.string.login_error);
                    }
                    txtPassword.setText("");
                } else {
                    AppUtils.showErrorMessage(LoginActivity.this, R.string.atencion,
                            R.string.error_on_server);
                }
            }
        });
    }

    /**
     * The same "creating account" message is shown for every login route, because the dialog is
     * built once and reused.
     */
    private void showLoadingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.creando_la_cuenta));
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    /**
     * The guard lets callers hide the dialog even if it was never created or is already hidden.
     */
    final void hideLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    /**
     * The diagnostic is marked failed and sent under the typed email as the user name. A "warning"
     * status shows the server message; any other status shows the generic company error.
     */
    @Override
    public void showDetail(ResponseStatus status) {
        hideLoadingDialog();
        sendDiagnostic(SiempreListoApp.getInstance().getToken(),
                status.toString(), false, txtEmail.getText().toString());
        if (status.getStatus() != null && "warning".equals(status.getStatus())) {
            Toast.makeText(this, status.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.company_error, Toast.LENGTH_SHORT).show();
        }
        txtPassword.setText("");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        AppLogger.INSTANCE.put(logTag, "onConnectionFailed:" + connectionResult);

    }

    /**
     * Opens the same next screen as the "ok" branch of handleLoginResponse, but stores no session
     * itself.
     */
    @Override
    public void onLoginSucceeded(boolean profileComplete) {
        hideLoadingDialog();
        txtPassword.setText("");
        final Intent intent;
        if (profileComplete) {
            intent = new Intent(this, CompanyActivity.class);
        } else {
            intent = new Intent(this, CreateAccountExtraActivity.class);
        }
        startActivity(intent);
        this.finish();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void showNetworkError() {

    }

    /**
     * Returns the application context, so callers get no activity-bound context from here.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * Hides the loading dialog and logs a failed login to the backend with the typed email and the
     * current time as birth date. The toast is shown without waiting for that call.
     */
    @Override
    public void onInvalidPassword() {
        hideLoadingDialog();
        final String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        final SocialUserProfile userProfile = new SocialUserProfile();
        userProfile.setBirthDate(Calendar.getInstance().getTime());
        userProfile.setEnteredEmail(txtEmail.getText().toString());
        userProfile.setDeviceId(deviceId);
        // The app id is always sent as the string "1".
        userProfile.setAppId(Integer.toString(1));

        final SiempreListoAPI service = RestClientFactory.createService(
                SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl());

        // The request is asynchronous. Its result is only logged, and the toast below is shown
        // before the call completes.
        service.logFailedLogin(userProfile, new Callback<EmptyEntity>() {
            @Override
            public void success(EmptyEntity dummyEntity, Response response) {
                AppLogger.INSTANCE.put(logTag, "Success!");
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                AppLogger.INSTANCE.write(logTag,
                        "Error getting user profile: " + Log.getStackTraceString(retrofitError));
            }
        });

        Toast.makeText(this, R.string.invalid_password, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the same extra keys as the "vincular" branch of handleLoginResponse, so the two places
     * must change together. Nothing opens until a social login has set socialProvider.
     */
    @Override
    public void openLinkAccount() {
        if (socialProvider != 0) {
            final Intent linkAccountIntent = new Intent(this, LinkAccountActivity.class);
            linkAccountIntent.putExtra("provider id", socialProvider);
            linkAccountIntent.putExtra("social id", socialId);
            linkAccountIntent.putExtra("social email", email);
            linkAccountIntent.putExtra("social first name", firstName);
            linkAccountIntent.putExtra("social last name", lastName);
            linkAccountIntent.putExtra("social token", socialToken);
            startActivity(linkAccountIntent);
        }

    }

    @Override
    public void showServerError() {
        hideLoadingDialog();
        Toast.makeText(this, R.string.error_on_server, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AppLogger.INSTANCE.put(logTag, "onActivityResult:" + requestCode + ":" + resultCode + ":"
                + intent);

        // This code must match the one passed to startActivityForResult in startGoogleSignIn.
        if (requestCode == 9001) {
            final GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            handleGoogleSignInResult(result);
        } else if (requestCode == 140) {
            // Twitter authorization result; a screen made anew meanwhile has no client yet
            if (twitterAuthClient == null) {
                twitterAuthClient = new TwitterAuthClient();
            }
            twitterAuthClient.onActivityResult(requestCode, resultCode, intent);
        } else {
            // Every other request code is offered to LinkedIn's session manager and then to
            // Facebook's callbackManager. That is how both providers' auth results reach their
            // listeners.
            LISessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode, resultCode, intent);
            callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // A new analytics tracker is built on each click, and each button sends its own label
        // before starting its login.
        AppUtils.hideKeyboard(this, v);

        final NetworkChecker nc = new NetworkChecker(getApplicationContext());
        final GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        final Tracker tracker = analytics.newTracker(Environment2.DEFAULT.getAnalyticsId());
        tracker.setScreenName("Pantalla login");

        // With no connection, every button only shows the offline message and no login starts.
        if (nc.isConnected()) {
            switch (v.getId()) {
                case R.id.btn_login:
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Login")
                            .setAction("click")
                            .setLabel("Email")
                            .build());
                    attemptLogin(v);
                    break;

                case R.id.btnFacebook:
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Login")
                            .setAction("click")
                            .setLabel("Facebook")
                            .build());

                    // The Facebook result comes back through onActivityResult to the callback
                    // registered in onCreate.
                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile",
                            "user_friends", "email"));
                    break;

                case R.id.btnTwitter:
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Login")
                            .setAction("click")
                            .setLabel("Twitter")
                            .build());

                    // The success callback ignores result and reads the active session from
                    // Twitter's session manager. Twitter supplies no email or name, so only the
                    // user id and token are sent.
                    twitterAuthClient = new TwitterAuthClient();
                    twitterAuthClient.authorize(this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                        @Override
                        public void success(Result<TwitterSession> result) {
                            final TwitterSession session = Twitter.getSessionManager().getActiveSession();
                            final TwitterAuthToken authToken = session.getAuthToken();
                            socialId = String.valueOf(session.getUserId());
                            email = null;
                            firstName = null;
                            lastName = null;
                            socialToken = authToken.token;
                            socialProvider = 4;
                            loginWithSocial();
                        }

                        @Override
                        public void failure(TwitterException e) {
                            AppLogger.INSTANCE.write(logTag,
                                    "Problem trying to connect with Twitter" +
                                            Log.getStackTraceString(e));
                        }
                    });
                    break;

                case R.id.btnGooglePlus:
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Login")
                            .setAction("click")
                            .setLabel("Google+")
                            .build());
                    // Connectivity is checked again here even though the enclosing branch has
                    // already checked it.
                    if (new NetworkChecker(getApplicationContext()).isConnected()) {
                        startGoogleSignIn();
                    } else {
                        AppUtils.showErrorMessage(this, R.string.no_cnx_title, R.string.no_cnx_desc);
                    }
                    break;

                case R.id.btnLinkedIn:
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Login")
                            .setAction("click")
                            .setLabel("LinkedIn")
                            .build());
                    // On auth success the profile is fetched, and that in turn starts the social
                    // login. Auth errors show a dialog that reports dismissal to this activity.
                    LISessionManager.getInstance(getApplicationContext())
                            .init(this, linkedInScope(), new AuthListener() {
                                @Override
                                public void onAuthSuccess() {
                                    AppLogger.INSTANCE.put(logTag, "success");
                                    requestLinkedInProfile();
                                }

                                @Override
                                public void onAuthError(LIAuthError error) {
                                    AppLogger.INSTANCE.write(logTag, "failed "
                                            + error.toString());
                                    AppUtils.showErrorDialog(LoginActivity.this,
                                            R.string.error_title,
                                            "Error al intentar autenticarse en LinkedIn",
                                            LoginActivity.this);
                                }
                            }, true);
                    break;
            }
        } else {
            AppUtils.showErrorMessage(this, R.string.no_cnx_title, R.string.no_cnx_desc);
        }
    }

    /**
     * The views must be bound before they are used. The presenter has to exist before onStart
     * calls load, and callbackManager before onActivityResult forwards results to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            mToolbar.setTitle(R.string.app_init_session);
            ab.setDisplayHomeAsUpEnabled(false);
        }

        loginPresenter = PresenterFactory.createLoginPresenter(this);

        btnLogin.setOnClickListener(this);
        btnLinkedIn.setOnClickListener(this);
        btnTwitter.setOnClickListener(this);
        btnFacebook.setOnClickListener(this);
        btnGooglePlus.setOnClickListener(this);
        txtForgetPassword.setMovementMethod(LinkMovementMethod.getInstance());
        txtRegister.setMovementMethod(LinkMovementMethod.getInstance());

        callbackManager = CallbackManager.Factory.create();
        // On Facebook success, a Graph "me" request asks only for id, first_name, last_name and
        // email, and passes the reply to handleFacebookProfile. Cancel and error do nothing, so
        // the screen stays as it was.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AppLogger.INSTANCE.put(logTag, "Success!");
                        final GraphRequest request = GraphRequest
                                .newMeRequest(loginResult.getAccessToken(),
                                        new GraphRequest.GraphJSONObjectCallback() {
                                            @Override
                                            public void onCompleted(JSONObject object,
                                                                    GraphResponse response) {
                                                handleFacebookProfile(object, response);
                                            }
                                        });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,first_name,last_name,email");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException e) {
                    }
                });

        final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID")
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // connection failures to onConnectionFailed. startGoogleSignIn builds its sign-in intent
        // from this client.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Reads the sentTokenToServer preference, defaulting to false, and only logs whether the
        // token was sent.
        tokenReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                final SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                final boolean sentToken = sharedPreferences
                        .getBoolean("sentTokenToServer", false);
                if (sentToken) {
                    AppLogger.INSTANCE.put(logTag, getString(R.string.gcm_send_message));
                } else {
                    AppLogger.INSTANCE.put(logTag, getString(R.string.token_error_message));
                }
            }
        };

        // With Play Services available and no stored id, the current Firebase token is stored. The
        // token can still be null at this point, and then nothing is stored until a later launch.
        if (AppUtils.checkPlayServices(this)) {
            if (!AppUtils.isRegistered(this)) {
                final String token = FirebaseInstanceId.getInstance().getToken();
                if (token != null) {
                    AppUtils.storeRegistrationId(getApplicationContext(), token);
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregistering here pairs with the registration in onResume, so the receiver is never
     * registered twice.
     */
    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onStart() {
        // load and pause are paired with the visible lifecycle through onStart and onStop.
        super.onStart();
        loginPresenter.load();
    }

    @Override
    protected void onStop() {
        super.onStop();
        loginPresenter.pause();
    }
}
