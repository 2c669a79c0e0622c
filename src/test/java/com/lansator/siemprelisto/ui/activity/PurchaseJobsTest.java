package com.lansator.siemprelisto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.util.DateDeserializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/** Issue 10, jobs 6 and 7: buying an offer, then paying it on the payment page. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

    @Test
    public void offerPurchaseOpensThePaymentPageThatMarksItPaid() throws Exception {
        String email = signedIn();
        Activity card = Host.launch(new Intent(RuntimeEnvironment.getApplication(), PurchaseDetailCardActivity.class)
                .putExtra("purchase id", 502L).putExtra("Parent Activity Name", "CompanyActivity"));
        Host.await(() -> Host.texts(card).contains("Lámpara de mesa"));
        card.findViewById(R.id.increase_qty).performClick();
        card.findViewById(R.id.increase_qty).performClick(); // the most per sale is 2
        assertEquals("2", ((android.widget.TextView) card.findViewById(R.id.lbl_quantity)).getText().toString());
        card.findViewById(R.id.btn_purchase).performClick();

        Activity page = Host.follow();
        assertTrue(card.isFinishing());
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("/pago/compra-"));
        assertTrue(call("POST", url, "tarjeta=4111111111111111&cuotas=1&accion=pagar").contains("Pago aprobado"));
        JsonArray bought = JsonParser.parseString(call("GET", Host.backend() + "/usuarios/" + email + "/ofertas/0", null)).getAsJsonArray();
        assertEquals(3, bought.get(0).getAsJsonObject().getAsJsonObject("DetalleAsignacion").get("IdEstadoPago").getAsInt());
        assertEquals(2, bought.get(0).getAsJsonObject().getAsJsonObject("DetalleAsignacion").get("CantidadAdquirida").getAsInt());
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
