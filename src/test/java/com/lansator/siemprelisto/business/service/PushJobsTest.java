/*
 * Exercises push handling against the backend through Host. A data message sent to
 * MyFcmListenerService must refresh the policy history, company and document-type caches and post
 * a notification. A token refresh must store the new token. A Google sign-in in
 * RegistrationActivity must register the token with the notification hub. The caches and the hub
 * id are written asynchronously, so every check first waits with Host.await.
 */
package com.lansator.siemprelisto.business.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SignedIn;
import com.lansator.siemprelisto.business.prefs.AppStateStore;
import com.lansator.siemprelisto.business.prefs.CompanyStore;
import com.lansator.siemprelisto.business.prefs.DocumentTypeStore;
import com.lansator.siemprelisto.business.prefs.HistoricInsuranceStore;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.ui.activity.RegistrationActivity;
import com.lansator.siemprelisto.ui.activity.CompanyActivity;
import com.lansator.siemprelisto.util.AppUtils;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.messaging.Registration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The push jobs: a data message handed to MyFcmListenerService by the host, a new token handed to
 * MyInstanceIDListenerService, and the token's registration with the notification hub stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * Each test runs under the rule Host.newStart returns.
     */
    @Rule
    public final TestRule start = Host.newStart();
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void dataMessageResyncsAndNotifies() {
        // The user is signed in, so the service's resync requests carry a valid token.
        SignedIn user = SignedIn.user("Ana", "Pérez");
        // Builds a random plate from "P" and 5 uppercased hex characters, for example "PA1B2C", so
        // the policy is recognisable in the history.
        String plate = "P" + UUID.randomUUID().toString().substring(0, 5).toUpperCase();
        // Sets the start date 3 days ahead (3 × 86,400,000 ms) in yyyy-MM-dd with Locale.ROOT, so
        // the digits never depend on the device locale.
        String from = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() + 3 * 86_400_000L));
        // Posts the issuance straight to the backend with the user's token. The app's store can
        // therefore only learn about it through the resync the message triggers.
        Host.call("POST", "/soat/SE/emisiones", "{\"ValidoDesde\":\"" + from + "\",\"CodigoTipoPago\":\"PE\",\"IdProveedor\":201,"
                + "\"Contacto\":{\"TipoDocumento\":1,\"NumeroDocumento\":\"52123456\"},\"DireccionEnvio\":{},"
                + "\"Vehiculo\":{\"Placa\":\"" + plate + "\",\"ClaseVehiculoId\":5,\"Modelo\":2020,\"Cilindraje\":1400,\"CapacidadPasajeros\":5}}",
                user.session.getToken()); // a policy bought elsewhere

        // create() runs the service's onCreate before the message is delivered.
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();
        // The text travels under the key from R.string.gcm_msg, which is where the service reads
        // the notification body.
        service.onMessageReceived(new RemoteMessage("000000000000", Map.of(app.getString(R.string.gcm_msg), "Tu SOAT está listo")));

        // Waits for both the history and the cache version, because they are stored separately and
        // the assertions below need both.
        Host.await(() -> new HistoricInsuranceStore(app).getHistoricInsurances() != null
                && new AppStateStore(app).getSoatCacheVersion() == 3);
        // The user is brand new, so the policy posted above is the only one in the history and
        // comes first.
        assertEquals(plate, new HistoricInsuranceStore(app).getHistoricInsurances().get(0).getPlate());
        assertEquals("Seguros Ejemplo", new CompanyStore(app).getLines().get(0).getName());
        assertEquals(5, new DocumentTypeStore(app).getDocumentTypes().size());

        // The notification is posted under id 0.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Tu SOAT está listo", shadowOf(notification).getContentText().toString());
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        // Tapping the notification must open CompanyActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CompanyActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void messageWithoutTextStillResyncsAndNotifies() {
        SignedIn.user("Ana", "Pérez");
        // The data map is empty. The resync and the notification must still happen, with the app
        // name as the title.
        Robolectric.buildService(MyFcmListenerService.class).create().get().onMessageReceived(new RemoteMessage("000000000000", Map.of()));

        // The company list appearing shows that the resync ran before the notification is checked.
        Host.await(() -> new CompanyStore(app).getLines() != null);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
    }

    @Test
    public void newTokenIsStored() throws Exception {
        // Uses the same sender id as the RemoteMessages above and the "FCM" scope.
        FirebaseInstanceId.getInstance().deleteToken("000000000000", "FCM");
        MyInstanceIDListenerService service = Robolectric.buildService(MyInstanceIDListenerService.class).create().get();
        service.onTokenRefresh();
        // Whatever token FirebaseInstanceId reports now must be the one AppUtils stored.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), AppUtils.getRegistrationId(app));
    }

    @Test
    public void tokenIsRegisteredWithTheHubAfterLogin() {
        // Both the email and the Google id are random, so the social account is new in every run.
        String email = "p" + UUID.randomUUID().toString().substring(0, 8) + "@correo.test", googleId = "g-" + email;
        // Links googleId to an active account, so the Google sign-in below finds an existing user.
        SignedIn.socialAccount(3, googleId, email); // an account made with Google before
        // This is the account the sign-in screen hands back.
        Auth.setAccount(new GoogleSignInAccount(googleId, "google-token", email, "Ana"));

        Activity registration = Host.launch(new Intent(app, RegistrationActivity.class));
        // The Google button starts a sign-in for result. That intent is run through
        // SignInHubActivity, and its result code and intent are fed back to the registration
        // screen, completing the round trip.
        registration.findViewById(R.id.btn_googleplus).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(registration).getNextStartedActivityForResult();
        Activity google = Robolectric.buildActivity(SignInHubActivity.class, signIn.intent).create().get();
        shadowOf(registration).receiveResult(signIn.intent, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
        // Registration with the hub happens in the background, so the test waits until the hub id
        // is stored.
        Host.await(() -> new AppStateStore(app).getAzureHubId() != null);

        String token = FirebaseInstanceId.getInstance().getToken();
        // Queries the hub with the app's default environment. findFirst().get() throws
        // NoSuchElementException if no registration carries the current token as its PNS handle.
        NotificationHub hub = new NotificationHub(Environment2.DEFAULT.getHubName(), Environment2.DEFAULT.getConnectionString(), app);
        Registration registered = hub.getRegistrations().stream().filter(r -> r.getPNSHandle().equals(token)).findFirst().get();
        assertEquals(new AppStateStore(app).getAzureHubId(), registered.getRegistrationId());
        // The registration's first tag must be the signed-in email.
        assertEquals(email, registered.getTags().get(0));
    }
}
