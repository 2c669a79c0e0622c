package com.lansator.siemprelisto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.util.DateDeserializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/** Issue 10, jobs 6 and 7: buying an offer, then paying it on the payment page. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

    /** Leaves no singleton of this test's app behind for the next test (see freshProcess). */
    @After
    public void leaveNoAppState() throws Exception {
        freshProcess();
    }

    @Test
    public void offerPurchaseBuysTheChosenQuantityAndOpensItsPaymentPage() throws Exception {
        String email = signedIn();
        Activity card = openOffer(501L);
        TextView quantity = card.findViewById(R.id.lbl_quantity);
        card.findViewById(R.id.decrease_qty).performClick();
        assertEquals("1", quantity.getText().toString());
        for (int i = 0; i < 4; i++) card.findViewById(R.id.increase_qty).performClick();
        assertEquals("3", quantity.getText().toString()); // at most 3 a sale
        card.findViewById(R.id.decrease_qty).performClick();
        card.findViewById(R.id.btn_purchase).performClick();

        Activity page = Host.follow();
        assertEquals(CoeActivity.class, page.getClass());
        assertTrue(card.isFinishing());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().contains("/pago/compra-"));
        JsonObject bought = purchases(email).get(0).getAsJsonObject().getAsJsonObject("DetalleAsignacion");
        assertEquals(2, bought.get("CantidadAdquirida").getAsInt());
        assertEquals(1, bought.get("IdEstadoPago").getAsInt());
        assertEquals(2 * 249900.0, bought.get("ImporteTotal").getAsDouble(), 0.001);
    }

    @Test
    public void paymentPagePaysInPlaceOpensPdfsOutsideAndBackReturnsHome() throws Exception {
        String email = signedIn();
        String url = payUrl(call("POST", Host.backend() + "/ofertas/501", "{\"Cantidad\":1}"));
        Activity page = Host.launch(new Intent(RuntimeEnvironment.getApplication(), CoeActivity.class).putExtra("URL", url));
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(url); // the page has loaded
        // The page's form, as its "Pagar" button sends it.
        assertTrue(call("POST", url, "tarjeta=4111111111111111&cuotas=1&accion=pagar").contains("Pago aprobado"));
        assertEquals(3, purchases(email).get(0).getAsJsonObject().getAsJsonObject("DetalleAsignacion").get("IdEstadoPago").getAsInt());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "/recibo.pdf");
        Intent pdf = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals(url + "/recibo.pdf", pdf.getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "?recibo");
        assertEquals(url + "?recibo", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(url + "?recibo");
        page.onBackPressed(); // back walks the page's history first
        assertEquals(url, web.getUrl());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertEquals(CompanyActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void purchaseBeyondTheStockShowsTheServerWarningAndItsDismissClosesTheCard() throws Exception {
        signedIn();
        java.util.List<String> held = new java.util.ArrayList<>(); // others' unpaid units of offer 502
        for (int left = stock(502); left > 0; left = stock(502)) {
            held.add(payUrl(call("POST", Host.backend() + "/ofertas/502", "{\"Cantidad\":" + Math.min(2, left) + "}")));
        }
        try {
            Activity card = openOffer(502L);
            card.findViewById(R.id.btn_purchase).performClick();
            Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
            android.app.Dialog warning = ShadowDialog.getLatestDialog();
            assertEquals("La oferta está agotada", ((TextView) warning.findViewById(R.id.dialog_message)).getText().toString());
            warning.findViewById(R.id.ok_button).performClick();
            Host.await(card::isFinishing);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally { // their payments are refused, which gives the units back
            for (String url : held) call("POST", url, "accion=rechazar");
        }
    }

    @Test
    public void anOfferThatFailsToLoadLeavesTheCardInert() throws Exception {
        signedIn();
        Activity card = Host.launch(new Intent(RuntimeEnvironment.getApplication(), PurchaseDetailCardActivity.class)
                .putExtra("purchase id", 999L).putExtra("Parent Activity Name", "OfferDirectoryActivity"));
        Host.await(() -> !card.findViewById(R.id.btn_purchase).hasOnClickListeners());
        card.findViewById(R.id.btn_purchase).performClick();
        card.findViewById(R.id.layout_map).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(OfferDirectoryActivity.class.getName(), ((PurchaseDetailCardActivity) card).getSupportParentActivityIntent().getComponent().getClassName());
    }

    static int stock(long offer) throws Exception {
        JsonObject o = JsonParser.parseString(call("GET", Host.backend() + "/ofertas/" + offer, null)).getAsJsonObject();
        return o.get("CantidadDisponible").getAsInt() - o.get("CantidadVendida").getAsInt();
    }

    static Activity openOffer(long id) {
        Activity card = Host.launch(new Intent(RuntimeEnvironment.getApplication(), PurchaseDetailCardActivity.class)
                .putExtra("purchase id", id).putExtra("Parent Activity Name", "CompanyActivity"));
        Host.await(() -> ((TextView) card.findViewById(R.id.lbl_title)).length() > 0);
        return card;
    }

    static JsonArray purchases(String email) throws Exception {
        return JsonParser.parseString(call("GET", Host.backend() + "/usuarios/" + email + "/ofertas/0", null)).getAsJsonArray();
    }

    static String payUrl(String paymentResult) {
        return JsonParser.parseString(paymentResult).getAsJsonObject().get("UrlPago").getAsString();
    }

    // ---------------------------------------------------------------- a signed-in user

    private static String token;

    /** Registers and activates a fresh user on the stand-in and stores its session as login does. */
    static String signedIn() throws Exception {
        return signedIn("@ejemplo.test");
    }

    /** The same, with an address at the given domain (the company's own makes an administrator). */
    static String signedIn(String domain) throws Exception {
        freshProcess();
        String email = "j10b" + System.nanoTime() + domain;
        call("POST", Host.backend() + "/usuarios", "{\"Email\":\"" + email + "\",\"Name\":\"Ana\",\"FamilyName\":\"Ruiz\",\"Password\":\"clave12345\"}");
        String mail = call("GET", Host.backend() + "/buzon/" + email, null);
        String code = mail.replaceAll("(?s).*es (\\d{6}).*", "$1");
        String reply = call("POST", Host.backend() + "/usuarios/" + email + "/activacion/" + code + "/device/android", null);
        Session session = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create().fromJson(reply, Session.class);
        new SessionStore(RuntimeEnvironment.getApplication()).setPayment(session);
        token = session.getToken();
        return email;
    }

    /**
     * Robolectric keeps one class loader for all tests, so the app's process-wide singletons (the
     * stores RepositoryRegistry holds for an earlier test's context, the buses' subscribers) are
     * made anew, as a new process of the app would have them.
     */
    static void freshProcess() throws Exception {
        for (java.lang.reflect.Field f : com.lansator.siemprelisto.business.log.RepositoryRegistry.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        for (Object bus : new Object[] {com.lansator.siemprelisto.business.bus.BusFactory.getDefaultBus(), com.lansator.siemprelisto.business.bus.BusFactory.getSecondaryBus()}) {
            java.lang.reflect.Field f = bus.getClass().getDeclaredField("eventBus");
            f.setAccessible(true);
            f.set(bus, new org.greenrobot.eventbus.EventBus());
        }
    }

    /** One request to the stand-in, as the signed-in user; the reply's text. */
    static String call(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
