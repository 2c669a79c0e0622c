/*
 * Robolectric tests of the signed-in home and the screens it opens. Most tests sign a user in with
 * SignedIn, launch CompanyActivity, and wait through Host.await for the stores the home fills
 * before checking both the views and the stored preferences. Navigation tests click a category or
 * business by its text, follow the started activity, and assert the extras handed on, such as the
 * provider, the purchase id or the insurer. The two logout tests share activatedHome, which
 * activates a new account so a push token gets registered, and confirmLogout, which checks that
 * the session, the push registration, the preferences and the backend token are all cleared.
 * registered queries the notification hub for a given push token.
 */
package com.lansator.siemprelisto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lansator.siemprelisto.Host.call;
import static com.lansator.siemprelisto.Host.follow;
import static com.lansator.siemprelisto.Host.launch;
import static com.lansator.siemprelisto.ui.activity.Screens.click;
import static com.lansator.siemprelisto.ui.activity.Screens.tap;
import static com.lansator.siemprelisto.ui.activity.Screens.token;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SignedIn;
import com.lansator.siemprelisto.business.prefs.AppStateStore;
import com.lansator.siemprelisto.business.prefs.BenefitStore;
import com.lansator.siemprelisto.business.prefs.CompanyStore;
import com.lansator.siemprelisto.business.prefs.HistoricInsuranceStore;
import com.lansator.siemprelisto.business.prefs.PurchaseStore;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.model.CompanyProfile;
import com.lansator.siemprelisto.dal.model.Insurer;
import com.lansator.siemprelisto.dal.model.Provider;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.ui.adapter.CategoryOldAdapter;
import com.lansator.siemprelisto.util.AppUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.messaging.Registration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Home jobs from a logged-in start: the dashboard, categories to directories, business detail and
 * logout.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Every test runs under the rule returned by Host.newStart.
     */
    @Rule
    public final TestRule start = Host.newStart();

    @Test
    public void homeDashboard() {
        String email = SignedIn.user("Ana", "Rojas").email;
        Context app = RuntimeEnvironment.getApplication();
        Activity home = launch(new Intent(app, CompanyActivity.class));
        // companies, then points, profile, policies and the benefit, prize and purchase histories
        Host.await(() -> new PurchaseStore(app).getPurchases() != null);
        // The joined screen text is passed as each assertion's message, so a failure shows the
        // whole dashboard.
        String shown = Host.texts(home);
        assertTrue(shown, shown.contains("Seguros Ejemplo") && shown.contains("500"));
        assertTrue(shown, shown.contains("Categorías") && shown.contains("Restaurantes") && shown.contains("20% en desayunos"));
        assertTrue(shown, shown.contains("Premios") && shown.contains("Comprar"));
        // The user's email is also kept under USER_EMAIL_KEY in the named preferences file, opened
        // with mode 0 (Context.MODE_PRIVATE).
        assertEquals(email, app.getSharedPreferences("100preListoMobile", 0).getString("USER_EMAIL_KEY", null));
        assertEquals(0, new HistoricInsuranceStore(app).getHistoricInsurances().size());
        assertEquals(0, new BenefitStore(app).getBenefits().size());
        // After the load, the stored SOAT cache version is expected to be 3.
        assertEquals(3, new AppStateStore(app).getSoatCacheVersion());

        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        home.findViewById(R.id.btnPhone).performClick();
        // The phone button starts a dial intent whose URI keeps a space after the scheme, exactly
        // as asserted.
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel: 6015550100", dial.getData().toString());
        home.findViewById(R.id.btnEmail).performClick();
        // The email button starts a chooser, and the actual mail intent is carried in its
        // EXTRA_INTENT.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contacto@seguros-ejemplo.test", mail.getData().getSchemeSpecificPart());
        assertEquals("Consulta de Ana Rojas", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        NavigationView drawer = home.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_tutorial, 0);
        assertEquals(IntroActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // the drawer's update reloads the companies
        new CompanyStore(app).setLines(new ArrayList<>());
        // Emptying the stored lines first means the await below can only pass once the update has
        // refilled them, here to a single company.
        drawer.getMenu().performIdentifierAction(R.id.nav_update, 0);
        Host.await(() -> new CompanyStore(app).getLines().size() == 1);
        ViewPager pages = home.findViewById(R.id.viewpager);
        Host.await(() -> ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).isAdded()); // the reloaded tabs show
    }

    @Test
    public void homeWithARefusedSessionGoesBackToRegistration() {
        SignedIn.user("Ana", "Rojas");
        Context app = RuntimeEnvironment.getApplication();
        Session s = new SessionStore(app).getSession();
        // The session keeps its user, name and expiry but carries a token the backend refuses.
        new SessionStore(app).setSession(new Session(s.getUserName(), s.getName(), "ok", "caducado", s.getExpirationDate(), 1, false, false));
        launch(new Intent(app, CompanyActivity.class));
        assertEquals(RegistrationActivity.class, follow().getClass());
        // After the refusal the stored session is kept with a null token instead of being removed.
        assertEquals(null, new SessionStore(app).getSession().getToken());
    }

    @Test
    public void categoriesOpenTheirDirectories() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        SignedIn.user("Ana", "Rojas");
        Activity home = launch(new Intent(app, CompanyActivity.class));
        Host.await(() -> Host.texts(home).contains("Restaurantes"));
        assertTrue(MyActivitiesJobsTest.rows(home, CategoryOldAdapter.class).getChildAt(0).performLongClick()); // a long press is taken, not a tap

        // Screens.click finds the view showing this text on the home and clicks it.
        click(home, "Restaurantes");
        Activity providers = follow();
        assertEquals(BusinessDirectoryActivity.class, providers.getClass());
        assertTrue(Host.texts(providers).contains("Café Andino"));
        click(providers, "Café Andino");
        Intent business = shadow.getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), business.getComponent().getClassName());
        // The provider travels as a Serializable extra and is compared by its business name.
        assertEquals("Café Andino", ((Provider) business.getSerializableExtra("provider")).getRazonSocial());

        click(home, "Compras");
        Activity offers = follow();
        assertEquals(OfferDirectoryActivity.class, offers.getClass());
        click(offers, "Juego de ollas x5");
        Intent offer = shadow.getNextStartedActivity();
        assertEquals(PurchaseDetailCardActivity.class.getName(), offer.getComponent().getClassName());
        // The purchase id is a long extra, and the 0 default would fail this check if the extra
        // were missing.
        assertEquals(501L, offer.getLongExtra("purchase id", 0));

        click(home, "SOAT");
        Activity insurers = follow();
        assertEquals(BusinessDirectoryActivity.class, insurers.getClass());
        click(insurers, "Seguros Ejemplo SOAT");
        Intent soat = shadow.getNextStartedActivity();
        assertEquals(SOATActivity.class.getName(), soat.getComponent().getClassName());
        // The insurer extra uses the same "provider" key as a business but holds an Insurer.
        assertEquals("SE", ((Insurer) soat.getSerializableExtra("provider")).getCodigoAseguradora());
    }

    @Test
    public void categoriesOutsideColombiaShowTheAlert() {
        Context app = RuntimeEnvironment.getApplication();
        String email = SignedIn.user("Ana", "Rojas").email;
        // The backend's document record is changed to country code 54 with the user's token, and
        // the home reads it on its next load.
        call("PUT", Host.backend() + "/usuarios/" + email + "/documento", "{\"NombreUsuario\":\"" + email + "\",\"CodigoPais\":\"54\",\"Cedula\":\"30111222\"}", token());
        Activity home = launch(new Intent(app, CompanyActivity.class));
        // The category clicks below must wait until the new country code is in the session store.
        Host.await(() -> "54".equals(new SessionStore(app).getCountryCode()));
        // Both restricted categories show an info dialog instead of navigating, and each dialog is
        // dismissed so the next getLatestDialog belongs to the next click.
        for (String category : new String[] {"Compras", "SOAT"}) {
            click(home, category);
            Dialog card = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) card.findViewById(R.id.lbl_info)).getText().toString().contains("exclusivamente para el territorio Colombiano"));
            card.dismiss();
        }
        // Neither click queued an activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Restaurants are not restricted, so they still open a directory.
        click(home, "Restaurantes");
        assertEquals(BusinessDirectoryActivity.class, follow().getClass());
    }

    @Test
    public void aDiagnosticThatCannotBeSentEndsNoApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Session s = SignedIn.user("Ana", "Rojas").session;
        // The session is rewritten with the same token but with its two boolean flags set to true.
        new SessionStore(app).setSession(new Session(s.getUserName(), s.getName(), "ok", s.getToken(), s.getExpirationDate(), 1, true, true));
        Activity home = launch(new Intent(app, CompanyActivity.class));
        Host.await(() -> Host.texts(home).contains("Restaurantes"));
        click(home, "Restaurantes");
        click(follow(), "Café Andino");
        Activity business = follow();
        assertEquals("[]", Screens.behindAnErrorPage(() -> tap(business.findViewById(R.id.btn_call)))); // debug mode reports the call
        Host.await(() -> true); // the tap's debounce ends
    }

    @Test
    public void businessDetail() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        SignedIn.user("Ana", "Rojas");
        Activity home = launch(new Intent(app, CompanyActivity.class));
        Host.await(() -> Host.texts(home).contains("Restaurantes"));
        click(home, "Restaurantes");
        click(follow(), "Café Andino");
        Activity business = follow();
        assertEquals(BusinessActivity.class, business.getClass());
        String shown = Host.texts(business);
        // The detail screen shows the category, the services line and three tab titles, which are
        // checked on the first tab.
        assertTrue(shown, shown.contains("Cafeterías") && shown.contains("Café - Postres - Desayunos"));
        assertTrue(shown, shown.contains("Beneficios") && shown.contains("Premios") && shown.contains("Informacion"));
        assertTrue(shown, shown.contains("2x1 en capuchino") && shown.contains("20% en desayunos"));

        tap(business.findViewById(R.id.btn_call));
        // This tel: URI has no space, unlike the one from the home's phone button.
        assertEquals("tel:6015550111", shadow.getNextStartedActivity().getData().toString());
        tap(business.findViewById(R.id.btn_email));
        // Email, like invite below, goes through a chooser whose EXTRA_INTENT holds the real
        // intent.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hola@cafe-andino.test", mail.getData().getSchemeSpecificPart());
        tap(business.findViewById(R.id.btn_website));
        assertEquals("http://cafe-andino.test", shadow.getNextStartedActivity().getData().toString());
        tap(business.findViewById(R.id.btn_map));
        Intent map = shadow.getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // Branch names go as a string list in order, and the latitudes as a serializable list
        // whose first entry is checked.
        assertEquals(Arrays.asList("Café Andino Chapinero", "Café Andino Usaquén"), map.getStringArrayListExtra("Branch"));
        assertEquals(4.6486, ((List<?>) map.getSerializableExtra("Latitude")).get(0));
        tap(business.findViewById(R.id.btn_invite_friend));
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Consultar en 100pre Listo: https://play.google.com/"));

        TabLayout tabs = business.findViewById(R.id.tab_layout);
        // Index 2 is the third tab, which shows opening hours and the conditions web view.
        tabs.getTabAt(2).select();
        Host.await(() -> Host.texts(business).contains("Lunes a sábado 7:00 - 20:00"));
        // the conditions page goes whole to the web view (in a data URL its colour's "#" would end it)
        String page = shadowOf((WebView) business.findViewById(R.id.lbl_cond_det)).getLastLoadDataWithBaseURL().data;
        // The colour attribute and the closing sentence both being present shows the page was
        // loaded whole.
        assertTrue(page, page.contains("color=\"#6a7c90\"") && page.contains("Atención en mesa y para llevar."));
    }

    @Test
    public void aBusinessWithoutServicesShowsItsInformation() {
        SignedIn.user("Ana", "Rojas");
        // A provider is built from JSON with an empty service list and given straight to
        // BusinessActivity, skipping the directory.
        Provider provider = new Gson().fromJson("{\"RazonSocial\":\"Taller Sur\",\"Sucursales\":[{\"Nombre\":\"Sede Sur\",\"HorarioAtencion\":\"Lunes a viernes 8:00 - 17:00\"}],\"ListadoServicios\":[]}", Provider.class);
        Activity business = launch(new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("provider", provider));
        TabLayout tabs = business.findViewById(R.id.tab_layout);
        // The last tab is picked by count, so the test does not depend on how many tabs a provider
        // without services gets.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        Host.await(() -> Host.texts(business).contains("Lunes a viernes 8:00 - 17:00"));
    }

    @Test
    public void buyingAndPrizeTabsShowWhatWasStoredWhileTheHomeWasCovered() {
        SignedIn.user("Ana", "Rojas");
        Context app = RuntimeEnvironment.getApplication();
        Activity home = launch(new Intent(app, CompanyActivity.class));
        Host.await(() -> Host.texts(home).contains("Restaurantes"));
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(3).select();
        Host.await(() -> Host.texts(home).contains("Juego de ollas x5") && Host.texts(home).contains("Torta de cumpleaños"));
        // a chooser covers the home while a push sync stores the companies: as many offers and
        // prizes, one of each renamed
        Host.covered(home, () -> {
            // A JSON round-trip renames two items and keeps every other stored field as it was.
            CompanyStore store = new CompanyStore(app);
            String renamed = new Gson().toJson(store.getLines()).replace("Juego de ollas x5", "Juego de ollas x6").replace("Torta de cumpleaños", "Torta de bodas");
            store.setLines(new Gson().fromJson(renamed, new TypeToken<List<CompanyProfile>>() { }.getType()));
        });
        // Once the home is uncovered, its tabs must show the renamed items from the store.
        Host.await(() -> Host.texts(home).contains("Juego de ollas x6") && Host.texts(home).contains("Torta de bodas"));
    }

    @Test
    public void logoutFromTheDrawer() {
        Activity home = activatedHome();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        confirmLogout();
    }

    @Test
    public void logoutFromTheProfileScreen() {
        Activity home = activatedHome();
        shadowOf(home).clickMenuItem(R.id.action_profile);
        Activity settings = follow();
        // The profile screen's logout button raises the same confirmation dialog.
        tap(settings.findViewById(R.id.btnLogout));
        confirmLogout();
    }

    /** Activates a fresh account on the activation screen (which registers the push token), then home. */
    private static Activity activatedHome() {
        Context app = RuntimeEnvironment.getApplication();
        // newUser returns the email of an account that still needs its activation code.
        String email = SignedIn.newUser("Ana", "Rojas", "@correo.test");
        Activity activation = launch(new Intent(app, AccountActivationActivity.class).putExtra("Email", email));
        ((TextView) activation.findViewById(R.id.activation_code)).setText(SignedIn.code(email));
        tap(activation.findViewById(R.id.btn_validate));
        follow().onBackPressed(); // the profile's extra step is left for later
        Activity home = follow();
        assertEquals(CompanyActivity.class, home.getClass());
        // The wait covers both the hub holding the device's push token and the loaded purchase
        // history, so logout has a registration and filled stores to clear.
        Host.await(() -> registered(AppUtils.getRegistrationId(app)) && new PurchaseStore(app).getPurchases() != null);
        return home;
    }

    /** Confirms the logout dialog, then checks what the user, the device and the backend hold. */
    private static void confirmLogout() {
        Context app = RuntimeEnvironment.getApplication();
        // The session token and push token are captured now, because logout clears them.
        String token = token();
        String pushToken = AppUtils.getRegistrationId(app);
        // Before logout, the stored registration id matches Firebase's current token.
        assertEquals(pushToken, FirebaseInstanceId.getInstance().getToken());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        // Logout ends by starting an activity, so the checks below wait until one is queued.
        Host.await(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(null, new SessionStore(app).getSession().getToken());
        // After logout the registration id reads as an empty string.
        assertEquals("", AppUtils.getRegistrationId(app));
        // Only the key named "Tutorial Key" survives in the default shared preferences.
        assertEquals(Collections.singleton("Tutorial Key"), PreferenceManager.getDefaultSharedPreferences(app).getAll().keySet());
        assertEquals(RegistrationActivity.class, follow().getClass());
        // The hub must drop the old token's registration and Firebase must hand out a different
        // token, both of which may happen asynchronously.
        Host.await(() -> !registered(pushToken) && !pushToken.equals(FirebaseInstanceId.getInstance().getToken()));
        // A profile request with the captured session token now gets status 401.
        assertEquals(401, Host.status("GET", Host.backend() + "/usuarios/x/perfil", token));
    }

    /** Whether the notification hub holds a registration of the push token. */
    private static boolean registered(String pushToken) {
        // The hub is built from the default environment's hub name and connection string.
        NotificationHub hub = new NotificationHub(Environment2.DEFAULT.getHubName(), Environment2.DEFAULT.getConnectionString(), RuntimeEnvironment.getApplication());
        // This returns true at the first registration whose PNS handle equals the token, and false
        // when none matches, including when the hub is empty.
        for (Registration registration : hub.getRegistrations()) {
            if (registration.getPNSHandle().equals(pushToken)) {
                return true;
            }
        }
        return false;
    }
}
