package com.lansator.siemprelisto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.business.log.RepositoryRegistry;
import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.prefs.AppStateStore;
import com.lansator.siemprelisto.business.prefs.BenefitStore;
import com.lansator.siemprelisto.business.prefs.CompanyStore;
import com.lansator.siemprelisto.business.prefs.HistoricInsuranceStore;
import com.lansator.siemprelisto.business.prefs.PurchaseStore;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.model.Insurer;
import com.lansator.siemprelisto.dal.model.Provider;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.util.DateDeserializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Home jobs from a logged-in start: the dashboard, categories to directories, business detail and
 * logout.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void homeDashboard() {
        String email = signUp();
        Context app = RuntimeEnvironment.getApplication();
        Activity home = open(new Intent(app, CompanyActivity.class));
        // companies, then points, profile, policies and the benefit, prize and purchase histories
        Host.await(() -> new PurchaseStore(app).getPurchases() != null);
        String shown = Host.texts(home);
        assertTrue(shown, shown.contains("Seguros Ejemplo") && shown.contains("500"));
        assertTrue(shown, shown.contains("Categorías") && shown.contains("Restaurantes") && shown.contains("20% en desayunos"));
        assertEquals(email, app.getSharedPreferences("100preListoMobile", 0).getString("USER_EMAIL_KEY", null));
        assertEquals(0, new HistoricInsuranceStore(app).getHistoricInsurances().size());
        assertEquals(0, new BenefitStore(app).getBenefits().size());
        assertEquals(3, new AppStateStore(app).getSoatCacheVersion());

        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        home.findViewById(R.id.btnPhone).performClick();
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel: 6015550100", dial.getData().toString());
        home.findViewById(R.id.btnEmail).performClick();
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contacto@seguros-ejemplo.test", mail.getData().getSchemeSpecificPart());
        assertEquals("Consulta de Ana Rojas", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // the drawer's update reloads the companies
        new CompanyStore(app).setLines(new java.util.ArrayList<>());
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_update, 0);
        Host.await(() -> new CompanyStore(app).getLines().size() == 1);
    }

    @Test
    public void homeWithARefusedSessionGoesBackToRegistration() {
        signUp();
        Context app = RuntimeEnvironment.getApplication();
        Session s = new SessionStore(app).getPayment();
        new SessionStore(app).setPayment(new Session(s.getUserName(), s.getName(), "ok", "caducado", s.getExpirationDate(), 1, false, false));
        open(new Intent(app, CompanyActivity.class));
        assertEquals(RegistrationActivity.class, next().getClass());
        assertEquals(null, new SessionStore(app).getPayment().getToken());
    }

    @Test
    public void categoriesOpenTheirDirectories() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        signUp();
        Activity home = open(new Intent(app, CompanyActivity.class));
        Host.await(() -> Host.texts(home).contains("Restaurantes"));

        click(home, "Restaurantes");
        Activity providers = next();
        assertEquals(BusinessDirectoryActivity.class, providers.getClass());
        assertTrue(Host.texts(providers).contains("Café Andino"));
        click(providers, "Café Andino");
        Intent business = shadow.getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), business.getComponent().getClassName());
        assertEquals("Café Andino", ((Provider) business.getSerializableExtra("provider")).getRazonSocial());

        click(home, "Compras");
        Activity offers = next();
        assertEquals(OfferDirectoryActivity.class, offers.getClass());
        click(offers, "Juego de ollas x5");
        Intent offer = shadow.getNextStartedActivity();
        assertEquals(PurchaseDetailCardActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(501L, offer.getLongExtra("purchase id", 0));

        click(home, "SOAT");
        Activity insurers = next();
        assertEquals(BusinessDirectoryActivity.class, insurers.getClass());
        click(insurers, "Seguros Ejemplo SOAT");
        Intent soat = shadow.getNextStartedActivity();
        assertEquals(SOATActivity.class.getName(), soat.getComponent().getClassName());
        assertEquals("SE", ((Insurer) soat.getSerializableExtra("provider")).getCodigoAseguradora());
    }

    @Test
    public void categoriesOutsideColombiaShowTheAlert() {
        Context app = RuntimeEnvironment.getApplication();
        String email = signUp();
        http("PUT", Host.backend() + "/usuarios/" + email + "/documento", "{\"NombreUsuario\":\"" + email + "\",\"CodigoPais\":\"54\",\"Cedula\":\"30111222\"}", token());
        Activity home = open(new Intent(app, CompanyActivity.class));
        Host.await(() -> "54".equals(new SessionStore(app).getCountryCode()));
        for (String category : new String[] {"Compras", "SOAT"}) {
            click(home, category);
            Dialog card = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) card.findViewById(R.id.lbl_info)).getText().toString().contains("exclusivamente para el territorio Colombiano"));
            card.dismiss();
        }
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(home, "Restaurantes");
        assertEquals(BusinessDirectoryActivity.class, next().getClass());
    }

    @Test
    public void businessDetail() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        signUp();
        Activity home = open(new Intent(app, CompanyActivity.class));
        Host.await(() -> Host.texts(home).contains("Restaurantes"));
        click(home, "Restaurantes");
        click(next(), "Café Andino");
        Activity business = next();
        assertEquals(BusinessActivity.class, business.getClass());
        String shown = Host.texts(business);
        assertTrue(shown, shown.contains("Cafeterías") && shown.contains("Café - Postres - Desayunos"));
        assertTrue(shown, shown.contains("Beneficios") && shown.contains("Premios") && shown.contains("Informacion"));
        assertTrue(shown, shown.contains("2x1 en capuchino") && shown.contains("20% en desayunos"));

        tap(business.findViewById(R.id.btn_call));
        assertEquals("tel:6015550111", shadow.getNextStartedActivity().getData().toString());
        tap(business.findViewById(R.id.btn_email));
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hola@cafe-andino.test", mail.getData().getSchemeSpecificPart());
        tap(business.findViewById(R.id.btn_website));
        assertEquals("http://cafe-andino.test", shadow.getNextStartedActivity().getData().toString());
        tap(business.findViewById(R.id.btn_map));
        Intent map = shadow.getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(Arrays.asList("Café Andino Chapinero", "Café Andino Usaquén"), map.getStringArrayListExtra("Branch"));
        assertEquals(4.6486, ((List<?>) map.getSerializableExtra("Latitude")).get(0));
        tap(business.findViewById(R.id.btn_invite_friend));
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Consultar en 100pre Listo: https://play.google.com/"));

        TabLayout tabs = business.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).select();
        Host.await(() -> Host.texts(business).contains("Lunes a sábado 7:00 - 20:00"));
    }

    // ---------------------------------------------------------------- helpers

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Builds the activity as Host.launch does, kept to be stopped after the test. */
    static Activity open(Intent intent) {
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            opened.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity that the app starts, built as Host.follow does. */
    static Activity next() {
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        Host.await(() -> shadow.peekNextStartedActivity() != null);
        return open(shadow.getNextStartedActivity());
    }

    /** The buses live for the process: screens left running would take the next test's events. */
    @After
    public void stopScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Clicks the view that shows the text, as a tap on it reaches its nearest clickable parent. */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, view != null);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** A tap on a view; taps come apart in time, so the main looper runs first (debounced clicks). */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String token() {
        return new SessionStore(RuntimeEnvironment.getApplication()).getPayment().getToken();
    }

    // ---------------------------------------------------------------- a logged-in start

    /**
     * Registers and activates a fresh user at the backend stand-in (the code from its mailbox),
     * then stores the activation's session as the app's login does; the tutorial counts as seen.
     * Returns the user's email.
     */
    static String signUp() {
        String base = Host.backend();
        resetStores();
        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@correo.test";
        http("POST", base + "/usuarios", "{\"Email\":\"" + email + "\",\"Name\":\"Ana\",\"FamilyName\":\"Rojas\",\"Password\":\"secreta123\"}", null);
        JsonArray mails = JsonParser.parseString(http("GET", base + "/buzon/" + email, null, null)).getAsJsonArray();
        Matcher code = Pattern.compile("(\\d{6})").matcher(mails.get(0).getAsJsonObject().get("Texto").getAsString());
        assertTrue(code.find());
        String json = http("POST", base + "/usuarios/" + email + "/activacion/" + code.group(1) + "/device-1/android", null, null);
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
        Context app = RuntimeEnvironment.getApplication();
        new SessionStore(app).setPayment(gson.fromJson(json, Session.class));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("Tutorial Key", true).commit();
        return email;
    }

    /** The registry keeps its stores for the process; each test runs on a fresh application. */
    static void resetStores() {
        try {
            for (Field field : RepositoryRegistry.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain request to the backend stand-in; returns the reply body, fails on a non-2xx reply. */
    static String http(String method, String url, String body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                c.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            try (InputStream in = code < 300 ? c.getInputStream() : c.getErrorStream()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(method + " " + url + " -> " + code + " " + text, code < 300);
                return text;
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
