/*
 * Runs the profile settings screen as a signed-in user. It loads and shows the profile, edits a
 * text preference through its dialog, and changes the photo by camera or gallery with a crop step.
 * It also covers the tutorial switch and the name screen. signIn signs a user in before every
 * test, and open launches SettingsActivity, takes the preference fragment and waits for the user
 * name to appear. Saved changes are checked by reading the profile from the backend with the
 * session token. A crop app exists only once a test registers its activity and intent filter with
 * the shadow package manager.
 */
package com.lansator.siemprelisto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.preference.EditTextPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SignedIn;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.model.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile settings job as a signed-in user runs it: SettingsActivity with its ProfileFragment
 * against the backend stand-in; the camera, gallery and crop apps are the host's.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * The tag under which the preference fragment shows an edit text preference's dialog; edit
     * finds the dialog by it.
     */
    private static final String DIALOG = "android.support.v14.preference.PreferenceFragment.DIALOG";
    private SignedIn user;
    private Activity settings;
    private PreferenceFragmentCompat profile;

    @Before
    public void signIn() {
        // The returned user holds the email and session token that serverProfile reads with.
        user = SignedIn.user("Ana", "Pérez");
    }

    private void open() {
        settings = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        // The preference fragment is hosted in the activity's content frame.
        profile = (PreferenceFragmentCompat) ((SettingsActivity) settings).getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The name appears only once the profile has come from the server, so edits after open act
        // on a loaded profile.
        Host.await(() -> ((TextView) settings.findViewById(R.id.txtUserName)).length() > 0);
    }

    private JsonObject serverProfile() {
        // Reads straight from the backend with the user's token, bypassing the app, so assertions
        // see what was actually saved.
        return JsonParser.parseString(Host.call("GET", "/usuarios/" + user.email + "/perfil", null, user.session.getToken())).getAsJsonObject();
    }

    /** Edits a text preference through its dialog, as the user does. */
    private void edit(String key, String value) {
        // The click shows the dialog fragment asynchronously, hence the wait before it is looked
        // up.
        profile.findPreference(key).performClick();
        Host.await(() -> profile.getFragmentManager().findFragmentByTag(DIALOG) != null);
        DialogFragment dialog = (DialogFragment) profile.getFragmentManager().findFragmentByTag(DIALOG);
        ((EditText) dialog.getDialog().findViewById(android.R.id.edit)).setText(value);
        ((android.support.v7.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The host's crop app: it answers com.android.camera.action.CROP with a 200x200 bitmap. */
    private static Intent cropResult() {
        // A solid 200×200 bitmap, so the uploaded image's decoded width can be checked as 200.
        Bitmap square = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        return new Intent().putExtra("data", square);
    }

    private static void installCropApp(String app) {
        ComponentName crop = new ComponentName(app, app + ".CropActivity");
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        // Both the activity and its filter are needed for a CROP intent to resolve to it. A second
        // call with another package adds a second choice.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(crop);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(crop, filter);
    }

    /** Picks a source in the photo dialog and returns the intent the app then started. */
    private ShadowActivity.IntentForResult pickPhotoSource(int item) {
        // Tapping the photo opens the source list: item 0 takes a picture and item 1 picks from
        // the gallery.
        settings.findViewById(R.id.imgUser).performClick();
        AlertDialog sources = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(sources).clickOnItem(item);
        // The intent the app started for a result, or null if it started none.
        return shadowOf(settings).getNextStartedActivityForResult();
    }

    @Test
    public void profileShownUpdatedAndPhotoTakenWithTheCamera() {
        open();
        assertEquals("Ana Pérez", ((TextView) settings.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals(user.email, profile.findPreference("prefEmail").getSummary().toString());

        // Waits until the server holds the new number, then checks that the summary shows it too.
        edit("prefTel", "3105551234");
        Host.await(() -> "3105551234".equals(SignedIn.GSON.fromJson(serverProfile().get("Telefono"), String.class)));
        assertEquals("3105551234", profile.findPreference("prefTel").getSummary().toString());

        installCropApp("com.example.crop");
        // Storage is mounted for the camera path, whose output file lies under dcim.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowActivity.IntentForResult camera = pickPhotoSource(0); // Tomar foto
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // "output" is the extra that names the file the camera writes to. The crop request must
        // then name that same file as its data.
        Uri file = camera.intent.getParcelableExtra("output");
        assertTrue(file.getPath(), file.getPath().contains("/dcim/SiempreListo/IMG_"));
        // The camera answers with no data, so the app goes on with the file it named.
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(file, crop.intent.getData());
        // The crop answer carries the bitmap under "data", and the app uploads it as FotoBase64.
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, cropResult());
        Host.await(() -> serverProfile().has("FotoBase64"));
        // The Base64 JPEG is decoded back into a bitmap; a width of 200 shows the cropped picture
        // was sent at its size.
        byte[] jpeg = Base64.decode(serverProfile().get("FotoBase64").getAsString(), Base64.DEFAULT);
        assertEquals(200, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
    }

    @Test
    public void galleryPhotoNeedsACropApp() {
        open();
        ShadowActivity.IntentForResult chooser = pickPhotoSource(1); // Elegir de la galería
        // The gallery request is wrapped in a chooser, and the inner intent sits under
        // EXTRA_INTENT.
        Intent gallery = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // With no crop app installed, the app shows the toast and starts nothing more.
        shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("No hay una aplicación para recortar su foto", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(settings).getNextStartedActivityForResult());

        // with two crop apps the user picks one, or cancels: the gallery's picture stays
        installCropApp("com.example.crop");
        installCropApp("com.example.recorte");
        chooser = pickPhotoSource(1);
        shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // With two crop apps a chooser dialog appears. Cancelling it must not delete the picked
        // gallery image, and getDeletedUris would record any deletion.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(settings.getContentResolver()).getDeletedUris().size());
    }

    @Test
    public void anEditAfterTheProfileFailedToLoadIsRefused() {
        // Nothing listens on this local port, so the profile load fails to connect.
        System.setProperty("siemprelisto.baseUrl", "http://127.0.0.1:9/api"); // no connection
        try {
            settings = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
            profile = (PreferenceFragmentCompat) ((SettingsActivity) settings).getSupportFragmentManager().findFragmentById(android.R.id.content);
            // The failed load starts NoConnectionActivity; waiting for it means the load has
            // ended.
            Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        } finally {
            // Restored before the edit, so the refusal below comes from the failed load, not from
            // the network.
            System.setProperty("siemprelisto.baseUrl", Host.backend());
        }
        assertEquals(NoConnectionActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        edit("prefTel", "3105551234");
        shadowOf(Looper.getMainLooper()).idle();
        // The preference keeps no value: the edit is dropped rather than stored locally.
        assertEquals(null, ((EditTextPreference) profile.findPreference("prefTel")).getText());
    }

    @Test
    public void tutorialIsShownAgain() {
        open();
        Preference tutorial = profile.findPreference("prefTutorial");
        // Asking for the tutorial closes settings and stores the Tutorial Key flag as false;
        // unset, it would read true here.
        tutorial.performClick();
        assertTrue(settings.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("Tutorial Key", true));
    }

    @Test
    public void nameChangeReachesTheServer() {
        open();
        settings.findViewById(R.id.txtUserName).performClick();
        Activity names = Host.follow();
        assertEquals(NameSettingsActivity.class, names.getClass());
        // Waits until no dialog is showing before typing, so the loaded profile does not overwrite
        // the fields.
        Host.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) names.findViewById(R.id.txtName)).setText("Luisa");
        names.findViewById(R.id.btnAceptar).performClick();
        // With the family name empty, the save is refused with a toast and nothing is sent.
        assertEquals(names.getString(R.string.account_data_not_filled), ShadowToast.getTextOfLatestToast());
        ((EditText) names.findViewById(R.id.txtFamilyName)).setText("Gómez ");
        names.findViewById(R.id.btnAceptar).performClick();
        // A successful save returns to settings, which then shows the new full name.
        settings = Host.follow();
        assertEquals(SettingsActivity.class, settings.getClass());
        assertEquals("Luisa", serverProfile().get("Nombre").getAsString());
        assertEquals("Gómez", serverProfile().get("Apellido").getAsString());
        Host.await(() -> "Luisa Gómez".equals(((TextView) settings.findViewById(R.id.txtUserName)).getText().toString()));
    }

    @Test
    public void nameChangeWithoutTheLoadedProfileSendsNothing() {
        Session s = user.session;
        // Same user, but with a token the backend refuses, so the name screen cannot load the
        // profile.
        new SessionStore(RuntimeEnvironment.getApplication()).setSession(new Session(s.getUserName(), s.getName(), "ok", "caducado", s.getExpirationDate(), 1, false, true));
        Activity names = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NameSettingsActivity.class));
        Host.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the profile is refused
        ((EditText) names.findViewById(R.id.txtName)).setText("Luisa");
        ((EditText) names.findViewById(R.id.txtFamilyName)).setText("Gómez");
        names.findViewById(R.id.btnAceptar).performClick();
        Host.await(() -> true);
        // Without a loaded profile the screen stays open, and the server keeps the old first name.
        assertFalse(names.isFinishing());
        assertEquals("Ana", serverProfile().get("Nombre").getAsString());
    }
}
