/*
 * Registration screen that signs a user up through an email form or through Facebook, Twitter,
 * Google or LinkedIn. Each social flow writes the provider fields on the activity (providerId,
 * socialId, names, email, accessToken) and then calls loginWithSocial, which posts them to the
 * backend. SocialLoginCallback hands the returned Session to handleLoginResponse, which stores it
 * and opens the company screen, profile completion or account linking. Provider SDK results come
 * back through onActivityResult and are routed by request code. The static nested callbacks each
 * hold the owning activity and write its package-private fields, so those fields must be set
 * before loginWithSocial reads them.
 */
package com.lansator.siemprelisto.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SiempreListoApp;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.business.push.RegisterTokenTask;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.DeviceMessage;
import com.lansator.siemprelisto.dal.model.LoginRequest2;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.util.NetworkChecker;
import com.linkedin.platform.LISessionManager;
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
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the click listener for the five provider buttons and the sign-in label, and as the
 * connection-failure listener for the Google API client bound to it in onCreate.
 */
public class RegistrationActivity extends AppCompatActivity
        implements DialogInterface.OnDismissListener,
        View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code for the Google sign-in intent, matched first in onActivityResult. If it ever
     * equalled 140, Twitter results would be handed to the Google result parser instead of the
     * Twitter client.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Set just before loginWithSocial by each flow: 2 for Facebook, 3 for Google, 4 for Twitter, 5
     * for LinkedIn. It stays 0 until a social flow runs, and handleLoginResponse opens account
     * linking only when it is non-zero.
     */
    int providerId;
    /**
     * The provider fields are package-private so the static nested callbacks can write them
     * directly. They are read by loginWithSocial and copied into the link-account intent, so
     * whatever the last flow stored is what gets sent.
     */
    String socialId;
    String firstName;
    String lastName;
    String email;
    String accessToken;

    private Context appContext;
    /**
     * Filled from the stored registration id at each loginWithSocial call. When it is null,
     * handleLoginResponse skips token registration.
     */
    private String gcmToken;
    private CallbackManager facebookCallbackManager;
    private GoogleApiClient googleApiClient;
    /**
     * Created once in onCreate, registered in onResume and unregistered in onPause.
     */
    private BroadcastReceiver registrationReceiver;
    /**
     * A new client is made on each Twitter click. onActivityResult must forward request code 140
     * to this same instance.
     */
    private TwitterAuthClient twitterAuthClient;
    /**
     * Built lazily by showProgressDialog and reused, because hideProgressDialog only hides it.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the simple class name, so every log line from this screen and its callbacks is tagged
     * "RegistrationActivity".
     */
    final String logTag = getClass().getSimpleName();

    /**
     * A status of "warning" shows the server's own message. Any other status value shows the
     * generic registration error string.
     */
    private void showServerError(ResponseStatus status) {
        if ("warning".equals(status.getStatus())) {
            Toast.makeText(RegistrationActivity.this, status.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(RegistrationActivity.this, R.string.registration_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs for every successful HTTP reply. Token registration and the debug report happen before
     * the result is inspected, so they run even when the result is neither "ok" nor "vincular".
     * For any other result nothing further happens and the screen stays open.
     */
    private void handleLoginResponse(Session session) {
        if (gcmToken != null) {
            new RegisterTokenTask(this).execute(gcmToken, session.getUserName());
        }

        // In debug mode the user name, the app-wide token and the session's text form are
        // reported, flagged as successful.
        if (session.isDebugMode()) {
            sendDiagnosticReport(session.getUserName(), SiempreListoApp.getInstance().getToken(), session.toString(), true);
        }

        // The session is saved before either follow-up screen starts.
        if ("ok".equals(session.getResult())) {
            SessionStore store = new SessionStore(this);
            store.setSession(session);

            if (session.isCompletedProfile()) {
                Intent intent = new Intent(this, CompanyActivity.class);
                // CLEAR_TOP removes any activities stacked above an existing CompanyActivity
                // instance, so the user lands on that one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, CreateAccountExtraActivity.class));
            }
            // Finishing keeps Back from returning to registration after a successful login.
            finish();
        } else if ("vincular".equals(session.getResult()) && providerId != 0) {
            // The extra keys contain spaces, and the receiving screen has to read these exact
            // strings. All six provider fields are forwarded, including any that the last flow
            // left null.
            Intent intent = new Intent(this, LinkAccountActivity.class);
            intent.putExtra("provider id", providerId);
            intent.putExtra("social id", socialId);
            intent.putExtra("social email", email);
            intent.putExtra("social first name", firstName);
            intent.putExtra("social last name", lastName);
            intent.putExtra("social token", accessToken);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Only a successful result with an account starts the login. A failed or cancelled one hides
     * the spinner that startGoogleSignIn showed.
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        Log.d(logTag, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // The Google flow stores the ID token as accessToken and puts the whole display name
            // in firstName, clearing lastName. For example, "Ana Ruiz" goes to firstName and
            // lastName becomes null.
            final GoogleSignInAccount acct = result.getSignInAccount();

            if (acct != null) {
                socialId = acct.getId();
                firstName = acct.getDisplayName();
                lastName = null;
                email = acct.getEmail();
                accessToken = acct.getIdToken();
                providerId = 3;
                loginWithSocial();
            }
        } else {
            hideProgressDialog();
        }
    }

    /**
     * The first argument goes to sendDiagnostic unchanged. handleLoginResponse passes the user
     * name there.
     */
    private void sendDiagnosticReport(String message, String deviceToken, String loginResponse, boolean ok) {
        // The device id is ANDROID_ID, the same value loginWithSocial sends as uuid. The request
        // and response slots carry the device token and the session text.
        final DeviceMessage diagnostic = new DeviceMessage();
        diagnostic.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        diagnostic.setDescription(getClass().getSimpleName());
        diagnostic.setRequestContent(deviceToken);
        diagnostic.setResponseContent(loginResponse);
        diagnostic.setSuccessful(ok);

        // The report is sent from a new plain thread so the call does not run on the main thread.
        new Thread(new DiagnosticSender(this, message, diagnostic)).start();

    }

    private void handleFacebookProfile(JSONObject me, GraphResponse response) {
        // The token is read from the Graph request that produced this reply, so it is the one from
        // the Facebook login result.
        accessToken = response.getRequest().getAccessToken().getToken();
        // getString throws JSONException when a key is absent. The exception is only logged, and
        // the login still goes ahead with providerId 2.
        try {
            socialId = me.getString("id");
            firstName = me.getString("first_name");
            lastName = me.getString("last_name");
            email = me.getString("email");
        } catch (JSONException exc) {
            AppLogger.INSTANCE.write(logTag,"Error parsing JSON response.");
        }
        providerId = 2;
        loginWithSocial();
    }

    private void startGoogleSignIn() {
        // The spinner is shown before the Google picker opens. It is hidden by
        // handleGoogleSignInResult on failure, or by SocialLoginCallback after the backend
        // replies.
        showProgressDialog();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Asks for basic profile, email address and share permissions. The email permission is what
     * lets the profile request return email-address.
     */
    private static com.linkedin.platform.utils.Scope buildLinkedInScope() {
        return com.linkedin.platform.utils.Scope.build(com.linkedin.platform.utils.Scope.R_BASICPROFILE, com.linkedin.platform.utils.Scope.W_SHARE, com.linkedin.platform.utils.Scope.R_EMAILADDRESS);
    }

    /**
     * Does nothing unless linkedInSession.isValid() is true. The reply is handled by
     * LinkedInProfileListener.
     */
    final void requestLinkedInProfile() {
        // The session comes from the application-wide manager that onClick initialised. It is
        // valid only after authorisation succeeded.
        final com.linkedin.platform.LISession linkedInSession = LISessionManager.getInstance(getApplicationContext()).getSession();
        if (linkedInSession.isValid()) {
            // User is authorized
            com.linkedin.platform.APIHelper apiClient =
                    com.linkedin.platform.APIHelper.getInstance(getApplicationContext());

            // The selector must include the fields LinkedInProfileListener reads: id, first and
            // last name and email address.
            String topCardUrl =
                    "https://api.linkedin.com/v1/people/~:" +
                            "(id,first-name,last-name,public-profile-url," +
                            "picture-url,email-address" +
                            ",picture-urls::(original))";

            // The request is asynchronous. The listener keeps the session so it can read its
            // access token when the reply arrives.
            apiClient.getRequest(this, topCardUrl,
                    new LinkedInProfileListener(this, linkedInSession));

        }
    }

    /**
     * Sends whatever provider fields the last flow set. gcmToken is refreshed here so
     * handleLoginResponse registers the current id. The reply is handled by
     * SocialLoginCallback.
     */
    final void loginWithSocial() {
        // The same dialog instance is shown again even if startGoogleSignIn already showed it.
        showProgressDialog();
        gcmToken = AppUtils.getRegistrationId(RegistrationActivity.this);
        LoginRequest2 request = new LoginRequest2();
        request.setSocialUserId(socialId);
        request.setToken(accessToken);
        request.setExternalApiId(providerId);
        request.setUserMessageKey(gcmToken);
        // ANDROID_ID is sent as the uuid, matching the device id used in diagnostic reports.
        request.setUuid(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        request.setPlatform("Android");
        // A fresh service is created for each login, always against the default environment's base
        // URL.
        SiempreListoAPI api = RestClientFactory.createService(SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl());
        // The call is asynchronous, and its result arrives in SocialLoginCallback, which hides the
        // spinner on both paths.
        api.loginSocial(request, new SocialLoginCallback(this));

    }

    /**
     * The dialog is built once with a fixed message and is indeterminate, since the backend call
     * reports no progress.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.creando_la_cuenta));
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is not showing. hide keeps the instance
     * for the next show.
     */
    final void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failures are only logged. Google sign-in is not disabled and can still be started from
        // its button.
        AppLogger.INSTANCE.put(logTag,"onConnectionFailed:" + connectionResult);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the activity's fragments still receive their results.
        super.onActivityResult(requestCode, resultCode, data);

        AppLogger.INSTANCE.put(logTag,"onActivityResult:" + requestCode + ":" + resultCode + ":" + data);

        // Google results use RC_SIGN_IN and Twitter results use 140. Every other code goes to both
        // the LISessionManager handler and the Facebook callback manager.
        if (requestCode == RC_SIGN_IN) {
            // The intent is parsed into a result even when the user cancelled, and
            // handleGoogleSignInResult sorts out success from failure.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        } else if (requestCode == 140) {
            // A screen made anew while Twitter's login was open has no client of its own yet.
            if (twitterAuthClient == null) {
                // A client created here has no pending callback of its own, so only the forwarding
                // is done.
                twitterAuthClient = new TwitterAuthClient();
            }
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        } else {
            // Unmatched codes are offered to both SDKs, and each is left to decide whether the
            // code is its own.
            LISessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
            // Pass the activity result to the Facebook SDK.
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // A new tracker is made on every click, and the screen name is set before any event is
        // sent.
        Tracker tracker = GoogleAnalytics.getInstance(appContext).newTracker(Environment2.DEFAULT.getAnalyticsId());
        tracker.setScreenName("Pantalla registro");
        switch (v.getId()) {
            case R.id.btn_facebook:
                tracker.send(
                        new HitBuilders.EventBuilder().setCategory("Registro").setAction("click").setLabel("Facebook").build());
                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                if (networkChecker.isConnected()) {
                    // The email permission requested here is what allows handleFacebookProfile to
                    // read the "email" field.
                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
                } else {
                    AppUtils.showErrorMessage(RegistrationActivity.this, R.string.no_cnx_title, R.string.no_cnx_desc);
                }
                break;

            case R.id.btn_twitter:
                tracker.send(
                        new HitBuilders.EventBuilder().setCategory("Registro").setAction("click").setLabel("Twitter").build());
                // Unlike the other providers, Twitter does not check the network first. The client
                // is kept in the field so onActivityResult can forward its result.
                twitterAuthClient = new TwitterAuthClient();
                twitterAuthClient.authorize(this, new TwitterLoginCallback(this));
                break;

            case R.id.btn_googleplus:
                tracker.send(
                        new HitBuilders.EventBuilder().setCategory("Registro").setAction("click").setLabel("Google+").build());
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    startGoogleSignIn();
                } else {
                    AppUtils.showErrorMessage(RegistrationActivity.this, R.string.no_cnx_title, R.string.no_cnx_desc);
                }
                break;
            case R.id.btn_linkedin:
                tracker.send(
                        new HitBuilders.EventBuilder().setCategory("Registro").setAction("click").setLabel("LinkedIn").build());
                if (new NetworkChecker(getApplicationContext()).isConnected()) {
                    // LinkedIn authorisation uses the scope from buildLinkedInScope, and
                    // LinkedInAuthListener continues the flow on success.
                    LISessionManager.getInstance(getApplicationContext()).init(this, buildLinkedInScope(), new LinkedInAuthListener(this), true);
                } else {
                    AppUtils.showErrorMessage(RegistrationActivity.this, R.string.no_cnx_title, R.string.no_cnx_desc);
                }
                break;

            case R.id.btn_email:
                tracker.send(
                        new HitBuilders.EventBuilder().setCategory("Registro").setAction("click").setLabel("Email").build());
                {
                    // The email route sends no tracking-independent data here and finishes this
                    // screen once the form opens.
                    Intent intent = new Intent();
                    intent.setClass(this, CreateAccountActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;

            case R.id.account_access_label:
                // The sign-in link is not tracked. CLEAR_TOP reuses an existing LoginActivity
                // lower in the stack.
                Intent loginIntent = new Intent();
                loginIntent.setClass(this, LoginActivity.class);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        appContext = getApplicationContext();
        ImageButton btnEmail = (ImageButton) findViewById(R.id.btn_email);
        btnEmail.setOnClickListener(this);
        ImageButton btnFacebook = (ImageButton) findViewById(R.id.btn_facebook);
        btnFacebook.setOnClickListener(this);
        ImageButton btnTwitter = (ImageButton) findViewById(R.id.btn_twitter);
        btnTwitter.setOnClickListener(this);
        ImageButton btnGooglePlus = (ImageButton) findViewById(R.id.btn_googleplus);
        btnGooglePlus.setOnClickListener(this);
        ImageButton btnLinkedIn = (ImageButton) findViewById(R.id.btn_linkedin);
        btnLinkedIn.setOnClickListener(this);

        TextView accountAccess = (TextView) findViewById(R.id.account_access_label);
        // LinkMovementMethod makes links inside the label's text respond to taps.
        accountAccess.setMovementMethod(LinkMovementMethod.getInstance());

        // The callback manager must exist before onActivityResult forwards unmatched codes to it,
        // so it is created here on every onCreate.
        facebookCallbackManager = CallbackManager.Factory.create();

        // The callback is registered on the LoginManager singleton and keeps a reference to this
        // activity.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookLoginCallback(this));

        // An ID token is requested because the Google flow sends it as accessToken. The email is
        // requested so that acct.getEmail has a value.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID")
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Receives the result of the push token registration
        registrationReceiver = new RegistrationCompleteReceiver(this);

        // Google Play Services are available
        if (AppUtils.checkPlayServices(this)) {

            // Store the FCM token if it has not been saved yet
            if (!AppUtils.isRegistered(this)) {
                // getToken can return null before a token exists. In that case nothing is stored,
                // and loginWithSocial later reads whatever registration id is on file.
                String token = FirebaseInstanceId.getInstance().getToken();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the menu key stops an options menu from opening. All other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Unregisters before super, mirroring the registration in onResume, so broadcasts are
        // received only while the screen is in the foreground.
        android.support.v4.content.LocalBroadcastManager
                .getInstance(this).unregisterReceiver(registrationReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action bar is hidden only on API levels below 11.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        }

        // listen for the push token registration result
        android.support.v4.content.LocalBroadcastManager
                .getInstance(this).registerReceiver(registrationReceiver,
                new IntentFilter("registrationComplete"));

        // A stored session counts as live when its token, user name and expiry are all present and
        // now is before the expiry. For example, an expiry of tomorrow closes this screen, while a
        // past expiry or any null field keeps it open.
        SessionStore store = new SessionStore(this);
        Session session = store.getSession();
        Date currentDate = Calendar.getInstance().getTime();
        if (session != null && session.getToken() != null && session.getUserName() != null && session.getExpirationDate() != null && currentDate.before(session.getExpirationDate())) {
            finish();
        }
    }

    static class FacebookLoginCallback implements FacebookCallback<LoginResult> {
        final RegistrationActivity activity;

        FacebookLoginCallback(RegistrationActivity owner) {
            activity = owner;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException exception) {
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            AppLogger.INSTANCE.put(activity.logTag,"Success!");

            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new
                    FacebookProfileCallback(activity));

            Bundle parameters = new Bundle();
            // The field list must cover every key handleFacebookProfile reads, or getString throws
            // for the missing one.
            parameters.putString("fields", "id,first_name,last_name,email");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    /**
     * Passes both the JSON and the response on, because handleFacebookProfile reads the access
     * token from the response's request.
     */
    static class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
        final RegistrationActivity activity;

        FacebookProfileCallback(RegistrationActivity owner) {
            super();
            activity = owner;
        }

        @Override
        public void onCompleted(JSONObject jsonObj, GraphResponse response) {
            activity.handleFacebookProfile(jsonObj, response);
        }
    }

    /**
     * Reacts to the "registrationComplete" local broadcast by reading the "sentTokenToServer"
     * flag, which defaults to false when unset. It logs one of two messages and changes no UI.
     */
    static class RegistrationCompleteReceiver extends BroadcastReceiver {
        final RegistrationActivity activity;

        RegistrationCompleteReceiver(RegistrationActivity owner) {
            super();
            activity = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            SharedPreferences sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(context);
            boolean sentToken = sharedPreferences
                    .getBoolean("sentTokenToServer", false);
            if (sentToken) {
                AppLogger.INSTANCE.put(activity.logTag,activity.getString(R.string.gcm_send_message));
            } else {
                AppLogger.INSTANCE.put(activity.logTag,activity.getString(R.string.token_error_message));
            }
        }
    }

    /**
     * On success it asks for the profile. On error it logs the error and shows a dialog whose
     * dismiss listener is the activity.
     */
    static class LinkedInAuthListener implements com.linkedin.platform.listeners.AuthListener {
        final RegistrationActivity activity;

        LinkedInAuthListener(RegistrationActivity owner) {
            activity = owner;
        }

        @Override
        public void onAuthSuccess() {
            AppLogger.INSTANCE.put(activity.logTag,"success");
            activity.requestLinkedInProfile();
        }

        @Override
        public void onAuthError(com.linkedin.platform.errors.LIAuthError e) {
            AppLogger.INSTANCE.put(activity.logTag,"failed " + e.toString());
            AppUtils.showErrorDialog(activity, R.string.error_title, "Error al intentar autenticarse en LinkedIn", activity);
        }
    }

    /**
     * The session used here is the manager's active session, not the one carried in result.
     */
    static class TwitterLoginCallback extends com.twitter.sdk.android.core.Callback<TwitterSession> {
        final RegistrationActivity activity;

        TwitterLoginCallback(RegistrationActivity owner) {
            super();
            activity = owner;
        }

        @Override
        public void success(Result<TwitterSession> result) {
            // Email and names are cleared so values from an earlier provider attempt are not sent with
            // a Twitter login. The social id is the numeric session.getUserId() converted to text.
            TwitterSession session = Twitter.getSessionManager().getActiveSession();
            TwitterAuthToken authToken = session.getAuthToken();
            activity.socialId = String.valueOf(session.getUserId());
            activity.email = null;
            activity.firstName = null;
            activity.lastName = null;
            activity.accessToken = authToken.token;
            activity.providerId = 4;
            activity.loginWithSocial();
        }

        @Override
        public void failure(TwitterException exception) {
            // Failure is only logged. No dialog was shown for Twitter, so there is nothing to
            // hide.
            AppLogger.INSTANCE.write(activity.logTag,"Problem trying to connect with Twitter " + Log.getStackTraceString(exception));
        }
    }

    /**
     * The reply uses camelCase keys such as firstName and emailAddress, even though the request
     * selector names the fields with hyphens.
     */
    static class LinkedInProfileListener implements com.linkedin.platform.listeners.ApiListener {
        final RegistrationActivity activity;
        final com.linkedin.platform.LISession linkedInSession;

        LinkedInProfileListener(RegistrationActivity owner, com.linkedin.platform.LISession session) {
            activity = owner;
            linkedInSession = session;
        }

        @Override
        public void onApiSuccess(com.linkedin.platform.listeners.ApiResponse linkedInApiResponse) {
            AppLogger.INSTANCE.put(activity.logTag,linkedInApiResponse.getResponseDataAsString());
            JSONObject me = linkedInApiResponse.getResponseDataAsJson();
            try {
                activity.socialId = me.getString("id");
                activity.firstName = me.getString("firstName");
                activity.lastName = me.getString("lastName");
                activity.email = me.getString("emailAddress");
            } catch (JSONException e) {
                AppLogger.INSTANCE.write(activity.logTag,"Error trying to recover social ID " + Log.getStackTraceString(e));
            }
            activity.providerId = 5;
            // The token comes from the session captured when the request was made, and is set
            // after the JSON parse whether or not the parse succeeded.
            activity.accessToken = linkedInSession.getAccessToken().getValue();
            activity.loginWithSocial();
        }

        @Override
        public void onApiError(com.linkedin.platform.errors.LIApiError error) {
        }
    }

    /**
     * Sends one diagnostic report from the thread started in sendDiagnosticReport. message is the user
     * name from handleLoginResponse, and the call's result is not used.
     */
    static class DiagnosticSender implements Runnable {
        final RegistrationActivity activity;
        final String message;
        final DeviceMessage diagnostic;

        DiagnosticSender(RegistrationActivity owner, String message, DeviceMessage diagnostic) {
            activity = owner;
            this.message = message;
            this.diagnostic = diagnostic;
        }

        @Override
        public void run() {
            // The API service is created on the worker thread that runs this sender.
            SiempreListoAPI api = RestClientFactory.createService(SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl());
            AppUtils.sendDiagnostic(api, message, diagnostic);
        }
    }

    /**
     * Both outcomes hide the spinner before doing anything else, so it never stays on screen after
     * the backend replies.
     */
    static class SocialLoginCallback implements Callback<Session> {
        final RegistrationActivity activity;

        SocialLoginCallback(RegistrationActivity owner) {
            activity = owner;
        }

        public void handleLoginSuccess(Session session, Response response) {
            activity.hideProgressDialog();
            activity.handleLoginResponse(session);
        }

        @Override
        public void failure(RetrofitError error) {
            activity.hideProgressDialog();
            // A network failure opens NoConnectionActivity without finishing this screen.
            if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                Intent intent = new Intent(activity, NoConnectionActivity.class);
                activity.startActivity(intent);
            } else {
                // errorStatus only decides the branch. The body is then parsed again with
                // getBodyAs to get the status that is shown.
                if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
                    ResponseStatus status = (ResponseStatus) error.getBodyAs(ResponseStatus.class);
                    activity.showServerError(status);
                } else {
                    Toast.makeText(activity, R.string.error_on_server, Toast.LENGTH_SHORT).show();
                }

            }
        }

        @Override
        public void success(Session session, Response response) {
            // A successful HTTP reply is passed on unchanged, and the session's result field
            // decides what happens next.
            handleLoginSuccess(session, response);
        }
    }
}
