/*
 * Shows and edits the signed-in user's profile as a preference screen, with a header that holds
 * the user's name, a circular photo and a logout button. onCreate reads the stored session and
 * builds an authorized REST client and a Google API client. onViewCreated wires the views and
 * fetches the profile; on success the profile is kept in a field and copied into the preferences.
 * Text edits, the birth date and a photo taken by camera or gallery and then cropped all go back
 * to the server through saveProfile. Logout, or a profile fetch that fails or comes back blank,
 * clears local preferences, social sign-ins and the stored token, then moves to registration.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.EditTextPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SiempreListoApp;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.business.push.FirebaseTokenRemovalTask;
import com.lansator.siemprelisto.business.push.UploadRegIdTask;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.AppEntry;
import com.lansator.siemprelisto.dal.model.DeviceMessage;
import com.lansator.siemprelisto.dal.model.EmptyEntity;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.model.SessionInfo;
import com.lansator.siemprelisto.dal.model.UserProfile2;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.ui.activity.NameSettingsActivity;
import com.lansator.siemprelisto.ui.activity.NoConnectionActivity;
import com.lansator.siemprelisto.ui.activity.RegistrationActivity;
import com.lansator.siemprelisto.ui.adapter.CropSelectorAdapter;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.util.CameraFileHelper;
import com.lansator.siemprelisto.util.DatePreference;
import com.lansator.siemprelisto.util.DatePreferenceDialog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.ResultCallback;
import com.facebook.login.LoginManager;
import com.twitter.sdk.android.Twitter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One object serves as the fragment and as the listener for preference changes, preference clicks,
 * view clicks and Google API connection events. Each callback is told apart by preference key or
 * view id.
 */
public class ProfileFragment extends android.support.v7.preference.PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener, View.OnClickListener,
        ConnectionCallbacks,
        OnConnectionFailedListener {

    /**
     * Log tag for AppLogger entries. It is taken from the runtime class's simple name.
     */
    final String tag = getClass().getSimpleName();

    /**
     * Built in onCreate with the session token. Profile fetch, profile update, logout and
     * diagnostics all go through it.
     */
    SiempreListoAPI api;

    /**
     * Default shared preferences, set in onCreatePreferences. clearSession wipes all of them, and
     * the tutorial click writes "Tutorial Key" into them.
     */
    SharedPreferences preferences;

    /**
     * Stays null until getProfile succeeds. Change handlers skip or refuse a change until then.
     */
    UserProfile2 profile;

    /**
     * Set to the host activity in onViewCreated. It is used to read ANDROID_ID, to create the
     * camera file and to start NameSettingsActivity, so those paths depend on onViewCreated having
     * run.
     */
    Context context;

    /**
     * Loaded from SessionStore in onCreate. It supplies the token and user name for each request,
     * and its debug-mode flag decides whether diagnostics are sent.
     */
    Session session;

    /**
     * Reused for two blocking dialogs: one while the profile loads and one while logging out.
     * Callbacks dismiss it only if it is still showing.
     */
    ProgressDialog progressDialog;

    /* Request code used when we resolve errors. */
    static final int RC_RESOLVE_ERROR = 1001;

    /* Client used to interact with Google APIs. */
    private GoogleApiClient googleApiClient;

    /**
     * Filled with the first and last name by populateProfile. A tap on it opens
     * NameSettingsActivity.
     */
    private TextView userNameView;

    /**
     * Shows the circular version of the photo, both the one decoded from the profile and the one
     * just cropped. A tap on it opens the photo source dialog.
     */
    private ImageView photoView;

    /**
     * Base64 JPEG of the last cropped image, and null until a crop succeeds. saveProfile sends
     * this value on every update, so once set it goes along with later field edits too.
     */
    private String encodedPhoto;

    /**
     * Holds the camera output file Uri for request 1, or the gallery content Uri for request 2.
     * startCropIntent passes it to the crop app, and the request 3 result deletes the file at its
     * path.
     */
    Uri photoUri;

    /* Is there a ConnectionResult resolution in progress? */
    private boolean resolvingError = false;

    /**
     * Called from onDestroyView. It copies the date preference's calendar into profile and saves.
     * It does nothing when the preference has no calendar or the profile never loaded.
     */
    private void saveBirthDate() {

        final DatePreference datePref = (DatePreference) findPreference("prefFecNac");

        if (session != null && session.isDebugMode()) {
            // The diagnostic text is the preference object's string form, not the date itself.
            sendDiagnostic("Editando fecha de nacimiento: " + datePref, null, true);
        }

        if (datePref != null) {

            final Calendar birthDate = datePref.getCalendar();
            if (birthDate != null && profile != null) {
                profile.setBirthDate(birthDate.getTime());
                // Only the in-memory profile is changed here. saveProfile sends encodedPhoto
                // rather than this field.
                profile.setPhotoBase64(null);
                saveProfile();
            }
        }
    }

    /**
     * Asks for confirmation. On the positive button it removes the push token, starts
     * UploadRegIdTask, then calls the logout endpoint behind a non-cancelable progress dialog, and
     * the callbacks decide where the user goes next.
     */
    private void showLogoutDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.dialog_btn_question_close);
        builder.setPositiveButton(R.string.dialog_btn_close, new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog, final int id) {

                if (dialog != null) {
                    dialog.dismiss();
                }

                // Firebase token removal is attempted only when AppUtils reports usable Play
                // Services; otherwise the case is just logged.
                if (AppUtils.checkPlayServices(getActivity())) {
                    removeFirebaseToken();
                } else {
                    AppLogger.INSTANCE.put(tag, "No valid Google Play Services APK found.");
                }

                // Get the ANDROID_ID
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                // The registration id is read here, before the success callback stores null for
                // it, so the task gets the id that was stored at logout time.
                final UploadRegIdTask deleteTask = new UploadRegIdTask(getActivity());
                deleteTask.execute(new String[]{AppUtils.getRegistrationId(getActivity())});

                // SessionInfo pairs the user name with this device's ANDROID_ID for the logout
                // request.
                final SessionInfo sessionInfo = new SessionInfo();
                sessionInfo.setUserName(session.getUserName());
                sessionInfo.setUuid(androidId);

                // Non-cancelable, so the user cannot act on the screen until one of the logout
                // callbacks dismisses it.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Cerrando la sesión");
                progressDialog.setCancelable(false);
                progressDialog.show();

                api.logout(session.getUserName(), sessionInfo, new Callback<EmptyEntity>() {

                    @Override
                    public void success(EmptyEntity emptyEntity, Response response) {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // After logout succeeds, the stored registration id is set to null.
                        AppUtils.storeRegistrationId(getActivity(), null);

                        // Local preferences and social sign-ins are cleared first, then the stored
                        // token, and the activity is finished only after navigation has started.
                        clearSession();
                        SessionStore.clearToken(getContext());
                        navigateToRegistration();
                        getActivity().finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // A network failure only opens NoConnectionActivity and leaves the session
                        // in place. Any other error is handled like a successful logout.
                        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {

                            final Intent intent = new Intent(getActivity(), NoConnectionActivity.class);
                            startActivity(intent);
                        } else {

                            clearSession();
                            SessionStore.clearToken(getContext());
                            navigateToRegistration();
                            getActivity().finish();
                        }
                    }
                });

            }
        });

        builder.setNegativeButton(R.string.dialog_btn_cancel, new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog, final int id) {

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();
    }

    /**
     * Request code 1 is used for the camera and 2 for the gallery; both results continue into
     * startCropIntent through onActivityResult. The choice is matched by the item's label text, so
     * the labels and the comparisons must stay identical.
     */
    private void showPhotoSourceDialog() {

        final CharSequence[] items = {"Tomar foto", "Elegir de la galería", "Cancelar"};

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.change_profile_photo);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int pos) {

                if ("Tomar foto".equals(items[pos])) {

                    final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    try {
                        // place where to store camera taken picture
                        File photo = new CameraFileHelper().createImageFile(context);
                        photoUri = Uri.fromFile(photo);
                        // EXTRA_OUTPUT makes the camera write the full image into the created
                        // file. That file's Uri is what gets cropped afterwards.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                        intent.putExtra("return-data", true);

                        startActivityForResult(intent, 1);

                    } catch (IOException io) {
                        AppLogger.INSTANCE.write(tag, "Error " + Log.getStackTraceString(io));
                    }

                } else if ("Elegir de la galería".equals(items[pos])) {

                    final Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Wrapping the intent in a chooser lets the user pick which gallery or file
                    // app returns the image.
                    startActivityForResult(Intent.createChooser(intent, "Complete action using"), 2);

                } else if ("Cancelar".equals(items[pos])) {

                    dialog.dismiss();
                }
            }
        });

        builder.show();
    }

    /**
     * Finds every activity that handles the crop action for images. With none it shows a toast.
     * With exactly one it starts that activity directly. With several it shows its own chooser
     * built with CropSelectorAdapter. Every crop result comes back as request 3.
     */
    private void startCropIntent() {

        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, 0);

        int size = list.size();
        if (size == 0) {

            Toast.makeText(getActivity(), "No hay una aplicación para recortar su foto", Toast.LENGTH_SHORT).show();
        } else {

            intent.setData(photoUri);
            // Asks for a 200 by 200, 1:1 scaled crop, returned as a bitmap in the result's "data"
            // extra, which request 3 reads.
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);

            if (size == 1) {

                // A copy of the prepared intent is given the explicit component, so the shared
                // intent keeps no component.
                Intent i = new Intent(intent);
                ResolveInfo res = list.get(0);
                i.setComponent(new ComponentName(res.activityInfo.packageName,
                        res.activityInfo.name));
                startActivityForResult(i, 3);
            } else {

                final List<AppEntry> entries = new ArrayList<>();

                for (ResolveInfo resolveInfo : list) {

                    final AppEntry entry = new AppEntry();
                    entry.label = getActivity().getPackageManager().getApplicationLabel(resolveInfo.activityInfo.applicationInfo);
                    entry.icon = getActivity().getPackageManager().getApplicationIcon(resolveInfo.activityInfo.applicationInfo);
                    // Each entry gets its own copy of the intent, aimed at one app's activity, so
                    // picking entry "which" starts exactly that app.
                    entry.intent = new Intent(intent);
                    entry.intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name));

                    entries.add(entry);
                }

                CropSelectorAdapter crop = new CropSelectorAdapter(getActivity().getApplicationContext(), entries);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Aplicación para recortar");
                builder.setAdapter(crop, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        startActivityForResult(entries.get(which).intent, 3);
                    }
                });
                // Cancelling the chooser deletes the camera's file, as a crop does (a gallery
                // pick's content Uri names no file, so the user's picture stays), and clears
                // photoUri, so no later result can use it.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {

                        if (photoUri != null) {

                            new File(photoUri.getPath()).delete();
                            photoUri = null;
                        }
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Only RESULT_OK results are handled. A cancelled camera, gallery or crop activity falls
     * through and does nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {

            switch (requestCode) {

                // A successful resolution clears the flag and reconnects, unless the client is
                // already connecting or connected.
                case RC_RESOLVE_ERROR:
                    resolvingError = false;
                    if (!googleApiClient.isConnecting() && !googleApiClient.isConnected()) {
                        googleApiClient.connect();
                    }
                    break;

                case 1:
                    startCropIntent();
                    break;

                case 2:
                    // The gallery's content Uri replaces photoUri, so the crop works on the picked
                    // image.
                    photoUri = data.getData();
                    startCropIntent();
                    break;

                case 3:

                    Bitmap croppedImage;
                    Bundle extra = data.getExtras();
                    if (extra != null) {

                        // get the cropped bitmap
                        croppedImage = extra.getParcelable("data");
                        // The circular copy is used only for display. The square crop is what gets
                        // encoded and sent.
                        final Bitmap circular = circularCrop(croppedImage);
                        photoView.setImageBitmap(circular);

                        savePhotoAsBase64(croppedImage);
                    }

                    // The existence check keeps the delete, and its log entry, limited to a path
                    // that really names a file, such as the camera's output file.
                    File fdelete = new File(photoUri.getPath());
                    if (fdelete.exists()) {
                        if (fdelete.delete()) {
                            AppLogger.INSTANCE.put(tag, "File successfully deleted!");
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Lets other code reset the flag, so the next onStart or connection failure may try to resolve
     * or report again.
     */
    public void clearResolvingError() {

        resolvingError = false;
    }

    /**
     * Sets up the toolbar, the click and change listeners, then fetches the profile behind a
     * blocking progress dialog. Success with usable data stores it and fills the screen; the other
     * outcomes mirror the logout handling.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            toolbar.setTitle(R.string.payment);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The activity reference is kept here for the handlers that need a Context after this
        // point.
        context = getActivity();

        Button btnLogout = (Button) view.findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(this);

        photoView = (ImageView) view.findViewById(R.id.imgUser);
        photoView.setOnClickListener(this);

        userNameView = (TextView) view.findViewById(R.id.txtUserName);
        userNameView.setOnClickListener(this);

        // The tutorial item gets a click listener and the birth date gets a change listener. The
        // text preferences are bound later, in onResume.
        final Preference prefTutorial = findPreference("prefTutorial");
        prefTutorial.setOnPreferenceClickListener(this);

        final DatePreference pref = (DatePreference) findPreference("prefFecNac");
        pref.setOnPreferenceChangeListener(this);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Recuperando el perfil");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The Authorization value is built as "Bearer " followed by the stored token.
        api.getProfile("Bearer " + session.getToken(), session.getUserName(), new Callback<UserProfile2>() {

            @Override
            public void success(UserProfile2 userProfile, Response response) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // A profile with neither a user name nor an email is treated as an invalid session
                // and leads to a full logout.
                if (userProfile.getUserName() == null
                        && userProfile.getEmail() == null) {

                    clearSession();
                    SessionStore.clearToken(getContext());
                    navigateToRegistration();
                    getActivity().finish();

                } else {

                    profile = userProfile;
                    populateProfile();
                }
            }

            @Override
            public void failure(RetrofitError error) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // As with logout: a network error shows the no-connection screen, and any other
                // error ends the session.
                if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {

                    final Intent intent = new Intent(getActivity(), NoConnectionActivity.class);
                    startActivity(intent);
                } else {

                    clearSession();
                    SessionStore.clearToken(getContext());
                    navigateToRegistration();
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * A resolvable failure starts the resolution on the activity with RC_RESOLVE_ERROR. An
     * unresolvable one shows an error dialog once. In both cases resolvingError stays true until
     * the RC_RESOLVE_ERROR result or clearResolvingError resets it, which also stops onStart from
     * reconnecting.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {

        // Called whenever the API client fails to connect.
        AppLogger.INSTANCE.put(tag, "onConnectionFailed:" + result);

        if (!resolvingError && result.hasResolution()) {

            try {

                // The flag is set before starting, so a failure reported while the resolution is
                // open is ignored.
                resolvingError = true;
                result.startResolutionForResult(getActivity(), RC_RESOLVE_ERROR);
            } catch (IntentSender.SendIntentException e) {

                // There was an error with the resolution intent. Try again.
                googleApiClient.connect();
            }
        } else if (!resolvingError) {

            // Show an error dialog for the failure code
            showErrorDialog(result.getErrorCode());
            resolvingError = true;
        }
    }

    /**
     * The failure code is passed to ErrorDialogFragment under "dialog_error", and the dialog is
     * shown through the activity's support fragment manager with the tag "errordialog".
     */
    private void showErrorDialog(int errorCode) {
        // Create a fragment for the error dialog
        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        // Pass the error that should be displayed
        final Bundle args = new Bundle();
        args.putInt("dialog_error", errorCode);
        dialogFragment.setArguments(args);
        dialogFragment.show(getActivity().getSupportFragmentManager(), "errordialog");
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        if ("prefTutorial".equals(preference.getKey())) {

            // commit writes synchronously, so the false value is stored before the activity
            // finishes.
            preferences.edit().putBoolean("Tutorial Key", false).commit();
            getActivity().finish();
        }

        // Returning false leaves any further click handling to the preference itself.
        return false;
    }

    /**
     * Handles the id number, email and phone keys, plus any other preference bound to this
     * listener. Each accepted change also re-reads the date preference, updates the summary and
     * sends the whole profile. For example, a new phone "123" sets profile's phone and the summary
     * to "123", then saves.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // Until the profile has loaded there is nothing to save the change into: it is refused.
        if (profile == null) {
            // Returning false rejects the edit, so the preference keeps its previous value.
            return false;
        }
        if ("prefNumCed".equals(preference.getKey())) {

            if (session != null && session.isDebugMode()) {
                sendDiagnostic("Editando cédula: " + newValue, null, true);
            }
            profile.setIdNumber((String) newValue);
        } else if ("prefEmail".equals(preference.getKey())) {

            if (session != null && session.isDebugMode()) {
                sendDiagnostic("Editando email: " + newValue, null, true);
            }
            profile.setEmail((String) newValue);
        } else if ("prefTel".equals(preference.getKey())) {

            if (session != null && session.isDebugMode()) {
                sendDiagnostic("Editando teléfono: " + newValue, null, true);
            }
            profile.setPhone((String) newValue);
        }

        final DatePreference datePref = (DatePreference) findPreference("prefFecNac");
        // The current birth date is sent with every text edit, so a date picked earlier is saved
        // along with it.
        profile.setBirthDate(datePref.getCalendar().getTime());

        preference.setSummary((CharSequence) newValue);

        profile.setPhotoBase64(null);

        saveProfile();

        // Returning true lets the preference store the new value.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The session must be read before the API client is built, because the client is created
        // with its token.
        super.onCreate(savedInstanceState);

        session = new SessionStore(getContext()).getSession();

        api = RestClientFactory.createAuthorizedService(SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl(),
                session.getToken());

        // Configure Google sign-in options
        final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

        // Build the Google API client for sign-in
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {

        // Builds the preference tree from the settings XML. findPreference calls elsewhere look up
        // their keys in this tree.
        addPreferencesFromResource(R.xml.settings);

        preferences = android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());
        onSharedPreferenceChanged(preferences, getString(R.string.siempre_listo_key));
    }

    /**
     * Sends a fresh UserProfile2 built from the nine fields read from profile, so profile must
     * already be loaded. Success is logged, and in debug mode a diagnostic is sent. On failure, a
     * network error opens the no-connection screen, a ResponseStatus body only sends a debug
     * diagnostic, and anything else shows a server-error toast.
     */
    private void saveProfile() {

        final UserProfile2 userProfile = new UserProfile2();

        userProfile.setUserName(profile.getUserName());
        userProfile.setEmail(profile.getEmail());
        userProfile.setFirstName(profile.getFirstName());
        userProfile.setLastName(profile.getLastName());
        userProfile.setBirthDate(profile.getBirthDate());
        userProfile.setPhone(profile.getPhone());
        userProfile.setIdNumber(profile.getIdNumber());
        userProfile.setCountryCode(profile.getCountryCode());
        // The photo comes from encodedPhoto, not from profile, so only a cropped image ever goes
        // out.
        userProfile.setPhotoBase64(encodedPhoto);

        api.updateProfile(session.getUserName(), userProfile, new Callback<EmptyEntity>() {

            @Override
            public void success(EmptyEntity emptyEntity, Response response) {

                if (session != null && session.isDebugMode()) {
                    sendDiagnostic(SiempreListoApp.getInstance().getToken(), emptyEntity.toString(), true);
                }

                AppLogger.INSTANCE.put(tag, "Los datos del perfil se actualizaron correctamente.");
            }

            @Override
            public void failure(RetrofitError retrofitError) {

                if (retrofitError.getKind().equals(RetrofitError.Kind.NETWORK)) {

                    final Intent intent = new Intent(getActivity(), NoConnectionActivity.class);
                    startActivity(intent);
                } else if (AppUtils.errorStatus(retrofitError) instanceof ResponseStatus) {

                    // The error body is parsed as ResponseStatus, and the result is checked for
                    // null before it is used.
                    ResponseStatus status = (ResponseStatus) retrofitError.getBodyAs(ResponseStatus.class);
                    if (session != null && session.isDebugMode() && status != null) {
                        sendDiagnostic(SiempreListoApp.getInstance().getToken(), status.toString(), false);
                    }
                } else {

                    Toast.makeText(getActivity(), R.string.error_on_server, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Encodes the image as a JPEG at quality 100, then as Base64 with DEFAULT flags, which wraps
     * the output into lines. The result is stored in encodedPhoto and saved at once.
     */
    private void savePhotoAsBase64(Bitmap image) {

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        final byte[] imageBytes = baos.toByteArray();

        encodedPhoto = Base64.encodeToString(imageBytes, Base64.DEFAULT);

        saveProfile();
    }

    /**
     * Returns a new ARGB bitmap of the same size in which only an inscribed circle keeps the
     * source pixels and the rest is transparent. The circle is centred, with a radius of half the
     * width. For 200 by 200, the centre is (100,100) and the radius 100. For 300 by 200, the
     * radius of 150 overruns the height, so only the left and right corners become transparent.
     */
    public static Bitmap circularCrop(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        // Starts from a fully transparent canvas, so everything outside the circle has zero alpha.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                bitmap.getWidth() / 2, paint);
        // SRC_IN draws the bitmap only where the circle already has alpha, which masks the photo
        // to the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Copies profile into the header and the preferences. It needs profile and the views to be
     * set, so it runs only from the fetch success.
     */
    final void populateProfile() {

        userNameView.setText(String.format(getString(R.string.username_settings), profile.getFirstName(),
                profile.getLastName()));

        if (profile.getPhotoBase64() != null) {
            // The stored photo is Base64 JPEG data. It is decoded into a bitmap and shown through
            // the same circular mask as a fresh crop.
            byte[] decodedString = Base64.decode(profile.getPhotoBase64(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            final Bitmap circlular = ProfileFragment.circularCrop(decodedByte);
            photoView.setImageBitmap(circlular);
        }

        final EditTextPreference prefIdNumber = (EditTextPreference) findPreference("prefNumCed");

        final Preference prefEmail = findPreference("prefEmail");

        final EditTextPreference prefPhone = (EditTextPreference) findPreference("prefTel");

        if (profile.getBirthDate() == null) {

            final DatePreference pref = (DatePreference) findPreference("prefFecNac");
            final Calendar birthDate = Calendar.getInstance();
            // Calendar months start at zero, so this is 1 January 1970, the date shown when the
            // profile has none.
            birthDate.set(1970, 0, 1);
            // The stored value uses the value format and the summary uses the display format, so
            // both must come from DatePreference.
            pref.setDateValue(DatePreference.getValueFormat().format(birthDate.getTime()));
            pref.setSummary(DatePreference.getDisplayFormat().format(birthDate.getTime()));
        } else {

            final DatePreference pref = (DatePreference) findPreference("prefFecNac");
            pref.setDateValue(DatePreference.getValueFormat().format(profile.getBirthDate()));
            pref.setSummary(DatePreference.getDisplayFormat().format(profile.getBirthDate()));
        }

        // Country code "54" sets the dni title and "57" the cedula title. Any other code keeps the
        // title from the XML.
        if ("54".equals(profile.getCountryCode())) {
            prefIdNumber.setTitle(R.string.dni);
        } else if ("57".equals(profile.getCountryCode())) {
            prefIdNumber.setTitle(R.string.cedula);
        }

        prefIdNumber.setText(profile.getIdNumber());
        prefPhone.setText(profile.getPhone());

        // Cargar las preferences con los datos
        prefIdNumber.setSummary(profile.getIdNumber());
        prefEmail.setSummary(profile.getEmail());
        // The phone summary is read back from the text that was just set.
        prefPhone.setSummary(prefPhone.getText());

        // For non-admin users, the "company" category is removed from the "perfil" screen. A
        // second call finds no category and does nothing.
        if (!profile.isAdmin()) {

            PreferenceCategory prefCompany = (PreferenceCategory) this.findPreference("company");

            if (prefCompany != null) {

                PreferenceScreen prefScreen = (PreferenceScreen) this.findPreference("perfil");
                prefScreen.removePreference(prefCompany);
            }
        }
    }

    /**
     * Builds a DeviceMessage with this device's ANDROID_ID, the class name, the request and
     * response text and the success flag. A new thread runs the send for each call, so the network
     * work stays off the calling thread.
     */
    private void sendDiagnostic(final String request, final String message, final boolean isSuccessful) {

        final DeviceMessage deviceMessage = new DeviceMessage();
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        deviceMessage.setDeviceId(androidId);
        deviceMessage.setDescription(this.getClass().getSimpleName());
        deviceMessage.setRequestContent(request);
        deviceMessage.setResponseContent(message);
        deviceMessage.setSuccessful(isSuccessful);

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                AppUtils.sendDiagnostic(api, session.getUserName(), deviceMessage);
            }
        });

        thread.start();
    }

    /**
     * Signs out of Google only while the client is connected. The result callback ignores the
     * status.
     */
    private void signOutGoogle() {

        if (googleApiClient.isConnected()) {

            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {

                @Override
                public void onResult(Status status) {
                }
            });
        }
    }

    /**
     * Wipes every default shared preference but writes "Tutorial Key" back as true, using apply,
     * which saves in the background. It then signs out of Google, Facebook, Twitter and LinkedIn.
     * Callers clear the stored token afterwards.
     */
    final void clearSession() {

        final SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.putBoolean("Tutorial Key", true);
        editor.apply();

        signOutGoogle();

        //Cerrar la sesion de Facebook
        LoginManager.getInstance().logOut();

        //Close session Twitter
        Twitter.getSessionManager().clearActiveSession();
        Twitter.logOut();

        com.linkedin.platform.LISessionManager.getInstance(getActivity()).clearSession();
    }

    /**
     * Below API 16 it sends a local "event logout" broadcast. From API 16 on it opens
     * RegistrationActivity and finishes every activity in this task with finishAffinity.
     */
    @TargetApi(16)
    final void navigateToRegistration() {

        if (Build.VERSION.SDK_INT < 16) {

            // finishAffinity() is not available, so announce the logout instead
            final Intent intent = new Intent("event logout");
            android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        } else {

            startActivity(new Intent(getActivity(), RegistrationActivity.class));
            getActivity().finishAffinity();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * DatePreference gets a DatePreferenceDialog that receives the preference key and has this
     * fragment as its target. It is shown under the tag the support preference library uses for
     * its dialogs. Every other preference keeps the library's default dialog.
     */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {

        android.support.v4.app.DialogFragment dialogFragment = null;
        if (preference instanceof DatePreference) {

            dialogFragment = new DatePreferenceDialog();
            Bundle bundle = new Bundle(1);
            bundle.putString("key", preference.getKey());
            dialogFragment.setArguments(bundle);
        }

        if (dialogFragment != null) {

            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(this.getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // ATENCIÓN:
        // No enlace a Goole API si estamos resolviendo un error de conexión.
        if (!resolvingError) {
            // The client is not connected while a resolution or error dialog is pending, so a new
            // connection attempt cannot start another resolution.
            googleApiClient.connect();
        }

    }

    @Override
    public void onStop() {

        // The client is disconnected before super.onStop, and it connects again in the next
        // onStart.
        googleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Starts removal of the Firebase token for the sender id.
     */
    public void removeFirebaseToken() {

        final FirebaseTokenRemovalTask removalTask = new FirebaseTokenRemovalTask(getActivity());
        // The task receives the default sender id and the string "FCM".
        removalTask.execute(new String[]{getString(R.string.gcm_defaultSenderId), "FCM"});
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.imgUser:

                showPhotoSourceDialog();
                break;

            case R.id.txtUserName:

                // Opening the name editor also finishes the current activity, so the profile is
                // fetched again when this screen is next created.
                Intent intent = new Intent(context, NameSettingsActivity.class);
                context.startActivity(intent);
                getActivity().finish();
                break;

            case R.id.btnLogout:

                showLogoutDialog();
                break;
        }

    }
    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    /**
     * Registers for shared-preference changes, then binds the top-level preferences and the
     * children one level deep in each group. Preferences nested more deeply are not visited.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Set up a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        
        for (int i = 0, count = getPreferenceScreen().getPreferenceCount(); i < count; i++) {

            final Preference preference = getPreferenceScreen().getPreference(i);
            if (preference instanceof PreferenceGroup) {

                final PreferenceGroup preferenceGroup = (PreferenceGroup) preference;
                for (int k = 0, countPreference = preferenceGroup.getPreferenceCount(); k < countPreference; k++) {
                    bindPreferenceListener(preferenceGroup.getPreference(k));
                }
            } else {
                bindPreferenceListener(preference);
            }
        }
    }

    /**
     * Every EditTextPreference except "prefDir" shows its current text as summary and sends its
     * changes to onPreferenceChange. Other preference types are left as they are.
     */
    private void bindPreferenceListener(Preference preference) {

        if (preference instanceof EditTextPreference) {

            EditTextPreference editTextPreference = ((EditTextPreference)preference);
            if (!editTextPreference.getKey().equals("prefDir")) {
                preference.setSummary(editTextPreference.getText());
                preference.setOnPreferenceChangeListener(this);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The birth date is saved before super.onDestroyView, so the date preference can still be
        // looked up.
        saveBirthDate();
        super.onDestroyView();
    }
}
