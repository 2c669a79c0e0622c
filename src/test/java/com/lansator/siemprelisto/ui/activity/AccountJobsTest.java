/*
 * Drives the account screens under Robolectric the way a user would, and checks what each screen
 * leads to. Each test first sets up backend state through SignedIn or call, opens a screen with
 * open or Host.launch, and acts on it with type and click. It then checks toasts, the dialogs
 * found by awaitDialog, and the next intent read by next or awaitNext. It also reads the
 * SessionStore session, and the mailbox and report records the backend holds. Both next and
 * awaitNext drain the application's whole started-activity queue, so a test must read the intent
 * it wants before it acts on another screen.
 */
package com.lansator.siemprelisto.ui.activity;

import static com.lansator.siemprelisto.SignedIn.code;
import static com.lansator.siemprelisto.SignedIn.socialAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SignedIn;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.model.Session;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.linkedin.platform.LISessionManager;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The account jobs (notes/jobs.md J2-J12, J31) run as their users run them: each screen is built
 * from the intent the app starts, fields are typed, buttons clicked, and the results are read from
 * the screen, the next started activity and the backend stand-in's state.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * A JUnit rule, so the setup and teardown from Host.newStart wrap every test method in this
     * class.
     */
    @Rule
    public final TestRule start = Host.newStart();

    /**
     * Set fresh for each test so that registrations, mailbox counts and report lookups for this
     * address start empty; the checks that expect one or two mails rely on this.
     */
    private String email;

    @Before
    public void setUp() {
        // System.nanoTime makes the address unique, so accounts made by earlier tests at the same
        // backend do not clash with this one.
        email = "ana" + System.nanoTime() + "@correo.co";
    }

    @Test
    public void registrationHubLeadsToSignUpAndLogin() {
        // The hub must finish once it starts CreateAccountActivity, so the second check needs a
        // newly launched hub.
        Activity hub = open(RegistrationActivity.class);
        assertTrue(Host.texts(hub).contains("Registrarme con mi correo"));
        click(hub, R.id.btn_email);
        assertEquals(CreateAccountActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(hub.isFinishing());

        hub = open(RegistrationActivity.class);
        click(hub, R.id.account_access_label);
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A bitwise test, because the intent may carry other flags besides
        // FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void emailSignUpRefusesBadInputThenCreatesTheAccount() {
        // Three submits on one form: a family name of only spaces counts as not filled, the
        // six-character password "corta1" is refused as a field error, and only the third submit
        // reaches account creation.
        Activity form = open(CreateAccountActivity.class);
        type(form, R.id.txtName, "Ana");
        type(form, R.id.txtFamilyName, "  ");
        type(form, R.id.txtEmail, email);
        type(form, R.id.txtPassword, "secreto123");
        click(form, R.id.btnCreate);
        assertEquals(text(R.string.account_data_not_filled), ShadowToast.getTextOfLatestToast());

        type(form, R.id.txtFamilyName, "Ruiz");
        type(form, R.id.txtPassword, "corta1");
        click(form, R.id.btnCreate);
        assertEquals(text(R.string.correct_errors), ShadowToast.getTextOfLatestToast());
        // The mailbox is still empty, so neither refused submit sent anything to the backend.
        assertEquals(0, mails(email));

        type(form, R.id.txtPassword, "secreto123");
        click(form, R.id.btnCreate);
        assertCreatedForActivation(email);
    }

    @Test
    public void activationShowsTheServersMessageForAWrongCodeThenActivates() {
        SignedIn.register(email, "Ana", "Ruiz", "secreto123");
        // The email arrives as the "Email" extra, just as assertCreatedForActivation expects the
        // creation forms to pass it.
        Activity screen = Host.launch(new Intent(app(), AccountActivationActivity.class).putExtra("Email", email));
        assertEquals(email, field(screen, R.id.activation_email));
        type(screen, R.id.activation_code, "000000x");
        click(screen, R.id.btn_validate);
        // The dialog text comes from the server's reply to the wrong code, not from a string
        // resource.
        assertHas(awaitDialog(), "El código de activación no es válido");

        // code(email) supplies the code the backend issued for this address, and the backend
        // accepts it.
        type(screen, R.id.activation_code, code(email));
        click(screen, R.id.btn_validate);
        assertEquals(CreateAccountExtraActivity.class.getName(), awaitNext().getComponent().getClassName());
        assertEquals(email, new SessionStore(app()).getSession().getUserName());
    }

    @Test
    public void newActivationCodeIsMailedAndActivates() {
        SignedIn.register(email, "Ana", "Ruiz", "secreto123");
        // The code from registration is kept so the second screen can show that a resend makes it
        // invalid.
        String first = code(email);
        Activity screen = open(AccountActivationGetCodeActivity.class);
        // A value that is not an email address is refused on the device with correct_errors,
        // before any request.
        type(screen, R.id.txtEmail, "no-es-correo");
        click(screen, R.id.btnRecover);
        assertEquals(text(R.string.correct_errors), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.txtEmail, "x" + email);
        click(screen, R.id.btnRecover);
        // The unknown address is answered asynchronously: the field is cleared first, then the
        // login_recovery_error toast appears, so the test waits on the cleared field.
        Host.await(() -> field(screen, R.id.txtEmail).isEmpty());
        assertEquals(text(R.string.login_recovery_error), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.txtEmail, email);
        click(screen, R.id.btnRecover);
        Intent activation = awaitNext();
        assertEquals(text(R.string.password_sent), ShadowToast.getTextOfLatestToast());
        // Two mails: one from registration and one from this resend.
        assertEquals(2, mails(email));

        Activity codeScreen = Host.launch(activation);
        type(codeScreen, R.id.activation_email, email);
        // The first code no longer validates once a new one has been mailed.
        type(codeScreen, R.id.activation_code, first);
        click(codeScreen, R.id.btn_validate);
        assertHas(awaitDialog(), "no es válido");
        type(codeScreen, R.id.activation_code, code(email));
        click(codeScreen, R.id.btn_validate);
        assertEquals(CreateAccountExtraActivity.class.getName(), awaitNext().getComponent().getClassName());
    }

    @Test
    public void emailLoginGoesToProfileCompletionOrHomeAndReportsAWrongPassword() {
        // The account is registered and activated but has no document yet, so a correct login must
        // lead to profile completion.
        account(email, "secreto123");
        Activity login = open(LoginActivity.class);
        type(login, R.id.txtEmail, email);
        type(login, R.id.txtPassword, "equivocada1");
        click(login, R.id.btn_login);
        // The wrong-password toast arrives asynchronously. After it, no activity was started, and
        // the progress dialog shown during the request is no longer showing.
        Host.await(() -> text(R.string.invalid_password).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(login, R.id.txtPassword, "secreto123");
        click(login, R.id.btn_login);
        assertEquals(CreateAccountExtraActivity.class.getName(), awaitNext().getComponent().getClassName());
        Session session = new SessionStore(app()).getSession();
        assertEquals(email, session.getUserName());
        // A successful login stores a token whose expiration date lies in the future.
        assertTrue(session.getToken() != null && session.getExpirationDate().after(new java.util.Date()));

        // Setting the national ID and country code through the backend completes the profile, so
        // the next login goes to CompanyActivity instead of CreateAccountExtraActivity.
        call("PUT", "/usuarios/" + email + "/documento", "{\"Cedula\":\"1020304050\",\"CodigoPais\":\"57\"}");
        login = open(LoginActivity.class);
        type(login, R.id.txtEmail, email);
        type(login, R.id.txtPassword, "secreto123");
        click(login, R.id.btn_login);
        assertEquals(CompanyActivity.class.getName(), awaitNext().getComponent().getClassName());
    }

    @Test
    public void socialLoginFromLoginAndRegistrationLinksOrSignsIn() {
        // Rows follow provider ids 2 to 5 (indexed as provider - 2), and columns follow the two
        // screens: column 0 holds LoginActivity's button id and column 1 holds
        // RegistrationActivity's. For example, provider 3 on RegistrationActivity uses
        // R.id.btn_googleplus.
        int[][] buttons = {{R.id.btnFacebook, R.id.btn_facebook}, {R.id.btnGooglePlus, R.id.btn_googleplus},
                {R.id.btnTwitter, R.id.btn_twitter}, {R.id.btnLinkedIn, R.id.btn_linkedin}};
        // Eight runs, one per provider and screen. Each run takes a new social id, so the first
        // sign-in always finds no account and leads to linking.
        for (int provider = 2; provider <= 5; provider++) {
            for (int screen = 0; screen < 2; screen++) {
                Class<? extends Activity> start = screen == 0 ? LoginActivity.class : RegistrationActivity.class;
                String socialId = String.valueOf(System.nanoTime());
                // Provider 4 signs in through TwitterAuthClient, which signIn gives no email, so
                // the linking intent must carry none.
                String mail = provider == 4 ? null : socialId + "@red.co";
                Intent link = signIn(open(start), buttons[provider - 2][screen], provider, socialId, mail);
                assertEquals(start.getSimpleName(), LinkAccountActivity.class.getName(), link.getComponent().getClassName());
                assertEquals(provider, link.getIntExtra("provider id", 0));
                assertEquals(socialId, link.getStringExtra("social id"));
                assertEquals(mail, link.getStringExtra("social email"));
                // The expected names follow what signIn sets for each provider. Provider 3 gets a
                // GoogleSignInAccount with one full display name and no family name. Provider 4
                // has no names. Providers 2 and 5 pass first and family names separately.
                assertEquals(provider == 4 ? null : provider == 3 ? "Ana Ruiz" : "Ana", link.getStringExtra("social first name"));
                assertEquals(provider == 2 || provider == 5 ? "Ruiz" : null, link.getStringExtra("social last name"));
                assertEquals("token-" + socialId, link.getStringExtra("social token"));

                // Once the social id is registered at the backend with an email, the same sign-in
                // opens CreateAccountExtraActivity. The session then holds that registered email
                // even for provider 4, whose sign-in carried no email.
                socialAccount(provider, socialId, socialId + "@red.co");
                Intent ok = signIn(open(start), buttons[provider - 2][screen], provider, socialId, mail);
                assertEquals(start.getSimpleName(), CreateAccountExtraActivity.class.getName(), ok.getComponent().getClassName());
                assertEquals(socialId + "@red.co", new SessionStore(app()).getSession().getUserName());
            }
        }
    }

    @Test
    public void aCancelledGoogleSignInHidesItsSpinner() {
        // No Google account is set before the click here, so the sign-in screen returns without a
        // chosen account.
        for (Class<? extends Activity> start : Arrays.asList(LoginActivity.class, RegistrationActivity.class)) {
            Activity screen = open(start);
            click(screen, start == LoginActivity.class ? R.id.btnGooglePlus : R.id.btn_googleplus);
            // The spinner must be showing while the sign-in screen is open; the check after the
            // result needs it to be gone.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
            Activity signIn = Host.launch(request.intent);
            // The sign-in screen's result code and intent are passed back unchanged, as the system
            // would deliver them to the waiting screen.
            shadowOf(screen).receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
            assertFalse(start.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void aTwitterResultReachingANewScreenIsTakenWithoutACrash() {
        for (Class<? extends Activity> start : Arrays.asList(LoginActivity.class, RegistrationActivity.class)) {
            // The only check is that neither screen throws when it gets this result without having
            // started the sign-in itself.
            shadowOf(open(start)).callOnActivityResult(140, Activity.RESULT_CANCELED, null); // as after a rotation
        }
    }

    @Test
    public void anErrorPageInsteadOfAStatusShowsTheServerError() throws Exception {
        String socialId = String.valueOf(System.nanoTime());
        // The linking intent is obtained before the error page is set up, because it needs a
        // sign-in the backend can answer normally.
        Intent link = signIn(open(RegistrationActivity.class), R.id.btn_twitter, 4, socialId, null);
        Screens.behindAnErrorPage(() -> {
            // The account is set directly rather than through signIn, because signIn ends in
            // awaitNext and would wait for an activity that the error path never starts.
            TwitterAuthClient.setAccount(Long.parseLong(socialId), "token-" + socialId, "secreto");
            click(open(LoginActivity.class), R.id.btnTwitter);
            // The two screens report the same error differently. The Twitter sign-in from
            // LoginActivity shows a dialog, while the one from RegistrationActivity shows a toast.
            assertHas(awaitDialog(), text(R.string.error_on_server));
            click(open(RegistrationActivity.class), R.id.btn_twitter);
            Host.await(() -> text(R.string.error_on_server).equals(ShadowToast.getTextOfLatestToast()));

            Activity login = open(LoginActivity.class);
            type(login, R.id.txtEmail, email);
            type(login, R.id.txtPassword, "secreto123");
            // Clearing the toasts keeps a toast from an earlier step from satisfying the wait
            // below; the same applies before the reset request.
            ShadowToast.reset();
            click(login, R.id.btn_login);
            Host.await(() -> text(R.string.error_on_server).equals(ShadowToast.getTextOfLatestToast()));

            Activity linking = Host.launch(link);
            type(linking, R.id.email_address, email);
            click(linking, R.id.btnLink);
            assertHas(awaitDialog(), text(R.string.error_on_server));

            Activity reset = open(ResetPasswordActivity.class);
            type(reset, R.id.txtToken, "ABC12345");
            type(reset, R.id.txtPass, "nuevaClave1");
            type(reset, R.id.txtAgain, "nuevaClave1");
            ShadowToast.reset();
            click(reset, R.id.btnChange);
            Host.await(() -> text(R.string.error_on_server).equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void linkingAsksThePasswordAndLinksOrLeadsToCreationOrRecovery() {
        account(email, "secreto123");
        String socialId = String.valueOf(System.nanoTime());
        // The Facebook sign-in carries the address of an existing account, so the linking screen
        // comes with that address already filled in.
        Activity link = Host.launch(signIn(open(RegistrationActivity.class), R.id.btn_facebook, 2, socialId, email));
        assertEquals(email, field(link, R.id.email_address));
        click(link, R.id.btnLink);
        assertHas(awaitDialog(), "Por seguridad ingrese la contraseña");
        // A wrong password brings back the invalid_password toast, and the password dialog is
        // asked again rather than closing.
        answer("equivocada1");
        Host.await(() -> text(R.string.invalid_password).equals(ShadowToast.getTextOfLatestToast()));
        assertHas(awaitDialog(), "Por seguridad ingrese la contraseña");
        answer("secreto123");
        assertEquals(CreateAccountExtraActivity.class.getName(), awaitNext().getComponent().getClassName());
        // Once linked, the same Facebook sign-in from LoginActivity goes straight to profile
        // completion.
        assertEquals(CreateAccountExtraActivity.class.getName(),
                signIn(open(LoginActivity.class), R.id.btnFacebook, 2, socialId, email).getComponent().getClassName());

        String unknown = "nueva" + socialId + "@correo.co";
        // The same social id is reused for Twitter; the address typed next belongs to no account,
        // so linking must lead to account creation.
        link = Host.launch(signIn(open(RegistrationActivity.class), R.id.btn_twitter, 4, socialId, null));
        type(link, R.id.email_address, unknown);
        click(link, R.id.btnLink);
        Intent create = awaitNext();
        assertEquals(CreateSocialAccountActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("No existe una cuenta con el correo " + unknown, ShadowToast.getTextOfLatestToast());
        // The creation intent carries the typed address, the provider id and the token, so the
        // form can create the account without asking again.
        assertEquals(unknown, create.getStringExtra("social email"));
        assertEquals(4, create.getIntExtra("provider id", 0));
        assertEquals("token-" + socialId, create.getStringExtra("social token"));

        String google = "google" + socialId + "@correo.co";
        // The "g" and "l" prefixes keep these social ids distinct from the one already linked
        // above. They are still accepted, since signIn parses only provider 4's id as a number.
        socialAccount(3, "g" + socialId, google);
        link = Host.launch(signIn(open(RegistrationActivity.class), R.id.btn_linkedin, 5, "l" + socialId, google));
        click(link, R.id.btnLink);
        // The address already belongs to a Google account, so the server's message names that
        // provider; pressing the positive button leads to password recovery for that address.
        assertHas(awaitDialog(), "ya se registró usando googleplus");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent recover = awaitNext();
        assertEquals(RecoverForgottenPasswordActivity.class.getName(), recover.getComponent().getClassName());
        assertEquals(google, recover.getStringExtra("social email"));
    }

    @Test
    public void socialAccountIsCreatedAtOnceOrAfterActivation() {
        String socialId = String.valueOf(System.nanoTime());
        // Facebook supplies the email, so the creation form shows it locked, fills in the first
        // name, and asks for no password.
        Activity form = Host.launch(toCreation(R.id.btn_facebook, 2, socialId, email));
        assertFalse(form.findViewById(R.id.txtEmail).isEnabled());
        assertEquals("Ana", field(form, R.id.txtName));
        assertFalse(Host.texts(form).contains(text(R.string.label_password)));
        click(form, R.id.btnCreate);
        // An account whose email came from the provider is created at once, without an activation
        // step.
        assertEquals(CreateAccountExtraActivity.class.getName(), awaitNext().getComponent().getClassName());
        assertEquals(email, new SessionStore(app()).getSession().getUserName());
        assertEquals(CreateAccountExtraActivity.class.getName(),
                signIn(open(LoginActivity.class), R.id.btnFacebook, 2, socialId, email).getComponent().getClassName());

        // The "tw" prefix gives a second address that does not exist yet, so toCreation reaches
        // the creation form again.
        String typed = "tw" + email;
        form = Host.launch(toCreation(R.id.btn_twitter, 4, socialId, typed));
        // Twitter gives no email, so the address field stays editable and the names start empty;
        // submitting without them fails with account_data_not_filled.
        assertTrue(form.findViewById(R.id.txtEmail).isEnabled());
        click(form, R.id.btnCreate);
        assertEquals(text(R.string.account_data_not_filled), ShadowToast.getTextOfLatestToast());
        type(form, R.id.txtName, "Ana");
        type(form, R.id.txtFamilyName, "Ruiz");
        click(form, R.id.btnCreate);
        assertCreatedForActivation(typed);
    }

    @Test
    public void profileIsCompletedWithTheNationalId() {
        account(email, "secreto123");
        Activity login = open(LoginActivity.class);
        type(login, R.id.txtEmail, email);
        type(login, R.id.txtPassword, "secreto123");
        click(login, R.id.btn_login);
        Activity extra = Host.launch(awaitNext());
        // The hint shows that the document is optional at this point.
        assertEquals(text(R.string.cedula_no_required), ((EditText) extra.findViewById(R.id.txt_document)).getHint().toString());
        type(extra, R.id.txt_document, "12ab");
        // The error is already set while typing, before any submit, because setText runs the
        // field's text watchers.
        assertEquals(text(R.string.cedula_hint), ((EditText) extra.findViewById(R.id.txt_document)).getError().toString());
        click(extra, R.id.btn_enviar);
        assertEquals(text(R.string.correct_errors), ShadowToast.getTextOfLatestToast());

        type(extra, R.id.txt_document, "1020304050");
        click(extra, R.id.btn_enviar);
        assertEquals(CompanyActivity.class.getName(), awaitNext().getComponent().getClassName());
        // Logging in again through the backend shows that the submitted document marked the
        // profile as completed.
        JsonObject session = call("POST", "/usuarios/" + email, "{\"Password\":\"secreto123\"}").getAsJsonObject();
        assertTrue(session.get("CompletedProfile").getAsBoolean());
    }

    @Test
    public void forgottenPasswordMailsAResetToken() {
        account(email, "secreto123");
        // The forgot-password label is a link, so followLink resolves its implicit intent to
        // RecoverForgottenPasswordActivity before launching it.
        Activity screen = Host.launch(followLink(open(LoginActivity.class), R.id.forgot_password_lbl));
        assertEquals(RecoverForgottenPasswordActivity.class, screen.getClass());
        click(screen, R.id.btnRecover);
        // An empty field and a malformed address are refused on the device with different toasts;
        // only the unknown address reaches the server, whose message quotes it.
        assertEquals(text(R.string.input_not_filled), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.txtEmail, "ana@");
        click(screen, R.id.btnRecover);
        assertEquals(text(R.string.correct_errors), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.txtEmail, "x" + email);
        click(screen, R.id.btnRecover);
        Host.await(() -> ("El correo x" + email + " no está registrado").equals(ShadowToast.getTextOfLatestToast()));

        type(screen, R.id.txtEmail, email);
        click(screen, R.id.btnRecover);
        assertHas(awaitDialog(), text(R.string.password_sent));
        assertEquals("", field(screen, R.id.txtEmail));
        // Two mails: one from registration and one from this recovery request; the field is
        // cleared once the dialog shows.
        assertEquals(2, mails(email));
        click(screen, R.id.btnAlready);
        assertEquals(ResetPasswordActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void passwordIsResetWithTheMailedToken() {
        account(email, "secreto123");
        // Requesting a reset at the backend issues a token, which code(email) then supplies and
        // the backend accepts as the reset token.
        call("GET", "/usuarios/" + email + "/passwordReset", null);
        Activity screen = open(ResetPasswordActivity.class);
        type(screen, R.id.txtToken, code(email));
        type(screen, R.id.txtPass, "nuevaClave1");
        // Checks run in order: different passwords give not_same_passwords, then the too-short
        // "corta" gives password_hint, and only then does a request with a wrong token reach the
        // server.
        type(screen, R.id.txtAgain, "nuevaClave2");
        click(screen, R.id.btnChange);
        assertEquals(text(R.string.not_same_passwords), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.txtPass, "corta");
        type(screen, R.id.txtAgain, "corta");
        click(screen, R.id.btnChange);
        assertEquals(text(R.string.password_hint), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.txtToken, "OTRO1234");
        type(screen, R.id.txtPass, "nuevaClave1");
        type(screen, R.id.txtAgain, "nuevaClave1");
        click(screen, R.id.btnChange);
        // A refused token clears the token field before the server's message is checked.
        Host.await(() -> field(screen, R.id.txtToken).isEmpty());
        assertEquals("El código para restablecer la contraseña no es válido o ya fue usado", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.txtToken, code(email));
        type(screen, R.id.txtPass, "nuevaClave1");
        type(screen, R.id.txtAgain, "nuevaClave1");
        click(screen, R.id.btnChange);
        // A successful change closes the screen, and the backend accepts a login with the new
        // password.
        Host.await(screen::isFinishing);
        assertEquals(text(R.string.password_changed), ShadowToast.getTextOfLatestToast());
        JsonObject session = call("POST", "/usuarios/" + email, "{\"Password\":\"nuevaClave1\"}").getAsJsonObject();
        assertEquals("ok", session.get("Result").getAsString());
    }

    @Test
    public void diagnosticsAndFailedLoginsReachTheBackend() {
        account(email, "secreto123");
        Activity form = open(CreateAccountActivity.class);
        type(form, R.id.txtName, "Ana");
        type(form, R.id.txtFamilyName, "Ruiz");
        type(form, R.id.txtEmail, email);
        type(form, R.id.txtPassword, "secreto123");
        // The address was registered by account above, so creating it again gets the server's
        // "already registered" message.
        click(form, R.id.btnCreate);
        assertHas(awaitDialog(), "El correo " + email + " ya está registrado");
        // The failed request leaves a "diagnostico" report naming the screen. The report holds the
        // request body in field order Name, FamilyName, Email, plus the server's reply.
        JsonObject diagnostic = awaitRecord("diagnostico", email);
        assertEquals("CreateAccountActivity", diagnostic.get("Descripcion").getAsString());
        assertFalse(diagnostic.get("RespuestaSatisfactoria").getAsBoolean());
        assertHas(diagnostic.get("ContenidoRequest").getAsString(), "{\"Name\":\"Ana\",\"FamilyName\":\"Ruiz\",\"Email\":\"" + email + "\"");
        assertHas(diagnostic.get("ContenidoResponse").getAsString(), "\"Message\":\"El correo " + email + " ya está registrado");

        Activity login = open(LoginActivity.class);
        type(login, R.id.txtEmail, email);
        type(login, R.id.txtPassword, "equivocada1");
        click(login, R.id.btn_login);
        // A wrong password leaves a "failedLogin" report carrying the device id from
        // Host.ANDROID_ID and the application id "1".
        JsonObject failed = awaitRecord("failedLogin", email);
        assertEquals(Host.ANDROID_ID, failed.get("DeviceId").getAsString());
        assertEquals("1", failed.get("IdAplicacion").getAsString());

        String stranger = "x" + email;
        login = open(LoginActivity.class);
        type(login, R.id.txtEmail, stranger);
        type(login, R.id.txtPassword, "secreto123");
        click(login, R.id.btn_login);
        Host.await(() -> "Usuario no registrado".equals(ShadowToast.getTextOfLatestToast()));
        // A login for an unregistered address is also reported, under that address, with
        // LoginActivity as its description.
        assertEquals("LoginActivity", awaitRecord("diagnostico", stranger).get("Descripcion").getAsString());
    }

    /** A form's success: the "account created" dialog, then activation of the email, which got one mail. */
    private static void assertCreatedForActivation(String email) {
        // Dismissing the dialog leaves the form the way a user would before the activation intent
        // is taken. Exactly one mail means only the activation mail was sent.
        assertHas(awaitDialog(), text(R.string.cuenta_creada));
        ShadowDialog.getLatestDialog().dismiss();
        Intent activation = awaitNext();
        assertEquals(AccountActivationActivity.class.getName(), activation.getComponent().getClassName());
        assertEquals(email, activation.getStringExtra("Email"));
        assertEquals(1, mails(email));
    }

    /** The creation form as the app opens it: a social sign-in, then linking to an unknown email. */
    private static Intent toCreation(int button, int provider, String socialId, String typed) {
        // The sign-in deliberately carries no email, and the typed address must belong to no
        // account; only then does linking lead to CreateSocialAccountActivity.
        Activity link = Host.launch(signIn(open(RegistrationActivity.class), button, provider, socialId, null));
        type(link, R.id.email_address, typed);
        click(link, R.id.btnLink);
        return awaitNext();
    }

    // ------------------------------------------------------------------ the host's part

    static void assertHas(String shown, String expected) {
        // The failure message includes the whole shown text, so a wording change can be read
        // directly from the failure.
        assertTrue("expected \"" + expected + "\" in:\n" + shown, shown.contains(expected));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String text(int id) {
        return app().getString(id);
    }

    /**
     * The intent names only the activity class and carries no extras; screens that need extras are
     * started with Host.launch.
     */
    static Activity open(Class<? extends Activity> type) {
        return Host.launch(new Intent(app(), type));
    }

    /**
     * setText runs the field's text watchers, so a screen's validation on typing happens here.
     */
    static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    static String field(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        // performClick runs the view's click listener synchronously; any request it starts is
        // awaited separately.
        screen.findViewById(id).performClick();
    }

    /** The activity the app started last, taken off the host's list (null when none). */
    static Intent next() {
        // Drains the whole queue and keeps only the last intent. Earlier starts are dropped, so a
        // caller that needs one of them must read it before the next action.
        Intent last = null;
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    static Intent awaitNext() {
        // peekNextStartedActivity leaves the queue untouched, and next then drains it and returns
        // the most recent start.
        Host.await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return next();
    }

    /**
     * Signs in on the screen through the provider's stand-in as the account set here (id, names
     * "Ana" "Ruiz", the email, token "token-" + id) and returns the activity the app then starts.
     * Facebook's and Google's sign-in screens answer through an activity result, as on a device.
     */
    static Intent signIn(Activity screen, int button, int provider, String socialId, String mail) {
        // The provider id chooses which sign-in class gets the account: 2 LoginManager, 3 Auth, 4
        // TwitterAuthClient, and anything else LISessionManager. Provider 4 parses socialId as a
        // long, so its id must be all digits.
        String token = "token-" + socialId;
        if (provider == 2) {
            LoginManager.setAccount(socialId, "Ana", "Ruiz", mail, token);
        } else if (provider == 3) {
            Auth.setAccount(new GoogleSignInAccount(socialId, token, mail, "Ana Ruiz"));
        } else if (provider == 4) {
            TwitterAuthClient.setAccount(Long.parseLong(socialId), token, "secreto");
        } else {
            LISessionManager.setAccount(socialId, "Ana", "Ruiz", mail, token);
        }
        click(screen, button);
        // When the click started an activity for a result, the intent is also on the application's
        // queue. next discards it there so the final awaitNext cannot return the sign-in screen
        // itself.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        if (request != null) {
            next();
            Activity signIn = Host.launch(request.intent);
            // The sign-in screen's result is passed back to the waiting screen, which then starts
            // the linking or home screen that awaitNext returns.
            shadowOf(screen).receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        }
        return awaitNext();
    }

    /** Taps the link in the text view; returns the started intent as the system resolves it. */
    static Intent followLink(Activity screen, int id) {
        TextView label = (TextView) screen.findViewById(id);
        ((Spanned) label.getText()).getSpans(0, label.length(), URLSpan.class)[0].onClick(label);
        Intent intent = next();
        // The link's intent names no class, so the package manager resolves it, and setting the
        // class lets Host.launch build that activity.
        ActivityInfo target = app().getPackageManager().resolveActivity(intent, 0).activityInfo;
        return intent.setClassName(target.packageName, target.name);
    }

    /** Waits for a dialog other than a progress dialog to show and returns its texts. */
    static String awaitDialog() {
        // Progress dialogs are skipped because a spinner shows while a request runs; waiting for
        // any dialog would return the spinner instead of the answer.
        Host.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        // Returns the texts of the whole dialog window, so assertHas can match part of a title or
        // message.
        return Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Types the answer into the showing alert's field and presses its positive button. */
    static void answer(String value) {
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> views = new ArrayList<>();
        // Collects the dialog's touchable views and fills every EditText among them; the dialog is
        // expected to hold one password field.
        alert.getWindow().getDecorView().addTouchables(views);
        for (View view : views) {
            if (view instanceof EditText) {
                ((EditText) view).setText(value);
            }
        }
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    // ------------------------------------------------------------------ the backend stand-in

    static JsonElement call(String method, String path, String body) {
        // Passes null where CardJobsTest passes a token, so these requests go unauthenticated, and
        // the path is given without the backend prefix.
        return JsonParser.parseString(Host.call(method, path, body, null));
    }

    static int mails(String to) {
        // The number of mails the backend holds for that address, counted from the mailbox list at
        // /buzon/.
        return call("GET", "/buzon/" + to, null).getAsJsonArray().size();
    }

    /** Waits for the stand-in to hold a report of that kind about the email; returns its content. */
    static JsonObject awaitRecord(String kind, String about) {
        // A one-element array lets the lambda store the match. If several records match, the last
        // one in list order is returned.
        JsonObject[] found = new JsonObject[1];
        Host.await(() -> {
            for (JsonElement record : call("GET", "/registros", null).getAsJsonArray()) {
                JsonObject r = record.getAsJsonObject();
                JsonObject content = r.getAsJsonObject("Contenido");
                // A record matches by its Tipo and by the email, which may sit in the top-level
                // Usuario field or in the content's EmailIngresado field.
                if (kind.equals(r.get("Tipo").getAsString()) && (about.equals(text(r, "Usuario")) || about.equals(text(content, "EmailIngresado")))) {
                    found[0] = content;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(JsonObject o, String key) {
        // Returns null for a missing or JSON-null key, so the comparison in awaitRecord never
        // throws on records without that field.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** An active email account; returns its session. */
    static Session account(String to, String password) {
        // Registers and then activates, so the account can log in with the password at once, with
        // no activation step on a screen.
        SignedIn.register(to, "Ana", "Ruiz", password);
        return SignedIn.activate(to);
    }
}
